package com.transsion.tudc.core.request.data.response;

/**
 * What every answer carries: code 0 for success, else an error code and its message.
 */
public class BaseResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
