/*
 * Drives Google sign-in through a GoogleLogin helper and hands the resulting intent to loginTudc,
 * which extracts the account and, when one exists, starts a server login. The listener hears of
 * each stage in turn: googleAuthSuccess or googleAuthFail during account extraction, then
 * googleLoginTudcSuccess or googleLoginTudcError from the server login. Every callback reads
 * mGoogleLoginListener when it fires, so a listener swapped in through setData also receives
 * results of a sign-in started earlier.
 */
package com.telnovel.tudcsdk.login.model;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.telnovel.tudcsdk.login.model.listener.Tudc3rdInnerListener;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.login.thirdpart.GoogleLogin;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.transsion.core.log.LogUtils;

/**
 * Google sign-in followed by TUDC login. Play services connection failures are passed on to the
 * listener when one is set.
 */
public class GoogleLoginModel implements IGoogleLoginModel,GoogleApiClient.OnConnectionFailedListener{

    private final String TAG = "GoogleLoginModel";
    private GoogleLogin googleLogin;
    private LoginModel loginModel;
    private Tudc3rdInnerListener.GoogleLoginListener mGoogleLoginListener;
    /**
     * Set to the ID token of the most recent successful account.
     */
    private String mtoken;

    public GoogleLoginModel(Context context,Tudc3rdInnerListener.GoogleLoginListener googleLoginListener) {
        if (googleLogin == null) {
            // Passing this registers the model with GoogleLogin as its connection-failure
            // listener, which routes Play services failures to onConnectionFailed below.
            googleLogin = new GoogleLogin(context,this);
        }
        mGoogleLoginListener = googleLoginListener;
        loginModel = new LoginModel();
    }
    /**
     * Keeps the existing GoogleLogin, so the context is used only if none exists yet. Only the
     * listener is replaced.
     */
    public void setData(Context context,Tudc3rdInnerListener.GoogleLoginListener googleLoginListener){
        if (googleLogin == null) {
            googleLogin = new GoogleLogin(context,this);
        }
        mGoogleLoginListener = googleLoginListener;
    }


    @Override
    public void googleLogin(FragmentActivity activity) {
        // Nothing is returned here; the outcome arrives later as an activity result intent, which
        // is handed to loginTudc.
        googleLogin.signIn(activity);
    }

    @Override
    public void googleLogout() {
        googleLogin.signOut();
    }

    /**
     * Takes the sign-in result intent. On success it sends the email, ID token and account id to
     * TUDC login. On failure it only logs, because getGoogleSignAccount has already reported
     * googleAuthFail.
     */
    public void loginTudc(Intent loginIntent){
        // On success, the listener has already received googleAuthSuccess before the server login
        // starts below.
        GoogleSignInAccount  acct = getGoogleSignAccount(loginIntent);
        if(acct != null){
            LogUtils.d("google auth success");
            mtoken = acct.getIdToken();
            // 6: google login type
            TUDCLoginParam tudcLoginParam = new TUDCLoginParam(6, acct.getEmail(),
                    acct.getIdToken(), null, acct.getId(), null);
            loginModel.login(tudcLoginParam, LoginModel.NORMAL_LOGIN, null, new TudcInnerListener.TudcLoginListener() {
                @Override
                public void onTudcLoginSuccess(String st, String nickname, String avatar) {
                    LogUtils.d("google tudclogin success");
                    // Unlike the error path, this call has no null check, so a listener must be
                    // set when the server login succeeds.
                    mGoogleLoginListener.googleLoginTudcSuccess(st,nickname,avatar);
                }

                @Override
                public void onTudcLoginError(int resultCode, String msg) {
                    LogUtils.w("google tudclogin fail");
                    if(mGoogleLoginListener != null) {
                        mGoogleLoginListener.googleLoginTudcError(resultCode, msg);
                    }
                }

            });
        }else{
            LogUtils.w("google auth fail");
        }
    }

    /**
     * 获取Google OpenId
     *
     * @param data
     * @return
     */
    private GoogleSignInAccount getGoogleSignAccount(Intent data) {
        if (data != null) {
            GoogleSignInResult res = Auth.GoogleSignInApi
                    .getSignInResultFromIntent(data);
            // A successful result with a null account returns null without any callback, so
            // loginTudc then only logs an auth failure.
            if (res != null && res.isSuccess()) {
                GoogleSignInAccount acct = res.getSignInAccount();
                if (acct != null)
                {
                    if(mGoogleLoginListener != null) {
                        mGoogleLoginListener.googleAuthSuccess(acct.getEmail(),acct.getIdToken(),acct.getId());
                    }
                    LogUtils.d("gmail:" + acct.getEmail() + "---openid:" + acct.getId());
                }
                return acct;
            } else {
                // With no listener set, a failed result returns null and nothing is reported.
                if(mGoogleLoginListener != null)
                {
                    if (res != null) {
                        // The status is logged only when a result exists; a null result goes
                        // straight to googleAuthFail.
                        LogUtils.i("getGoogleSignAccount", res.getStatus().toString());
                    }
                    mGoogleLoginListener.googleAuthFail();
                }
                return null;
            }
        } else {
            // A missing intent is treated as an auth failure, without consulting the sign-in API.
            if(mGoogleLoginListener != null) {
                mGoogleLoginListener.googleAuthFail();
            }
            return null;
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Connection failures are dropped when no listener is set.
        if(mGoogleLoginListener != null) {
            mGoogleLoginListener.onConnectionFailed(connectionResult);
        }
    }


}
