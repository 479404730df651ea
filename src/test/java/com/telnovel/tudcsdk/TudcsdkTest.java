package com.telnovel.tudcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.telnovel.tudcsdk.internal.MidCoreWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TudcsdkTest {

    @Test
    public void initialisesFromTheHostAppsMetaData() {
        Application app = TestHost.hostApp(TestHost.APP_ID);
        boolean[] initialized = new boolean[1];
        Tudcsdk.sdkInitialize(app, new Tudcsdk.InitializeCallback() {
            @Override
            public void onInitialized() {
                initialized[0] = true;
            }

            @Override
            public void onPermissionError(String[] p) {
            }
        });

        assertTrue(initialized[0]);
        assertEquals(TestHost.APP_ID, Tudcsdk.getUserApp_Id());
        assertNotNull(MidCoreWrapper.getTUDCInstance());
    }

    @Test
    public void anIntegerAppIdIsRefused() {
        Application app = TestHost.hostApp(4711);
        assertThrows(TudcsdkException.class, () -> Tudcsdk.sdkInitialize(app, null));
    }
}
