package com.telnovel.tudcsdk.login.view;

public interface IPlatformLoginView {
    /**
     * Only the st from the token exchange is delivered; there is no us or userName here.
     */
    void onLoginSuccess(String st);
    void onLoginFail(int errorCode,String errorMessage);
    void onTudcGetUserStSuccess(String us, String st, String userName);
    void onTudcGetUserStError(int errorCode,String errorMessage);
}
