package com.telnovel.tudcsdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.transsion.core.utils.SharedPreferencesUtil;
import com.transsion.tudc.standin.AccountServer;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Plays the host app in tests: its manifest meta-data, its permissions, and the server setting. */
public final class TestHost {
    public static final String APP_ID = "app-4711";

    private TestHost() {
    }

    /** Puts the app's credentials into the meta-data, as a host app's manifest does. */
    public static Application hostApp(Object appId) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        if (appId instanceof Integer) {
            metaData.putInt("com.telnovel.tudc.APPID", (Integer) appId);
        } else {
            metaData.putString("com.telnovel.tudc.APPID", (String) appId);
        }
        metaData.putString("com.telnovel.tudc.APPKEY", "key-4711");
        metaData.putString("com.telnovel.tudc.APPSECRET", "secret-4711");
        metaData.putString("com.google.server.clientId", "google-client-4711");
        metaData.putString("com.twitter.sdk.twitterKey", "twitter-key-4711");
        metaData.putString("com.twitter.sdk.twitterSecret", "twitter-secret-4711");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        forgetSdk();
        return app;
    }

    /** The SDK keeps its state in statics, which outlive one test in Robolectric's class loader. */
    public static void forgetSdk() {
        try {
            for (String name : new String[]{"mUserApp_Id", "mUserApp_Key", "mUserApp_Secret", "mGoogleServerClientId",
                    "mTwitterKey", "mTwitterSecret"}) {
                Field field = Tudcsdk.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, "");
            }
            Field initialized = Tudcsdk.class.getDeclaredField("sdkInitialized");
            initialized.setAccessible(true);
            initialized.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A host app initialised with its meta-data and permissions, pointed at a started account server. */
    public static AccountServer initialisedAgainstServer() {
        Application app = hostApp(APP_ID);
        Tudcsdk.sdkInitialize(app, null);
        AccountServer server = new AccountServer();
        SharedPreferencesUtil.getInstance("TUDC").putString("DOMAIN", server.start());
        return server;
    }

    /** Drains the main looper, where TUDCCenter posts results, until done or ten seconds have passed. */
    public static void await(BooleanSupplier done) {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("no answer within 10 s");
        }
    }
}
