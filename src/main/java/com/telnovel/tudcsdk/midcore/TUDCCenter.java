/*
 * Wraps the core library's account requests behind numbered calls and delivers each answer to the
 * caller's listener on the main thread. Every request method increments the shared static counter,
 * starts a request tagged with the new number, registers the listener, user data and a 16-second
 * timeout under that number, and returns the number. requestResult takes an answer for a number,
 * cancels that number's timeout and posts the answer to MainHandler. The handler removes the
 * listener entry before calling it, so whichever of answer and timeout arrives first is delivered
 * and the other is dropped. getInstance must run before requestResult, because it creates the
 * handler that requestResult uses.
 */
package com.telnovel.tudcsdk.midcore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telnovel.tudcsdk.midcore.listener.TUDCHttpProgressListener;
import com.telnovel.tudcsdk.midcore.listener.TUDCHttpResultListener;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;
import com.telnovel.tudcsdk.midcore.param.TUDCMediaInfo;
import com.telnovel.tudcsdk.midcore.param.TUDCRegisterParam;
import com.transsion.core.CoreUtil;
import com.transsion.json.Tson;
import com.transsion.tudc.core.request.logout.LogoutRequest;
import com.transsion.tudc.core.request.GetStByTokenRequest;
import com.transsion.tudc.core.request.LoginCaptchaRequest;
import com.transsion.tudc.core.request.LoginCommonRequest;
import com.transsion.tudc.core.request.LoginFacebookRequest;
import com.transsion.tudc.core.request.LoginGoogleRequest;
import com.transsion.tudc.core.request.LoginTwitterRequest;
import com.transsion.tudc.core.request.PasswordModifyRequest;
import com.transsion.tudc.core.request.PasswordResetRequest;
import com.transsion.tudc.core.request.PasswordVerifyRequest;
import com.transsion.tudc.core.request.PhoneRegisterRequest;
import com.transsion.tudc.core.request.ProfileEditRequest;
import com.transsion.tudc.core.request.ProfileGetRequest;
import com.transsion.tudc.core.request.UploadAvatarRequest;
import com.transsion.tudc.core.request.BindCheckRequest;
import com.transsion.tudc.core.request.data.send.Profile;
import com.transsion.tudc.core.request.BindFacebookRequest;
import com.transsion.tudc.core.request.BindGoogleRequest;
import com.transsion.tudc.core.request.BindPhoneRequest;
import com.transsion.tudc.core.request.BindOpenIdWithSecretRequest;
import com.transsion.tudc.core.request.GetEmailCodeRequest;
import com.transsion.tudc.core.request.CheckVerifyEmailCodeRequest;
import com.transsion.tudc.core.request.GetSmsCodeRequest;
import com.transsion.tudc.core.request.CheckVerifyCodeRequest;
import com.transsion.tudc.core.request.CheckExistRequest;
import com.transsion.tudc.core.request.FileCheckRequest;
import com.transsion.tudc.core.request.GetUserStRequest;

import java.util.HashMap;

public class TUDCCenter {
    public static final String TAG = TUDCCenter.class.getSimpleName();
    /**
     * Message kinds: AF_MSG_RESULT carries a real answer, and AF_MSG_RESULT_TIMEOUT carries the
     * placeholder queued when a listener is registered.
     */
    private static final int AF_MSG_RESULT = 0;
    private static final int AF_MSG_RESULT_TIMEOUT = 1;
    /**
     * Delay in milliseconds (16 s) before a registered request is answered with the timeout
     * placeholder.
     */
    private static final int AF_MSG_TIMEOUT_TIME = 16000;
    private static TUDCCenter mTUDCInstance = null;
    /**
     * Last handle given out. Each request method pre-increments it, so the first request gets 101.
     * It is public, shared by all callers and wraps past Integer.MAX_VALUE; a value of 0 registers
     * no listener.
     */
    public static int handle = 100;
    /**
     * Created together with the singleton in getInstance and bound to the main looper, so every
     * listener callback runs on the main thread. requestResult uses it without a null check.
     */
    private static MainHandler mMainHandler;

    private TUDCCenter() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance and one handler.
     */
    public synchronized static TUDCCenter getInstance() {
        if (mTUDCInstance == null) {
            mTUDCInstance = new TUDCCenter();
            mMainHandler = new MainHandler(Looper.getMainLooper());
        }
        return mTUDCInstance;
    }

    private static class MainHandler extends Handler {
        MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            HttpResponseInner inner;
            HttpListenerInner listener;
            switch (msg.what) {
                case AF_MSG_RESULT:
                    inner = (HttpResponseInner) msg.obj;
                    // An entry whose result listener is null is left in the map, and nothing is
                    // delivered for it here.
                    listener = (HttpListenerInner) mHttpListener.get(inner.httpHandle);
                    if (listener != null) {
                        if (msg.what == AF_MSG_RESULT) {
                            if (null != listener.mResultListener) {
                                // Removed before the call, so a timeout for this handle that fires
                                // later finds no entry and is dropped.
                                AfRemoveHttpListener(inner.httpHandle);
                                try {
                                    listener.mResultListener.TUDCOnResult(inner.httpHandle, inner.flag, inner.code, inner.msg, inner.http_code, inner.result, listener.mUserData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            if (null != listener.mProgressListener) {
                                listener.mProgressListener.TUDCOnProgress(inner.httpHandle, inner.flag, inner.progress, listener.mUserData);
                            }
                        }
                    }
                    break;
                case AF_MSG_RESULT_TIMEOUT:
                    // No answer arrived in time: report the placeholder result to the listener
                    inner = (HttpResponseInner) msg.obj;
                    // The handle comes from the placeholder built in AfAddHttpListener. If the
                    // real answer was delivered first, the entry is already gone and this case
                    // does nothing.
                    listener = (HttpListenerInner) mHttpListener.get(inner.httpHandle);
                    if (listener != null && null != listener.mResultListener) {
                        AfRemoveHttpListener(inner.httpHandle);
                        try {
                            // The listener receives code -1, an empty msg, an empty string as
                            // result, http_code 0 and flag 0, which are the placeholder values.
                            listener.mResultListener.TUDCOnResult(inner.httpHandle, inner.flag, inner.code, inner.msg, inner.http_code, inner.result, listener.mUserData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * One map entry per pending request. mUserData is passed back unchanged as the last argument
     * of the result callback.
     */
    private static class HttpListenerInner {
        private TUDCHttpResultListener mResultListener;
        private TUDCHttpProgressListener mProgressListener;
        private Object mUserData;
        /** The timeout scheduled for this handle, so that its answer cancels that one alone. */
        private HttpResponseInner mTimeout;

        HttpListenerInner(TUDCHttpResultListener resultListener, TUDCHttpProgressListener progressListener, Object userData) {
            mResultListener = resultListener;
            mProgressListener = progressListener;
            mUserData = userData;
        }
    }

    /**
     * Payload of a handler message: either a real answer built by requestResult or the timeout
     * placeholder. progress is -1 in both cases.
     */
    private static class HttpResponseInner {
        int httpHandle;
        int code;
        int flag;
        Object result;
        String msg;
        int progress;
        int http_code;

        HttpResponseInner(int httpHandle, int flag, int code, String msg, int http_code, Object result, int progress) {
            this.httpHandle = httpHandle;
            this.code = code;
            this.result = result;
            this.msg = msg;
            this.progress = progress;
            this.http_code = http_code;
            this.flag = flag;
        }
    }

    /**
     * Pending requests, keyed by the boxed int handle. AfAddHttpListener writes to it on the
     * caller's thread, and MainHandler reads and removes entries on the main thread.
     */
    private static HashMap mHttpListener = new HashMap();
    private static final Object mResultLock = new Object();

    /**
     * Does nothing for handle 0 or when both listeners are null, so such a request gets neither a
     * callback nor a timeout. Otherwise it stores the entry and queues a timeout message whose obj
     * is a new placeholder. Keeping that object in the entry lets requestResult remove exactly
     * this message, because Handler.removeMessages matches obj by identity.
     */
    private void AfAddHttpListener(int httpHandle, TUDCHttpResultListener listener, TUDCHttpProgressListener progressListener, Object userData) {
        if (httpHandle != 0) {
            if (listener != null || progressListener != null) {
                HttpListenerInner pending = new HttpListenerInner(listener, progressListener, userData);
                mHttpListener.put(httpHandle, pending);
                // Schedule a timeout result in case the request never answers
                HttpResponseInner inner = new HttpResponseInner(TUDCCenter.handle, AF_MSG_RESULT, -1, "", 0, "", -1);
                pending.mTimeout = inner;
                Message msg = Message.obtain(mMainHandler, AF_MSG_RESULT_TIMEOUT, AF_MSG_RESULT, 0, inner);
                mMainHandler.sendMessageDelayed(msg, AF_MSG_TIMEOUT_TIME);
            }
        }
    }

    /**
     * Handle 0 is never stored, so it is skipped here as well.
     */
    private static void AfRemoveHttpListener(int httpHandle) {
        if (httpHandle != 0) {
            mHttpListener.remove(httpHandle);
        }
    }

    /**
     * Every request method follows the same order: bump handle, start the request with it,
     * register the listener, then return the number. Because the request starts before
     * registration, an answer can be posted before the entry exists. The handler still delivers
     * that answer if it runs after registration, as it does when the caller is on the main thread.
     * That answer's timeout is then never cancelled, but it later finds no entry.
     */
    public int TUDCGetEMailCode(String email, int type, Object userData, TUDCHttpResultListener listener) {
        handle++;
        new GetEmailCodeRequest(type, email, handle).execute();
        AfAddHttpListener(handle, listener, null, userData);
        return TUDCCenter.handle;
    }

    public int TUDCCheckVerifyEmailCode(String email, String verifyCode, int type, Object userData, TUDCHttpResultListener listener) {
        handle++;
        new CheckVerifyEmailCodeRequest(email, verifyCode, type, handle).execute();
        AfAddHttpListener(handle, listener, null, userData);
        return TUDCCenter.handle;
    }

    public int TUDCGetStByToken(String openId, String token, Object userData, TUDCHttpResultListener listener) {
        handle++;
        new GetStByTokenRequest(openId, token, handle).execute();
        AfAddHttpListener(handle, listener, null, userData);
        return TUDCCenter.handle;
    }

    /**
     * Sends no data besides the handle.
     */
    public int TUDCCheckIsBindPhone(Object userData, TUDCHttpResultListener listener) {
        handle++;
        new BindCheckRequest(handle).execute();
        AfAddHttpListener(handle, listener, null, userData);
        return TUDCCenter.handle;
    }

    /**
     * param.type picks the request. 1001 binds a phone using cc, captcha and isChangeBind. 1002
     * (Google) and 1003 (Facebook) use open_id and token. 1004 uses open_id, token and
     * token_secret. Any other type sends nothing, yet the handle is still registered and returned,
     * so the listener only gets the timeout callback after 16 s.
     */
    public int TUDCBind(TUDCLoginParam param, Object userData, TUDCHttpResultListener listener) {
        handle++;
        switch (param.type) {
            case 1001:
                new BindPhoneRequest(param.cc, param.phone, param.captcha, param.isChangeBind, handle).execute();
                break;
            case 1002:
                new BindGoogleRequest(param.open_id, param.token, null, handle).execute();
                break;
            case 1003:
                new BindFacebookRequest(param.open_id, param.token, handle).execute();
                break;
            case 1004:
                new BindOpenIdWithSecretRequest(param.open_id, param.token, param.token_secret, handle).execute();
                break;
        }
        AfAddHttpListener(handle, listener, null, userData);
        return TUDCCenter.handle;
    }

    /**
     * Types 1, 2 and 3 all use LoginCommonRequest, with user_name, email or phone as the account.
     * Type 5 logs in by phone and captcha and passes the type as the string "5". Type 6 is Google
     * and 7 is Facebook. Type 8 is Twitter, with token, token_secret and open_id in that order.
     * Type 4, or any other value, sends nothing and ends in the timeout callback.
     */
    public int TUDCLogin(TUDCLoginParam param, Object userData, TUDCHttpResultListener listener) {
        handle++;
        switch (param.type) {
            case 1:
                new LoginCommonRequest(param.type, param.user_name, param.password, null, handle).execute();
                break;
            case 2:
                new LoginCommonRequest(param.type, param.email, param.password, null, handle).execute();
                break;
            case 3:
                new LoginCommonRequest(param.type, param.phone, param.password, null, handle).execute();
                break;
            case 5:
                new LoginCaptchaRequest(param.phone, String.valueOf(param.type), param.captcha, handle).execute();
                break;
            case 6:
                new LoginGoogleRequest(param.open_id, param.token, null, handle).execute();
                break;
            case 7:
                new LoginFacebookRequest(param.open_id, param.token, handle).execute();
                break;
            case 8:
                new LoginTwitterRequest(param.token, param.token_secret, param.open_id, handle).execute();
                break;
        }
        AfAddHttpListener(handle, listener, null, userData);
        return TUDCCenter.handle;
    }

    /**
     * Picks the account the same way as types 1 to 3 of TUDCLogin and also sends cc and password.
     * Any other type sends nothing and only times out.
     */
    public int TUDCCheckExist(TUDCLoginParam param, Object userData, TUDCHttpResultListener listener) {
        handle++;
        switch (param.type) {
            case 1:
                new CheckExistRequest(param.type, param.cc, param.user_name, param.password, handle).execute();
                break;
            case 2:
                new CheckExistRequest(param.type, param.cc, param.email, param.password, handle).execute();
                break;
            case 3:
                new CheckExistRequest(param.type, param.cc, param.phone, param.password, handle).execute();
                break;
        }
        AfAddHttpListener(handle, listener, null, userData);
        return TUDCCenter.handle;
    }

    public int TUDCCheckVerifyCode(String cc, String phone, String captcha, int type, Object userData, TUDCHttpResultListener listener) {
        handle++;
        new CheckVerifyCodeRequest(cc, phone, captcha, type, handle).execute();
        AfAddHttpListener(handle, listener, null, userData);
        return TUDCCenter.handle;
    }

    public int TUDCFileCheck(String md5, Object userData, TUDCHttpResultListener listener) {
        handle++;
        new FileCheckRequest(md5, handle).execute();
        AfAddHttpListener(handle, listener, null, userData);
        return TUDCCenter.handle;
    }

    /**
     * newPassword fills both password arguments of the request. The request receives type,
     * account, captcha and then the two passwords.
     */
    public int TUDCPasswordReset(String account, String cc, String newPassword, String captcha, int type, Object userData, TUDCHttpResultListener listener) {
        handle++;
        new PasswordResetRequest(type, account, captcha, newPassword, newPassword, handle).execute();
        AfAddHttpListener(handle, listener, null, userData);
        return TUDCCenter.handle;
    }

    public int TUDCRegisterByPhone(TUDCRegisterParam param, Object userData, TUDCHttpResultListener listener) {
        handle++;
        new PhoneRegisterRequest(param.cc, param.phone, param.password, param.captcha, handle).execute();
        AfAddHttpListener(handle, listener, null, userData);
        return TUDCCenter.handle;
    }

    /**
     * A null appId asks for this app's st.
     */
    public int TUDCGetUserSt(String appId, Object userData, TUDCHttpResultListener listener) {
        handle++;
        new GetUserStRequest(appId, handle).execute();
        AfAddHttpListener(handle, listener, null, userData);
        return TUDCCenter.handle;
    }

    public int TUDCPasswordModify(String oldPassword, String newPassword, Object userData, TUDCHttpResultListener listener) {
        handle++;
        new PasswordModifyRequest(oldPassword, newPassword, handle).execute();
        AfAddHttpListener(handle, listener, null, userData);
        return TUDCCenter.handle;
    }

    public int TUDCPasswordVerify(String password, Object userData, TUDCHttpResultListener listener) {
        handle++;
        new PasswordVerifyRequest(password, handle).execute();
        AfAddHttpListener(handle, listener, null, userData);
        return TUDCCenter.handle;
    }

    /**
     * The only method that registers a progress listener. Of the media info, only mediaInfo.path
     * is sent.
     */
    public int TUDCMediaUpload(TUDCMediaInfo mediaInfo, Object userData, TUDCHttpResultListener listener, TUDCHttpProgressListener progressListener) {
        handle++;
        new UploadAvatarRequest(mediaInfo.path, handle).execute();
        AfAddHttpListener(handle, listener, progressListener, userData);
        return TUDCCenter.handle;
    }


    /**
     * Returns 0 instead of a new handle and registers no listener, so no result callback follows.
     */
    public int TUDCLogout() {
        return logout();
    }

    /**
     * The request takes its arguments in the order type, phone, cc.
     */
    public int TUDCGetSMSCode(String cc, String phone, int type, Object userData, TUDCHttpResultListener listener) {
        handle++;
        new GetSmsCodeRequest(type, phone, cc, handle).execute();
        AfAddHttpListener(handle, listener, null, userData);
        return TUDCCenter.handle;
    }

    public int TUDCGetProfile(String openId, String properties, Object userData, TUDCHttpResultListener listener) {
        handle++;
        new ProfileGetRequest(openId, properties, handle).execute();
        AfAddHttpListener(handle, listener, null, userData);
        return TUDCCenter.handle;
    }

    public int TUDCEditProfile(String openId, String edit_info, Object userData, TUDCHttpResultListener listener) {
        handle++;
        // openId must parse as a decimal long or Long.valueOf throws NumberFormatException. In
        // that case handle is already incremented, nothing is sent and no listener is registered.
        Profile profile = Tson.fromJson(edit_info, Profile.class);
        // Overwrites any openid that edit_info carried, so openId alone decides which profile is
        // edited.
        profile.setOpenid(Long.valueOf(openId));
        new ProfileEditRequest(profile, handle).execute();
        AfAddHttpListener(handle, listener, null, userData);
        return TUDCCenter.handle;
    }

    /**
     * Can be called from any thread. It always posts an answer, even for a handle with no entry or
     * whose timeout has already fired; the handler then finds no listener and drops it. Example:
     * for handle 105 answered after 17 s, the timeout is delivered at 16 s and removes the entry,
     * so the late answer is discarded.
     */
    public static void requestResult(int httpHandle, int flag, int code, String msg, int httpCode, Object result) {
        // Serializes concurrent callers so the timeout removal and the posting of a result happen
        // as one step. Only this handle's timeout goes; other pending requests keep theirs.
        synchronized (mResultLock) {
            HttpListenerInner pending = (HttpListenerInner) mHttpListener.get(httpHandle);
            // pending is null once the timeout has been delivered, because delivery removes the
            // entry.
            if (pending != null) {
                mMainHandler.removeMessages(AF_MSG_RESULT_TIMEOUT, pending.mTimeout);
            }
            // progress is -1 because results carry no progress value.
            HttpResponseInner inner = new HttpResponseInner(httpHandle, flag, code, msg, httpCode, result, -1);
            Message msgResult = Message.obtain(mMainHandler, AF_MSG_RESULT, AF_MSG_RESULT, 0, inner);
            mMainHandler.sendMessage(msgResult);
        }
    }

    /**
     * Tells the server of the logout (the request is built, with the TGT, before the TGT goes) and
     * removes the stored TGT from the "TUDC" preferences. apply writes asynchronously, and the
     * method always returns 0.
     */
    public static int logout() {
        new LogoutRequest().execute();
        // The context comes from CoreUtil.getContext(), so this static method does not depend on
        // getInstance.
        SharedPreferences sharedPreferences = CoreUtil.getContext().getSharedPreferences("TUDC", Context.MODE_MULTI_PROCESS);
        sharedPreferences.edit().remove("TGT").apply();
        return 0;
    }
}
