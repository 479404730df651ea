/*
 * Contract for a Facebook login model: start the Facebook sign-in, turn its openId and access
 * token into a TUDC login, expose the underlying FaceBookLogin, and swap the listener on reuse.
 */
package com.telnovel.tudcsdk.login.model;

import android.app.Activity;

import com.telnovel.tudcsdk.login.model.listener.Tudc3rdInnerListener;
import com.telnovel.tudcsdk.login.thirdpart.FaceBookLogin;

public interface IFaceBookModel {

    interface FaceBookAuthListner{
        public void AuthListnerSuccess(String openId,String accessToken);
        public void AuthListnerError();
    }

    /**
     * The manager calls this with forAuth set to false.
     */
    void facebookLogin(Activity activity,boolean forAuth);

    void tudcLogin(String openId,String accessToken);
    void tudcLoginForSdk(String openId,String accessToken);

    //passport 用于登陆前logout
    FaceBookLogin getFaceBookLoginInstance();

    void setFaceBookLoginListener(Tudc3rdInnerListener.FaceBookLoginListener tudcInnerFaceBookLoginListener);
}
