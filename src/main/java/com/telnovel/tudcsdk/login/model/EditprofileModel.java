/*
 * Sends profile-edit requests through the shared TUDCCenter and routes each asynchronous reply
 * back to the listener that asked for it. Each updateProfile call tags its request with a fresh
 * random UUID. Once the request has started, the listener is stored under that UUID in
 * mListenerMap. TUDCOnResult reads the UUID back from user_data, notifies that listener and drops
 * the entry. A request that fails to start is reported at once with error 4100 and never enters
 * the map.
 */
package com.telnovel.tudcsdk.login.model;

import android.text.TextUtils;

import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.internal.MidCoreWrapper;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.TUDCCenter;
import com.telnovel.tudcsdk.midcore.listener.TUDCHttpResultListener;
import com.telnovel.tudcsdk.midcore.param.TUDCUserProfiles;
import com.telnovel.tudcsdk.utils.LogUtils;
import com.transsion.tudc.core.R;

import java.util.HashMap;
import java.util.UUID;

public class EditprofileModel implements IEditprofileModel, TUDCHttpResultListener {

    private final String TAG = EditprofileModel.class.getSimpleName();
    private TUDCCenter tudcCenter;

    /**
     * Pending requests, keyed by their UUID string and mapped to an UpdateProfileListener. An
     * entry lives from a started request until its flag-36 reply is handled.
     */
    private HashMap mListenerMap;

    public EditprofileModel() {
        tudcCenter = MidCoreWrapper.getTUDCInstance();
        mListenerMap = new HashMap();
    }

    @Override
    public void updateProfile(String openId, TUDCUserProfiles profile, String token, Object extra, TudcInnerListener.UpdateProfileListener listener) {
        String uuid = UUID.randomUUID().toString();
        // A 0 return means the request did not start, so no reply will come and the listener is
        // told right away. Any other value means a reply is expected, so the listener is kept
        // until then.
        int result = tudcCenter.TUDCEditProfile(openId, profile.toJsonStr(), uuid, this);
        if (result == 0) {
            if (listener != null) {
                listener.onUpdateProfileError(4100, "");
            }
        } else {
            // A null listener is stored as well. The reply handler checks for null before calling
            // it.
            mListenerMap.put(uuid, listener);
        }
    }

    @Override
    public void updateProfile(String openId, String userProfiles, String token, Object extra, TudcInnerListener.UpdateProfileListener listener) {
        String uuid = UUID.randomUUID().toString();
        int result = tudcCenter.TUDCEditProfile(openId, userProfiles, uuid, this);
        if (result == 0) {
            if (listener != null) {
                listener.onUpdateProfileError(4100, "");
            }
        } else {
            mListenerMap.put(uuid, listener);
        }
    }

    @Override
    public void TUDCOnResult(int httpHandle, int resultFlag, int errorId, String errorDescription, int httpCode, Object result, Object user_data) {

        LogUtils.i(TAG, "ProfileModel: TUDCOnResult httpHandle =" + httpHandle +
                " flag=" + resultFlag +
                " code=" + errorId +
                " msg=" + errorDescription +
                " result:" + result +
                " user_data:" + user_data);
        // The UUID set at request time comes back as user_data. Any non-String value leaves uuid
        // null, so no listener can be matched.
        String uuid = null;
        if (user_data != null && user_data instanceof String) {
            uuid = (String) user_data;
        }

        // Only flag 36 is handled. Replies with any other flag are logged above and otherwise
        // ignored.
        switch (resultFlag) {
            case 36:
                if (errorId == 0) {
                    if (!TextUtils.isEmpty(uuid)) {
                        LogUtils.i(TAG, "--------uuId--!-----null-------");

                        // On success the reply must carry a non-null String result. A null result
                        // returns early without notifying anyone and leaves the map entry in
                        // place.
                        String str = (String) result;
                        if (str != null) {
                            LogUtils.i(TAG, "----------str====!=NULL-----------");
                            if (mListenerMap.containsKey(uuid)) {
                                if (mListenerMap.get(uuid) != null) {
                                    LogUtils.i(TAG, "----------mListenerMap.get(uuId)====!=NULL-----------");
                                    ((TudcInnerListener.UpdateProfileListener) mListenerMap.get(uuid))
                                            .onUpdateProfileSuccess();

                                    LogUtils.i(TAG, "----------mListenerMap.get(uuId)====over-----------");

                                    // clear current session
                                    mListenerMap.remove(uuid);

                                    LogUtils.i(TAG, "----------mListenerMap.get(uuId)====remove-over-----------");
                                } else {
                                    LogUtils.i(TAG, "----------mListenerMap.get(uuId)======NULL-----------");
                                }
                            } else {
                                LogUtils.i(TAG, "----------mListenerMap----containsKey======NULL-----------");
                            }
                        } else {
                            LogUtils.i(TAG, "----------str====NULL-----------");
                            return;
                        }


                        System.out.println("ok gp: TUDCOnResult httpHandle =" + httpHandle +
                                " flag=" + resultFlag +
                                " code=" + errorId);
                    } else {
                        LogUtils.i(TAG, "--------uuId-------null-------");
                        return;
                    }
                } else {
                    // Error path: 4098 is replaced by the localized request_error text when an
                    // application context exists.
                    if (!TextUtils.isEmpty(uuid)) {

                        if (4098 == errorId && Tudcsdk.getApplicationContext() != null) {
                            errorDescription = Tudcsdk.getApplicationContext().getResources().getString(R.string.request_error);
                        }
                        // On this error path the entry is removed whether or not a listener was
                        // stored under it.
                        if (mListenerMap.get(uuid) != null) {
                            ((TudcInnerListener.UpdateProfileListener) mListenerMap.get(uuid)).onUpdateProfileError(errorId,
                                    errorDescription);
                        }
                        // clear current session
                        mListenerMap.remove(uuid);
                    }
                }
                break;
            default:
                break;
        }
    }

}
