/*
 * Posts a Facebook id and token as a BindFacebook body under request type 20 and saves the
 * returned login data on success.
 */
package com.transsion.tudc.core.request;

import com.transsion.core.utils.SharedPreferencesUtil;
import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.response.LoginResponse;
import com.transsion.tudc.core.request.data.send.BindFacebook;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * Facebook绑定
 */
public final class BindFacebookRequest extends ApiRequest {

    public BindFacebookRequest(String fbId, String fbToken, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("BindFacebookRequest");
        BindFacebook req = new BindFacebook(fbId, fbToken);
        send("POST", "/api/login/v1/binding/facebook?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        // Type 20 goes with every result report for this call.
        enqueue(20, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
                LoginResponse rsp = Tson.fromJson(rawRep, LoginResponse.class);
                // Only code 0 stores TGT and UID in the TUDC preferences; any other code leaves
                // them unchanged, and the base class still reports it.
                if (rsp.getCode() == 0) {
                    SharedPreferencesUtil.getInstance("TUDC").putString("TGT", rsp.tgt);
                    SharedPreferencesUtil.getInstance("TUDC").putInt("UID", rsp.uid);
                }
            }
        });
    }
}
