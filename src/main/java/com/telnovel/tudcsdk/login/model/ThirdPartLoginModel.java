/*
 * Runs third-party account operations through the shared TUDC center and delivers their
 * asynchronous results to listeners: checking whether a phone is bound, binding an account, and
 * exchanging a token for an st. The bind, bind-check and token calls each create a fresh UUID and
 * pass it to the center as user data. They store the listener under that UUID only when the center
 * returns a nonzero handle; a zero handle is reported to the listener at once with code 4100.
 * TUDCOnResult reads the UUID back from the String user data, dispatches on flag, parses the JSON
 * result for the phone and st lookups, and removes the map entry.
 */
package com.telnovel.tudcsdk.login.model;

import android.text.TextUtils;

import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.internal.MidCoreWrapper;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.TUDCCenter;
import com.telnovel.tudcsdk.midcore.listener.TUDCHttpResultListener;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;
import com.telnovel.tudcsdk.utils.LogUtils;
import com.transsion.tudc.core.R;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the result listener for each request it sends, so those results come back
 * through TUDCOnResult.
 */
public class ThirdPartLoginModel implements IThirdPartLoginModel, TUDCHttpResultListener {

    private final String TAG = ThirdPartLoginModel.class.getSimpleName();
    /**
     * Each map is keyed by a request UUID string, and TUDCOnResult removes the entry once the
     * result is reported.
     */
    private HashMap mThirdPartyRelatedPhoneNumberListenerMap;
    private HashMap mThirdPartyRelatedTudcListenerMap;
    private HashMap mThirdPartyAuthTudcListenerMap;
    private HashMap mThirdpartyGetStByTokenTudcListenerMap;


    /**
     * Scratch slots that hold the most recently stored or looked-up listener. Results are always
     * routed through the maps, never through these fields.
     */
    TudcInnerListener.ThirdPartyRelatedPhoneNumberListener thirdPartyRelatedPhoneNumberListener;
    TudcInnerListener.ThirdPartyRelatedTudcListener thirdPartyRelatedTudcListener;
    TudcInnerListener.ThirdPartyAuthTudcListener thirdPartyAuthTudcListener;
    TudcInnerListener.ThirdpartyGetStByTokenTudcListener thirdpartyGetStByTokenTudcListener;

    private TUDCCenter tudcCenter;

    public ThirdPartLoginModel() {
        this.mThirdPartyRelatedPhoneNumberListenerMap = new HashMap();
        this.mThirdPartyRelatedTudcListenerMap = new HashMap();
        this.mThirdPartyAuthTudcListenerMap = new HashMap();
        this.mThirdpartyGetStByTokenTudcListenerMap = new HashMap();
        this.tudcCenter = MidCoreWrapper.getTUDCInstance();
    }

    @Override
    public void TUDCAuthByPhone(String phone, String cc, String password, Object userData, TudcInnerListener.ThirdPartyAuthTudcListener listener) {

        String uuid = UUID.randomUUID().toString();

        this.thirdPartyAuthTudcListener = listener;
        this.mThirdPartyAuthTudcListenerMap.put(uuid, this.thirdPartyAuthTudcListener);

    }


    @Override
    public void TUDCCheckIsBindPhone(TudcInnerListener.ThirdPartyRelatedPhoneNumberListener listener) {
        String uuid = UUID.randomUUID().toString();
        this.thirdPartyRelatedPhoneNumberListener = listener;

        // a zero handle means the request was not issued
        if (this.tudcCenter.TUDCCheckIsBindPhone(uuid, this) == 0) {
            if (listener != null)
                listener.onThirdPartyRelatedPhoneNumberError(4100, "");
        } else {
            // The listener is stored only after the center accepts the request, so a refused
            // request leaves no map entry behind.
            this.mThirdPartyRelatedPhoneNumberListenerMap.put(uuid, this.thirdPartyRelatedPhoneNumberListener);
        }
    }

    @Override
    public void TUDCBind(TUDCLoginParam param, Object userData, TudcInnerListener.ThirdPartyRelatedTudcListener listener) {
        String uuid = UUID.randomUUID().toString();
        this.thirdPartyRelatedTudcListener = listener;
        if (tudcCenter.TUDCBind(param, uuid, this)  == 0) {
            if (listener != null)
                listener.onThirdPartyRelatedTudcdError(4100, "");
        } else {
            this.mThirdPartyRelatedTudcListenerMap.put(uuid, this.thirdPartyRelatedTudcListener);
        }
    }

    @Override
    public void TUDCGetStByToken(String token, Object userData, TudcInnerListener.ThirdpartyGetStByTokenTudcListener listener) {
        String uuid = UUID.randomUUID().toString();
        this.thirdpartyGetStByTokenTudcListener = listener;

        if (this.tudcCenter.TUDCGetStByToken("hiaccount", token, uuid, this) == 0) {
            if (listener != null)
                listener.onTudcGetStByTokenError(4100, "");
        } else {
            this.mThirdpartyGetStByTokenTudcListenerMap.put(uuid, this.thirdpartyGetStByTokenTudcListener);
        }
    }

    @Override
    public void TUDCOnResult(int httpHandle, int flag, int code, String msg, int http_code, Object result, Object user_data) {
        LogUtils.i(TAG, "TUDCOnResult httpHandle =" + httpHandle + " flag=" + flag + " code=" + code + " msg=" + msg + " user_data:" + user_data);
        String uuid = null;

        if (user_data != null && user_data instanceof String) {
            uuid = (String) user_data;
        }

        if (0 == code) {
            switch (flag) {
                // bind results
                case 17:
                case 19:
                case 20:
                case 21:
                    // On success the bind listener receives true. The entry is removed even when
                    // no listener was stored.
                    if (!TextUtils.isEmpty(uuid)) {
                        this.thirdPartyRelatedTudcListener = (TudcInnerListener.ThirdPartyRelatedTudcListener) this.mThirdPartyRelatedTudcListenerMap.get(uuid);
                        if (this.thirdPartyRelatedTudcListener != null)
                            this.thirdPartyRelatedTudcListener.onThirdPartyRelatedTudcCompleled(true);
                        this.mThirdPartyRelatedTudcListenerMap.remove(uuid);
                    }
                    break;
                case 16:
                    if (!TextUtils.isEmpty(uuid)) {
                        this.thirdPartyRelatedPhoneNumberListener = (TudcInnerListener.ThirdPartyRelatedPhoneNumberListener) this.mThirdPartyRelatedPhoneNumberListenerMap.get(uuid);
                        if (this.thirdPartyRelatedPhoneNumberListener != null) {
                            // If the JSON fails to parse, the defaults are reported: not bound,
                            // with empty cc and phone. Fields read before a JSONException keep
                            // their values; for example, with isBindPhone "1" but no phone field,
                            // the listener gets true with an empty phone and cc.
                            boolean isBindPhone = false;
                            String phone = "";
                            String cc = "";
                            int isBindPhoneValue = -1;
                            try {
                                JSONObject json = new JSONObject(result.toString());
                                isBindPhoneValue = Integer.parseInt(json.getString("isBindPhone"));
                                Integer.parseInt(json.getString("isBindEmail"));
                                phone = json.getString("phone");
                                cc = json.getString("cc");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Only a parsed value of exactly 1 counts as bound, so "1" gives true,
                            // while "0" or "2" give false.
                            if (isBindPhoneValue == 1)
                                isBindPhone = true;
                            this.thirdPartyRelatedPhoneNumberListener.onThirdPartyRelatedPhoneNumberCompleled(isBindPhone, cc, phone);
                        }
                        this.mThirdPartyRelatedPhoneNumberListenerMap.remove(uuid);
                    }
                    break;
                case 14:
                    if (!TextUtils.isEmpty(uuid)) {
                        this.thirdpartyGetStByTokenTudcListener = (TudcInnerListener.ThirdpartyGetStByTokenTudcListener) this.mThirdpartyGetStByTokenTudcListenerMap.get(uuid);
                        if (this.thirdpartyGetStByTokenTudcListener != null) {
                            // If the JSON lacks st or fails to parse, st stays empty, and success
                            // is still reported with the empty string.
                            String st = "";
                            try {
                                JSONObject json = new JSONObject(result.toString());
                                st = json.getString("st");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            this.thirdpartyGetStByTokenTudcListener.onTudcGetStByTokenSuccess(st);
                        }
                        this.mThirdpartyGetStByTokenTudcListenerMap.remove(uuid);
                    }
                    break;
            }
        } else {
            // For code 4098, the message is replaced with the string resource R.string.a when an
            // application context is available.
            if(4098 == code && Tudcsdk.getApplicationContext()!=null)
                msg = Tudcsdk.getApplicationContext().getResources().getString(R.string.a);
            switch (flag) {
                case 17:
                case 19:
                case 20:
                case 21:
                    // Every bind flag reports the failure code and message to the bind listener,
                    // then drops the entry.
                    if (!TextUtils.isEmpty(uuid)) {
                        this.thirdPartyRelatedTudcListener = (TudcInnerListener.ThirdPartyRelatedTudcListener) this.mThirdPartyRelatedTudcListenerMap.get(uuid);
                        if (this.thirdPartyRelatedTudcListener != null)
                            this.thirdPartyRelatedTudcListener.onThirdPartyRelatedTudcdError(code, msg);

                        this.mThirdPartyRelatedTudcListenerMap.remove(uuid);
                    }
                    break;
                case 16:
                    // A failed bind check reports the code and message, not the bound state, and
                    // then drops the entry.
                    if (!TextUtils.isEmpty(uuid)) {
                        this.thirdPartyRelatedPhoneNumberListener = (TudcInnerListener.ThirdPartyRelatedPhoneNumberListener) this.mThirdPartyRelatedPhoneNumberListenerMap.get(uuid);
                        if (this.thirdPartyRelatedPhoneNumberListener != null)
                            this.thirdPartyRelatedPhoneNumberListener.onThirdPartyRelatedPhoneNumberError(code, msg);
                        this.mThirdPartyRelatedPhoneNumberListenerMap.remove(uuid);
                    }
                    break;
                case 14:
                    // A failed token exchange reports the code and message, then drops the entry.
                    if (!TextUtils.isEmpty(uuid)) {
                        this.thirdpartyGetStByTokenTudcListener = (TudcInnerListener.ThirdpartyGetStByTokenTudcListener) this.mThirdpartyGetStByTokenTudcListenerMap.get(uuid);
                        if (this.thirdpartyGetStByTokenTudcListener != null)
                            this.thirdpartyGetStByTokenTudcListener.onTudcGetStByTokenError(code, msg);
                        this.mThirdpartyGetStByTokenTudcListenerMap.remove(uuid);
                    }
                    break;
            }
        }
    }
}
