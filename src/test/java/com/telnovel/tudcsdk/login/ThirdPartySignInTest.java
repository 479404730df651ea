package com.telnovel.tudcsdk.login;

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
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.common.ConnectionResult;
import com.telnovel.tudcsdk.TestHost;
import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.login.model.LoginModel;
import com.telnovel.tudcsdk.login.model.ThirdPartLoginModel;
import com.telnovel.tudcsdk.login.model.listener.Tudc3rdInnerListener;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.login.thirdpart.FaceBookLogin;
import com.telnovel.tudcsdk.login.thirdpart.GoogleLogin;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;
import com.telnovel.tudcsdk.utils.AuthUtil;
import com.transsion.tudc.standin.AccountServer;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.ArrayList;
import java.util.List;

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
public class ThirdPartySignInTest {
    private static final int FACEBOOK = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();

    private final TUDCSdk3rdInnerManager manager = TUDCSdk3rdInnerManager.getManager();
    private final Calls calls = new Calls();
    private AccountServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        server = TestHost.initialisedAgainstServer();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        manager.cancelLoginByGoogleListener();
        manager.cancelLoginByFacebookListener();
        manager.cancelLoginByTwitterListener();
        server.stop();
    }

    @Test
    public void googleSignInLogsInToTudcOnceTheOpenIdIsBound() {
        manager.loginByGoogle(activity, calls);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10, started.requestCode);
        assertEquals("google-client-4711", started.intent.getStringExtra(GoogleSignInApi.EXTRA_SERVER_CLIENT_ID));
        Intent account = new Intent().putExtra(GoogleSignInApi.EXTRA_ID, "g-1")
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, "ann@gmail.com").putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "g-token");

        manager.onActivityResult(10, Activity.RESULT_OK, account);
        assertEquals("googleAuthSuccess ann@gmail.com g-token g-1", calls.await(1));
        assertEquals("googleLoginTudcError 110002 account does not exist", calls.await(2));

        bind(new TUDCLoginParam(1002, null, "g-token", null, "g-1", null));
        manager.onActivityResult(10, Activity.RESULT_OK, account);
        assertTrue(calls.await(6).startsWith("googleLoginTudcSuccess ST-"));
    }

    @Test
    public void aFailedGoogleSignInIsReportedAndSignOutAnswers() {
        manager.loginByGoogle(activity, calls);
        manager.onActivityResult(10, Activity.RESULT_CANCELED,
                new Intent().putExtra(GoogleSignInApi.EXTRA_STATUS_CODE, 12501));
        manager.onActivityResult(10, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("googleAuthFail", "googleAuthFail"), calls.list);

        GoogleLogin googleLogin = new GoogleLogin(activity, null);
        googleLogin.setGoogleSignListener(calls);
        googleLogin.signOut();
        assertEquals("googleLogoutSuccess", calls.await(3));
    }

    @Test
    public void facebookLoginLogsInToTudcAndShowsTheAccount() {
        bind(new TUDCLoginParam(1003, null, "fb-token", null, "fb-1", null));
        manager.loginByFaceBook(activity, calls);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FACEBOOK, started.requestCode);
        assertTrue(started.intent.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS).contains("email"));

        manager.onActivityResult(FACEBOOK, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_TOKEN, "fb-token")
                .putExtra(LoginManager.EXTRA_USER_ID, "fb-1").putExtra(LoginManager.EXTRA_NAME, "Ann")
                .putExtra(LoginManager.EXTRA_PICTURE_URL, "http://pic/ann.png"));
        assertEquals("facebookAuthSuccess fb-1 fb-token", calls.await(3));
        assertTrue(calls.await(4).startsWith("facebookLoginTudcSuccess ST-"));

        FaceBookLogin faceBookLogin = new FaceBookLogin(activity, calls, null);
        faceBookLogin.getLoginInfo(AccessToken.getCurrentAccessToken());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"id\":\"fb-1\",\"name\":\"Ann\",\"picture\":{\"data\":{\"url\":\"http:\\/\\/pic\\/ann.png\"}}}",
                ShadowToast.getTextOfLatestToast());

        faceBookLogin.checkIfHasAccountLogined(activity);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .endsWith("\nLogged in as: Ann"));
        faceBookLogin.logout(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Logged in as: Ann", shadowOf(dialog).getMessage().toString());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Profile.getCurrentProfile());
        faceBookLogin.checkIfHasAccountLogined(activity);
        assertEquals(FACEBOOK, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void facebookCancelAndErrorAreReported() {
        manager.loginByFaceBook(activity, calls);
        manager.onActivityResult(FACEBOOK, Activity.RESULT_CANCELED, null);
        manager.loginByFaceBook(activity, calls);
        manager.onActivityResult(FACEBOOK, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "denied"));
        assertEquals(List.of("facebookLoginCancel", "facebookLoginFail -1 denied"), calls.list);
    }

    @Test
    public void twitterAuthorisationLogsInToTudcOrFails() {
        bind(new TUDCLoginParam(1004, null, "tw-token", "tw-secret", "99", null));
        manager.loginByTwitter(activity, calls);
        assertEquals(140, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        manager.onActivityResult(140, Activity.RESULT_OK, new Intent().putExtra(TwitterAuthClient.EXTRA_TOKEN, "tw-token")
                .putExtra(TwitterAuthClient.EXTRA_SECRET, "tw-secret").putExtra(TwitterAuthClient.EXTRA_USER_ID, 99L));
        assertEquals("twitterAuthSuccess tw-secret tw-token 99", calls.await(3));
        assertTrue(calls.await(4).startsWith("TwitterLoginSuccess ST-"));

        manager.loginByTwitter(activity, calls);
        manager.onActivityResult(140, Activity.RESULT_CANCELED, null);
        assertEquals("TwitterLoginFail -1 Authorize failed.", calls.await(5));
    }

    @Test
    public void loginsBeforeInitialisationDoNothing() {
        TestHost.forgetSdk();
        manager.loginByGoogle(activity, calls);
        manager.loginByFaceBook(activity, calls);
        manager.loginByTwitter(activity, calls);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        manager.onActivityResult(10, Activity.RESULT_CANCELED, null);
        assertTrue(calls.list.isEmpty());
    }

    @Test
    public void hiAccountAndTudcAppNeedPackageActionAndAccount() {
        Application app = (Application) Tudcsdk.getApplicationContext();
        install(app, "com.rlk.mi");
        assertFalse(AuthUtil.isHiAccountExist());
        resolve(app, "com.rlk.mi", "com.rlk.mi.ACCOUNT");
        assertFalse(AuthUtil.isHiAccountExist());
        app.getSharedPreferences("rlk_account", Context.MODE_PRIVATE).edit().putString("user_id", "hi-1").commit();
        assertTrue(AuthUtil.isHiAccountExist());

        resolve(app, "com.transsion.tudc", "com.tudc.platform.PLATFORM_ACTION");
        assertFalse(AuthUtil.isTudcExist());
        install(app, "com.transsion.tudc");
        assertTrue(AuthUtil.isTudcExist());
    }

    private static void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void resolve(Application app, String packageName, String action) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    /** Signs in with a password, then binds the open id in the param, as a signed-in user does. */
    private void bind(TUDCLoginParam openId) {
        server.addAccount("ann", "ann@example.com", "pw-1");
        int before = calls.list.size();
        new LoginModel().login(new TUDCLoginParam(1, "ann", "pw-1", null), LoginModel.NORMAL_LOGIN, null, calls);
        calls.await(before + 1);
        new ThirdPartLoginModel().TUDCBind(openId, null, calls);
        assertEquals("bound true", calls.await(before + 2));
    }

    /** Records every callback it receives, in order, as its name and arguments. */
    private static final class Calls implements Tudc3rdInnerListener.GoogleLoginListener,
            Tudc3rdInnerListener.FaceBookLoginListener, Tudc3rdInnerListener.TwitterLoginListner,
            GoogleLogin.GoogleSignListener, TudcInnerListener.TudcLoginListener,
            TudcInnerListener.ThirdPartyRelatedTudcListener {
        final List<String> list = new ArrayList<>();

        /** Waits for the n-th call and returns it. */
        String await(int n) {
            TestHost.await(() -> list.size() >= n);
            return list.get(n - 1);
        }

        private void add(Object... parts) {
            StringBuilder sb = new StringBuilder(new Throwable().getStackTrace()[1].getMethodName());
            for (Object part : parts) {
                sb.append(' ').append(part);
            }
            list.add(sb.toString());
        }

        @Override public void onConnectionFailed(ConnectionResult connectionResult) { add(); }
        @Override public void googleLoginTudcSuccess(String userId, String token, String email) { add(userId, token, email); }
        @Override public void googleLoginTudcError(int code, String msg) { add(code, msg); }
        @Override public void googleAuthSuccess(String userId, String token, String email) { add(userId, token, email); }
        @Override public void googleAuthFail() { add(); }
        @Override public void facebookLoginTudcSuccess(String userId, String token, String email) { add(userId, token, email); }
        @Override public void facebookLoginTudcError(int code, String msg) { add(code, msg); }
        @Override public void facebookLoginCancel() { add(); }
        @Override public void facebookLoginFail(int code, String msg) { add(code, msg); }
        @Override public void facebookAuthSuccess(String userId, String token) { add(userId, token); }
        @Override public void TwitterLoginSuccess(String userID, String token, String token2) { add(userID, token, token2); }
        @Override public void TwitterLoginFail(int errorCode, String msg) { add(errorCode, msg); }
        @Override public void twitterAuthSuccess(String userId, String token, String email) { add(userId, token, email); }
        @Override public void googleLoginSuccess(GoogleSignInAccount acct) { add(); }
        @Override public void googleLoginFail() { add(); }
        @Override public void googleLogoutSuccess() { add(); }
        @Override public void googleLogoutFail() { add(); }
        @Override public void onTudcLoginSuccess(String tokenId, String nickname, String imgurl) { add(); }
        @Override public void onTudcLoginError(int code, String msg) { add(code, msg); }
        @Override public void onThirdPartyRelatedTudcCompleled(boolean isRelated) { list.add("bound " + isRelated); }
        @Override public void onThirdPartyRelatedTudcdError(int code, String msg) { add(code, msg); }
    }
}
