/*
 * The constructor posts a CheckVerifyCode body to the SMS check path, and execute queues it with
 * result tag 31.
 */
package com.transsion.tudc.core.request;

import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.send.CheckVerifyCode;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * Checks an SMS verification code.
 */
public final class CheckVerifyCodeRequest extends ApiRequest {

    /**
     * cc comes before phone here, while GetSmsCodeRequest takes phone before cc. Callers must keep
     * the order of each.
     */
    public CheckVerifyCodeRequest(String cc, String phone, String captcha, int type, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("CheckVerifyCodeRequest");
        CheckVerifyCode req = new CheckVerifyCode(cc, phone, captcha, type);
        send("POST", "/api/captcha/v1/sms/check?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        enqueue(31, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
            }
        });
    }
}
