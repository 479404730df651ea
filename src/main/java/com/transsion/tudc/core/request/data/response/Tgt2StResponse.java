package com.transsion.tudc.core.request.data.response;

/**
 * Answer of the token to service ticket exchange; the models read st from the raw text.
 */
public final class Tgt2StResponse extends BaseResponse {
}
