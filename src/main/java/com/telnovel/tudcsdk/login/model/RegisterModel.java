/*
 * Registers a user by phone through the shared TUDC center and turns the center's asynchronous
 * results into calls on the caller's listeners. Each register request gets a fresh UUID, which
 * keys the listener map and comes back in the result's user data inside a ThirdPartParamUserData,
 * together with the register type and the optional third-party param. TUDCOnResult dispatches on
 * flag and result code. A successful register either fetches the user st at once, or first binds
 * the third-party account through ThirdPartLoginModel and then fetches the st. The mHttpHandle
 * field lets only one register request be outstanding at a time.
 */
package com.telnovel.tudcsdk.login.model;

import android.text.TextUtils;

import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.internal.MidCoreWrapper;
import com.telnovel.tudcsdk.internal.bean.ThirdPartParam;
import com.telnovel.tudcsdk.internal.bean.ThirdPartParamUserData;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.TUDCCenter;
import com.telnovel.tudcsdk.midcore.listener.TUDCHttpResultListener;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;
import com.telnovel.tudcsdk.midcore.param.TUDCRegisterParam;
import com.telnovel.tudcsdk.utils.LogUtils;
import com.transsion.tudc.core.R;

import java.util.HashMap;
import java.util.UUID;

/**
 * Passes itself to the TUDC center as the result listener, so the register request made here
 * reports back through TUDCOnResult.
 */
public class RegisterModel implements IRegisterModel, TUDCHttpResultListener {
    private final String TAG = "RegisterModel";
    private TUDCCenter tudcCenter;
    /**
     * These listener fields are scratch slots: each result handler reassigns them from a map
     * lookup, so they do not hold per-request state between results.
     */
    TudcInnerListener.TudcCheckPhoneNumberVerifyListener mTudcCheckPhoneNumberVerifyListener;
    /**
     * The listener maps are keyed by the request UUID string, and an entry is removed once its
     * result has been reported.
     */
    private HashMap mTudcCheckPhoneNumberVerifyListenerMap;
    TudcInnerListener.GetTudcSMSCodeListener mTudcSMSCodeListener;
    private HashMap mTudcSMSCodeListenerMap;
    TudcInnerListener.TudcRegisterListener mTudcRegisterByPhoneListener;
    private HashMap mTudcRegisterByPhoneListenerMap;
    /**
     * Used for the st fetch after a plain registration; the bind path creates its own UserSt
     * instead.
     */
    IUserSt userSt;

    /**
     * Handle of the outstanding register request; zero means none is in flight. It is cleared on
     * any failed result, and on success when the final callback reports to the listener, or at once
     * when there is no listener.
     */
    private int mHttpHandle = 0;

    /**
     * UUID of the most recently accepted register request, replaced on each accepted call.
     */
    private String mUUID;
    /**
     * Used only to bind the third-party account after a successful register that carries a param;
     * its listener maps are separate from the ones here.
     */
    private ThirdPartLoginModel thirdPartLoginModel;

    /**
     * Values for the type argument. The checks below only compare against REGISTER_NOMAL, so any
     * other value is handled as a bind.
     */
    public static final int REGISTER_NOMAL = 0;
    public static final int REGISTER_BIND = 1;

    /**
     * Every request from this instance goes through the center instance fetched here once.
     */
    public RegisterModel() {
        this.mTudcSMSCodeListenerMap = new HashMap();
        this.mTudcCheckPhoneNumberVerifyListenerMap = new HashMap();
        this.mTudcRegisterByPhoneListenerMap = new HashMap();
        this.tudcCenter = MidCoreWrapper.getTUDCInstance();
        this.userSt = new UserSt();
        this.thirdPartLoginModel = new ThirdPartLoginModel();
    }

    /**
     * Sends a request only when no register is outstanding. While mHttpHandle is nonzero the call
     * returns without sending anything and without calling the listener, so the caller gets no
     * callback for it. The listener is stored under a fresh UUID before the request is issued.
     */
    @Override
    public void tudcRegisterByPhone(int type, String phone, String password, String captcha, String lt, String ds, String cc, String channel, ThirdPartParam param, Object userData, TudcInnerListener.TudcRegisterListener listener) {
        LogUtils.d(this.TAG, "---phone==" + phone + "----cc====" + cc);
        if (this.mHttpHandle == 0) {
            this.mUUID = UUID.randomUUID().toString();
            this.mTudcRegisterByPhoneListenerMap.put(this.mUUID, listener);
            // The user data carries the param, UUID and type back to TUDCOnResult, which needs all
            // three to choose between a plain completion and a bind completion.
            ThirdPartParamUserData mThirdPartParamUserData = new ThirdPartParamUserData(param, this.mUUID, type);
            TUDCRegisterParam registerParam = new TUDCRegisterParam();
            registerParam.phone = phone;
            registerParam.password = password;
            registerParam.captcha = captcha;
            registerParam.lt = lt;
            registerParam.ds = ds;
            registerParam.cc = cc;
            registerParam.channel = channel;
            registerParam.invite_code = "";
            LogUtils.e(TAG, "Type:" + type);
            // regorigin is set only for a non-normal type with a param. param.type FACEBOOK_TYPE,
            // GOOGLE_TYPE and TWITTER_TYPE give facebook, google and twitter; any other value
            // leaves it unset.
            if (type != RegisterModel.REGISTER_NOMAL && param != null)
                switch (param.type) {
                    case TUDCLoginParam.FACEBOOK_TYPE:
                        registerParam.regorigin = "facebook";
                        LogUtils.e(TAG, "regorigin:facebook");
                        break;
                    case TUDCLoginParam.GOOGLE_TYPE:
                        registerParam.regorigin = "google";
                        LogUtils.e(TAG, "regorigin:google");
                        break;
                    case TUDCLoginParam.TWITTER_TYPE:
                        registerParam.regorigin = "twitter";
                        LogUtils.e(TAG, "regorigin:twitter");
                        break;
                }
            // The returned handle becomes the in-flight marker checked at the top of this method.
            // When it is zero, the next call can start a new request.
            this.mHttpHandle = this.tudcCenter.TUDCRegisterByPhone(registerParam, mThirdPartParamUserData, this);
            // a zero handle means the request was not issued
            if (this.mHttpHandle == 0 && listener != null)
                listener.onTudcRegisterCodeError(4100, "");
        }
    }

    /**
     * Routes each result by flag: 3 goes to the register listeners, 29 to the SMS-code listeners
     * and 31 to the phone-number verify listeners. Other flags are ignored. A code of zero is
     * success and anything else is failure.
     */
    @Override
    public void TUDCOnResult(int httpHandle, int flag, int code, String msg, int httpCode, Object result, Object userData) {
        LogUtils.e(TAG, "TUDCOnResult---httpHandle:" + httpHandle + "---flag:" + flag + "-----code:" + code + "-------msg:" + msg + "------http_code------result:" + result + "-------user_data:" + userData);
        // These defaults stand when userData is not a ThirdPartParamUserData. A type of 0 equals
        // REGISTER_NOMAL, and a null uuid makes every listener lookup below skip.
        String uuid = null;
        int type = 0;
        ThirdPartParam mParam = null;
        if (userData instanceof ThirdPartParamUserData) {
            ThirdPartParamUserData mThirdPartParamUserData = (ThirdPartParamUserData) userData;
            type = mThirdPartParamUserData.mType;
            uuid = mThirdPartParamUserData.mUuid;
            mParam = mThirdPartParamUserData.mParam;
        }
        if (0 == code) {
            switch (flag) {
                case 3:
                    if (!TextUtils.isEmpty(uuid)) {
                        // The listener is looked up but not yet removed, because the asynchronous
                        // st or bind callbacks must find it again under the same UUID.
                        this.mTudcRegisterByPhoneListener = (TudcInnerListener.TudcRegisterListener) this.mTudcRegisterByPhoneListenerMap.get(uuid);
                        if (this.mTudcRegisterByPhoneListener != null) {
                            // uuid is assigned twice above, so it is not effectively final; this
                            // copy lets the anonymous listeners below capture it.
                            String requestUuid = uuid;
                            // A plain registration, or one with no third-party param to bind,
                            // fetches the user st before reporting success, so the listener gets
                            // st, nickname and avatar together. The register handle stays set
                            // until that fetch answers.
                            if (type == RegisterModel.REGISTER_NOMAL || mParam == null) {
                                if (this.userSt != null)
                                    this.userSt.getUserSt(null, new TudcInnerListener.TudcGetUserStListener() {

                                        @Override
                                        public void onTudcGetUserStSuccess(String st, String nickname, String avatar) {
                                            if (!TextUtils.isEmpty(requestUuid)) {
                                                mTudcRegisterByPhoneListener = (TudcInnerListener.TudcRegisterListener) mTudcRegisterByPhoneListenerMap.get(requestUuid);
                                                if (mTudcRegisterByPhoneListener != null) {
                                                    mTudcRegisterByPhoneListener.onTudcRegisterSuccess(st, nickname, avatar);
                                                    mTudcRegisterByPhoneListenerMap.remove(requestUuid);
                                                }
                                            }
                                            // Cleared even when no listener was found, so that a
                                            // new register can start.
                                            mHttpHandle = 0;
                                        }

                                        @Override
                                        public void onTudcGetUserStError(int errorCode, String errorMsg) {
                                            if (!TextUtils.isEmpty(requestUuid)) {
                                                mTudcRegisterByPhoneListener = (TudcInnerListener.TudcRegisterListener) mTudcRegisterByPhoneListenerMap.get(requestUuid);
                                                if (mTudcRegisterByPhoneListener != null) {
                                                    mTudcRegisterByPhoneListener.onTudcRegisterCodeError(errorCode, errorMsg);
                                                    mTudcRegisterByPhoneListenerMap.remove(requestUuid);
                                                }
                                            }
                                            mHttpHandle = 0;
                                        }
                                    });
                            } else {

                                // login type used for binding the third party account
                                int bindLoginType = 0;
                                String gmail = null;
                                // The third-party type maps to the bind login type: 1 gives 1003,
                                // 2 gives 1002 with mParam.gmail as gmail, and 3 gives 1004.
                                // Other values leave bindLoginType at 0 and gmail null.
                                switch (mParam.type) {
                                    case TUDCLoginParam.FACEBOOK_TYPE:
                                        bindLoginType = 1003;
                                        break;
                                    case TUDCLoginParam.GOOGLE_TYPE:
                                        bindLoginType = 1002;
                                        gmail = mParam.gmail;
                                        break;
                                    case TUDCLoginParam.TWITTER_TYPE:
                                        bindLoginType = 1004;
                                        break;
                                }
                                // Builds the bind request from the stored third-party credentials.
                                // gmail fills two arguments and is non-null only for the Google
                                // type.
                                TUDCLoginParam mTudcLoginParam = new TUDCLoginParam(bindLoginType, gmail, gmail, null, mParam.token, mParam.token_secret, mParam.open_id, mParam.api_key, mParam.api_secret, null);
                                // TUDCBind issues the bind under its own UUID and listener. This
                                // model's request UUID stays captured in requestUuid for the final
                                // report.
                                thirdPartLoginModel.TUDCBind(mTudcLoginParam, null, new TudcInnerListener.ThirdPartyRelatedTudcListener() {
                                    @Override
                                    public void onThirdPartyRelatedTudcCompleled(boolean bSuccess) {
                                        // Only a true bSuccess continues here.
                                        // ThirdPartLoginModel's result handler passes only true,
                                        // and bind failures arrive through
                                        // onThirdPartyRelatedTudcdError instead.
                                        if (bSuccess) {
                                            // A new UserSt is used here rather than the userSt
                                            // field.
                                            new UserSt().getUserSt(null, new TudcInnerListener.TudcGetUserStListener() {

                                                @Override
                                                public void onTudcGetUserStSuccess(String st, String nickname, String avatar) {
                                                    // As in the plain path, the listener is fetched by
                                                    // the captured UUID, notified, and then removed.
                                                    if (!TextUtils.isEmpty(requestUuid)) {
                                                        mTudcRegisterByPhoneListener = (TudcInnerListener.TudcRegisterListener) mTudcRegisterByPhoneListenerMap.get(requestUuid);
                                                        if (mTudcRegisterByPhoneListener != null) {
                                                            mTudcRegisterByPhoneListener.onTudcRegisterSuccess(st, nickname, avatar);
                                                            mTudcRegisterByPhoneListenerMap.remove(requestUuid);
                                                        }
                                                    }
                                                    mHttpHandle = 0;
                                                }

                                                @Override
                                                public void onTudcGetUserStError(int errorCode, String errorMsg) {
                                                    if (!TextUtils.isEmpty(requestUuid)) {
                                                        mTudcRegisterByPhoneListener = (TudcInnerListener.TudcRegisterListener) mTudcRegisterByPhoneListenerMap.get(requestUuid);
                                                        if (mTudcRegisterByPhoneListener != null) {
                                                            mTudcRegisterByPhoneListener.onTudcRegisterCodeError(errorCode, errorMsg);
                                                            mTudcRegisterByPhoneListenerMap.remove(requestUuid);
                                                        }
                                                    }
                                                    mHttpHandle = 0;
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onThirdPartyRelatedTudcdError(int errorCode, String errorMsg) {
                                        if (!TextUtils.isEmpty(requestUuid)) {
                                            mTudcRegisterByPhoneListener = (TudcInnerListener.TudcRegisterListener) mTudcRegisterByPhoneListenerMap.get(requestUuid);
                                            if (mTudcRegisterByPhoneListener != null) {
                                                mTudcRegisterByPhoneListener.onTudcRegisterCodeError(errorCode, errorMsg);
                                                mTudcRegisterByPhoneListenerMap.remove(requestUuid);
                                            }
                                        }
                                        // The handle is cleared here as well, so a failed bind
                                        // still lets a new register start.
                                        mHttpHandle = 0;
                                    }
                                });
                            }
                        } else {
                            // Nobody to tell: the registration is over.
                            this.mTudcRegisterByPhoneListenerMap.remove(uuid);
                            // With the entry removed and the handle cleared, a result arriving
                            // later for this UUID finds nothing to notify.
                            this.mHttpHandle = 0;
                        }
                    }
                    break;
                // On success the SMS-code listener is notified, and the map entry is dropped even
                // when no listener was stored.
                case 29:
                    if (!TextUtils.isEmpty(uuid)) {
                        this.mTudcSMSCodeListener = (TudcInnerListener.GetTudcSMSCodeListener) this.mTudcSMSCodeListenerMap.get(uuid);
                        if (this.mTudcSMSCodeListener != null)
                            this.mTudcSMSCodeListener.onGetTudcSMSCodeSuccess();
                        this.mTudcSMSCodeListenerMap.remove(uuid);
                    }
                    break;
                // Handled the same way as flag 29, but for the phone-number verify listener map.
                case 31:
                    if (!TextUtils.isEmpty(uuid)) {
                        this.mTudcCheckPhoneNumberVerifyListener = (TudcInnerListener.TudcCheckPhoneNumberVerifyListener) this.mTudcCheckPhoneNumberVerifyListenerMap.get(uuid);
                        if (this.mTudcCheckPhoneNumberVerifyListener != null)
                            this.mTudcCheckPhoneNumberVerifyListener.onTudcCheckPhoneNumberVerifyCodeSuccess();
                        this.mTudcCheckPhoneNumberVerifyListenerMap.remove(uuid);
                    }
                    break;
            }
        } else {
            // Any failure clears the register handle, whatever its flag.
            this.mHttpHandle = 0;
            // For code 4098, the message is replaced with the application's string resource
            // R.string.a when an application context is available; otherwise msg passes through
            // unchanged.
            if (4098 == code && Tudcsdk.getApplicationContext() != null)
                msg = Tudcsdk.getApplicationContext().getResources().getString(R.string.a);
            switch (flag) {
                // On failure the entry is removed at once, and the listener receives the code and
                // the msg, which may have been replaced above.
                case 3:
                    if (!TextUtils.isEmpty(uuid)) {
                        this.mTudcRegisterByPhoneListener = (TudcInnerListener.TudcRegisterListener) this.mTudcRegisterByPhoneListenerMap.get(uuid);
                        if (this.mTudcRegisterByPhoneListener != null)
                            this.mTudcRegisterByPhoneListener.onTudcRegisterCodeError(code, msg);
                        this.mTudcRegisterByPhoneListenerMap.remove(uuid);
                    }
                    break;
                // The SMS-code listener gets the same code and msg, and its entry is dropped.
                case 29:
                    if (!TextUtils.isEmpty(uuid)) {
                        this.mTudcSMSCodeListener = (TudcInnerListener.GetTudcSMSCodeListener) this.mTudcSMSCodeListenerMap.get(uuid);
                        if (this.mTudcSMSCodeListener != null)
                            this.mTudcSMSCodeListener.onGetTudcSMSCodeError(code, msg);
                        this.mTudcSMSCodeListenerMap.remove(uuid);
                    }
                    break;
                // The verify listener gets the same code and msg, and its entry is dropped.
                case 31:
                    if (!TextUtils.isEmpty(uuid)) {
                        this.mTudcCheckPhoneNumberVerifyListener = (TudcInnerListener.TudcCheckPhoneNumberVerifyListener) this.mTudcCheckPhoneNumberVerifyListenerMap.get(uuid);
                        if (this.mTudcCheckPhoneNumberVerifyListener != null)
                            this.mTudcCheckPhoneNumberVerifyListener.onTudcCheckPhoneNumberVerifyCodeError(code, msg);
                        this.mTudcCheckPhoneNumberVerifyListenerMap.remove(uuid);
                    }
                    break;
            }
        }
    }
}
