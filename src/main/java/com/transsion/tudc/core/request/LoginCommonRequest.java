/*
 * Posts a scene number, account, password and verification code as a LoginCommon body under
 * request type 6 and saves the login data returned on success.
 */
package com.transsion.tudc.core.request;

import com.transsion.core.utils.SharedPreferencesUtil;
import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.response.LoginResponse;
import com.transsion.tudc.core.request.data.send.LoginCommon;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * 通用登录
 */
public final class LoginCommonRequest extends ApiRequest {

    public LoginCommonRequest(int scene, String account, String password, String verifyCode, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("LoginCommonRequest");
        LoginCommon req = new LoginCommon(scene, account, password, verifyCode);
        send("POST", "/api/login/v1/base?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        enqueue(6, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
                LoginResponse rsp = Tson.fromJson(rawRep, LoginResponse.class);
                // On code 0, TGT and UID overwrite any values saved by an earlier login; a
                // non-zero code leaves the stored ones in place.
                if (rsp.getCode() == 0) {
                    SharedPreferencesUtil.getInstance("TUDC").putString("TGT", rsp.tgt);
                    SharedPreferencesUtil.getInstance("TUDC").putInt("UID", rsp.uid);

                }
            }
        });
    }
}
