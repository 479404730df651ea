package com.telnovel.tudcsdk;

import static org.junit.Assert.assertEquals;

import com.telnovel.tudcsdk.login.model.GetVerifyCodeModel;
import com.telnovel.tudcsdk.login.model.RegisterModel;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.transsion.tudc.standin.AccountServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plays any listener or view in tests: records each call, then hands them out in order. */
public final class Calls {
    public static final String CC = "234";
    public static final String PASSWORD = "s3cret-Pw";

    /** Names of the calls not yet taken by {@link #next}, in order. */
    public final List<String> names = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();

    public <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            names.add(method.getName());
            args.add(a == null ? new Object[0] : a);
            return null;
        }));
    }

    /** Waits for the next call, checks its name and returns its arguments. */
    public Object[] next(String method) {
        TestHost.await(() -> !names.isEmpty());
        Object[] a = args.remove(0);
        assertEquals(Arrays.toString(a), method, names.remove(0));
        return a;
    }

    /** Has the server send a code to the phone through the SDK and returns it from the outbox. */
    public static String code(AccountServer server, String phone) {
        Calls calls = new Calls();
        new GetVerifyCodeModel().getSmsCode(phone, CC, 0, null, calls.of(TudcInnerListener.GetTudcSMSCodeListener.class));
        calls.next("onGetTudcSMSCodeSuccess");
        return server.lastCode(phone);
    }

    /** Registers the phone through the SDK, which signs the user in, and returns what the listener heard. */
    public static Object[] signUp(AccountServer server, String phone) {
        Calls calls = new Calls();
        new RegisterModel().tudcRegisterByPhone(RegisterModel.REGISTER_NOMAL, phone, PASSWORD, code(server, phone),
                null, null, CC, null, null, null, calls.of(TudcInnerListener.TudcRegisterListener.class));
        return calls.next("onTudcRegisterSuccess");
    }
}
