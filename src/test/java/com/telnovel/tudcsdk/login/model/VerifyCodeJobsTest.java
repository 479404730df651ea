/*
 * Sends email and SMS codes and checks them through FindPwModel and CheckVerifyCodeModel. It also
 * asks CheckAccountIsExistModel whether an email or phone is registered, and covers a server that
 * never answers and a host without the app id. Codes are read back from the test server through
 * server.lastCode and Calls.code, and each outcome is taken with calls.next.
 */
package com.telnovel.tudcsdk.login.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telnovel.tudcsdk.AgainstServer;
import com.telnovel.tudcsdk.Calls;
import com.telnovel.tudcsdk.TestHost;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.transsion.core.utils.SharedPreferencesUtil;
import com.transsion.tudc.core.R;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Sending and checking verification codes, and asking whether an account exists. */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeJobsTest extends AgainstServer {
    /**
     * PHONE is signed up where needed, and EMAIL is the address that gets codes and is added as an
     * account.
     */
    private static final String PHONE = "8031234567";
    private static final String EMAIL = "ada@example.com";
    private final Calls calls = new Calls();

    @Test
    public void anEmailCodeIsSentAndChecked() {
        FindPwModel model = new FindPwModel();
        model.getEmailCode(EMAIL, null, 1, null, null, calls.of(TudcInnerListener.GetTudcEmaiCodeListener.class));
        calls.next("onGetTudcEmaiCodeCompleled");
        // The server keeps the last code it sent to an address.
        String code = server.lastCode(EMAIL);
        TudcInnerListener.TudcCheckVerifyEmailCodeListener check = calls.of(TudcInnerListener.TudcCheckVerifyEmailCodeListener.class);
        // The same code passes twice, first through FindPwModel and then through
        // CheckVerifyCodeModel, so a check does not use it up here. With a digit appended, each
        // check fails with 110004.
        model.onCheckVerifyEmailCode(EMAIL, code, null, 1, null, check);
        calls.next("onCheckVerifyEmailCodeSuccess");
        model.onCheckVerifyEmailCode(EMAIL, code + "1", null, 1, null, check);
        assertEquals(110004, calls.next("onCheckVerifyEmailCodeError")[0]);

        TudcInnerListener.TudcCheckVerifyCodeListener checkCode = calls.of(TudcInnerListener.TudcCheckVerifyCodeListener.class);
        new CheckVerifyCodeModel().checkVerifyEmailCode(EMAIL, code, 1, null, checkCode);
        calls.next("onCheckVerifyCodeSuccess");
        new CheckVerifyCodeModel().checkVerifyEmailCode(EMAIL, code + "1", 1, null, checkCode);
        assertEquals(110004, calls.next("onCheckVerifyCodeError")[0]);
    }

    @Test
    public void anSmsCodeWithNoAnswerTimesOut() throws IOException {
        // Takes the connection and never answers.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Pointing DOMAIN at that port sends the model's request to the silent socket.
            SharedPreferencesUtil.getInstance("TUDC").putString("DOMAIN", "http://127.0.0.1:" + silent.getLocalPort());
            new GetVerifyCodeModel().getSmsCode(PHONE, Calls.CC, 29, null, calls.of(TudcInnerListener.GetTudcSMSCodeListener.class));
            // After 16 seconds of main looper time the request gives up with -1 and an empty
            // message. The socket closes when the try block ends.
            ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
            assertArrayEquals(new Object[]{-1, ""}, calls.next("onGetTudcSMSCodeError"));
        }
    }

    @Test
    public void anSmsCodeIsChecked() {
        String code = Calls.code(server, PHONE);
        TudcInnerListener.TudcCheckVerifyCodeListener check = calls.of(TudcInnerListener.TudcCheckVerifyCodeListener.class);
        // The login presenter hands checkVerifySmsCode the country code first.
        new CheckVerifyCodeModel().checkVerifySmsCode(Calls.CC, PHONE, code, 31, null, check);
        calls.next("onCheckVerifyCodeSuccess");
        FindPwModel model = new FindPwModel();
        // FindPwModel takes the phone before the country code, the other way round from
        // checkVerifySmsCode.
        model.onCheckVerifyCode(PHONE, Calls.CC, code, null, 1, null, check);
        calls.next("onCheckVerifyCodeSuccess");
        model.onCheckVerifyCode(PHONE, Calls.CC, code + "1", null, 1, null, check);
        assertEquals(110004, calls.next("onCheckVerifyCodeError")[0]);
    }

    @Test
    public void anAccountIsRegisteredOrNot() {
        // ada is known by email and PHONE by sign-up. Each check reports true for a registered
        // value and false for an unknown one.
        server.addAccount("ada", EMAIL, Calls.PASSWORD);
        Calls.signUp(server, PHONE);
        CheckAccountIsExistModel model = new CheckAccountIsExistModel();
        TudcInnerListener.TudcCheckEmailIsRegistedListener email = calls.of(TudcInnerListener.TudcCheckEmailIsRegistedListener.class);
        model.tudcCheckEmailIsRegisted(EMAIL, null, email);
        assertEquals(true, calls.next("onTudcCheckEmailIsRegistedCompleled")[0]);
        model.tudcCheckEmailIsRegisted("bob@example.com", null, email);
        assertEquals(false, calls.next("onTudcCheckEmailIsRegistedCompleled")[0]);
        TudcInnerListener.TudcCheckPhoneNumberIsRegistedListener phone = calls.of(TudcInnerListener.TudcCheckPhoneNumberIsRegistedListener.class);
        model.tudcCheckPhoneNumberIsRegisted(PHONE, Calls.CC, null, phone);
        assertEquals(true, calls.next("onTudcCheckPhoneNumberIsRegistedCompleled")[0]);
        model.tudcCheckPhoneNumberIsRegisted("8030000000", Calls.CC, null, phone);
        assertEquals(false, calls.next("onTudcCheckPhoneNumberIsRegistedCompleled")[0]);
    }

    @Test
    public void withoutAnAppIdTheErrorsShowTheLocalisedMessage() {
        // Without the app id, both errors carry 4098: getting an email code reports request_error,
        // while checking one reports R.string.a.
        Context app = TestHost.hostApp(null);
        new FindPwModel().getEmailCode(EMAIL, null, 1, null, null, calls.of(TudcInnerListener.GetTudcEmaiCodeListener.class));
        assertArrayEquals(new Object[]{4098, app.getString(R.string.request_error)}, calls.next("onGetTudcEmaiCodeError"));
        new CheckVerifyCodeModel().checkVerifyEmailCode(EMAIL, "123456", 1, null, calls.of(TudcInnerListener.TudcCheckVerifyCodeListener.class));
        assertArrayEquals(new Object[]{4098, app.getString(R.string.a)}, calls.next("onCheckVerifyCodeError"));
    }
}
