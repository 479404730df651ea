package com.transsion.tudc.core.request;

import com.transsion.tudc.core.request.net.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks whether the server already has a file with this MD5; if so the answer carries its fileUrl.
 */
public final class FileCheckRequest extends ApiRequest {

    public FileCheckRequest(String md5, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("FileCheckRequest");
        Map<String, String> params = new HashMap<>();
        params.put("md5", md5);
        send("GET", "/service/media/file/v1/check?", "", null, params, null);
    }

    public void execute() {
        enqueue(39, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
            }
        });
    }
}
