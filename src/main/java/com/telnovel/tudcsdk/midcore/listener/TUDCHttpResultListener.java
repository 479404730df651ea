package com.telnovel.tudcsdk.midcore.listener;

/**
 * Receives the outcome of a TUDCCenter request: its handle, the request flag, the server code
 * (0 is success) and message, the HTTP status, the raw answer and the caller's user data.
 */
public interface TUDCHttpResultListener {
    public void TUDCOnResult(int http_handle, int flag, int code, String msg, int http_code, Object result, Object user_data);
}
