/*
 * Drives phone-number login for an ILoginView. Each public method starts one asynchronous model
 * request and passes its callback on to the view, dropping the result if no view is attached by
 * then. checkPhoneNumberVerifyCode chains two requests: only a successful code check triggers the
 * login call, which reuses the same phone number, code and country code. Request-side failures go
 * to onError, whose second argument tells the source apart (1 for sending the SMS, 2 for the code
 * check, -1 for the registration check). Login and service-ticket results use their own view
 * callbacks. The models are built once in the constructor and reused by every call.
 */
package com.telnovel.tudcsdk.login.presenter;

import android.content.Context;

import com.telnovel.tudcsdk.internal.bean.ThirdPartParam;
import com.telnovel.tudcsdk.login.model.CheckAccountIsExistModel;
import com.telnovel.tudcsdk.login.model.CheckVerifyCodeModel;
import com.telnovel.tudcsdk.login.model.GetVerifyCodeModel;
import com.telnovel.tudcsdk.login.model.ICheckAccountIsExistModel;
import com.telnovel.tudcsdk.login.model.ICheckVerifyCodeModel;
import com.telnovel.tudcsdk.login.model.IGetVerifyCodeModel;
import com.telnovel.tudcsdk.login.model.ILoginModel;
import com.telnovel.tudcsdk.login.model.LoginModel;
import com.telnovel.tudcsdk.login.model.UserSt;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.login.view.ILoginView;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;

/**前提获取手机号用来登陆*/
public class LoginPreseneter extends BasePresenter<ILoginView>{
    private ILoginModel loginModel;
    private ICheckVerifyCodeModel checkVerifyCodeModel;
    private IGetVerifyCodeModel getVerifyCodeModel;
    private ThirdPartParam mPartBindParam;
    private ICheckAccountIsExistModel mCheckAccountIsExistModel;

    public LoginPreseneter(Context mContext) {
        this.loginModel = new LoginModel();
        this.checkVerifyCodeModel = new CheckVerifyCodeModel();
        this.getVerifyCodeModel = new GetVerifyCodeModel();
        this.mPartBindParam=new ThirdPartParam();
        this.mCheckAccountIsExistModel=new CheckAccountIsExistModel();
    }

    /**
     * Returns the single instance made in the constructor, so changes made through it last as long
     * as the presenter.
     */
    public ThirdPartParam getPartBindParam() {
        return mPartBindParam;
    }

    /**
     * 获取用户服务票据
     */
    public void getUserSt(Object tag) {
        // A fresh UserSt is made per call, unlike the models held in fields.
        UserSt userSt = new UserSt();
        userSt.getUserSt(tag, new TudcInnerListener.TudcGetUserStListener() {

            @Override
            public void onTudcGetUserStSuccess(String st, String nickname, String avatar) {
                // The view is held weakly and may be detached before the request returns; in that
                // case the result is silently dropped.
                if (getView()!= null){
                    getView().getUserStSuccess(st,nickname,avatar);
                }
            }

            @Override
            public void onTudcGetUserStError(int errorCode, String errorMessage) {
                if (getView()!= null){
                    getView().getUserStFailed(errorCode,errorMessage);
                }
            }
        });
    }
    /**
     * 获取用户服务票据
     */
    public void getUserStWithAppid(String appIdFromThird, Object tag) {
        UserSt userSt = new UserSt();
        // Same as getUserSt except that appIdFromThird is passed through to the ticket request.
        userSt.getUserStWithAppid(appIdFromThird, tag, new TudcInnerListener.TudcGetUserStListener() {
            @Override
            public void onTudcGetUserStSuccess(String st, String nickname, String avatar) {
                if (getView()!=null){
                    getView().getUserStSuccess(st,nickname,avatar);
                }

            }

            @Override
            public void onTudcGetUserStError(int errorCode, String errorMessage) {
                if (getView()!=null){
                    getView().getUserStFailed(errorCode,errorMessage);
                }
            }
        });

    }

    /**
     * 获取短信验证码（统一登录）
     */
    public void getSmsCodeForLogin(String countryCode, String phoneNumber, int appId, Object tag) {
        // 29 is the SMS code request's flag, as checkPhoneNumberVerifyCode passes 31.
        getVerifyCodeModel.getSmsCode(phoneNumber, countryCode, 29, tag, new TudcInnerListener.GetTudcSMSCodeListener() {
            @Override
            public void onGetTudcSMSCodeSuccess() {
                if (getView()!=null){
                    getView().ToastHasSentSmsCodeForLogin();
                }
            }

            @Override
            public void onGetTudcSMSCodeError(int errorCode, String errorMessage) {
                if (getView()!=null){
                    // The 1 here lets the view tell a send failure apart from a failed code check
                    // (2) or registration check (-1).
                    getView().onError(errorCode, 1, errorMessage);
                }
            }
        });
    }

    /**
     * 调用 checkSmsCode 接口校验短信验证码
     */
    public void checkPhoneNumberVerifyCode(String countryCode, String phoneNumber, String verifyCode, Object tag) {
        // The models disagree on argument order: this one takes country code before phone number,
        // while getSmsCode and tudcCheckPhoneNumberIsRegisted take the phone number first.
        checkVerifyCodeModel.checkVerifySmsCode(countryCode, phoneNumber, verifyCode, 31, tag, new TudcInnerListener.TudcCheckVerifyCodeListener() {
            @Override
            public void onCheckVerifyCodeSuccess() {
                // A verified code logs in by captcha (type 5).
                loginModel.login(new TUDCLoginParam(5, phoneNumber, verifyCode, countryCode), LoginModel.NORMAL_LOGIN, tag, new TudcInnerListener.TudcLoginListener() {
                    // A login failure after a valid code goes to loginFailed, not onError, so the
                    // view sees it apart from a rejected code.
                    @Override
                    public void onTudcLoginSuccess(String st, String nickname, String avatar) {
                        if (getView()!=null){
                            getView().loginSuccess(st,nickname,avatar);
                        }
                    }

                    @Override
                    public void onTudcLoginError(int errorCode, String errorMessage) {
                        if (getView()!=null){
                            getView().loginFailed(errorCode,errorMessage);
                        }
                    }
                });
            }

            @Override
            public void onCheckVerifyCodeError(int errorCode, String errorMessage) {
                if (getView()!=null){
                    getView().onError(errorCode, 2, errorMessage);
                }
            }
        });

    }

    public void checkPhoneNumberIsRegisted(String countryCode, String phoneNumber) {
        // No tag is passed, unlike the other requests, which forward the caller's tag.
        mCheckAccountIsExistModel.tudcCheckPhoneNumberIsRegisted(phoneNumber, countryCode, null, new TudcInnerListener.TudcCheckPhoneNumberIsRegistedListener() {
            @Override
            public void onTudcCheckPhoneNumberIsRegistedCompleled(boolean isPhoneNumberRegisted) {
                if (getView()!=null){
                    getView().checkPhoneIsRegistered(isPhoneNumberRegisted);
                }
            }

            @Override
            public void onTudcCheckPhoneNumberIsRegistedError(int errorCode, String errorMessage) {
                if (getView()!=null){
                    // -1 marks this source in onError.
                    getView().onError(errorCode, -1,errorMessage);
                }
            }
        });
    }
}
