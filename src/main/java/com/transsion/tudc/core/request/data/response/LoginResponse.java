package com.transsion.tudc.core.request.data.response;

/**
 * Answer of a log-in, registration or bind that signs the user in.
 */
public final class LoginResponse extends BaseResponse {
    public String tgt;
    public int uid;
}
