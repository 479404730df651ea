/*
 * Runs the account models against the test server that the AgainstServer base provides and checks
 * what each listener hears. The models cover bind info, binding and changing a phone, third-party
 * binding and login, token exchange, profile edits and file upload. Each model gets a listener
 * built by calls.of for its listener interface, and calls.next then returns the arguments of the
 * named callback for the assertions. Most tests first sign up PHONE through Calls.signUp, after
 * which the TUDC preferences hold the TGT, UID and DOMAIN that prefs and uid read back. Tests that
 * start a OneAnswerServer stop it before they end.
 */
package com.telnovel.tudcsdk.login.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.telnovel.tudcsdk.AgainstServer;
import com.telnovel.tudcsdk.Calls;
import com.telnovel.tudcsdk.OneAnswerServer;
import com.telnovel.tudcsdk.TestHost;
import com.telnovel.tudcsdk.internal.bean.BindInfo;
import com.telnovel.tudcsdk.internal.bean.ThirdPartParam;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.TUDCCenter;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;
import com.telnovel.tudcsdk.midcore.param.TUDCUserProfiles;
import com.transsion.core.utils.SharedPreferencesUtil;
import com.transsion.tudc.core.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Binding, token, profile and upload jobs from their models to their listeners, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AgainstServer {
    /**
     * PHONE is signed up in most tests; NEW_PHONE is the second number, used for binding and for a
     * second registration.
     */
    private static final String PHONE = "8031234567";
    private static final String NEW_PHONE = "8039876543";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Records the callbacks made on listeners built by calls.of, so that calls.next can return the
     * arguments of a named callback.
     */
    private final Calls calls = new Calls();

    /**
     * Reads a string from the same TUDC preferences the models write, such as "TGT" after sign-up
     * or "DOMAIN", which an uploaded file's url must start with.
     */
    private static String prefs(String key) {
        return SharedPreferencesUtil.getInstance("TUDC").getString(key);
    }

    /**
     * UID is stored as an int, but the profile models take the uid as a String, so it is converted
     * here.
     */
    private static String uid() {
        return String.valueOf(SharedPreferencesUtil.getInstance("TUDC").getInt("UID"));
    }

    @Test
    public void bindInfoTellsTheBoundPhone() {
        // Before anyone signs up there is no signed-in account, so the bind info request fails
        // with 110005.
        new GetBindInfoModel().getBindInfo(null, calls.of(TudcInnerListener.GetTudcBindInfoListener.class));
        assertEquals(110005, calls.next("onGetTudcBindInfoError")[0]);

        Calls.signUp(server, PHONE);
        new GetBindInfoModel().getBindInfo(null, calls.of(TudcInnerListener.GetTudcBindInfoListener.class));
        BindInfo info = (BindInfo) calls.next("onGetTudcBindInfoCompleled")[0];
        // A phone sign-up reports a bound phone and no bound email, and gives back the same number
        // and country code.
        assertArrayEquals(new Object[]{true, false, PHONE, Calls.CC},
                new Object[]{info.isBindPhone(), info.isBindEmail(), info.getPhone(), info.getCc()});
        // The third-party check reports the same binding, with its arguments in the order: bound
        // flag, country code, phone.
        new ThirdPartLoginModel().TUDCCheckIsBindPhone(calls.of(TudcInnerListener.ThirdPartyRelatedPhoneNumberListener.class));
        assertArrayEquals(new Object[]{true, Calls.CC, PHONE}, calls.next("onThirdPartyRelatedPhoneNumberCompleled"));

        // While this server runs, the model's next request gets an answer with code 0 and only a
        // msg field, and the model reports that as an error rather than a result.
        OneAnswerServer unreadable = new OneAnswerServer(200, "{\"code\":0,\"msg\":\"\"}");
        new GetBindInfoModel().getBindInfo(null, calls.of(TudcInnerListener.GetTudcBindInfoListener.class));
        calls.next("onGetTudcBindInfoError");
        // The unreadable answer produces exactly one callback, the error, with no completion after
        // it.
        assertTrue(calls.names.isEmpty());
        unreadable.stop();
    }

    @Test
    public void bindsAPhoneThenChangesIt() {
        Calls.signUp(server, PHONE);
        // "000000" is not a code the server sent to NEW_PHONE, so the first bind attempt is
        // refused with 110004.
        TUDCLoginParam bind = new TUDCLoginParam(1001, NEW_PHONE, "000000", Calls.CC);
        new BindPhoneToUidModel().TUDCBindPhoneToUid(bind, null, calls.of(TudcInnerListener.OnThirdAccountBindToPhoneListener.class));
        assertEquals(110004, calls.next("onThirdAccountBindToPhoneError")[0]);
        // Fetches a real code for NEW_PHONE and retries with the same param object.
        bind.captcha = Calls.code(server, NEW_PHONE);
        new BindPhoneToUidModel().TUDCBindPhoneToUid(bind, null, calls.of(TudcInnerListener.OnThirdAccountBindToPhoneListener.class));
        assertTrue(((String) calls.next("onThirdAccountBindToPhoneSuccess")[0]).startsWith("ST-"));

        // Binds PHONE again with isChangeBind set, this time through ChangePhoneModel, and the
        // bind info read afterwards reports PHONE.
        TUDCLoginParam change = new TUDCLoginParam(1001, PHONE, Calls.code(server, PHONE), Calls.CC);
        change.isChangeBind = true;
        new ChangePhoneModel().TUDCBindPhoneToUid(change, null, calls.of(TudcInnerListener.ChangeOrBindPhoneListener.class));
        calls.next("onChangeOrBindPhoneSuccess");
        new GetBindInfoModel().getBindInfo(null, calls.of(TudcInnerListener.GetTudcBindInfoListener.class));
        assertEquals(PHONE, ((BindInfo) calls.next("onGetTudcBindInfoCompleled")[0]).getPhone());
    }

    /**
     * Logs in through LoginModel with the given check type and takes the named outcome, ignoring
     * its arguments.
     */
    private void logIn(TUDCLoginParam param, int type, String outcome) {
        new LoginModel().login(param, type, null, calls.of(TudcInnerListener.TudcLoginListener.class));
        calls.next(outcome);
    }

    /**
     * Builds a third-party login param that carries only the type, a fixed token and secret, and
     * the open id; every other field stays null.
     */
    private static TUDCLoginParam thirdParty(int type, String openId) {
        return new TUDCLoginParam(type, null, null, null, "token", "secret", openId, null, null, null);
    }

    @Test
    public void boundThirdPartyAccountsLogIn() {
        // Binding a third-party account with no one signed in fails with 110005.
        new ThirdPartLoginModel().TUDCBind(thirdParty(1002, "id-1002"), null, calls.of(TudcInnerListener.ThirdPartyRelatedTudcListener.class));
        assertEquals(110005, calls.next("onThirdPartyRelatedTudcdError")[0]);

        Calls.signUp(server, PHONE);
        // Each pair holds a bind type and the login type that then finds the bound account by the
        // same open id. For example, {1002, 6} binds with open id "id-1002" and then logs in with
        // type 6 and that id.
        for (int[] bindThenLogin : new int[][]{{1002, 6}, {1003, 7}, {1004, 8}}) {
            String openId = "id-" + bindThenLogin[0];
            new ThirdPartLoginModel().TUDCBind(thirdParty(bindThenLogin[0], openId), null, calls.of(TudcInnerListener.ThirdPartyRelatedTudcListener.class));
            assertEquals(true, calls.next("onThirdPartyRelatedTudcCompleled")[0]);
            logIn(thirdParty(bindThenLogin[1], openId), LoginModel.NORMAL_LOGIN, "onTudcLoginSuccess");
        }
    }

    @Test
    public void aLoginThatVerifiesIdentityBindsTheThirdPartyAccount() {
        Calls.signUp(server, PHONE);
        // A phone and password login (type 3) that also carries a Facebook open id and token. With
        // VERIFY_IDENTIDY the login ties that Facebook account to the phone account, so the
        // following type 7 login with "fb-1" succeeds.
        TUDCLoginParam byPhone = new TUDCLoginParam(3, PHONE, Calls.PASSWORD, Calls.CC);
        byPhone.third_loginType = TUDCLoginParam.FACEBOOK_TYPE;
        byPhone.open_id = "fb-1";
        byPhone.token = "fb-token";
        logIn(byPhone, LoginModel.VERIFY_IDENTIDY, "onTudcLoginSuccess");
        logIn(thirdParty(7, "fb-1"), LoginModel.NORMAL_LOGIN, "onTudcLoginSuccess");
    }

    @Test
    public void aLoginThatChecksTheBoundPhoneNeedsOne() {
        Calls.signUp(server, PHONE);
        // With CHECK_BIND_PHONE the phone-registered account passes, while an account added with
        // only a user name and email (logged in by type 1) is refused with 110008.
        logIn(new TUDCLoginParam(3, PHONE, Calls.PASSWORD, Calls.CC), LoginModel.CHECK_BIND_PHONE, "onTudcLoginSuccess");
        server.addAccount("ada", "ada@example.com", Calls.PASSWORD);
        new LoginModel().login(new TUDCLoginParam(1, "ada", Calls.PASSWORD, null), LoginModel.CHECK_BIND_PHONE, null,
                calls.of(TudcInnerListener.TudcLoginListener.class));
        assertEquals(110008, calls.next("onTudcLoginError")[0]);
    }

    @Test
    public void registeringToBindSignsUpWithTheThirdPartyAccount() {
        ThirdPartParam twitter = new ThirdPartParam();
        twitter.type = TUDCLoginParam.TWITTER_TYPE;
        twitter.open_id = "tw-1";
        twitter.token = "token";
        twitter.token_secret = "secret";
        // REGISTER_BIND with a Twitter ThirdPartParam creates the phone account and ties the
        // Twitter open id to it, so a type 8 login with "tw-1" succeeds afterwards.
        new RegisterModel().tudcRegisterByPhone(RegisterModel.REGISTER_BIND, PHONE, Calls.PASSWORD, Calls.code(server, PHONE),
                null, null, Calls.CC, null, twitter, null, calls.of(TudcInnerListener.TudcRegisterListener.class));
        calls.next("onTudcRegisterSuccess");
        logIn(thirdParty(8, "tw-1"), LoginModel.NORMAL_LOGIN, "onTudcLoginSuccess");

        // The same register mode with no third-party param still succeeds, as a plain phone
        // registration.
        new RegisterModel().tudcRegisterByPhone(RegisterModel.REGISTER_BIND, NEW_PHONE, Calls.PASSWORD, Calls.code(server, NEW_PHONE),
                null, null, Calls.CC, null, null, null, calls.of(TudcInnerListener.TudcRegisterListener.class));
        calls.next("onTudcRegisterSuccess");
    }

    @Test
    public void exchangesATokenForAnSt() {
        Calls.signUp(server, PHONE);
        ThirdPartLoginModel model = new ThirdPartLoginModel();
        // An unknown TGT is refused with 110005, while the TGT saved by sign-up gets an ST.
        model.TUDCGetStByToken("TGT-unknown", null, calls.of(TudcInnerListener.ThirdpartyGetStByTokenTudcListener.class));
        assertEquals(110005, calls.next("onTudcGetStByTokenError")[0]);
        model.TUDCGetStByToken(prefs("TGT"), null, calls.of(TudcInnerListener.ThirdpartyGetStByTokenTudcListener.class));
        assertTrue(((String) calls.next("onTudcGetStByTokenSuccess")[0]).startsWith("ST-"));
    }

    @Test
    public void aSavedProfileComesBack() {
        Calls.signUp(server, PHONE);
        TUDCUserProfiles edit = new TUDCUserProfiles();
        edit.name = "Ada";
        edit.city = "Lagos";
        // "10099" is not the signed-in user's uid, so this update is refused with 110005.
        new EditprofileModel().updateProfile("10099", edit, null, null, calls.of(TudcInnerListener.UpdateProfileListener.class));
        assertEquals(110005, calls.next("onUpdateProfileError")[0]);
        new EditprofileModel().updateProfile(uid(), edit, null, null, calls.of(TudcInnerListener.UpdateProfileListener.class));
        calls.next("onUpdateProfileSuccess");
        // The second update sends a raw JSON string holding only sex; the read-back below still
        // has name and city, so this update left them in place.
        new EditprofileModel().updateProfile(uid(), "{\"sex\":\"f\"}", null, null, calls.of(TudcInnerListener.UpdateProfileListener.class));
        calls.next("onUpdateProfileSuccess");

        new ProfileModel().getProfile(uid(), "all", null, calls.of(TudcInnerListener.GetProfileListener.class));
        TUDCUserProfiles saved = (TUDCUserProfiles) calls.next("onGetProfileSuccess")[0];
        // The name set on the edit comes back as nickname, and the phone comes from sign-up.
        assertArrayEquals(new Object[]{"Ada", "Lagos", "f", PHONE}, new Object[]{saved.nickname, saved.city, saved.sex, saved.phone});
    }

    /** Writes a PNG of the given size into the temporary folder, as a picked picture. */
    private String picture(int size) throws IOException {
        // folder.newFile fails if the name already exists, so each size gets its own file name.
        File file = folder.newFile("picture" + size + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // A different size gives different PNG bytes, so picture(8) does not match the file
            // already uploaded from picture(4).
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private void upload(String path) {
        // Starts an upload of the file at path with fixed remaining arguments; the outcome arrives
        // on the upload listener.
        new FileUpLoadModel().upLoadFile(null, path, 1, 1, null, 0, 0, calls.of(TudcInnerListener.OnFileUpLoadListener.class));
    }

    @Test
    public void uploadsAFileOnceThenFindsItByItsMd5() throws IOException {
        Calls.signUp(server, PHONE);
        String picture = picture(4);
        upload(picture);
        String url = (String) calls.next("onFileUpLoadCompleled")[0];
        // The returned url starts with the DOMAIN stored in the preferences.
        assertTrue(url.startsWith(prefs("DOMAIN")));

        // After logout the same file still gives back the same url, found by its MD5 without a
        // signed-in user, while a new file is refused with 110005.
        TUDCCenter.logout();
        upload(picture);
        assertEquals(url, calls.next("onFileUpLoadCompleled")[0]);
        upload(picture(8));
        assertEquals(110005, calls.next("onFileUpLoadError")[0]);
        // On a phone an exception that escapes OkHttp's thread ends the app.
        AtomicReference<Throwable> uncaught = new AtomicReference<>();
        // Keeps the current default handler so it can be put back; the replacement only records
        // what escapes.
        Thread.UncaughtExceptionHandler crash = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.set(e));
        // A path with no file fails the upload with -1 on the listener, and nothing may reach the
        // uncaught handler.
        upload(new File(folder.getRoot(), "missing.png").getPath());
        assertEquals(-1, calls.next("onFileUpLoadError")[0]);
        // The original handler is put back before the uncaught check.
        Thread.setDefaultUncaughtExceptionHandler(crash);
        assertNull(uncaught.get());
    }

    @Test
    public void withoutAnAppIdTheModelsShowTheLocalisedMessage() throws IOException {
        // Sets up a host without the app id and returns its context, whose strings give the
        // expected messages.
        Context app = TestHost.hostApp(null);
        // Every error in this test carries 4098. Bind info, profile edit and upload report
        // request_error; the phone check, binding, changing and profile read report R.string.a.
        Object[] a = {4098, app.getString(R.string.a)};
        Object[] requestError = {4098, app.getString(R.string.request_error)};

        new GetBindInfoModel().getBindInfo(null, calls.of(TudcInnerListener.GetTudcBindInfoListener.class));
        assertArrayEquals(requestError, calls.next("onGetTudcBindInfoError"));
        new ThirdPartLoginModel().TUDCCheckIsBindPhone(calls.of(TudcInnerListener.ThirdPartyRelatedPhoneNumberListener.class));
        assertArrayEquals(a, calls.next("onThirdPartyRelatedPhoneNumberError"));
        TUDCLoginParam bind = new TUDCLoginParam(1001, PHONE, "000000", Calls.CC);
        new BindPhoneToUidModel().TUDCBindPhoneToUid(bind, null, calls.of(TudcInnerListener.OnThirdAccountBindToPhoneListener.class));
        assertArrayEquals(a, calls.next("onThirdAccountBindToPhoneError"));
        bind.isChangeBind = true;
        new ChangePhoneModel().TUDCBindPhoneToUid(bind, null, calls.of(TudcInnerListener.ChangeOrBindPhoneListener.class));
        assertArrayEquals(a, calls.next("onChangeOrBindPhoneError"));
        new EditprofileModel().updateProfile("10001", "{}", null, null, calls.of(TudcInnerListener.UpdateProfileListener.class));
        assertArrayEquals(requestError, calls.next("onUpdateProfileError"));
        new ProfileModel().getProfile("10001", "all", null, calls.of(TudcInnerListener.GetProfileListener.class));
        assertArrayEquals(a, calls.next("onGetProfileError"));
        upload(picture(4));
        assertArrayEquals(requestError, calls.next("onFileUpLoadError"));
    }
}
