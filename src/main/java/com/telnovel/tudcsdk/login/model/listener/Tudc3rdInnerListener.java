/*
 * Declares the callback contracts that the third-party login helpers use to report results. Each
 * one covers the provider's own authorization result and, for Facebook and Google, the separate
 * outcome of the follow-up TUDC call, which carries st, a nickname and an avatar.
 */
package com.telnovel.tudcsdk.login.model.listener;

import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

public class Tudc3rdInnerListener {


    public interface FaceBookLoginListener {
         void facebookLoginTudcSuccess(String st,String nickname,String avatar);//tudc 接口访问ok
         void facebookLoginTudcError(int code,String msg);//tudc 接口访问失败
         void facebookLoginCancel();//中途取消facebook授权
         void facebookLoginFail(int code,String msg);//facebook授权失败
        //获取到facebook授权
         void facebookAuthSuccess(String userId,String token);
    }

    public interface GoogleLoginListener {
        void onConnectionFailed(@NonNull ConnectionResult connectionResult);
        void googleLoginTudcSuccess(String st,String nickname,String avatar);//tudc 接口访问ok
        void googleLoginTudcError(int code,String msg);//tudc 接口访问失败
        //获取到google授权
        void googleAuthSuccess(String email,String idToken,String openId);
        void googleAuthFail();
    }
    /**
     * Unlike the other two, this contract has no separate provider-error or cancel method; both
     * the TUDC outcome and failures arrive through one success/fail pair.
     */
    public interface TwitterLoginListner{
        void TwitterLoginSuccess(String st ,String nickname ,String avatar);
        void TwitterLoginFail(int errorCode , String msg);
        void twitterAuthSuccess(String secret,String token,String userId);
    }

}
