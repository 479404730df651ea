/*
 * Wraps Google Sign-In through GoogleApiClient. The constructor builds sign-in options asking for
 * email, id, profile, an ID token and a server auth code for the SDK's server client id, then
 * builds a client with those options. signIn() launches the sign-in intent under
 * GOOGLE_LEGIN_REQUEST_CODE, and the host passes the returned result to handleSignInResult(). That
 * method, like signOut(), reports to the optional GoogleSignListener.
 */
package com.telnovel.tudcsdk.login.thirdpart;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.telnovel.tudcsdk.Tudcsdk;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class GoogleLogin {


    /**
     * 谷歌登录 返回码
     */
    public static final int GOOGLE_LEGIN_REQUEST_CODE = 10;
 /**
  * These public fields are set once in the constructor and read by signIn and signOut.
  */
 public    GoogleApiClient mGoogleApiClient;
    public    GoogleSignInOptions gso;
    public   GoogleApiClient.OnConnectionFailedListener listener;

    private GoogleSignListener googleSignListener;

    public GoogleLogin(Context context, GoogleApiClient.OnConnectionFailedListener listener) {

        this.listener = listener;
        // Configure sign-in to request the user's ID, email address, and basic
// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        if(gso == null && !TextUtils.isEmpty(Tudcsdk.getGoogleServerClientId())){
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestId()
                    .requestIdToken(Tudcsdk.getGoogleServerClientId())
                    .requestProfile()
                    .requestServerAuthCode(Tudcsdk.getGoogleServerClientId())
                    .build();
        }
// Build a GoogleApiClient with access to the Google Sign-In API and the
// options specified by gso.
        if (mGoogleApiClient == null) {
            // The client is built from the application context, so it keeps no reference to the
            // context argument itself.
            mGoogleApiClient = new GoogleApiClient.Builder(context.getApplicationContext())
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }


    public void signIn(FragmentActivity activity) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The host's onActivityResult must match request code 10 to recognise this result and hand
        // it to handleSignInResult().
        activity.startActivityForResult(signInIntent, GOOGLE_LEGIN_REQUEST_CODE);
    }

    public void signOut() {
        // The status callback checks for a listener, so the sign-out outcome is dropped silently
        // when none is set.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (status.isSuccess()) {
                            if (googleSignListener != null) googleSignListener.googleLogoutSuccess();
                        } else {
                            if (googleSignListener != null) googleSignListener.googleLogoutFail();
                        }
                    }
                });
    }


    /**
     * Returns a readable summary of the account on success, or the string "-1" on failure, and
     * notifies the listener in both cases.
     */
    public String handleSignInResult(GoogleSignInResult result) {
        String res;
        if (result.isSuccess()) {
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();

            res = "登录成功用户名为：" + acct.getDisplayName() + "  邮箱为：" + acct.getEmail() + " token为：" + acct.getIdToken() + " 头像地址为：" + acct.getPhotoUrl()
                    + " Id为：" + acct.getId() + " GrantedScopes为：" + acct.getGrantedScopes();

            // Keep the ID token out of the log
            String idToken = acct.getIdToken();
            // Every occurrence of the ID token is replaced with asterisks before logging; a null
            // or empty token leaves the message unchanged.
            Log.e("res", "res:" + (TextUtils.isEmpty(idToken) ? res : res.replace(idToken, "***")));
            if (googleSignListener != null) googleSignListener.googleLoginSuccess(acct);
        } else {
            res = "-1";
            if (googleSignListener != null) googleSignListener.googleLoginFail();
        }
        return res;
    }


    /**
     * Can be set after signIn(), as long as it is set before handleSignInResult() runs.
     */
    public void setGoogleSignListener(GoogleSignListener googleSignListener) {
        this.googleSignListener = googleSignListener;
    }

    public interface GoogleSignListener {
        void googleLoginSuccess(GoogleSignInAccount acct);

        void googleLoginFail();

        void googleLogoutSuccess();

        void googleLogoutFail();
    }


}
