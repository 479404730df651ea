package com.transsion.tudc.core.request;

import com.transsion.tudc.core.request.net.AppLogger;

import java.util.Collections;

/**
 * Gets a service ticket for the signed-in user; the answer carries st, nickname and avatar.
 */
public final class GetUserStRequest extends ApiRequest {

    /**
     * The st is for the app appId, or for this app when appId is null.
     */
    public GetUserStRequest(String appId, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("GetUserStRequest");
        send("GET", "/api/login/v1/st?", "", null, null, Collections.singletonMap("X-Telnovel-AppId", appId));
    }

    public void execute() {
        enqueue(13, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
            }
        });
    }
}
