package com.telnovel.tudcsdk.login.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telnovel.tudcsdk.TestHost;
import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;
import com.transsion.core.utils.SharedPreferencesUtil;
import com.transsion.tudc.core.R;
import com.transsion.tudc.standin.AccountServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The account jobs from their models to their listeners, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginChainTest {
    private static final String CC = "234";
    private static final String PHONE = "8031234567";

    private AccountServer server;

    /** Hears every listener of the chain and keeps what the callback said. */
    private static final class Heard implements TudcInnerListener.GetTudcSMSCodeListener,
            TudcInnerListener.TudcRegisterListener, TudcInnerListener.TudcLoginListener,
            TudcInnerListener.TudcGetUserStListener, TudcInnerListener.OnLogoutTudcListener {
        String[] ok;
        Integer code;
        String msg;

        boolean done() {
            return ok != null || code != null;
        }

        private void ok(String... said) {
            ok = said;
        }

        private void error(int c, String m) {
            code = c;
            msg = m;
        }

        public void onGetTudcSMSCodeSuccess() {
            ok();
        }

        public void onGetTudcSMSCodeError(int c, String m) {
            error(c, m);
        }

        public void onTudcRegisterSuccess(String st, String nickname, String avatar) {
            ok(st, nickname, avatar);
        }

        public void onTudcRegisterCodeError(int c, String m) {
            error(c, m);
        }

        public void onTudcLoginSuccess(String st, String nickname, String avatar) {
            ok(st, nickname, avatar);
        }

        public void onTudcLoginError(int c, String m) {
            error(c, m);
        }

        public void onTudcGetUserStSuccess(String st, String nickname, String avatar) {
            ok(st, nickname, avatar);
        }

        public void onTudcGetUserStError(int c, String m) {
            error(c, m);
        }

        public void onLogoutSuccess() {
            ok();
        }

        public void onLogoutFail(int c, String m) {
            error(c, m);
        }
    }

    @Before
    public void setUp() {
        server = TestHost.initialisedAgainstServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Heard heard(Heard h) {
        TestHost.await(h::done);
        return h;
    }

    private String smsCode() {
        Heard h = heard(sendSmsCode());
        assertArrayEquals(new String[0], h.ok);
        return server.lastCode(PHONE);
    }

    private Heard sendSmsCode() {
        Heard h = new Heard();
        new GetVerifyCodeModel().getSmsCode(PHONE, CC, 1, null, h);
        return h;
    }

    private Heard register(String captcha) {
        Heard h = new Heard();
        new RegisterModel().tudcRegisterByPhone(RegisterModel.REGISTER_NOMAL, PHONE, "phone-pw", captcha, null, null,
                CC, null, null, null, h);
        return heard(h);
    }

    private static Heard login(LoginModel model, int type, String account, String password) {
        Heard h = new Heard();
        TUDCLoginParam param = new TUDCLoginParam();
        param.type = type;
        param.user_name = account;
        param.email = account;
        param.phone = account;
        param.password = password;
        param.captcha = password;
        model.login(param, LoginModel.NORMAL_LOGIN, null, h);
        return heard(h);
    }

    private static Heard userSt() {
        Heard h = new Heard();
        new UserSt().getUserSt(null, h);
        return heard(h);
    }

    private static void assertSt(Heard h) {
        assertTrue(h.ok[0], h.ok[0].startsWith("ST-"));
    }

    @Test
    public void smsCodeIsSentToThePhone() {
        assertNotNull(smsCode());
    }

    @Test
    public void registersByPhoneWithTheSentCodeOnly() {
        String code = smsCode();

        assertEquals(Integer.valueOf(110004), register(code + "1").code);
        Heard h = register(code);
        assertSt(h);
        assertEquals("", h.ok[1]);
        assertEquals("", h.ok[2]);
    }

    @Test
    public void logsInByPasswordWithUserNameEmailOrPhone() {
        server.addAccount("ann", "ann@example.org", "ann-pw");
        register(smsCode());
        LoginModel model = new LoginModel();

        assertSt(login(model, 1, "ann", "ann-pw"));
        assertSt(login(model, 2, "ann@example.org", "ann-pw"));
        assertSt(login(model, 3, PHONE, "phone-pw"));
        assertEquals(Integer.valueOf(110003), login(model, 1, "ann", "phone-pw").code);
    }

    @Test
    public void logsInBySmsCode() {
        register(smsCode());
        assertSt(login(new LoginModel(), 5, PHONE, smsCode()));
    }

    @Test
    public void getsTheUserStOfTheSignedInUserOnly() {
        register(smsCode());
        assertSt(userSt());
        Heard h = new Heard();
        new UserSt().getUserStWithAppid("other-app", null, h);
        assertSt(heard(h));

        TestHost.hostApp(null); // a manifest without the app id
        h = userSt();
        assertEquals(Integer.valueOf(4098), h.code);
        assertEquals(Tudcsdk.getApplicationContext().getString(R.string.tudc_mid_error_sdk_error_not_initial), h.msg);
    }

    @Test
    public void logoutForgetsTheTgt() {
        register(smsCode());
        Heard h = new Heard();
        new LogoutModel().logout(h);

        assertArrayEquals(new String[0], h.ok);
        assertEquals("", SharedPreferencesUtil.getInstance("TUDC").getString("TGT"));
        assertEquals(Integer.valueOf(110005), userSt().code);
    }

    @Test
    public void aLoginThatSendsNothingTimesOutAfter16Seconds() {
        Heard h = new Heard();
        TUDCLoginParam param = new TUDCLoginParam();
        param.type = 4;
        new LoginModel().login(param, LoginModel.NORMAL_LOGIN, null, h);

        ShadowLooper.idleMainLooper(15999, TimeUnit.MILLISECONDS);
        assertNull(h.code);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(Integer.valueOf(-1), h.code);
        assertEquals("", h.msg);
    }
}
