/*
 * Static helpers for the SDK. Argument guards throw NullPointerException or
 * IllegalArgumentException on bad input, and thread and initialization guards throw the SDK's own
 * exceptions. Permission queries run against a given context or the application context. Two
 * companion apps are detected by first checking that the package is installed and then that an
 * action intent resolves to an activity. isHiAccountExist further requires UserAccountStore to
 * return an account.
 */
package com.telnovel.tudcsdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.TextUtils;

import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.TudcsdkException;
import com.telnovel.tudcsdk.TudcsdkNotInitializedException;
import com.rlk.misdk.account.AccountInfo;
import com.rlk.misdk.account.UserAccountStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class AuthUtil {
    private static final String TAG = AuthUtil.class.getName();

    /**
     * Each reason string is logged by missingPermissions next to the permission it names.
     */
    private static final String NO_INTERNET_PERMISSION_REASON =
            "No internet permissions granted for the app, please add " +
                    "<uses-permission android:name=\"android.permission.INTERNET\" /> " +
                    "to your AndroidManifest.xml.";
    private static final String NO_WRITE_EXTERNAL_PERMISSION_REASON =
            "No write external permissions granted for the app, please add " +
                    "<uses-permission android:name=\"android.permission.WRITE_EXTERNAL_STORAGE\" " +
                    "/> to your AndroidManifest.xml.";
    private static final String NO_READ_PHONE_STATE_PERMISSION_REASON =
            "No read phone state permissions granted for the app, please add " +
                    "<uses-permission android:name=\"android.permission.READ_PHONE_STATE\" " +
                    "/> to your AndroidManifest.xml.";
    private static final String TUDC_ACTIVITY_NOT_FOUND_REASON =
            "TudcSdkActivity is not declared in the AndroidManifest.xml, please add " +
                    "com.telnovel.tudcsdk.login.TudcSdkActivity to your AndroidManifest.xml file.";
    private static final String CONTENT_PROVIDER_NOT_FOUND_REASON =
            "A ContentProvider for this app was not set up in the AndroidManifest.xml, please " +
                    "add %s as a provider to your AndroidManifest.xml file.";
// 不可点击的时间段
    public static final long OUTTIME_CLICK_DURATION = 500;
    private static long lastClickTimestamp = 0;




    /**
     * Passes on the first option equal to value, and null matches only null. oneOf("b", "mode",
     * "a", "b") returns, while oneOf(null, "mode", "a") throws. With no options at all it always
     * throws.
     */
    public static void oneOf(Object value, String name, Object ... options)
            throws IllegalArgumentException {
        for (Object option : options) {
            if (option != null && option.equals(value)) {
                return;
            } else if (option == null && value == null) {
                return;
            }
        }

        throw new IllegalArgumentException(
                "Argument '" + name + "' was not one of the allowed values");
    }

    /**
     * Null is reported as NullPointerException, not IllegalArgumentException, so callers can tell
     * the two guard kinds apart.
     */
    public static void notNull(Object reference, String name) {
        if (reference == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }

    /**
     * A null collection fails inside isEmpty with a NullPointerException that has no name in its
     * message.
     */
    public static <T> void notEmpty(Collection<T> collection, String name) {
        if (collection.isEmpty()) {
            throw new IllegalArgumentException("Container '" + name + "' cannot be empty");
        }
    }

    public static <T> void containsNoNulls(Collection<T> collection, String name) {
        notNull(collection, name);

        for (T item : collection) {
            if (item == null) {
                throw new NullPointerException("Container '" + name +
                        "' cannot contain null values");
            }
        }
    }

    /**
     * The null check comes before length(), so a null item reports as NullPointerException rather
     * than failing on the call.
     */
    public static void containsNoNullOrEmpty(Collection<String> collection, String name) {
        notNull(collection, name);

        for (String item : collection) {
            if (item == null) {
                throw new NullPointerException("Container '" + name +
                        "' cannot contain null values");
            }
            if (item.length() == 0) {
                throw new IllegalArgumentException("Container '" + name +
                        "' cannot contain empty values");
            }
        }
    }

    public static <T> void notEmptyAndContainsNoNulls(Collection<T> collection, String name) {
        // The null checks run first, so a null collection gets the named NullPointerException
        // instead of failing in notEmpty.
        containsNoNulls(collection, name);
        notEmpty(collection, name);
    }

    public static void runningOnUiThread() {
        // myLooper() returns null on a thread without a Looper, which also fails the equals check
        // and throws.
        if (!Looper.getMainLooper().equals(Looper.myLooper())) {
            throw new TudcsdkException("This method should be called from the UI thread");
        }
    }

    public static void notNullOrEmpty(String string, String name) {
        // TextUtils.isEmpty treats null and "" alike, but a string of spaces passes.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Argument '" + name +
                    "' cannot be null or empty");
        }
    }

    public static void sdkInitialized() {
        if (!Tudcsdk.isInitialized()) {
            throw new TudcsdkNotInitializedException("The SDK has not been initialized, make " +
                    "sure to call TudcSdk.sdkInitialize() first.");
        }
    }

    /**
     * Those of INTERNET, WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE that are not granted; the
     * reason for each missing one is logged.
     */
    public static String[] missingPermissions() {
        // Each row pairs a permission with the reason logged when it is missing.
        String[][] needed = {
                {Manifest.permission.INTERNET, NO_INTERNET_PERMISSION_REASON},
                {Manifest.permission.WRITE_EXTERNAL_STORAGE, NO_WRITE_EXTERNAL_PERMISSION_REASON},
                {Manifest.permission.READ_PHONE_STATE, NO_READ_PHONE_STATE_PERMISSION_REASON}};
        List<String> missing = new ArrayList<>();
        for (String[] permission : needed) {
            if (!hasPermission(Tudcsdk.getApplicationContext(), permission[0])) {
                LogUtils.e(TAG, permission[1]);
                missing.add(permission[0]);
            }
        }
        // Gives an empty array, never null, when all three are granted. If only READ_PHONE_STATE
        // is denied, it returns a one-element array and logs that reason once.
        return missing.toArray(new String[0]);
    }

    public static boolean hasReadPhoneStatePermissions(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasAcceddNetworkStatePersission(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    private static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission checks this app's own grant when not serving another
        // process.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isHiAccountExist() {
        boolean availability = false;

        // A missing package ends the check before any intent or account lookup.
        availability = checkPackage("com.rlk.mi");
        if (!availability) {
            return false;
        }
        Intent hiAccountIntent = new Intent();
        hiAccountIntent.setAction("com.rlk.mi.ACCOUNT");
        // The result is true only when the package exists, the action resolves to an activity, and
        // an account is stored.
        if (resolveIntent(hiAccountIntent)) {
            if (isLogined()) {
                availability = true;
            } else {
                availability = false;
            }
        } else {
            availability = false;
        }

        return availability;

    }

    private static boolean isLogined() {
        Context context = Tudcsdk.getApplicationContext();
        AccountInfo account = getAccountInfo(context);
        if (account != null) {
            return true;
        } else {
            return false;
        }
    }

    private static AccountInfo getAccountInfo(Context context) {
        UserAccountStore store = new UserAccountStore(context);
        // A null account counts as not logged in.
        return store.getAccount();
    }

    public static boolean checkPackage(String packageName) {
        // Null or empty names return false without asking the PackageManager.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            PackageManager packageManager = Tudcsdk.getApplicationContext().getPackageManager();
            // getApplicationInfo throws NameNotFoundException for an unknown package, which falls
            // through to false.
            packageManager.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    private static boolean resolveIntent(Intent intent) {
        // Flags 0 means any activity that handles the action counts, with no default-category
        // filter.
        ResolveInfo info = Tudcsdk.getApplicationContext().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            return false;
        };
        return true;
    }

    public static boolean isTudcExist() {
        boolean availability = false;

        // Returns false when the host app is itself that package, so the app never detects itself.
        if ("com.transsion.tudc".equals(Tudcsdk.getApplicationContext().getPackageName())) {
            return false;
        }

        availability = checkPackage("com.transsion.tudc");
        if (!availability) {
            return false;
        }

        Intent tudcIntent = new Intent();
        tudcIntent.setAction("com.tudc.platform.PLATFORM_ACTION");
        // The package check alone is not enough; the action must also resolve to an activity.
        if (resolveIntent(tudcIntent)) {
            availability = true;
        } else {
            availability = false;
        }

        return availability;
    }
}
