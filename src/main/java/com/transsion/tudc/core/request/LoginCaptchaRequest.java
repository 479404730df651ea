/*
 * Posts an account, account type and verification code as a LoginCaptcha body under request type 7
 * and saves the login data returned on success.
 */
package com.transsion.tudc.core.request;

import com.transsion.core.utils.SharedPreferencesUtil;
import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.response.LoginResponse;
import com.transsion.tudc.core.request.data.send.LoginCaptcha;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * 验证码登录
 */
public final class LoginCaptchaRequest extends ApiRequest {

    public LoginCaptchaRequest(String account, String type, String verifyCode, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("LoginCaptchaRequest");
        LoginCaptcha req = new LoginCaptcha(account, type, verifyCode);
        send("POST", "/api/login/v1/captcha?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        enqueue(7, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
                LoginResponse rsp = Tson.fromJson(rawRep, LoginResponse.class);
                // Code 0 means success: TGT and UID go to the TUDC preferences, where
                // UploadAvatarRequest later reads UID. Other codes store nothing.
                if (rsp.getCode() == 0) {
                    SharedPreferencesUtil.getInstance("TUDC").putString("TGT", rsp.tgt);
                    SharedPreferencesUtil.getInstance("TUDC").putInt("UID", rsp.uid);

                }
            }
        });
    }
}
