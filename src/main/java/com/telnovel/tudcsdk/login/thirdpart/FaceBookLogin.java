/*
 * Runs Facebook sign-in for the SDK. login() registers a callback on the shared LoginManager and
 * asks for the fixed read permissions. A successful access token's user id and token go to
 * FaceBookModel for the TUDC login, while cancel and error go straight to the inner listener. For
 * the registered callback to fire, the host must forward its activity results to the manager
 * returned by getCallbackManager(). logout() and checkIfHasAccountLogined() show a confirmation
 * dialog built from Facebook SDK strings before the session is cleared.
 */
package com.telnovel.tudcsdk.login.thirdpart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.login.model.FaceBookModel;
import com.telnovel.tudcsdk.login.model.listener.Tudc3rdInnerListener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.R;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.transsion.core.log.LogUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class FaceBookLogin {

    private FaceBookModel mFaceBookModel;
    /**
     * Receives only the cancel and failure reports from this class; the success path is handed to
     * the model instead.
     */
    Tudc3rdInnerListener.FaceBookLoginListener mTudcInnerFaceBookLoginListener;
    private Context context;
    private CallbackManager callbackManager;
    private LoginManager loginManager;
    /**
     * Starts empty and is replaced in the constructor by the fixed scope list.
     */
    private List<String> permissions = Collections.emptyList();
    private FacebookListener facebookListener;

    public FaceBookLogin(Context context, Tudc3rdInnerListener.FaceBookLoginListener innerListener, FaceBookModel model) {
        this.context = context;
        mTudcInnerFaceBookLoginListener = innerListener;
        // Initializes the Facebook SDK with the application context only when it is not yet
        // initialized, before any LoginManager use.
        if(!FacebookSdk.isInitialized()){
            FacebookSdk.sdkInitialize(Tudcsdk.getApplicationContext());
        }

        mFaceBookModel = model;
        // Arrays.asList gives a fixed-size list; these scopes are requested on every login call.
        permissions = Arrays.asList("email"
                , "user_likes"
                , "user_status"
                , "user_birthday"
                , "public_profile"
                , "user_friends");

    }

    /**
     * With isCheckAccountLogined false, a new CallbackManager is created and the callback is
     * registered; with true, nothing is registered here, so results reach only a manager
     * registered by an earlier call with false.
     */
    public void login(Activity activity, boolean isCheckAccountLogined) {

        if (!isCheckAccountLogined) {
            LogUtils.d( "facebook 三方登录开始");
            // A fresh manager is made per call, so a host that cached an earlier one from
            // getCallbackManager() must fetch it again.
            callbackManager = CallbackManager.Factory.create();
            getLoginManager().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    LogUtils.d( "facebook 三方登录成功");
                    AccessToken accessToken = loginResult.getAccessToken();
                    // Success does not notify the inner listener here; the TUDC login with the
                    // token's user id and token is left to the model.
                    mFaceBookModel.tudcLogin(accessToken.getUserId(), accessToken.getToken());
                }

                @Override
                public void onCancel() {
                    LogUtils.e( "facebook 三方登录取消");

                    mTudcInnerFaceBookLoginListener.facebookLoginCancel();
                }

                @Override
                public void onError(FacebookException error) {
                    LogUtils.e( "facebook 三方登录错误，msg:" + error.getMessage());
                    // Errors are always reported with code -1 plus the exception message.
                    mTudcInnerFaceBookLoginListener.facebookLoginFail(-1, error.getMessage().toString());
                }
            });
        }

        // Runs on both branches and opens the Facebook login flow for the given activity.
        getLoginManager().logInWithReadPermissions(activity, permissions);
    }


    /**
     * Asks before logging out: the session is cleared only when the user taps the logout button,
     * and the cancel button has a null listener, so it just dismisses the dialog.
     */
    public void logout(Activity activity) {
        String resLogout = context.getResources().getString(R.string.com_facebook_loginview_log_out_action);
        String resCancel = context.getResources().getString(R.string.com_facebook_loginview_cancel_action);
        String resMessage;
        Profile profile = Profile.getCurrentProfile();
        // When the profile name is known, it is formatted into the "logged in as" text; otherwise
        // the generic logged-in text is shown.
        if (profile != null && profile.getName() != null) {
            resMessage = String.format(context.getResources().getString(R.string.com_facebook_loginview_logged_in_as), profile.getName());
        } else {
            resMessage = context.getResources().getString(R.string.com_facebook_loginview_logged_in_using_facebook);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dialog = builder.setMessage(resMessage)
                .setCancelable(true)
                .setPositiveButton(resLogout, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getLoginManager().logOut();
                    }
                })
                .setNegativeButton(resCancel, null)
                .create();

        dialog.show();
    }

    /**
     * Clears the Facebook session immediately, without the confirmation dialog that logout()
     * shows.
     */
    public void logOutBeforeLogin() {
        getLoginManager().logOut();
    }


    /**
     * A missing profile, or one without a name, starts login(activity, true). Otherwise a dialog
     * is shown whose logout button only logs out and starts no login. A later call then finds no
     * profile and goes on to log in.
     */
    public void checkIfHasAccountLogined(Activity activity) {
        String resLogout = context.getResources().getString(R.string.com_facebook_loginview_log_out_action);
        String resCancel = context.getResources().getString(R.string.com_facebook_loginview_cancel_action);
        String resMessage;
        Profile profile = Profile.getCurrentProfile();
        if (profile == null || profile.getName() == null) {
            login(activity, true);
        }else{
            // A fixed Chinese notice is put before the SDK "logged in as" text; this path reads
            // resources from the activity rather than the stored context.
            resMessage = "已存在FaceBook账号授权TUDC，重新登录需先退出该账号。\n";
            resMessage += String.format(activity.getResources().getString(R.string.com_facebook_loginview_logged_in_as), profile.getName());
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog dialog = builder.setMessage(resMessage)
                    .setCancelable(true)
                    .setPositiveButton(resLogout, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            getLoginManager().logOut();
                        }
                    })
                    .setNegativeButton(resCancel, null)
                    .create();

            dialog.show();
        }

    }

    public interface FacebookListener{

        void facebookLoginSuccess();
        void facebookLoginCancel();
        void facebookLoginFail();

    }

    /**
     * Fetches the Graph "me" profile asynchronously for the given token. The callback reads the
     * id, name, gender, email, avatar url and locale, then shows the whole JSON object in a short
     * toast.
     */
    public void getLoginInfo(AccessToken accessToken) {

        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        if (object != null) {
                            String id = object.optString("id");
                            String name =  object.optString("name");
                            String gender =  object.optString("gender");
                            String email =  object.optString("email");
                            JSONObject picture = object.optJSONObject("picture"); // 头像
                            // The avatar url sits at picture.data.url in the response.
                            JSONObject data = picture.optJSONObject("data");
                            String url = data.optString("url"); //头像地址
                            String locale = object.optString("locale");

                            Toast.makeText(context, object.toString() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // This is a comma-separated Graph field list; the callback reads picture and its nested
        // data, so "picture" is requested here.
        parameters.putString("fields"
                ,"id,name,link,gender,birthdate,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Lazily caches the process-wide LoginManager singleton, so registering, logging in and
     * logging out all use one instance.
     */
    private LoginManager getLoginManager(){
        if(loginManager==null){
            loginManager = LoginManager.getInstance();
        }
        return loginManager;
    }

    /**
     * Stays null until login() is called with isCheckAccountLogined false.
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }


    public void setFacebookListener(FacebookListener facebookListener){
        this.facebookListener = facebookListener;
    }

}
