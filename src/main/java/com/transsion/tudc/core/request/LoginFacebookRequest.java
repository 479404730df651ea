/*
 * Posts a Facebook open id and token as a LoginFacebook body under request type 9 and saves the
 * login data returned on success.
 */
package com.transsion.tudc.core.request;

import com.transsion.core.utils.SharedPreferencesUtil;
import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.response.LoginResponse;
import com.transsion.tudc.core.request.data.send.LoginFacebook;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * Facebook登录
 */
public final class LoginFacebookRequest extends ApiRequest {

    public LoginFacebookRequest(String openId, String token, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("LoginFacebookRequest");
        LoginFacebook req = new LoginFacebook(openId, token);
        send("POST", "/api/login/v1/facebook?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        enqueue(9, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
                LoginResponse rsp = Tson.fromJson(rawRep, LoginResponse.class);
                // Only code 0 writes TGT and UID to the TUDC preferences; the base class reports
                // the code either way.
                if (rsp.getCode() == 0) {
                    SharedPreferencesUtil.getInstance("TUDC").putString("TGT", rsp.tgt);
                    SharedPreferencesUtil.getInstance("TUDC").putInt("UID", rsp.uid);

                }
            }
        });
    }
}
