/*
 * Fetches a user profile through the TUDC center and gives it to the caller's listener as a parsed
 * object. getProfile always asks for the "all" field set for the given open id, sends a random
 * UUID as user data, and keeps the listener under that UUID only when the center returns a
 * non-zero handle. TUDCOnResult reads the UUID back and answers only flag 35. On success it parses
 * the result string with Tson into TUDCUserProfiles before calling the listener.
 */
package com.telnovel.tudcsdk.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.internal.MidCoreWrapper;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.TUDCCenter;
import com.telnovel.tudcsdk.midcore.listener.TUDCHttpResultListener;
import com.telnovel.tudcsdk.midcore.param.TUDCUserProfiles;
import com.telnovel.tudcsdk.utils.LogUtils;
import com.transsion.json.Tson;
import com.transsion.tudc.core.R;

import java.util.HashMap;
import java.util.UUID;

public class ProfileModel implements IProfileModel, TUDCHttpResultListener {
    private String TAG = "ProfileModel";
    private TUDCCenter tudcCenter;
    /**
     * Maps request UUID to GetProfileListener; it is a raw map, so every lookup is cast.
     */
    private HashMap mListenerMap;

    public ProfileModel() {
        tudcCenter = MidCoreWrapper.getTUDCInstance();
        mListenerMap = new HashMap();
    }

    @Override
    public void getProfile(String openId,
                           String type,
                           Object name,
                           final TudcInnerListener.GetProfileListener l) {

        final String uuId = UUID.randomUUID().toString();
        int ret = tudcCenter.TUDCGetProfile(openId, "all", uuId, this);
        // A handle of 0 means nothing was sent; the listener receives 4100 right away and is not
        // stored.
        if (ret == 0) {
            if (l != null) {
                l.onGetProfileError(4100, "");
            }
        } else {
             mListenerMap.put(uuId, l);
        }


    }

    @Override
    public void TUDCOnResult(int http_handle, int flag, int err_no,
                             String err_msg, int https_code, Object result, Object user_data) {
        LogUtils.i(TAG, "ProfileModel: "+"TUDCOnResult"+" httpHandle ="+http_handle+" "+"flag="+flag+" code="+err_no+" msg="+err_msg+" result:"+result+" user_data:"+user_data);

        String uuId = null;
        // user_data is the UUID string from getProfile; any other value leaves uuId null, and then
        // no listener is called.
        if (user_data != null && user_data instanceof String) {
            uuId = (String) user_data;
        }

        switch (flag) {
            case 35:
                if (err_no == 0) {
                    if (!TextUtils.isEmpty(uuId)) {
                        // On success the result carries the profile as JSON text.
                        String str = (String) result;
                        if (str != null) {
                             LogUtils.i(TAG,"----------str====!=NULL-----------");
                            // Parsing happens before the listener lookup, so the JSON is decoded
                            // even when no listener is waiting.
                            TUDCUserProfiles profiles = Tson.fromJson(str, TUDCUserProfiles.class);
                            if (mListenerMap.get(uuId) != null) {
                                 LogUtils.i(TAG,"----------mListenerMap.get(uuId)!=null------");
                                ((TudcInnerListener.GetProfileListener) mListenerMap.get(uuId)).onGetProfileSuccess(profiles);
                                 LogUtils.i(TAG,"----------onGetProfileSuccess---over---");
                                // The entry is removed on success only when both the string and
                                // the listener were non-null; a null result leaves it in the map.
                                mListenerMap.remove(uuId);
                                 LogUtils.i(TAG,"----------remove---over---");
                            } else {
                                 LogUtils.i(TAG,"-----str===null-----------------------");
                        }
                            
                        } else {
                            LogUtils.i(TAG,"-----str===null-----------------------");
                        }
                        
                        
                    }
                    
                } else {
                    // On error, 4098 is swapped for a string resource when a context exists, and
                    // the entry is always removed, whether or not a listener was found.
                    if (!TextUtils.isEmpty(uuId)) {
                        Context appContext = Tudcsdk.getApplicationContext();
                        if(4098 == err_no) {
                            if(appContext != null) {
                                err_msg = Tudcsdk.getApplicationContext().getResources().getString(R.string.a);
                            }
                        }
                        if (mListenerMap.get(uuId) != null) {
                            ((TudcInnerListener.GetProfileListener) mListenerMap.get(uuId)).onGetProfileError(err_no, err_msg);
                        }
                        mListenerMap.remove(uuId);
                    }
                }
                break;
        }

    }
}
