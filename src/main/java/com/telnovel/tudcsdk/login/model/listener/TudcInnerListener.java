/*
 * Collects the callback interfaces that SDK models use to report the outcome of asynchronous
 * account operations back to their callers, nested in one holder class that has no members of its
 * own. Every interface except GetCountryCodeListener has a failure callback taking an int code and
 * a message. That callback is paired with one or more success callbacks carrying the operation's
 * result, such as an st, a flag or a profile. A few add a third path: a cancel callback for
 * interactive logins or a progress callback for uploads.
 */
package com.telnovel.tudcsdk.login.model.listener;

import com.telnovel.tudcsdk.internal.bean.BindInfo;
import com.telnovel.tudcsdk.midcore.param.TUDCUserProfiles;

import java.util.HashMap;

public class TudcInnerListener {
    public interface TudcLoginListener {
        /**
         * Success carries the same st, nickname and avatar triple that TudcGetUserStListener
         * delivers.
         */
        public void onTudcLoginSuccess(String st, String nickname, String avatar);
        public void onTudcLoginError(int code, String msg);
    }

    /**
     * UserSt hands over the st, nickname and avatar of the signed-in user.
     */
    public interface TudcGetUserStListener {
        /**
         * As UserSt calls it, a field missing from the reply arrives as an empty string, while
         * fields read before it keep their values.
         */
        public void onTudcGetUserStSuccess(String st, String nickname, String avatar);
        /**
         * As UserSt calls it, code is either -2, taken from the core call's return value, or the
         * code of the core's result; for 4098 the message is replaced by a localized text when a
         * context is available.
         */
        public void onTudcGetUserStError(int code, String msg);
    }

    public interface TudcRegisterListener {
        /**
         * The register success path hands over the same st, nickname and avatar triple as login,
         * so a caller can treat both alike.
         */
        public void onTudcRegisterSuccess(String st, String nickname, String avatar);
        public void onTudcRegisterCodeError(int code, String msg);
    }

    public interface GetCountryCodeListener {
        /**
         * The map is a raw HashMap, so receivers must cast its keys and values themselves, and
         * there is no separate error callback.
         */
        public void onGetCountryCodeCompleted(HashMap list);
    }

    public interface GetTudcSMSCodeListener {
        public void onGetTudcSMSCodeSuccess();
        public void onGetTudcSMSCodeError(int code, String msg);
    }

    public interface GetTudcEmaiCodeListener {
        public void onGetTudcEmaiCodeCompleled();
        public void onGetTudcEmaiCodeError(int code, String msg);
    }

    public interface TudcPasswordModifyListener {
        public void onPasswordModifySuccess();
        public void onPasswordModifyError(int code, String msg);
    }

    public interface TudcPasswordVerifyListener {
        public void onPasswordVerifySuccess();
        public void onPasswordVerifyError(int code, String msg);
    }

    public interface TudcCheckEmailIsRegistedListener {
        /**
         * Failure is reported apart from the boolean, so false means the check itself succeeded
         * and the address is not registered.
         */
        public void onTudcCheckEmailIsRegistedCompleled(boolean isRegistered);
        public void onTudcCheckEmailIsRegistedError(int code, String msg);
    }

    public interface TudcCheckPhoneNumberIsRegistedListener {
        /**
         * As with the email check, false here is a successful answer, not an error.
         */
        public void onTudcCheckPhoneNumberIsRegistedCompleled(boolean isRegistered);
        public void onTudcCheckPhoneNumberIsRegistedError(int code, String msg);
    }

    public interface TudcCheckPhoneNumberVerifyListener {
        public void onTudcCheckPhoneNumberVerifyCodeSuccess();
        public void onTudcCheckPhoneNumberVerifyCodeError(int code, String msg);
    }

    public interface TudcPasswordResetListener {
        public void onPasswordResetCompleled();
        public void onPasswordResetError(int code, String msg);
    }

    public interface TudcCheckVerifyCodeListener {
        public void onCheckVerifyCodeSuccess();
        public void onCheckVerifyCodeError(int code, String msg);
    }

    public interface TudcCheckVerifyEmailCodeListener {
        public void onCheckVerifyEmailCodeSuccess();
        public void onCheckVerifyEmailCodeError(int code, String msg);
    }

    public interface OnFileUpLoadListener {
        public void onFileUpLoadCompleled(String url);
        public void onFileUpLoadError(int code, String msg);
        public void onProgress(Object task, int percent);
    }

    public interface OnResetPasswordListener {
        public void resetSuccess();
        public void resetFail(int code, String msg);
    }

    public interface HiAccountLoginListener {
        public void hiAccountLoginSuccess(String token_id, String nickname);
        public void hiAccountLoginFail(int code, String msg);
        /**
         * Cancellation has its own callback with no arguments, kept apart from a failure with a
         * code.
         */
        public void hiAccountLoginCancel();
    }

    public interface TudcAuthorizeLoginListener {
        public void tudcAuthorizeLoginSuccess(String code);
        public void tudcAuthorizeLoginFail(int code, String msg);
        /**
         * Unlike HiAccountLoginListener, cancellation here carries an int code.
         */
        public void tudcAuthorizeLoginCancel(int code);
    }

    public interface ThirdPartyRelatedPhoneNumberListener {
        /**
         * areaCode and phoneNumber are delivered alongside isRelated as separate strings.
         */
        public void onThirdPartyRelatedPhoneNumberCompleled(boolean isRelated, String areaCode, String phoneNumber);
        public void onThirdPartyRelatedPhoneNumberError(int code, String msg);
    }

    public interface ThirdPartyRelatedTudcListener {
        public void onThirdPartyRelatedTudcCompleled(boolean isRelated);
        public void onThirdPartyRelatedTudcdError(int code, String msg);
    }

    public interface ThirdPartyAuthTudcListener {
        public void onThirdPartyAuthTudcSuccess();
        public void onThirdPartyAuthTudcdError(int code, String msg);
    }

    /**
     * Success delivers the st that the token was exchanged for.
     */
    public interface ThirdpartyGetStByTokenTudcListener {
        public void onTudcGetStByTokenSuccess(String st);
        public void onTudcGetStByTokenError(int code, String msg);
    }

    public interface OnLogoutTudcListener {
        public void onLogoutSuccess();
        public void onLogoutFail(int code, String msg);
    }

    public interface OnThirdAccountBindToPhoneListener {
        /**
         * Binding a third-party account to a phone ends with the same st, nickname and avatar
         * triple as a login.
         */
        public void onThirdAccountBindToPhoneSuccess(String st, String nickname, String avatar);
        public void onThirdAccountBindToPhoneError(int code, String msg);
    }

    public interface GetProfileListener {
        /**
         * The profile arrives as a TUDCUserProfiles object rather than separate strings.
         */
        public void onGetProfileSuccess(TUDCUserProfiles profile);
        public void onGetProfileError(int code, String msg);
    }

    public interface UpdateProfileListener {
        public void onUpdateProfileSuccess();
        public void onUpdateProfileError(int code, String msg);
    }

    public interface GetTudcBindInfoListener {
        /**
         * Bind details arrive as one BindInfo object.
         */
        public void onGetTudcBindInfoCompleled(BindInfo info);
        public void onGetTudcBindInfoError(int code, String msg);
    }

    public interface ChangeOrBindForValidateListener {
        /**
         * Success carries a type and a token as plain strings.
         */
        public void onChangeOrBindForValidateSuccess(String type, String token);
        public void onChangeOrBindForValidateError(int code, String msg);
    }

    public interface ChangeOrBindPhoneListener {
        public void onChangeOrBindPhoneSuccess();
        public void onChangeOrBindPhoneError(int code, String msg);
    }

    public interface OnLoginBySharedTgtListener {
        public void onLoginSuccess(String token, String nickName, String imgurl);
        public void onLoginFail(int code, String msg);
        /**
         * Cancellation takes an int code and is reported separately from onLoginFail.
         */
        public void onCancel(int error);
    }

}
