/*
 * Drives the login presenter through its public calls and checks what reaches its view, with the
 * server field inherited from AgainstServer playing the account service. Each test gets a fresh
 * presenter from setUp and a view made by Calls, which records each view call so that calls.next
 * can return the arguments of the next call with that name. Tests that need an existing account
 * sign the phone up on the server first, and read the sent SMS code back from the server.
 */
package com.telnovel.tudcsdk.login.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telnovel.tudcsdk.AgainstServer;
import com.telnovel.tudcsdk.Calls;
import com.telnovel.tudcsdk.TestHost;
import com.telnovel.tudcsdk.login.view.ILoginView;
import com.transsion.tudc.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login presenter from its calls to its view, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginPreseneterTest extends AgainstServer {
    private static final String PHONE = "8031234567";

    private final Calls calls = new Calls();
    /** Held here: the presenter keeps its view only weakly. */
    private final ILoginView view = calls.of(ILoginView.class);
    private LoginPreseneter presenter;

    @Before
    public void setUp() {
        // Rebuilt before each test, so the view only sees calls made during that test; null is the
        // only constructor argument the tests use.
        presenter = new LoginPreseneter(null);
        presenter.attachView(view);
    }

    @Test
    public void givesTheSignedInUserAnSt() {
        presenter.getUserSt(null);
        // Before any account exists, the request fails and the view gets 110005 as its first
        // argument.
        assertEquals(110005, calls.next("getUserStFailed")[0]);
        Calls.signUp(server, PHONE);
        presenter.getUserSt(null);
        assertTrue(((String) calls.next("getUserStSuccess")[0]).startsWith("ST-"));
        // The variant that takes an app id also gives the signed-up user a string starting with
        // ST-.
        presenter.getUserStWithAppid(TestHost.APP_ID, null);
        assertTrue(((String) calls.next("getUserStSuccess")[0]).startsWith("ST-"));
    }

    @Test
    public void tellsThatAPhoneIsRegistered() {
        Calls.signUp(server, PHONE);
        presenter.checkPhoneNumberIsRegisted(Calls.CC, PHONE);
        assertEquals(true, calls.next("checkPhoneIsRegistered")[0]);
    }

    @Test
    public void logsInWithTheCodeSentBySms() {
        Calls.signUp(server, PHONE);
        presenter.getSmsCodeForLogin(Calls.CC, PHONE, 0, null);
        // The toast call is taken only to move past it; the code itself is read from the server
        // below.
        calls.next("ToastHasSentSmsCodeForLogin");
        presenter.checkPhoneNumberVerifyCode(Calls.CC, PHONE, "wrong", null);
        Object[] error = calls.next("onError");
        // Only the first two arguments of onError are compared: 110004 and 2.
        assertArrayEquals(new Object[]{110004, 2}, new Object[]{error[0], error[1]});
        // lastCode gives the code the server sent to this phone, so this check succeeds and the
        // view gets a string starting with ST-.
        presenter.checkPhoneNumberVerifyCode(Calls.CC, PHONE, server.lastCode(PHONE), null);
        assertTrue(((String) calls.next("loginSuccess")[0]).startsWith("ST-"));
    }

    @Test
    public void aVerifiedCodeOfAnUnknownPhoneFailsTheLogin() {
        // There is no sign-up here, yet the server still sends a code to the unknown phone.
        presenter.getSmsCodeForLogin(Calls.CC, PHONE, 0, null);
        calls.next("ToastHasSentSmsCodeForLogin");
        presenter.checkPhoneNumberVerifyCode(Calls.CC, PHONE, server.lastCode(PHONE), null);
        // The code passes the check, but the login step fails with 110002 because the phone has no
        // account.
        assertEquals(110002, calls.next("loginFailed")[0]);

        // hostApp is called with null where the other tests pass TestHost.APP_ID; asking for a
        // code after that ends in onError with 4098, 1 and the host's string a, all compared.
        Context app = TestHost.hostApp(null);
        presenter.getSmsCodeForLogin(Calls.CC, PHONE, 0, null);
        assertArrayEquals(new Object[]{4098, 1, app.getString(R.string.a)}, calls.next("onError"));
    }
}
