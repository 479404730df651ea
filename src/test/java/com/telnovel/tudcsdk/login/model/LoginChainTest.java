/*
 * Runs the registration, login, user ST, logout and timeout paths of the login models against the
 * test server from AgainstServer, and checks the arguments each listener gets through calls.next.
 * Sign-up and codes go through the Calls helpers. OneAnswerServer replaces the answers for single
 * tests, and TestHost.hostApp(null) sets up a host without the app id. The last test moves the
 * main looper clock by hand to pin the login timeout at 16 seconds.
 */
package com.telnovel.tudcsdk.login.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telnovel.tudcsdk.AgainstServer;
import com.telnovel.tudcsdk.Calls;
import com.telnovel.tudcsdk.OneAnswerServer;
import com.telnovel.tudcsdk.TestHost;
import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;
import com.transsion.core.utils.SharedPreferencesUtil;
import com.transsion.tudc.core.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The account jobs from their models to their listeners, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginChainTest extends AgainstServer {
    private static final String PHONE = "8031234567";
    private final Calls calls = new Calls();

    /**
     * The account fills two slots of the param, and the country code is always Calls.CC. In these
     * tests, type 1 logs in by user name, 2 by email, 3 by phone and 5 by SMS code.
     */
    private void logIn(LoginModel model, int type, String account, String password) {
        model.login(new TUDCLoginParam(type, account, account, password, null, null, null, null, null, Calls.CC),
                LoginModel.NORMAL_LOGIN, null, calls.of(TudcInnerListener.TudcLoginListener.class));
    }

    private void userSt() {
        new UserSt().getUserSt(null, calls.of(TudcInnerListener.TudcGetUserStListener.class));
    }

    /**
     * Puts the value heard into the failure message, so a wrong callback argument is shown.
     */
    private static void assertSt(Object[] heard) {
        assertTrue(String.valueOf(heard[0]), ((String) heard[0]).startsWith("ST-"));
    }

    @Test
    public void smsCodeIsSentToThePhone() {
        assertNotNull(Calls.code(server, PHONE));
    }

    @Test
    public void registersByPhoneWithTheSentCodeOnly() {
        // The sent code with an extra digit appended is refused with 110004.
        new RegisterModel().tudcRegisterByPhone(RegisterModel.REGISTER_NOMAL, PHONE, Calls.PASSWORD,
                Calls.code(server, PHONE) + "1", null, null, Calls.CC, null, null, null,
                calls.of(TudcInnerListener.TudcRegisterListener.class));
        assertEquals(110004, calls.next("onTudcRegisterCodeError")[0]);
        // signUp returns the success arguments: an ST, then two empty strings for a new account.
        Object[] heard = Calls.signUp(server, PHONE);
        assertSt(heard);
        assertEquals("", heard[1]);
        assertEquals("", heard[2]);
    }

    @Test
    public void aRegistrationNobodyListensToStillEnds() {
        boolean[] answered = {false};
        // Overrides the result hook to flag that the job has finished. The super call still runs,
        // so the model's own handling with its null listener is exercised.
        RegisterModel model = new RegisterModel() {
            @Override
            public void TUDCOnResult(int handle, int flag, int code, String msg, int httpCode, Object result, Object userData) {
                super.TUDCOnResult(handle, flag, code, msg, httpCode, result, userData);
                answered[0] = true;
            }
        };
        model.tudcRegisterByPhone(RegisterModel.REGISTER_NOMAL, PHONE, Calls.PASSWORD, Calls.code(server, PHONE),
                null, null, Calls.CC, null, null, null, null);
        // No callback will reach calls, so the test waits on the flag instead.
        TestHost.await(() -> answered[0]);
        // The same model instance then handles a second registration that has a listener, showing
        // that the unheard first one left the model usable.
        model.tudcRegisterByPhone(RegisterModel.REGISTER_NOMAL, "8037654321", Calls.PASSWORD, Calls.code(server, "8037654321"),
                null, null, Calls.CC, null, null, null, calls.of(TudcInnerListener.TudcRegisterListener.class));
        assertSt(calls.next("onTudcRegisterSuccess"));
    }

    @Test
    public void logsInByPasswordWithUserNameEmailOrPhone() {
        server.addAccount("ann", "ann@example.org", "ann-pw");
        Calls.signUp(server, PHONE);
        LoginModel model = new LoginModel();

        logIn(model, 1, "ann", "ann-pw");
        assertSt(calls.next("onTudcLoginSuccess"));
        logIn(model, 2, "ann@example.org", "ann-pw");
        assertSt(calls.next("onTudcLoginSuccess"));
        logIn(model, 3, PHONE, Calls.PASSWORD);
        assertSt(calls.next("onTudcLoginSuccess"));
        // The right user with another account's password is refused with 110003.
        logIn(model, 1, "ann", Calls.PASSWORD);
        assertEquals(110003, calls.next("onTudcLoginError")[0]);
        // No log line may contain either password.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("ann-pw") || item.msg.contains(Calls.PASSWORD));
        }
    }

    @Test
    public void logsInBySmsCode() {
        Calls.signUp(server, PHONE);
        // Type 5 sends the SMS code in the password's place.
        logIn(new LoginModel(), 5, PHONE, Calls.code(server, PHONE));
        assertSt(calls.next("onTudcLoginSuccess"));
    }

    @Test
    public void getsTheUserStOfTheSignedInUserOnly() {
        Calls.signUp(server, PHONE);
        userSt();
        assertSt(calls.next("onTudcGetUserStSuccess"));
        // Asking for another app's ST also succeeds for the signed-in user.
        new UserSt().getUserStWithAppid("other-app", null, calls.of(TudcInnerListener.TudcGetUserStListener.class));
        assertSt(calls.next("onTudcGetUserStSuccess"));

        TestHost.hostApp(null); // a manifest without the app id
        userSt();
        // Without the app id, the same request fails with 4098 and the not-initialised message.
        assertArrayEquals(new Object[]{4098, Tudcsdk.getApplicationContext().getString(R.string.tudc_mid_error_sdk_error_not_initial)},
                calls.next("onTudcGetUserStError"));
    }

    @Test
    public void anotherAppsStIsAskedForThatApp() {
        // While this server runs, it answers every request with a fixed ST and keeps the headers
        // of the last request.
        OneAnswerServer other = new OneAnswerServer(200, "{\"code\":0,\"msg\":\"\",\"st\":\"ST-1\",\"nickname\":\"\",\"avatar\":\"\"}");
        new UserSt().getUserStWithAppid("other-app", null, calls.of(TudcInnerListener.TudcGetUserStListener.class));
        calls.next("onTudcGetUserStSuccess");
        // X-Telnovel-AppId carries the app that was asked for, and getUserSt without an app id
        // sends TestHost.APP_ID.
        assertEquals("other-app", other.lastHeaders.getFirst("X-Telnovel-AppId"));
        userSt();
        calls.next("onTudcGetUserStSuccess");
        assertEquals(TestHost.APP_ID, other.lastHeaders.getFirst("X-Telnovel-AppId"));
        other.stop();
    }

    @Test
    public void aRefusalWithoutTheServerTimeReachesTheListener() {
        // A 401 with an empty body reaches the listener as -1.
        OneAnswerServer refusing = new OneAnswerServer(401, "");
        userSt();
        assertEquals(-1, calls.next("onTudcGetUserStError")[0]);
        refusing.stop();
    }

    @Test
    public void logoutForgetsTheTgt() {
        Calls.signUp(server, PHONE);
        new LogoutModel().logout(calls.of(TudcInnerListener.OnLogoutTudcListener.class));
        calls.next("onLogoutSuccess");

        // After logout the stored TGT is the empty string, so a user ST request then fails with
        // 110005.
        assertEquals("", SharedPreferencesUtil.getInstance("TUDC").getString("TGT"));
        userSt();
        assertEquals(110005, calls.next("onTudcGetUserStError")[0]);
    }

    @Test
    public void aLoginThatSendsNothingTimesOutAfter16SecondsWhileOtherRequestsAreAnswered() {
        // Type 4 with no account and no password. While that login waits, the SMS code request
        // still gets its answer.
        logIn(new LoginModel(), 4, null, null);
        Calls.code(server, PHONE);

        // After 15999 ms of idling nothing has been heard. One more millisecond, 16000 ms in all,
        // brings the error with code -1 and an empty message.
        ShadowLooper.idleMainLooper(15999, TimeUnit.MILLISECONDS);
        assertTrue(calls.names.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertArrayEquals(new Object[]{-1, ""}, calls.next("onTudcLoginError"));
    }
}
