/*
 * Drives the Google, Facebook and Twitter sign-ins of the manager with Robolectric activity
 * results, against the account server the base class starts for each test. Each test feeds a
 * result intent to manager.onActivityResult under the request code its sign-in started with. It
 * then takes the listener calls in order from one shared Calls. In the Google test the TUDC log-in
 * fails before bind ties the open id to an account and succeeds after it. The last test covers the
 * checks for other account apps on the device.
 */
package com.telnovel.tudcsdk.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.telnovel.tudcsdk.AgainstServer;
import com.telnovel.tudcsdk.Calls;
import com.telnovel.tudcsdk.TestHost;
import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.login.model.LoginModel;
import com.telnovel.tudcsdk.login.model.ThirdPartLoginModel;
import com.telnovel.tudcsdk.login.model.listener.Tudc3rdInnerListener.FaceBookLoginListener;
import com.telnovel.tudcsdk.login.model.listener.Tudc3rdInnerListener.GoogleLoginListener;
import com.telnovel.tudcsdk.login.model.listener.Tudc3rdInnerListener.TwitterLoginListner;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.login.thirdpart.FaceBookLogin;
import com.telnovel.tudcsdk.login.thirdpart.GoogleLogin;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;
import com.telnovel.tudcsdk.utils.AuthUtil;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest extends AgainstServer {
    /**
     * Taken from the Facebook SDK's own offset; the login test asserts that the started activity
     * uses this code.
     */
    private static final int FACEBOOK = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();

    private final TUDCSdk3rdInnerManager manager = TUDCSdk3rdInnerManager.getManager();
    /**
     * All three listeners record into this one Calls, so next() also checks the order of calls
     * across listeners.
     */
    private final Calls calls = new Calls();
    private final GoogleLoginListener google = calls.of(GoogleLoginListener.class);
    private final FaceBookLoginListener facebook = calls.of(FaceBookLoginListener.class);
    private final TwitterLoginListner twitter = calls.of(TwitterLoginListner.class);
    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Drops the listeners registered on the manager so that they receive nothing once this test
     * has ended.
     */
    @After
    public void tearDown() {
        manager.cancelLoginByGoogleListener();
        manager.cancelLoginByFacebookListener();
        manager.cancelLoginByTwitterListener();
    }

    @Test
    public void googleSignInLogsInToTudcOnceTheOpenIdIsBound() {
        manager.loginByGoogle(activity, google);
        // The sign-in must start its activity for result with code 10; the results below are fed
        // back under that code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10, started.requestCode);
        // The server client id comes from the meta-data that TestHost put where a manifest's would
        // be.
        assertEquals("google-client-4711", started.intent.getStringExtra(GoogleSignInApi.EXTRA_SERVER_CLIENT_ID));
        Intent account = new Intent().putExtra(GoogleSignInApi.EXTRA_ID, "g-1")
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, "ann@gmail.com").putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "g-token");

        // Only the auth step succeeds here: no account on the server is bound to g-1 yet, so the
        // TUDC log-in reports an error code and its message.
        manager.onActivityResult(10, Activity.RESULT_OK, account);
        assertArrayEquals(new Object[]{"ann@gmail.com", "g-token", "g-1"}, calls.next("googleAuthSuccess"));
        assertArrayEquals(new Object[]{110002, "account does not exist"}, calls.next("googleLoginTudcError"));

        // Binds g-1 and its token to a signed-in account; the same result intent fed again then
        // yields a successful TUDC log-in.
        bind(new TUDCLoginParam(1002, null, "g-token", null, "g-1", null));
        manager.onActivityResult(10, Activity.RESULT_OK, account);
        calls.next("googleAuthSuccess");
        assertTrue(calls.next("googleLoginTudcSuccess")[0].toString().startsWith("ST-"));
    }

    @Test
    public void aFailedGoogleSignInIsReportedAndSignOutAnswers() {
        manager.loginByGoogle(activity, google);
        // A cancelled result with a status code and one with no data at all must each report
        // googleAuthFail.
        manager.onActivityResult(10, Activity.RESULT_CANCELED,
                new Intent().putExtra(GoogleSignInApi.EXTRA_STATUS_CODE, 12501));
        manager.onActivityResult(10, Activity.RESULT_CANCELED, null);
        // A separate GoogleLogin whose listener records into the same Calls, so its sign-out
        // answer must come after the two failures.
        GoogleLogin googleLogin = new GoogleLogin(activity, null);
        googleLogin.setGoogleSignListener(calls.of(GoogleLogin.GoogleSignListener.class));
        googleLogin.signOut();
        // Calls keeps every record in order, so checking after all three calls still checks their
        // sequence.
        calls.next("googleAuthFail");
        calls.next("googleAuthFail");
        calls.next("googleLogoutSuccess");
    }

    @Test
    public void facebookLoginLogsInToTudcAndShowsTheAccount() {
        // Bound before the sign-in so that the TUDC log-in following the auth step succeeds at
        // once.
        bind(new TUDCLoginParam(1003, null, "fb-token", null, "fb-1", null));
        manager.loginByFaceBook(activity, facebook);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FACEBOOK, started.requestCode);
        // The login must request the email permission.
        assertTrue(started.intent.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS).contains("email"));

        manager.onActivityResult(FACEBOOK, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_TOKEN, "fb-token")
                .putExtra(LoginManager.EXTRA_USER_ID, "fb-1").putExtra(LoginManager.EXTRA_NAME, "Ann")
                .putExtra(LoginManager.EXTRA_PICTURE_URL, "http://pic/ann.png"));
        // The auth step passes the open id, then the token.
        assertArrayEquals(new Object[]{"fb-1", "fb-token"}, calls.next("facebookAuthSuccess"));
        assertTrue(calls.next("facebookLoginTudcSuccess")[0].toString().startsWith("ST-"));

        // getLoginInfo gets the current access token left by the sign-in above; idling the main
        // looper runs the work it posted, which shows the profile JSON as a toast.
        FaceBookLogin faceBookLogin = new FaceBookLogin(activity, facebook, null);
        faceBookLogin.getLoginInfo(AccessToken.getCurrentAccessToken());
        shadowOf(Looper.getMainLooper()).idle();
        // Each slash of the picture URL appears escaped as \/ in the expected text.
        assertEquals("{\"id\":\"fb-1\",\"name\":\"Ann\",\"picture\":{\"data\":{\"url\":\"http:\\/\\/pic\\/ann.png\"}}}",
                ShadowToast.getTextOfLatestToast());

        // While a profile is present, the check shows a dialog whose message ends with the name,
        // rather than starting a login.
        faceBookLogin.checkIfHasAccountLogined(activity);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .endsWith("\nLogged in as: Ann"));
        // Logout asks for confirmation in a dialog; pressing its positive button clears the
        // current Facebook profile.
        faceBookLogin.logout(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Logged in as: Ann", shadowOf(dialog).getMessage().toString());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Profile.getCurrentProfile());
        // With no profile left, the same check starts the Facebook login activity again.
        faceBookLogin.checkIfHasAccountLogined(activity);
        assertEquals(FACEBOOK, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void facebookCancelAndErrorAreReported() {
        manager.loginByFaceBook(activity, facebook);
        manager.onActivityResult(FACEBOOK, Activity.RESULT_CANCELED, null);
        manager.loginByFaceBook(activity, facebook);
        // An error extra counts as a failure even with RESULT_OK; it arrives as -1 with the error
        // text.
        manager.onActivityResult(FACEBOOK, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "denied"));
        calls.next("facebookLoginCancel");
        assertArrayEquals(new Object[]{-1, "denied"}, calls.next("facebookLoginFail"));
        // Nothing else was reported: neither outcome leads on to a TUDC log-in.
        assertTrue(calls.names.isEmpty());
    }

    @Test
    public void twitterAuthorisationLogsInToTudcOrFails() {
        // Binds open id 99 with the token and secret that the result below carries.
        bind(new TUDCLoginParam(1004, null, "tw-token", "tw-secret", "99", null));
        manager.loginByTwitter(activity, twitter);
        assertEquals(140, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // The user id is passed as a long; the listener receives it as text.
        manager.onActivityResult(140, Activity.RESULT_OK, new Intent().putExtra(TwitterAuthClient.EXTRA_TOKEN, "tw-token")
                .putExtra(TwitterAuthClient.EXTRA_SECRET, "tw-secret").putExtra(TwitterAuthClient.EXTRA_USER_ID, 99L));
        // The auth step passes the secret, then the token, then the user id.
        assertArrayEquals(new Object[]{"tw-secret", "tw-token", "99"}, calls.next("twitterAuthSuccess"));
        assertTrue(calls.next("TwitterLoginSuccess")[0].toString().startsWith("ST-"));

        manager.loginByTwitter(activity, twitter);
        // A cancelled authorisation reports -1 with a fixed message.
        manager.onActivityResult(140, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Object[]{-1, "Authorize failed."}, calls.next("TwitterLoginFail"));
    }

    @Test
    public void loginsBeforeInitialisationDoNothing() {
        // Clears the statics the SDK keeps, so it counts as not initialised even though the base
        // class initialised it.
        TestHost.forgetSdk();
        manager.loginByGoogle(activity, google);
        manager.loginByFaceBook(activity, facebook);
        manager.loginByTwitter(activity, twitter);
        // No sign-in starts its activity.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // A result under the Google code then reaches no listener either.
        manager.onActivityResult(10, Activity.RESULT_CANCELED, null);
        assertTrue(calls.names.isEmpty());
    }

    @Test
    public void hiAccountAndTudcAppNeedPackageActionAndAccount() {
        Application app = (Application) Tudcsdk.getApplicationContext();
        // Each step adds one condition; isHiAccountExist turns true once the package is installed,
        // an activity in it answers the account action, and rlk_account holds a user_id.
        install(app, "com.rlk.mi");
        assertFalse(AuthUtil.isHiAccountExist());
        resolve(app, "com.rlk.mi", "com.rlk.mi.ACCOUNT");
        assertFalse(AuthUtil.isHiAccountExist());
        app.getSharedPreferences("rlk_account", Context.MODE_PRIVATE).edit().putString("user_id", "hi-1").commit();
        assertTrue(AuthUtil.isHiAccountExist());

        // For TUDC the steps run the other way: an answering activity alone is not enough, and
        // installing the package then makes the check true.
        resolve(app, "com.transsion.tudc", "com.tudc.platform.PLATFORM_ACTION");
        assertFalse(AuthUtil.isTudcExist());
        install(app, "com.transsion.tudc");
        assertTrue(AuthUtil.isTudcExist());
    }

    /**
     * Registers the package as installed with the shadow package manager; it declares no activity.
     */
    private static void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Makes an intent with this action resolve to an activity of the package, without installing
     * the package.
     */
    private static void resolve(Application app, String packageName, String action) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    /** Signs in with a password, then binds the open id in the param, as a signed-in user does. */
    private void bind(TUDCLoginParam openId) {
        // The password here must match the one the log-in below sends.
        server.addAccount("ann", "ann@example.com", "pw-1");
        new LoginModel().login(new TUDCLoginParam(1, "ann", "pw-1", null), LoginModel.NORMAL_LOGIN, null,
                calls.of(TudcInnerListener.TudcLoginListener.class));
        // Waits for the log-in to finish, since the bind is then sent for the user it has signed
        // in.
        calls.next("onTudcLoginSuccess");
        new ThirdPartLoginModel().TUDCBind(openId, null, calls.of(TudcInnerListener.ThirdPartyRelatedTudcListener.class));
        // The bind listener reports true when the server accepts the bind.
        assertArrayEquals(new Object[]{true}, calls.next("onThirdPartyRelatedTudcCompleled"));
    }
}
