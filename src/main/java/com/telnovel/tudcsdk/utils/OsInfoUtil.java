package com.telnovel.tudcsdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.telnovel.tudcsdk.internal.bean.DeviceInfo;

/**
 * Reads the device facts that go with every request.
 */
public class OsInfoUtil {

    /**
     * The MCC is the first three digits of the registered network's operator code, or "unKnow"
     * when there is none; the OS version reads like "Android;8.0" and the ua is the model name.
     */
    public static DeviceInfo buildOsInfo(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager.getNetworkOperator();
        String mcc = operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "unKnow";
        return new DeviceInfo(mcc, "Android;" + Build.VERSION.RELEASE, Build.MODEL);
    }
}
