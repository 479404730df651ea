/*
 * Checks Tudcsdk.sdkInitialize against the meta-data and permissions TestHost gives the host app.
 * A complete setup calls onInitialized, exposes the app id and the core instance, and sends the
 * SDK version header. A denied permission is reported through onPermissionError instead. An app id
 * stored as an integer makes initialisation throw TudcsdkException.
 */
package com.telnovel.tudcsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.telnovel.tudcsdk.constant.BuildApkConfig;
import com.telnovel.tudcsdk.internal.MidCoreWrapper;
import com.telnovel.tudcsdk.midcore.TUDCCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TudcsdkTest {

    private boolean initialized;
    private String[] missingPermissions;

    /**
     * Records which callback fired, so each test can assert on it as soon as the call returns.
     */
    private void initialise(Application app) {
        Tudcsdk.sdkInitialize(app, new Tudcsdk.InitializeCallback() {
            @Override
            public void onInitialized() {
                initialized = true;
            }

            @Override
            public void onPermissionError(String[] p) {
                missingPermissions = p;
            }
        });
    }

    @Test
    public void initialisesFromTheHostAppsMetaData() {
        initialise(TestHost.hostApp(TestHost.APP_ID));

        assertTrue(initialized);
        assertEquals(TestHost.APP_ID, Tudcsdk.getUserApp_Id());
        assertNotNull(MidCoreWrapper.getTUDCInstance());

        OneAnswerServer server = new OneAnswerServer(200, "{}");
        // Logout serves only as a request that carries the SDK's headers; await drains the main
        // looper until the server has seen one.
        TUDCCenter.logout();
        TestHost.await(() -> server.lastHeaders != null);
        assertEquals(BuildApkConfig.SDK_VERSION, server.lastHeaders.getFirst("X-Telnovel-Sdk"));
        server.stop();
    }

    @Test
    public void aMissingPermissionIsReportedInsteadOfTheInitialisation() {
        Application app = TestHost.hostApp(TestHost.APP_ID);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        initialise(app);

        assertFalse(initialized);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, missingPermissions);
        // The SDK still counts as initialised even though onInitialized was not called.
        assertTrue(Tudcsdk.isInitialized());
    }

    @Test
    public void anIntegerAppIdIsRefused() {
        // hostApp stores the id with putInt when it is given an Integer.
        Application app = TestHost.hostApp(4711);
        assertThrows(TudcsdkException.class, () -> Tudcsdk.sdkInitialize(app, null));
    }
}
