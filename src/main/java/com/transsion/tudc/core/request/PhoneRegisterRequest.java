/*
 * Posts a country code, phone number, captcha and two values derived from the password as a
 * PhoneRegister body under request type 3. On success, it saves the returned login data. The
 * password itself is never put in the body.
 */
package com.transsion.tudc.core.request;

import com.transsion.core.utils.SharedPreferencesUtil;
import com.transsion.json.Tson;
import com.transsion.tudc.core.request.client.SignedRequest;
import com.transsion.tudc.core.request.data.response.LoginResponse;
import com.transsion.tudc.core.request.data.send.PhoneRegister;
import com.transsion.tudc.core.request.net.AppLogger;
import com.transsion.tudc.core.request.util.DigestUtil;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * 手机号注册
 */
public final class PhoneRegisterRequest extends ApiRequest {

    public PhoneRegisterRequest(String cc, String phone, String password, String captcha, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("PhoneRegisterRequest");
        PhoneRegister req = new PhoneRegister();
        try {
            String crypt_salt = "YOUR_PASSWORD_SALT";
            String mac_salt = "YOUR_PASSWORD_SALT";
            // Both derived values start from the hex MD5 of the hex MD5 of the password. pwds runs
            // that string through SignedRequest.pbkdf2 with crypt_salt, and pwda is HMAC-SHA512
            // over its bytes with the bytes of mac_salt.
            String pwds = SignedRequest.pbkdf2(DigestUtil.md5Hex(DigestUtil.md5Hex(password)), crypt_salt);
            String pwda = SignedRequest.hmacSha512(DigestUtil.md5Hex(DigestUtil.md5Hex(password)).getBytes(), mac_salt.getBytes());

            req.setCc(cc);
            req.setPhone(phone);
            req.setCaptcha(captcha);
            req.setPwds(pwds);
            req.setPwda(pwda);
            // send is the last step in the try, so if hashing throws, the request and client are
            // never built and are still null when enqueue runs.
            send("POST", "/api/reg/v1/phone?", Tson.toJson(req), null, null, null);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void execute() {
        enqueue(3, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
                LoginResponse rsp = Tson.fromJson(rawRep, LoginResponse.class);
                // Code 0 stores TGT and UID just as the login requests do.
                if (rsp.getCode() == 0) {
                    SharedPreferencesUtil.getInstance("TUDC").putString("TGT", rsp.tgt);
                    SharedPreferencesUtil.getInstance("TUDC").putInt("UID", rsp.uid);

                }
            }
        });
    }
}
