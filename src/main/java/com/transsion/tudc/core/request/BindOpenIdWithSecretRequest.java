/*
 * The constructor builds a Twitter binding request: it serialises a BindTwitter body and posts it
 * to the binding path. execute then queues the request with result tag 21.
 */
package com.transsion.tudc.core.request;

import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.send.BindTwitter;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * Binds a Twitter account to the signed-in user.
 */
public final class BindOpenIdWithSecretRequest extends ApiRequest {

    public BindOpenIdWithSecretRequest(String openId, String oauthToken, String oauthTokenSecret, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("BindOpenIdWithSecretRequest");
        BindTwitter req = new BindTwitter(openId, oauthToken, oauthTokenSecret);
        // The trailing '?' lets a query follow directly, because SignedRequest.getUrl joins path
        // and query with nothing between them.
        send("POST", "/api/login/v1/binding/twitter?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        enqueue(21, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
            }
        });
    }
}
