/*
 * Stand-in for the TUDC account server, which can't be had here: a small in-memory HTTP server on
 * 127.0.0.1 (an ephemeral port) that answers every path the request classes send, with flat JSON
 * {"code":0,"msg":"",...}. Point the SDK at it by storing start()'s URL under the "TUDC"
 * preferences key DOMAIN.
 *
 * It keeps accounts (uid, cc + phone, email, user name, password digest, profile, open ids of
 * google/facebook/twitter), the TGTs it issued (the user is known by the X-Telnovel-Tgt header),
 * the verification codes it "sent" and the files uploaded to it. Every answer is computed from
 * what was registered and sent. The password is kept as the HMAC digest that PhoneRegisterRequest
 * sends (pwda); a password sent in clear text elsewhere is compared by computing the same digest.
 * Third-party tokens are trusted as they come: only the open id is checked.
 *
 * Codes: 0 success, 4098 no app id header, 110001 phone or open id already taken, 110002 account
 * does not exist, 110003 wrong password, 110004 wrong verification code, 110005 not signed in
 * (no or unknown TGT, or another user's profile), HTTP 404 unknown path. All but 4098 and 110002
 * are this stand-in's choice.
 */
package com.transsion.tudc.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AccountServer {
    /** The salt PhoneRegisterRequest hashes the password with. */
    private static final String PASSWORD_SALT = "YOUR_PASSWORD_SALT";
    private static final String FILES = "/service/media/file/v1/file/";
    private static final List<String> SIGNED_IN = Arrays.asList("/api/login/v1/st", "/api/login/v1/logout",
            "/api/login/v1/binding/isbind", "/api/login/v1/binding/phone", "/api/login/v1/binding/google",
            "/api/login/v1/binding/facebook", "/api/login/v1/binding/twitter", "/api/pwd/v1/valid",
            "/api/pwd/v1/modify", "/service/profile/v1/modify", "/service/media/file/v1/upload");

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tgts = new HashMap<>();
    /** Last code sent to a phone number (without cc) or an email address. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private String baseUrl;

    private static final class Account {
        int uid;
        String cc;
        String phone;
        String email;
        String name;
        String pwd;
        final Map<String, String> profile = new HashMap<>();
        final Map<String, String> openIds = new HashMap<>();
    }

    /** Starts the server and returns its base URL, "http://127.0.0.1:port". */
    public String start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The last verification code sent to a phone number (as sent, without the cc) or to an email
     * address, as an outbox would show it; null if none was sent.
     */
    public synchronized String lastCode(String to) {
        return codes.get(to);
    }

    /**
     * Adds an account made outside the SDK, which has no request that sets a user name or an
     * email. Returns its uid.
     */
    public synchronized int addAccount(String userName, String email, String password) {
        Account a = newAccount();
        a.name = userName;
        a.email = email;
        a.pwd = digest(password);
        return a.uid;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith(FILES)) {
            byte[] file = files.get(path.substring(FILES.length()));
            reply(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
            return;
        }
        JsonObject in = body.length == 0 || path.endsWith("/upload") ? new JsonObject()
                : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                in.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        JsonObject out = new JsonObject();
        int code = ex.getRequestHeaders().getFirst("X-Telnovel-AppId") == null ? 4098
                : answer(path, in, body, ex.getRequestHeaders().getFirst("X-Telnovel-Tgt"), out);
        if (code == -1) {
            reply(ex, 404, new byte[0], "text/plain");
            return;
        }
        out.addProperty("code", code);
        out.addProperty("msg", code == 0 ? "" : message(code));
        reply(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /**
     * Does the work of one API call, fills out with the answer's fields and returns its code, or
     * -1 for an unknown path.
     */
    private int answer(String path, JsonObject in, byte[] body, String tgt, JsonObject out) {
        Account user = tgts.get(tgt);
        Account a;
        switch (path) {
            case "/api/captcha/v1/sms":
                return sendCode(str(in, "phone"));
            case "/api/captcha/v1/email":
                return sendCode(str(in, "email"));
            case "/api/captcha/v1/sms/check":
                return checkCode(str(in, "phone"), str(in, "captcha"));
            case "/api/captcha/v1/email/check":
                return checkCode(str(in, "email"), str(in, "verifyCode"));
            case "/api/reg/v1/exist":
                return find(in.get("type").getAsInt(), str(in, "cc"), str(in, "account")) == null ? 110002 : 0;
            case "/api/reg/v1/phone":
                if (find(3, str(in, "cc"), str(in, "phone")) != null) {
                    return 110001;
                }
                if (checkCode(str(in, "phone"), str(in, "captcha")) != 0) {
                    return 110004;
                }
                a = newAccount();
                a.cc = str(in, "cc");
                a.phone = str(in, "phone");
                a.pwd = str(in, "pwda");
                return signIn(a, out);
            case "/api/login/v1/base":
                a = find(in.get("scene").getAsInt(), null, str(in, "account"));
                if (a == null) {
                    return 110002;
                }
                return a.pwd.equals(digest(str(in, "password"))) ? signIn(a, out) : 110003;
            case "/api/login/v1/captcha":
                a = find(0, null, str(in, "account"));
                if (a == null) {
                    return 110002;
                }
                return checkCode(str(in, "account"), str(in, "verifyCode")) == 0 ? signIn(a, out) : 110004;
            case "/api/login/v1/google":
            case "/api/login/v1/facebook":
            case "/api/login/v1/twitter":
                String provider = path.substring(path.lastIndexOf('/') + 1);
                for (Account b : accounts) {
                    if (str(in, "openId").equals(b.openIds.get(provider))) {
                        return signIn(b, out);
                    }
                }
                return 110002;
            case "/api/login/v1/get/tgt/bytoken":
                // The token is a TGT this server issued, handed on by another app.
                if (!tgts.containsKey(str(in, "token"))) {
                    return 110005;
                }
                out.addProperty("st", "ST-" + UUID.randomUUID());
                return 0;
            case "/service/profile/v1/info":
                a = null;
                for (Account b : accounts) {
                    if (String.valueOf(b.uid).equals(str(in, "openid"))) {
                        a = b;
                    }
                }
                if (a == null) {
                    return 110002;
                }
                for (Map.Entry<String, String> e : a.profile.entrySet()) {
                    out.addProperty(e.getKey(), e.getValue());
                }
                out.addProperty("phone", a.phone);
                out.addProperty("cc", a.cc);
                return 0;
            case "/api/pwd/v1/reset":
                // Not signed in: the account proves itself by the code sent to it.
                a = find(0, null, str(in, "account"));
                if (a == null) {
                    return 110002;
                }
                if (checkCode(str(in, "account"), str(in, "verifyCode")) != 0) {
                    return 110004;
                }
                a.pwd = digest(str(in, "pwd1"));
                return 0;
            case "/service/media/file/v1/check":
                if (files.containsKey(str(in, "md5"))) {
                    out.addProperty("fileUrl", baseUrl + FILES + str(in, "md5"));
                }
                return 0;
            default:
                break;
        }
        // Every other call is made by a signed-in user.
        if (user == null && SIGNED_IN.contains(path)) {
            return 110005;
        }
        switch (path) {
            case "/api/login/v1/st":
                out.addProperty("st", "ST-" + UUID.randomUUID());
                out.addProperty("nickname", orEmpty(user.profile.get("nickname")));
                out.addProperty("avatar", orEmpty(user.profile.get("avatar")));
                return 0;
            case "/api/login/v1/logout":
                tgts.remove(tgt);
                return 0;
            case "/api/login/v1/binding/isbind":
                out.addProperty("isBindPhone", user.phone == null ? "0" : "1");
                out.addProperty("isBindEmail", user.email == null ? "0" : "1");
                out.addProperty("phone", orEmpty(user.phone));
                out.addProperty("cc", orEmpty(user.cc));
                return 0;
            case "/api/login/v1/binding/phone":
                a = find(3, str(in, "cc"), str(in, "phone"));
                if (a != null && a != user) {
                    return 110001;
                }
                if (checkCode(str(in, "phone"), str(in, "captcha")) != 0) {
                    return 110004;
                }
                user.cc = str(in, "cc");
                user.phone = str(in, "phone");
                return 0;
            case "/api/login/v1/binding/google":
            case "/api/login/v1/binding/facebook":
            case "/api/login/v1/binding/twitter":
                String provider = path.substring(path.lastIndexOf('/') + 1);
                for (Account b : accounts) {
                    if (b != user && str(in, "openId").equals(b.openIds.get(provider))) {
                        return 110001;
                    }
                }
                user.openIds.put(provider, str(in, "openId"));
                out.addProperty("tgt", tgt);
                out.addProperty("uid", user.uid);
                return 0;
            case "/api/pwd/v1/valid":
                return user.pwd.equals(digest(str(in, "pwd"))) ? 0 : 110003;
            case "/api/pwd/v1/modify":
                if (!user.pwd.equals(digest(str(in, "oldPwd")))) {
                    return 110003;
                }
                user.pwd = digest(str(in, "newPwd"));
                return 0;
            case "/service/profile/v1/modify":
                if (!String.valueOf(user.uid).equals(str(in, "openid"))) {
                    return 110005;
                }
                for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                    if (!e.getKey().equals("openid")) {
                        user.profile.put(e.getKey(), e.getValue().getAsString());
                    }
                }
                return 0;
            case "/service/media/file/v1/upload":
                String md5 = hex(hash("MD5", body));
                files.put(md5, body);
                out.addProperty("fileUrl", baseUrl + FILES + md5);
                return 0;
            default:
                return -1;
        }
    }

    private int sendCode(String to) {
        codes.put(to, String.format("%06d", random.nextInt(1000000)));
        return 0;
    }

    private int checkCode(String to, String code) {
        return code != null && code.equals(codes.get(to)) ? 0 : 110004;
    }

    /**
     * The account with this user name (kind 1), email (2) or phone (3, also as cc + phone), or of
     * any of them (0). A null or empty cc matches every cc.
     */
    private Account find(int kind, String cc, String account) {
        if (account == null) {
            return null;
        }
        for (Account a : accounts) {
            boolean phone = a.phone != null && (account.equals(a.cc + a.phone)
                    || account.equals(a.phone) && (cc == null || cc.isEmpty() || cc.equals(a.cc)));
            if ((kind == 0 || kind == 1) && account.equals(a.name)
                    || (kind == 0 || kind == 2) && account.equals(a.email)
                    || (kind == 0 || kind == 3) && phone) {
                return a;
            }
        }
        return null;
    }

    private Account newAccount() {
        Account a = new Account();
        a.uid = 10000 + accounts.size() + 1;
        accounts.add(a);
        return a;
    }

    private int signIn(Account a, JsonObject out) {
        String tgt = "TGT-" + UUID.randomUUID();
        tgts.put(tgt, a);
        out.addProperty("tgt", tgt);
        out.addProperty("uid", a.uid);
        return 0;
    }

    /** The digest PhoneRegisterRequest sends as pwda: HMAC-SHA512 of md5(md5(password)). */
    private static String digest(String password) {
        String md5md5 = hex(hash("MD5", hex(hash("MD5", password.getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8)));
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(PASSWORD_SALT.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
            return hex(mac.doFinal(md5md5.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hash(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String message(int code) {
        switch (code) {
            case 4098: return "no app id: the SDK is not initialised";
            case 110001: return "already taken by another account";
            case 110002: return "account does not exist";
            case 110003: return "wrong password";
            case 110004: return "wrong verification code";
            default: return "not signed in";
        }
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
