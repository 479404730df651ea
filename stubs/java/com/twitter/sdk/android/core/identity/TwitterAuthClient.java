/*
 * Stand-in for the Twitter Kit's TwitterAuthClient, which is not rebuilt here. authorize starts
 * the authorize screen (action ACTION_AUTHORIZE) for a result with the auth config's request
 * code (140). Whoever plays that screen hands back RESULT_OK with EXTRA_TOKEN, EXTRA_SECRET
 * (Strings) and EXTRA_USER_ID (a long) for success; anything else fails with "Authorize failed.".
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.AUTHORIZE";
    public static final String EXTRA_TOKEN = "tk";
    public static final String EXTRA_SECRET = "ts";
    public static final String EXTRA_USER_ID = "user_id";

    private final TwitterAuthConfig authConfig;
    private Callback<TwitterSession> pending;

    public TwitterAuthClient() {
        authConfig = TwitterCore.getInstance().getAuthConfig();
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pending = callback;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), authConfig.getRequestCode());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != authConfig.getRequestCode() || pending == null) {
            return;
        }
        Callback<TwitterSession> callback = pending;
        pending = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_TOKEN)
                && data.hasExtra(EXTRA_SECRET) && data.hasExtra(EXTRA_USER_ID)) {
            TwitterAuthToken token = new TwitterAuthToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_SECRET));
            callback.success(new Result<>(new TwitterSession(token, data.getLongExtra(EXTRA_USER_ID, 0))));
        } else {
            callback.failure(new TwitterException("Authorize failed."));
        }
    }
}
