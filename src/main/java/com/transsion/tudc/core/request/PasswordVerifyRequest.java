/*
 * Posts one password as a PasswordVerify body and enqueues it as request type 24, reporting the
 * outcome only through the base class.
 */
package com.transsion.tudc.core.request;

import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.send.PasswordVerify;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * 密码校验
 */
public final class PasswordVerifyRequest extends ApiRequest {

    public PasswordVerifyRequest(String pwd, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("PasswordVerifyRequest");
        PasswordVerify req = new PasswordVerify(pwd);
        send("POST", "/api/pwd/v1/valid?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        enqueue(24, new ResultCallback() {

            // An empty callback still lets the base class report results, which it skips for
            // non-401 codes when the callback is null.
            @Override
            public void onSuccess(String rawRep) {
            }
        });
    }
}
