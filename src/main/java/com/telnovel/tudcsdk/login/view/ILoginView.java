/*
 * Callbacks through which LoginPreseneter reports results to its view: login and service-ticket
 * outcomes, SMS code sent, phone registration, and staged errors, plus country list and Google and
 * Facebook sign-in results.
 */
package com.telnovel.tudcsdk.login.view;

import com.telnovel.tudcsdk.login.region.model.Country;

import java.util.HashMap;

public interface ILoginView {
    /**
     * st, nickname and avatar come from the UserSt callbacks.
     */
    void loginSuccess(String st, String nickname,String avatar);
    /**
     * Called when the captcha login that follows a verified SMS code fails, with the login model's
     * error code.
     */
    void loginFailed(int errorcode,String message);
    void getUserStSuccess(String st, String nickname,String avatar);
    void getUserStFailed(int errorcode,String message);
    void onGetCountryCodeCompleted(HashMap<String, Country> countries);
    /**
     * Called once the SMS code request for login succeeds; failures go to onError with stage 1.
     */
    void ToastHasSentSmsCodeForLogin();
    /**
     * Gets only the registered flag; errors from this check arrive through onError.
     */
    void checkPhoneIsRegistered(boolean isRegistered);
    /**
     * stage tells which step failed; the phone registration check always sends -1.
     */
    void onError(int errorCode,int stage,String errorMessage);


    void googleLoginFail();
    void googleLoginTudcSuccess(String st);
    void googleLoginTudcError(int errCode,String message);
    /**
     * Facebook第三方登陆
     **/
    void facebookLoginTudcSuccess(String st, String nickname, String avatar);
    void facebookLoginTudcError(int errorCode,String message);
    void facebookLoginCancel();
    void facebookLoginFail(int errorCode,String message);
    /**
     * 第三方授权失败
     **/
    void thirdpardauthorizeFail(String message);
}
