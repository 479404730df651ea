/*
 * Runs one account flow end to end through the SDK against a local AccountServer: an SMS code,
 * phone registration with that code, password login, the user st, then logout. Every SDK callback
 * goes through print, which raises the shared answers counter. waitForAnswer then pumps the main
 * looper until that counter reaches a running total, so each step starts only after the previous
 * answer has arrived. The metadata, the permissions and the DOMAIN preference are set before
 * sdkInitialize. DOMAIN is the base URL that SignedRequest puts in front of every request path.
 */
package com.telnovel.tudcsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.login.model.GetVerifyCodeModel;
import com.telnovel.tudcsdk.login.model.LoginModel;
import com.telnovel.tudcsdk.login.model.LogoutModel;
import com.telnovel.tudcsdk.login.model.RegisterModel;
import com.telnovel.tudcsdk.login.model.UserSt;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;
import com.transsion.tudc.standin.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A host app using the SDK against the account server stand-in: send an SMS code, register by phone with it, log in
 * with the password, read the user st, log out. Robolectric plays the phone. Run: mvn test -Dtest=HostAppExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {
    /**
     * Code request, registration and login all use this one country code, phone and password, so
     * the login finds the account that was just registered.
     */
    private static final String CC = "234";
    private static final String PHONE = "8031234567";
    private static final String PASSWORD = "s3cret-Pass";

    /**
     * Running count of printed answers, kept across all steps. The waitForAnswer targets are
     * cumulative, not per step.
     */
    private int answers;

    @Test
    public void run() {
        AccountServer server = new AccountServer();
        Application app = RuntimeEnvironment.getApplication();

        // What the host app's manifest and the user's grants give it.
        Bundle metaData = new Bundle();
        metaData.putString("com.telnovel.tudc.APPID", "example-app");
        metaData.putString("com.telnovel.tudc.APPKEY", "example-key");
        metaData.putString("com.telnovel.tudc.APPSECRET", "example-secret");
        // Puts the bundle on the application info that Robolectric reports for this package, which
        // is where a manifest's meta-data would appear.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // The permissions are granted before initialisation. NetWorkUtil, for one, needs
        // ACCESS_NETWORK_STATE.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // server.start() returns the base URL stored as DOMAIN in the TUDC preferences. commit()
        // writes synchronously, so the value is in place before the first request reads it.
        app.getSharedPreferences("TUDC", Context.MODE_PRIVATE).edit().putString("DOMAIN", server.start()).commit();

        // The initialisation answer is printed but not awaited on its own, so it counts toward the
        // first target below.
        Tudcsdk.sdkInitialize(app, new Tudcsdk.InitializeCallback() {
            @Override
            public void onInitialized() {
                print("sdkInitialize: initialised, app id " + Tudcsdk.getUserApp_Id());
            }

            @Override
            public void onPermissionError(String[] p) {
                print("sdkInitialize: permission error");
            }
        });

        // The answer is posted to the main looper, so nothing arrives until waitForAnswer idles
        // it.
        new GetVerifyCodeModel().getSmsCode(PHONE, CC, 1, null, new TudcInnerListener.GetTudcSMSCodeListener() {
            @Override
            public void onGetTudcSMSCodeSuccess() {
                print("getSmsCode: sent");
            }

            @Override
            public void onGetTudcSMSCodeError(int code, String msg) {
                print("getSmsCode: error " + code + " " + msg);
            }
        });
        // The target 2 is the initialisation answer plus the SMS answer.
        waitForAnswer(2);
        // Reads back the code the server generated for this phone, in place of the SMS a user
        // would read.
        String code = server.lastCode(PHONE);
        // This print also raises answers, so after it the count is 3 and the next target jumps to
        // 4.
        print("the phone received code " + code);

        // Uses REGISTER_NOMAL with the fetched code, empty lt, ds and channel, and null for the
        // third-party account and the user data.
        new RegisterModel().tudcRegisterByPhone(RegisterModel.REGISTER_NOMAL, PHONE, PASSWORD, code, "", "", CC, "",
                null, null, new TudcInnerListener.TudcRegisterListener() {
                    @Override
                    public void onTudcRegisterSuccess(String st, String nickname, String avatar) {
                        print("tudcRegisterByPhone: st " + st + ", nickname " + nickname + ", avatar " + avatar);
                    }

                    @Override
                    public void onTudcRegisterCodeError(int code, String msg) {
                        print("tudcRegisterByPhone: error " + code + " " + msg);
                    }
                });
        // The target 4 is the 3 answers so far plus the register answer.
        waitForAnswer(4);

        new LoginModel().login(new TUDCLoginParam(3, PHONE, PASSWORD, CC), LoginModel.NORMAL_LOGIN, null,
                new TudcInnerListener.TudcLoginListener() {
                    @Override
                    public void onTudcLoginSuccess(String st, String nickname, String avatar) {
                        print("login: st " + st + ", nickname " + nickname + ", avatar " + avatar);
                    }

                    @Override
                    public void onTudcLoginError(int code, String msg) {
                        print("login: error " + code + " " + msg);
                    }
                });
        // The target 5 follows the login answer.
        waitForAnswer(5);

        new UserSt().getUserSt(null, new TudcInnerListener.TudcGetUserStListener() {
            @Override
            public void onTudcGetUserStSuccess(String st, String nickname, String avatar) {
                print("getUserSt: st " + st + ", nickname " + nickname);
            }

            @Override
            public void onTudcGetUserStError(int code, String msg) {
                print("getUserSt: error " + code + " " + msg);
            }
        });
        // The target 6 follows the st answer.
        waitForAnswer(6);

        // The logout answer is not awaited, so it may not print before the server stops.
        new LogoutModel().logout(new TudcInnerListener.OnLogoutTudcListener() {
            @Override
            public void onLogoutSuccess() {
                print("logout: done");
            }

            @Override
            public void onLogoutFail(int code, String msg) {
                print("logout: error " + code + " " + msg);
            }
        });
        server.stop();
    }

    private void print(String line) {
        // Success and error callbacks both count, so a failed step still ends its wait and the
        // flow moves on.
        answers++;
        System.out.println("[example] " + line);
    }

    /** The SDK answers on the main looper, which the app's main thread would run. */
    private void waitForAnswer(int count) {
        // The wait gives up after ten seconds, so a lost answer cannot hang the test. The test
        // then goes on with whatever has arrived.
        long deadline = System.currentTimeMillis() + 10000;
        while (answers < count && System.currentTimeMillis() < deadline) {
            // Runs the tasks queued on the main looper, which is where the SDK delivers its
            // callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeping 10 ms between idles gives work on other threads time to post its
                // answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once, and the test continues with the answers it
                // has.
                return;
            }
        }
    }
}
