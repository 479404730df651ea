/*
 * The constructor posts a GetEmailCode body to the email captcha path, and execute queues it with
 * result tag 30. A later check goes through CheckVerifyEmailCodeRequest.
 */
package com.transsion.tudc.core.request;

import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.send.GetEmailCode;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * Asks the server to send a verification code by email.
 */
public final class GetEmailCodeRequest extends ApiRequest {

    /**
     * type comes first, before the email address.
     */
    public GetEmailCodeRequest(int type, String email, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("GetEmailCodeRequest");
        GetEmailCode req = new GetEmailCode(type, email);
        send("POST", "/api/captcha/v1/email?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        enqueue(30, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
            }
        });
    }
}
