/*
 * Posts a Google open id, id token and auth code as a BindGoogle body and enqueues it as request
 * type 19.
 */
package com.transsion.tudc.core.request;

import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.send.BindGoogle;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * Google绑定
 */
public final class BindGoogleRequest extends ApiRequest {

    public BindGoogleRequest(String openId, String idToken, String authCode, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("BindGoogleRequest");
        BindGoogle req = new BindGoogle(openId, idToken, authCode);
        send("POST", "/api/login/v1/binding/google?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        enqueue(19, new ResultCallback() {

            // Empty, but the callback must stay non-null, because the base class reports a 200
            // result only when a callback exists.
            @Override
            public void onSuccess(String rawRep) {

            }
        });
    }
}
