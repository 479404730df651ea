package com.transsion.tudc.core.request;

import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.send.BindPhone;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * Binds a phone number to the signed-in user, or changes the bound one. The result carries flag
 * 18 for a change (ChangePhoneModel) and 17 for a first bind (BindPhoneToUidModel).
 */
public final class BindPhoneRequest extends ApiRequest {
    private final boolean changeBind;

    public BindPhoneRequest(String cc, String phone, String captcha, boolean changeBind, int requestId) {
        super(requestId);
        this.changeBind = changeBind;
        AppLogger.LOG.getBuilder().setGlobalTag("BindPhoneRequest");
        BindPhone req = new BindPhone(cc, phone, captcha);
        send("POST", "/api/login/v1/binding/phone?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        enqueue(changeBind ? 18 : 17, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
            }
        });
    }
}
