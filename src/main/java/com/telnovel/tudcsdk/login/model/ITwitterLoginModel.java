/*
 * Contract for a Twitter login model: start authorization with a listener, and take activity
 * results so the Twitter auth client can finish. TwitterAuthListner carries either the Twitter
 * session result or an error text.
 */
package com.telnovel.tudcsdk.login.model;

import android.app.Activity;
import android.content.Intent;

import com.telnovel.tudcsdk.login.model.listener.Tudc3rdInnerListener;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;

public interface ITwitterLoginModel {

    interface TwitterAuthListner{
        public void AuthListnerSuccess(Result<TwitterSession> result);
        public void AuthListnerError(String errorStr);
    }




    void twitterLogin( Activity activity,Tudc3rdInnerListener.TwitterLoginListner twitterLoginListner);
    void twitterLoginForSdk(TwitterAuthListner twitterAuthListner);
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
