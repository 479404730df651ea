/*
 * Bridges a Facebook sign-in to a TUDC account login. The constructor builds a FaceBookLogin and
 * hands it this model, then logs out any earlier Facebook session. When tudcLogin receives an
 * openId and access token, it first reports them to the listener as Facebook auth success. It then
 * asks LoginModel for a TUDC login with those credentials and forwards success (st, nickname,
 * avatar) or failure (code, message) to the same listener.
 */
package com.telnovel.tudcsdk.login.model;

import android.app.Activity;
import android.content.Context;

import com.telnovel.tudcsdk.login.model.listener.Tudc3rdInnerListener;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.login.thirdpart.FaceBookLogin;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;
import com.transsion.core.log.LogUtils;

public class FaceBookModel implements IFaceBookModel {

    private final String TAG = FaceBookModel.class.getSimpleName();

    private Tudc3rdInnerListener.FaceBookLoginListener mTudcInnerFaceBookLoginListener;

    private FaceBookLogin faceBookLogin;

    private LoginModel loginModel;


    public FaceBookModel(Context context, Tudc3rdInnerListener.FaceBookLoginListener tudcInnerFaceBookLoginListener) {
        if (faceBookLogin == null) {
            faceBookLogin = new FaceBookLogin(context.getApplicationContext(),tudcInnerFaceBookLoginListener,this);
        }
        faceBookLogin.logOutBeforeLogin();
        // The listener is read again inside the TUDC callbacks, so one set later through
        // setFaceBookLoginListener gets the result of a login already under way.
        mTudcInnerFaceBookLoginListener = tudcInnerFaceBookLoginListener;
        loginModel = new LoginModel();
    }

    @Override
    public void facebookLogin(Activity activity, boolean forAuth) {
        faceBookLogin.login(activity,forAuth);
    }


    @Override
    public void tudcLogin(String openId,String accessToken) {
        // The listener hears Facebook auth success before the TUDC request starts, so it gets two
        // callbacks for one successful login.
        mTudcInnerFaceBookLoginListener.facebookAuthSuccess(openId,accessToken);
        // 7: facebook login type
        TUDCLoginParam tudcLoginParam =  new TUDCLoginParam(7, null,
                accessToken, null, openId, null);
        LogUtils.d("facebook 三方登录成功开始tudc登录");
        // This uses the normal login mode with no value for the third argument; the anonymous
        // listener only relays results.
        loginModel.login(tudcLoginParam, LoginModel.NORMAL_LOGIN, null, new TudcInnerListener.TudcLoginListener() {
            @Override
            public void onTudcLoginSuccess(String st, String nickname, String avatar) {
                LogUtils.d("facebook tudc登录成功");
                mTudcInnerFaceBookLoginListener.facebookLoginTudcSuccess(st,nickname,avatar);
            }

            @Override
            public void onTudcLoginError(int resultCode, String  msg) {
                LogUtils.e("facebook tudc登录失败");
                mTudcInnerFaceBookLoginListener.facebookLoginTudcError(resultCode,msg);
            }
        });
    }

    @Override
    public void tudcLoginForSdk(String openId, String accessToken) {
    }
    @Override
    public FaceBookLogin getFaceBookLoginInstance() {
        return faceBookLogin;
    }

    @Override
    public void setFaceBookLoginListener(Tudc3rdInnerListener.FaceBookLoginListener tudcInnerFaceBookLoginListener){
        mTudcInnerFaceBookLoginListener = tudcInnerFaceBookLoginListener;
    }
}
