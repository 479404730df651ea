package com.telnovel.tudcsdk.midcore.listener;

/**
 * Receives the progress, in percent, of a TUDCCenter upload.
 */
public interface TUDCHttpProgressListener {
    public void TUDCOnProgress(int http_handle, int flag, int progress, Object user_data);
}
