/*
 * Stand-in for the Facebook Login library's LoginManager, which is not rebuilt here. Login starts
 * the login screen (action ACTION_LOGIN, the permissions in EXTRA_PERMISSIONS) for a result with
 * CallbackManagerImpl.RequestCodeOffset.Login's request code. Whoever plays that screen hands
 * back, through the registered CallbackManager:
 * - RESULT_CANCELED: onCancel;
 * - RESULT_OK with EXTRA_TOKEN: onSuccess; the token (EXTRA_USER_ID, EXTRA_EXPIRES) and profile
 *   (EXTRA_USER_ID, EXTRA_NAME, EXTRA_PICTURE_URL) become the current ones;
 * - otherwise: onError with EXTRA_ERROR as the message.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_PERMISSIONS = "facebook.permissions";
    public static final String EXTRA_USER_ID = "facebook.user_id";
    public static final String EXTRA_TOKEN = "facebook.token";
    /** long, milliseconds since the epoch; absent: the token does not expire. */
    public static final String EXTRA_EXPIRES = "facebook.expires";
    public static final String EXTRA_NAME = "facebook.name";
    public static final String EXTRA_PICTURE_URL = "facebook.picture_url";
    public static final String EXTRA_ERROR = "facebook.error";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        onLoginResult(resultCode, data, callback);
                        return true;
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (token == null) {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            callback.onError(new FacebookException(error != null ? error : "Unexpected call to LoginManager.onActivityResult"));
        } else {
            String userId = data.getStringExtra(EXTRA_USER_ID);
            AccessToken accessToken = new AccessToken(token, userId, data.getLongExtra(EXTRA_EXPIRES, Long.MAX_VALUE));
            AccessToken.setCurrentAccessToken(accessToken);
            Profile.setCurrentProfile(new Profile(userId, data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_PICTURE_URL)));
            callback.onSuccess(new LoginResult(accessToken));
        }
    }
}
