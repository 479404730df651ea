package com.telnovel.tudcsdk.login.view;

public interface IPlatformLoginView {
    /**
     * Only the st from the token exchange is delivered; there is no nickname or avatar here.
     */
    void onLoginSuccess(String st);
    void onLoginFail(int errorCode,String errorMessage);
    void onTudcGetUserStSuccess(String st, String nickname, String avatar);
    void onTudcGetUserStError(int errorCode,String errorMessage);
}
