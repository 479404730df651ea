package com.telnovel.tudcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.telnovel.tudcsdk.internal.MidCoreWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TudcsdkTest {

    private boolean initialized;

    private void initialise(Application app) {
        Tudcsdk.sdkInitialize(app, new Tudcsdk.InitializeCallback() {
            @Override
            public void onInitialized() {
                initialized = true;
            }

            @Override
            public void onPermissionError(String[] p) {
            }
        });
    }

    @Test
    public void initialisesFromTheHostAppsMetaData() {
        initialise(TestHost.hostApp(TestHost.APP_ID));

        assertTrue(initialized);
        assertEquals(TestHost.APP_ID, Tudcsdk.getUserApp_Id());
        assertNotNull(MidCoreWrapper.getTUDCInstance());
    }

    @Test
    public void aMissingPermissionSkipsTheCallback() {
        Application app = TestHost.hostApp(TestHost.APP_ID);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        initialise(app);

        assertFalse(initialized);
        assertTrue(Tudcsdk.isInitialized());
    }

    @Test
    public void anIntegerAppIdIsRefused() {
        Application app = TestHost.hostApp(4711);
        assertThrows(TudcsdkException.class, () -> Tudcsdk.sdkInitialize(app, null));
    }
}
