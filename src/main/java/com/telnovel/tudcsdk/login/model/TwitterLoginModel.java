/*
 * Signs in with Twitter and exchanges the result for a TUDC login. The constructor sets up Fabric
 * with TwitterCore using the app key and secret from Tudcsdk if it is not yet set up, then creates
 * the auth client. twitterLogin authorizes, takes the token and secret out of the auth token text,
 * and reports them. It then calls LoginModel with login type 8 and forwards the TUDC result or any
 * failure to the stored listener. onActivityResult must receive the host's activity results, or
 * the authorize callback never runs.
 */
package com.telnovel.tudcsdk.login.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.login.model.listener.Tudc3rdInnerListener;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;
import com.transsion.core.log.LogUtils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import io.fabric.sdk.android.Fabric;

public class TwitterLoginModel implements ITwitterLoginModel {
    private LoginModel mLoginModel;
    private TwitterAuthClient twitterAuthClient;
    private Tudc3rdInnerListener.TwitterLoginListner mTwitterLoginListner;

    public TwitterLoginModel(Context context,Tudc3rdInnerListener.TwitterLoginListner twitterLoginListner) {
        mTwitterLoginListner = twitterLoginListner;
        mLoginModel = new LoginModel();
        // Fabric is set up once per process; this check lets a second instance skip setup that an
        // earlier instance has already done.
        if(!Fabric.isInitialized()) {
            TwitterAuthConfig authConfig = new TwitterAuthConfig(Tudcsdk.getTwitterKey(), Tudcsdk.getTwitterSecret());
            Fabric.with(context, new TwitterCore(authConfig));
        }
        twitterAuthClient = new TwitterAuthClient();
    }

    @Override
    public void twitterLogin( Activity activity,Tudc3rdInnerListener.TwitterLoginListner twitterLoginListner) {

        // Replaced on every call, and the callbacks read the field when they run, so the latest
        // listener receives the result.
        mTwitterLoginListner =  twitterLoginListner;
        twitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                LogUtils.d("twitter authorize success");
                // String.valueOf turns the auth token object into the text that the lines below
                // parse.
                String authToken = String.valueOf(result.data.getAuthToken());
                String twUserId = String.valueOf(result.data.getUserId());
                LogUtils.d("userId:"+twUserId);
                if(authToken != null && twUserId != null) {
                    Log.e("res", "res:" + twUserId);
                    // auth token text has the form "token=...,secret=..."
                    String token = authToken.substring(authToken.indexOf("token=") + 6, authToken.indexOf(",secret="));
                    // For "token=abc,secret=xyz", indexOf("token=") is 0, so the token runs from 6
                    // up to the comma at 9, giving "abc"; the secret starts at 9 + 8 = 17, giving
                    // "xyz".
                    String secret = authToken.substring(authToken.indexOf(",secret=") + 8);
                    if(mTwitterLoginListner!=null){
                        // Note the argument order: secret first, then token, then the Twitter user
                        // ID.
                        mTwitterLoginListner.twitterAuthSuccess(secret,token,twUserId);
                    }
                    // 8: twitter login type
                    TUDCLoginParam tudcLoginParam = new TUDCLoginParam(8, null, token,secret ,twUserId, Tudcsdk.getTwitterKey(), Tudcsdk.getTwitterSecret(), null);

                    mLoginModel.login(tudcLoginParam, LoginModel.NORMAL_LOGIN, null, new TudcInnerListener.TudcLoginListener() {
                        @Override
                        public void onTudcLoginSuccess(String st, String nickname, String avatar) {

                            LogUtils.d("twitter tudclogin success, name is "+ nickname);
                            if(mTwitterLoginListner!=null){
                                mTwitterLoginListner.TwitterLoginSuccess(st,nickname,avatar);
                            }

                        }
                        @Override
                        public void onTudcLoginError(int resultCode, String msg) {
                            LogUtils.w("twitter tudclogin error, result_code:"+resultCode+", msg:"+msg);
                            if(mTwitterLoginListner!=null) {
                                mTwitterLoginListner.TwitterLoginFail(resultCode, msg);
                            }
                        }
                    });
                }
            }
            @Override
            public void failure(TwitterException exception) {
                LogUtils.w("twitter authorize failure");
                if(mTwitterLoginListner!=null) {
                    // An authorization failure is reported as code -1 with the exception message,
                    // through the same method used for TUDC login errors.
                    mTwitterLoginListner.TwitterLoginFail(-1,exception.getMessage());
                }
            }
        });
    }

    @Override
    public void twitterLoginForSdk(TwitterAuthListner twitterAuthListner) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The manager calls this only for request code 140.
        twitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }

}
