/*
 * The constructor posts a GetSmsCode body to the SMS captcha path, and execute queues it with
 * result tag 29. The code it triggers is checked through CheckVerifyCodeRequest.
 */
package com.transsion.tudc.core.request;

import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.send.GetSmsCode;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * Asks the server to send a verification code by SMS.
 */
public final class GetSmsCodeRequest extends ApiRequest {

    /**
     * Takes phone before cc, the reverse of CheckVerifyCodeRequest.
     */
    public GetSmsCodeRequest(int type, String phone, String cc, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("GetSmsCodeRequest");
        GetSmsCode req = new GetSmsCode(type, phone, cc);
        send("POST", "/api/captcha/v1/sms?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        enqueue(29, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
            }
        });
    }
}
