/*
 * Resets a forgotten password with an SMS code, changes and verifies the signed-in user's
 * password, and checks the message given without an app id. The calls go through FindPwModel,
 * PasswordVerifyModel and LoginModel against the test server from AgainstServer. Each test builds
 * a listener once with calls.of and reuses it across calls, taking each outcome with calls.next
 * before making the next call.
 */
package com.telnovel.tudcsdk.login.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.telnovel.tudcsdk.AgainstServer;
import com.telnovel.tudcsdk.Calls;
import com.telnovel.tudcsdk.TestHost;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;
import com.transsion.tudc.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Resetting, changing and checking a password against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest extends AgainstServer {
    private static final String PHONE = "8031234567";
    /**
     * The password set by reset and change; Calls.PASSWORD is the one given at sign-up.
     */
    private static final String NEW_PASSWORD = "n3w-Pw";
    private final Calls calls = new Calls();

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() {
        Calls.signUp(server, PHONE);
        String code = Calls.code(server, PHONE);
        FindPwModel model = new FindPwModel();
        TudcInnerListener.TudcPasswordResetListener reset = calls.of(TudcInnerListener.TudcPasswordResetListener.class);
        // The sent code with a digit added fails with 110004, and an unregistered phone with the
        // right code fails with 110002. Only the right pair completes.
        model.onSetupPassword(PHONE, NEW_PASSWORD, code + "1", Calls.CC, 2, null, null, reset);
        assertEquals(110004, calls.next("onPasswordResetError")[0]);
        model.onSetupPassword("8030000000", NEW_PASSWORD, code, Calls.CC, 2, null, null, reset);
        assertEquals(110002, calls.next("onPasswordResetError")[0]);
        model.onSetupPassword(PHONE, NEW_PASSWORD, code, Calls.CC, 2, null, null, reset);
        calls.next("onPasswordResetCompleled");

        TudcInnerListener.TudcLoginListener login = calls.of(TudcInnerListener.TudcLoginListener.class);
        // The new password logs in, and the sign-up password now fails with 110003.
        new LoginModel().login(new TUDCLoginParam(3, PHONE, NEW_PASSWORD, Calls.CC), LoginModel.NORMAL_LOGIN, null, login);
        calls.next("onTudcLoginSuccess");
        new LoginModel().login(new TUDCLoginParam(3, PHONE, Calls.PASSWORD, Calls.CC), LoginModel.NORMAL_LOGIN, null, login);
        assertEquals(110003, calls.next("onTudcLoginError")[0]);
    }

    @Test
    public void theSignedInUserChangesThenVerifiesThePassword() {
        Calls.signUp(server, PHONE);
        FindPwModel model = new FindPwModel();
        TudcInnerListener.TudcPasswordModifyListener modify = calls.of(TudcInnerListener.TudcPasswordModifyListener.class);
        // The first password argument is the current one. Passing NEW_PASSWORD there fails with
        // 110003, and the swapped order makes the change.
        model.onPasswordModify(null, NEW_PASSWORD, Calls.PASSWORD, null, modify);
        assertEquals(110003, calls.next("onPasswordModifyError")[0]);
        model.onPasswordModify(null, Calls.PASSWORD, NEW_PASSWORD, null, modify);
        calls.next("onPasswordModifySuccess");

        TudcInnerListener.TudcPasswordVerifyListener verify = calls.of(TudcInnerListener.TudcPasswordVerifyListener.class);
        // PasswordVerifyModel and FindPwModel.onPasswordVerify both accept the new password and
        // refuse the old one with 110003.
        new PasswordVerifyModel().passwordVerify(NEW_PASSWORD, null, verify);
        calls.next("onPasswordVerifySuccess");
        new PasswordVerifyModel().passwordVerify(Calls.PASSWORD, null, verify);
        assertEquals(110003, calls.next("onPasswordVerifyError")[0]);
        model.onPasswordVerify(null, NEW_PASSWORD, null, verify);
        calls.next("onPasswordVerifySuccess");
        model.onPasswordVerify(null, Calls.PASSWORD, null, verify);
        assertEquals(110003, calls.next("onPasswordVerifyError")[0]);
    }

    @Test
    public void withoutAnAppIdTheCheckShowsTheLocalisedMessage() {
        // Sets up a host without the app id; the check then fails with 4098 and R.string.a.
        String message = TestHost.hostApp(null).getString(R.string.a);
        new PasswordVerifyModel().passwordVerify(NEW_PASSWORD, null, calls.of(TudcInnerListener.TudcPasswordVerifyListener.class));
        assertArrayEquals(new Object[]{4098, message}, calls.next("onPasswordVerifyError"));
    }
}
