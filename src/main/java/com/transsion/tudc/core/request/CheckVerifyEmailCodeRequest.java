/*
 * The constructor posts a CheckVerifyEmailCode body of email, code and type to the email check
 * path, and execute queues it with result tag 32.
 */
package com.transsion.tudc.core.request;

import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.send.CheckVerifyEmailCode;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * Checks an email verification code.
 */
public final class CheckVerifyEmailCodeRequest extends ApiRequest {

    /**
     * Takes type last, after the code, while GetEmailCodeRequest takes it first.
     */
    public CheckVerifyEmailCodeRequest(String email, String verifyCode, int type, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("CheckVerifyEmailCodeRequest");
        CheckVerifyEmailCode req = new CheckVerifyEmailCode(email, verifyCode, type);
        send("POST", "/api/captcha/v1/email/check?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        enqueue(32, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
            }
        });
    }
}
