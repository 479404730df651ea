/*
 * Posts an account type, account, verification code and two password fields as a PasswordReset
 * body and enqueues it as request type 26.
 */
package com.transsion.tudc.core.request;

import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.send.PasswordReset;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * 重置密码
 */
public final class PasswordResetRequest extends ApiRequest {

    public PasswordResetRequest(int type, String account, String verifyCode, String pwd1, String pwd2, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("PasswordResetRequest");
        PasswordReset req = new PasswordReset(type, account, verifyCode, pwd1, pwd2);
        send("POST", "/api/pwd/v1/reset?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        enqueue(26, new ResultCallback() {

            // Does nothing; the caller learns the outcome from the report the base class makes
            // after this returns.
            @Override
            public void onSuccess(String rawRep) {
            }
        });
    }
}
