/*
 * Exercises the SDK's helper classes on the Robolectric application: Google status strings, the
 * resend-code countdown, the soft keyboard, location, native library loading, and the argument and
 * state checks of AuthUtil. Tests that depend on posted work advance the main looper by hand with
 * idle or idleFor, or poll with TestHost.await, before they assert. The location test reads the
 * static latitude and longitude of LocationUtils, which each initLocation call and each later
 * location update overwrite.
 */
package com.telnovel.tudcsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telnovel.tudcsdk.R;
import com.telnovel.tudcsdk.TestHost;
import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.TudcsdkException;
import com.telnovel.tudcsdk.TudcsdkNotInitializedException;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void googleStatusCodesGiveTheirStrings() {
        // Pairs of status code and expected string resource; 10 and 11 share one string, and -1 is
        // a code outside the table.
        int[][] codes = {{1, R.string.google_service_missing}, {2, R.string.google_service_version_update_required},
                {3, R.string.google_service_disabled}, {4, R.string.google_sign_in_required},
                {5, R.string.google_invalid_account}, {7, R.string.google_network_error},
                {8, R.string.google_internal_error}, {9, R.string.google_service_invalid},
                {10, R.string.google_developer_error}, {11, R.string.google_developer_error},
                {13, R.string.google_canceled}, {14, R.string.google_Timeout}, {15, R.string.google_interrupted},
                {16, R.string.google_api_unavailable}, {17, R.string.google_sign_in_failed},
                {18, R.string.google_service_updating}, {19, R.string.google_service_missing_permission},
                {20, R.string.google_restricted_profile}, {21, R.string.google_api_version_udpate_required},
                {99, R.string.google_unfinished}, {1500, R.string.google_drive_external_store_required},
                {-1, R.string.google_unknown}};
        for (int[] code : codes) {
            assertEquals(app.getString(code[1]), GoogleUtils.getStatusString(code[0], app));
        }
        // 6 has no string of its own, so it comes back as formatted text that names the code.
        assertEquals("UNKNOWN_ERROR_CODE(6)", GoogleUtils.getStatusString(6, app));
    }

    @Test
    public void countDownShowsTheSecondsThenRestoresTheButton() {
        TextView button = new TextView(app);
        // Started with 3000 and 1000; with the three-second wait below, the label counts down from
        // 3 and the button is restored after the full span.
        new CountDownTimerUtils(app, button, 3000, 1000).start();
        // idle runs the first tick, which was posted to the main looper, before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Resend code(3)", button.getText().toString());
        // While counting, the button has the countdown color and takes no clicks.
        assertEquals(0xFF999999, button.getCurrentTextColor());
        assertFalse(button.isClickable());

        // Advancing the main looper's clock by three seconds lets the timer finish.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals("Resend code", button.getText().toString());
        assertEquals(0xFF2F9CE8, button.getCurrentTextColor());
        assertTrue(button.isClickable());
    }

    @Test
    public void keyboardOpensAfterADelayAndCloses() {
        EditText field = new EditText(app);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        KeyboadUtils.openSoftKeyBoard(field);
        // Opening the keyboard is delayed, so the test polls until the shadow reports it shown;
        // closing takes effect at once.
        TestHost.await(() -> shadowOf(imm).isSoftInputVisible());
        KeyboadUtils.closeSoftKeyBoard(field);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    /**
     * Builds a fix for one provider with only latitude and longitude set.
     */
    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void locationComesFromTheGpsFixElseFromTheNetwork() {
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // With GPS enabled and holding a last fix, initLocation takes its values from that fix.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 6.5, 3.4));
        LocationUtils.initLocation(app);
        assertEquals("6.5 3.4", LocationUtils.latitude + " " + LocationUtils.longitude);

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off, the network provider's last fix is used instead.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, -1.3, 36.8));
        LocationUtils.initLocation(app);
        assertEquals("-1.3 36.8", LocationUtils.latitude + " " + LocationUtils.longitude);
        // A later network fix reaches the static fields once the main looper runs, so initLocation
        // also registered for updates.
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 5.6, -0.2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5.6 -0.2", LocationUtils.latitude + " " + LocationUtils.longitude);
    }

    @Test
    public void nativeLibraryIsLoadedFromTheLibsDirAndCopiedThereFromTheAssets() throws Exception {
        // Any library this machine can load will do; the JDK ships a small one.
        byte[] library = Files.readAllBytes(Paths.get(System.getProperty("java.home"), "lib", "libsyslookup.so"));
        // The libs directory in the app's private storage is where a ready library is found.
        File ready = new File(app.getDir("libs", Context.MODE_PRIVATE), "libready.so");
        Files.write(ready.toPath(), library);
        // A library already in that directory is loaded directly.
        assertTrue(NativeLibraryLoader.loadLibrary(app, "0", "libready.so"));

        // A temporary zip laid out like an APK, with the library under assets so that an
        // AssetManager can serve it.
        File apk = File.createTempFile("assets", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/libcopied.so"));
            zip.write(library);
        }
        // The AssetManager constructor and addAssetPath are reached by reflection to point a new
        // manager at that zip.
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // Only getAssets is overridden, so the loader reads the new assets while the libs
        // directory stays the app's own.
        Context host = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // libcopied.so is not yet in the libs directory, so the loader must copy it there from the
        // assets before loading it.
        assertTrue(NativeLibraryLoader.loadLibrary(host, "0", "libcopied.so"));

        // /proc/self/maps lists the files mapped into this process, so both libraries appear only
        // if they were really loaded, and the libs path of the copy shows where it was loaded
        // from.
        String maps = new String(Files.readAllBytes(Paths.get("/proc/self/maps")));
        assertTrue(maps.contains(ready.getPath()));
        assertTrue(maps.contains(new File(ready.getParent(), "libcopied.so").getPath()));

        // Three bytes are not a loadable library, and the loader reports false rather than
        // throwing.
        Files.write(new File(ready.getParent(), "libbroken.so").toPath(), new byte[]{1, 2, 3});
        assertFalse(NativeLibraryLoader.loadLibrary(app, "0", "libbroken.so"));
    }

    @Test
    public void argumentValidatorsThrowOnWhatTheyForbid() {
        // oneOf passes when the value is among the allowed ones, and null passes when null is
        // listed.
        AuthUtil.oneOf("b", "letter", "a", "b");
        AuthUtil.oneOf(null, "letter", "a", null);
        assertThrows(IllegalArgumentException.class, () -> AuthUtil.oneOf("c", "letter", "a", "b"));
        // A null argument or element gives NullPointerException; an empty collection or empty
        // string gives IllegalArgumentException.
        assertThrows(NullPointerException.class, () -> AuthUtil.notNull(null, "x"));
        assertThrows(IllegalArgumentException.class, () -> AuthUtil.notEmpty(Collections.emptyList(), "x"));
        assertThrows(NullPointerException.class, () -> AuthUtil.containsNoNulls(Arrays.asList("a", null), "x"));
        AuthUtil.containsNoNullOrEmpty(Arrays.asList("a", "b"), "x");
        assertThrows(NullPointerException.class, () -> AuthUtil.containsNoNullOrEmpty(Arrays.asList("a", null), "x"));
        assertThrows(IllegalArgumentException.class, () -> AuthUtil.containsNoNullOrEmpty(Arrays.asList("a", ""), "x"));
        AuthUtil.notEmptyAndContainsNoNulls(Arrays.asList("a"), "x");
        assertThrows(NullPointerException.class, () -> AuthUtil.notEmptyAndContainsNoNulls(null, "x"));
        assertThrows(IllegalArgumentException.class,
                () -> AuthUtil.notEmptyAndContainsNoNulls(Collections.emptyList(), "x"));
        // A single space counts as not empty, and for null notNullOrEmpty throws
        // IllegalArgumentException, not NullPointerException.
        AuthUtil.notNullOrEmpty(" ", "x");
        assertThrows(IllegalArgumentException.class, () -> AuthUtil.notNullOrEmpty(null, "x"));
        assertThrows(IllegalArgumentException.class, () -> AuthUtil.notNullOrEmpty("", "x"));
    }

    @Test
    public void stateValidatorsWantTheUiThreadAndAnInitialisedSdk() throws Exception {
        // The Robolectric test thread is the main looper's thread, so this check passes.
        AuthUtil.runningOnUiThread();
        AtomicReference<Throwable> offUi = new AtomicReference<>();
        // The check runs on a new thread and its exception is caught there, since a throw on that
        // thread would not fail the test; join makes the result visible before it is read.
        Thread worker = new Thread(() -> {
            try {
                AuthUtil.runningOnUiThread();
            } catch (Throwable e) {
                offUi.set(e);
            }
        });
        worker.start();
        worker.join();
        assertTrue(offUi.get() instanceof TudcsdkException);

        Application host = TestHost.hostApp(TestHost.APP_ID);
        // With the host app in place but before sdkInitialize, the check throws; after
        // sdkInitialize it passes.
        assertThrows(TudcsdkNotInitializedException.class, AuthUtil::sdkInitialized);
        Tudcsdk.sdkInitialize(host, null);
        AuthUtil.sdkInitialized();
    }
}
