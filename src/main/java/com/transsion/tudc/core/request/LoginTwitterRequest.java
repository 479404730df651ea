/*
 * Posts the Twitter OAuth token, token secret and open id as a LoginTwitter body under request
 * type 10 and saves the login data returned on success.
 */
package com.transsion.tudc.core.request;

import com.transsion.core.utils.SharedPreferencesUtil;
import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.response.LoginResponse;
import com.transsion.tudc.core.request.data.send.LoginTwitter;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * Twitter登录
 */
public final class LoginTwitterRequest extends ApiRequest {

    public LoginTwitterRequest(String oauthToken, String oauthTokenSecret, String openId, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("LoginTwitterRequest");
        LoginTwitter req = new LoginTwitter(oauthToken, oauthTokenSecret, openId);
        send("POST", "/api/login/v1/twitter?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        enqueue(10, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
                LoginResponse rsp = Tson.fromJson(rawRep, LoginResponse.class);
                // TGT and UID are written only on code 0. The callback runs before the base class
                // reports, so they are stored by the time the result arrives.
                if (rsp.getCode() == 0) {
                    SharedPreferencesUtil.getInstance("TUDC").putString("TGT", rsp.tgt);
                    SharedPreferencesUtil.getInstance("TUDC").putInt("UID", rsp.uid);

                }
            }
        });
    }
}
