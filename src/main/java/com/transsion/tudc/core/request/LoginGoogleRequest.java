/*
 * Posts a Google open id, id token and auth code as a LoginGoogle body under request type 8 and
 * saves the login data returned on success.
 */
package com.transsion.tudc.core.request;

import com.transsion.core.utils.SharedPreferencesUtil;
import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.response.LoginResponse;
import com.transsion.tudc.core.request.data.send.LoginGoogle;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * Google登录
 */
public final class LoginGoogleRequest extends ApiRequest {

    public LoginGoogleRequest(String openId, String idToken, String authCode, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("LoginGoogleRequest");
        LoginGoogle req = new LoginGoogle(openId, idToken, authCode);
        send("POST", "/api/login/v1/google?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        enqueue(8, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
                LoginResponse rsp = Tson.fromJson(rawRep, LoginResponse.class);
                // Code 0 stores TGT and UID under the same keys the other login and bind requests
                // write, so the latest success wins.
                if (rsp.getCode() == 0) {
                    SharedPreferencesUtil.getInstance("TUDC").putString("TGT", rsp.tgt);
                    SharedPreferencesUtil.getInstance("TUDC").putInt("UID", rsp.uid);

                }
            }
        });
    }
}
