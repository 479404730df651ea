/*
 * Routes third-party sign-in (Google, Facebook, Twitter) through one process-wide instance that
 * holds one model per provider. Each login method returns without doing anything until Tudcsdk
 * reports it is initialized. Otherwise it creates that provider's model or reuses it with the new
 * listener, then starts the sign-in from the given activity. The host activity must forward its
 * activity results to onActivityResult, which passes each one only to the model whose request code
 * matches. A cancel method drops its model, so later results for that provider are ignored.
 */
package com.telnovel.tudcsdk.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.login.model.FaceBookModel;
import com.telnovel.tudcsdk.login.model.GoogleLoginModel;
import com.telnovel.tudcsdk.login.model.IFaceBookModel;
import com.telnovel.tudcsdk.login.model.IFindPwModel;
import com.telnovel.tudcsdk.login.model.IUserSt;
import com.telnovel.tudcsdk.login.model.TwitterLoginModel;
import com.telnovel.tudcsdk.login.model.listener.Tudc3rdInnerListener;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.login.thirdpart.GoogleLogin;
import com.facebook.internal.CallbackManagerImpl;
import com.transsion.core.log.LogUtils;

//第三方登录
public class TUDCSdk3rdInnerManager {

    private final String TAG = TUDCSdk3rdInnerManager.class.getSimpleName();

    /**
     * Volatile, so a thread that sees a non-null value in getManager's unlocked first check also
     * sees a fully built object.
     */
    private static volatile TUDCSdk3rdInnerManager instance;

    private IUserSt mUserSt;

    /**
     * 用户取消回调
     */
    public static final int SWITCHACCOUNT_CANCELCODE=1001;

    /**
     * 第三方绑定编号
     */
    public static final String THIRDAPPID = "third_appid";

    /**
     * facebook登录相关
     */
    private IFindPwModel mFindPwModel;
    private IFaceBookModel mFaceBookModel;

    /**
     * google登录相关
     */
    private GoogleLoginModel googleLoginModel;

    /**
     * twitter登录相关
     */
    private TwitterLoginModel twitterLoginModel;

    private TudcInnerListener.OnLoginBySharedTgtListener mOnLoginBySharedTgtListener;

    TUDCSdk3rdInnerManager() {

    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two threads that both passed the first check from each creating one.
     */
    public static TUDCSdk3rdInnerManager getManager() {
        if (instance == null) {
            synchronized (TUDCSdk3rdInnerManager.class) {
                if (instance == null) {
                    instance = new TUDCSdk3rdInnerManager();
                }
            }
        }
        return instance;
    }

    /**
     * google登录
     * @param activity
     * @param googleLoginListener
     */
    public void loginByGoogle(FragmentActivity activity, Tudc3rdInnerListener.GoogleLoginListener googleLoginListener) {
        if(!Tudcsdk.isInitialized()) {
            return;
        }
        // A reused model is given the new context and listener, so only the latest caller hears
        // the result.
        if (googleLoginModel == null) {
            googleLoginModel = new GoogleLoginModel(activity.getApplicationContext(), googleLoginListener);
        }else {
            googleLoginModel.setData(activity.getApplicationContext(), googleLoginListener);
        }
        googleLoginModel.googleLogin(activity);
    }


    public void cancelLoginByGoogleListener() {
        if (googleLoginModel != null) {
            googleLoginModel = null;
        }
    }
    /**
     * facbook登录
     * @param activity
     * @param tudcInnerFaceBookLoginListener
     */
    public void loginByFaceBook(Activity activity, Tudc3rdInnerListener.FaceBookLoginListener tudcInnerFaceBookLoginListener) {
        if(!Tudcsdk.isInitialized()){
            // Only the Facebook path logs when it skips; all three callers get no callback in this
            // case.
            LogUtils.e("facebook 三方登录初始化异常");
            return;
        }
        if (mFaceBookModel == null) {
            mFaceBookModel = new FaceBookModel(activity.getApplicationContext(), tudcInnerFaceBookLoginListener);
        } else {
            mFaceBookModel.setFaceBookLoginListener(tudcInnerFaceBookLoginListener);
            // A reused model logs out first, so each login starts without the previous Facebook
            // session; a new model does this in its own constructor.
            mFaceBookModel.getFaceBookLoginInstance().logOutBeforeLogin();
        }
        mFaceBookModel.facebookLogin(activity, false);

    }
    public void cancelLoginByFacebookListener(){
        if(mFaceBookModel!=null){
            mFaceBookModel = null;
        }
    }
    /**
     * twitter登录
     * @param activity
     * @param twitterLoginListner
     */
    public void loginByTwitter(Activity activity, Tudc3rdInnerListener.TwitterLoginListner twitterLoginListner){
        LogUtils.i("TUDC","-----------------------------------------------version 1.1.11");
        if(!Tudcsdk.isInitialized()){
            return;
        }
        // Unlike the other providers, a reused Twitter model is not reset here; the listener is
        // passed to twitterLogin, which stores it.
        if(twitterLoginModel == null){
            twitterLoginModel = new TwitterLoginModel(activity.getApplicationContext(), twitterLoginListner);
        }

        twitterLoginModel.twitterLogin(activity,twitterLoginListner);
    }

    public void cancelLoginByTwitterListener() {
        if (twitterLoginModel != null) {
            twitterLoginModel = null;
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked in order Facebook, Google, Twitter, and each branch needs its model to still
        // exist, so a result that arrives after a cancel is dropped.
        if (mFaceBookModel != null && requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            mFaceBookModel.getFaceBookLoginInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
        } else if (googleLoginModel != null && requestCode == GoogleLogin.GOOGLE_LEGIN_REQUEST_CODE) {
            googleLoginModel.loginTudc(data);
        }else if (twitterLoginModel != null && requestCode == 140) {
            twitterLoginModel.onActivityResult(requestCode, resultCode, data);
        }
    }


}
