package com.transsion.tudc.core.request;

import com.transsion.tudc.core.request.net.AppLogger;

/**
 * Gets a service ticket for the signed-in user; the answer carries st, nickname and avatar.
 */
public final class GetUserStRequest extends ApiRequest {

    public GetUserStRequest(int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("GetUserStRequest");
        send("GET", "/api/login/v1/st?", "", null, null, null);
    }

    public void execute() {
        enqueue2(13, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
            }
        });
    }
}
