/*
 * Turns one request's method, path, params, JSON body and extra headers into a URL and a set of
 * headers. The constructor fixes the query once, sorted by key. getUrl puts the DOMAIN preference
 * in front. getHeaders signs method, path, query, body and a fresh timestamp, then adds the app,
 * login and device headers. config is static, so setConfig must run first for the device headers
 * to appear.
 */
package com.transsion.tudc.core.request.client;

import android.text.TextUtils;

import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.midcore.param.TUDCConfigParam;
import com.transsion.core.utils.SharedPreferencesUtil;
import com.transsion.tudc.core.request.util.DigestUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Headers;

/**
 * Builds the URL and the signed headers of one request. The server base URL is the "TUDC"
 * preferences key DOMAIN; the signature is an HMAC-SHA512, keyed with the app secret, over
 * method, path, sorted query, JSON body and timestamp.
 */
public final class SignedRequest {

    /**
     * Every instance shares this field. While it is null, the channel, language, os and sdk
     * headers are left out.
     */
    private static TUDCConfigParam config;

    private final String method;
    private final String json;
    private final String path;
    private final String query;
    private final Map<String, String> headers;

    public SignedRequest(String method, String json, String path, Map<String, String> params, Map<String, String> headers) {
        this.method = method;
        // A null body signs as an empty string, so a GET request still has a defined text to sign.
        this.json = json == null ? "" : json;
        this.path = path;
        this.headers = headers;
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // The TreeMap sorts keys, so the signed query is the same whatever order params came
            // in; for example, {b=2, a=1} becomes a=1&b=2.
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                // A null value drops the whole pair, key included.
                if (e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Keys and values are form-encoded, so a space becomes '+' and '&' becomes %26.
                // The signature covers the encoded form.
                sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
        }
        query = sb.toString();
    }

    /**
     * Keeps the device and app settings that MidCoreWrapper gathered; later requests send them.
     */
    public static void setConfig(TUDCConfigParam param) {
        config = param;
    }

    public String getUrl() {
        // No separator is added here, so DOMAIN must not end in a slash, because every path
        // already starts with one.
        return SharedPreferencesUtil.getInstance("TUDC").getString("DOMAIN") + path + query;
    }

    /**
     * Seconds since the epoch, corrected by the offset to the server clock stored on a 401.
     */
    public long getTimestamp() {
        // Subtracting the offset moves the local clock onto the server's clock; for example, local
        // 1000 s with offset 30 sends 970.
        return System.currentTimeMillis() / 1000 - SharedPreferencesUtil.getInstance("TUDC").getLong("TIME_OFFSET");
    }

    public Headers getHeaders() {
        Headers.Builder builder = new Headers.Builder();
        // The same string goes into the header and into the signed text, so the two always agree.
        String timestamp = String.valueOf(getTimestamp());
        builder.set("X-Telnovel-Timestamp", timestamp);
        setIfPresent(builder, "X-Telnovel-AppId", Tudcsdk.getUserApp_Id());
        String secret = Tudcsdk.getmUserApp_Secret();
        // Without an app secret the signature header is left out, rather than signed with an empty
        // key.
        if (!TextUtils.isEmpty(secret)) {
            // The parts are joined with no separators; for example, 'GET' + '/api/login/v1/st?' +
            // '' + '' + '12345' gives 'GET/api/login/v1/st?12345'.
            String text = method + path + query + json + timestamp;
            try {
                builder.set("X-Telnovel-Signature", hmacSha512(text.getBytes(StandardCharsets.UTF_8), secret.getBytes(StandardCharsets.UTF_8)));
            } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                // A missing HmacSHA512 or a rejected key is treated as a broken runtime, not as a
                // request error.
                throw new IllegalStateException(e);
            }
        }
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance("TUDC");
        setIfPresent(builder, "X-Telnovel-Tgt", prefs.getString("TGT"));
        // A uid of 0 sends no uid header.
        int uid = prefs.getInt("UID");
        if (uid != 0) {
            builder.set("X-Telnovel-Uid", String.valueOf(uid));
        }
        if (config != null) {
            setIfPresent(builder, "X-Telnovel-Channel", config.channel);
            setIfPresent(builder, "X-Telnovel-Language", config.language);
            setIfPresent(builder, "X-Telnovel-Os", config.os_version);
            setIfPresent(builder, "X-Telnovel-Sdk", config.sdk_version);
        }
        // Caller headers come last and use set, so each one replaces an earlier header of the same
        // name. For example, the app id that GetUserStRequest passes replaces Tudcsdk's, while a
        // null one leaves Tudcsdk's in place.
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                setIfPresent(builder, e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }

    /**
     * PBKDF2 (HMAC-SHA1, 1000 rounds, 256 bits) of password with salt, as lowercase hex.
     */
    public static String pbkdf2(String password, String salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The salt is used as UTF-8 bytes. 256 bits give a 32-byte key, which is 64 hex
        // characters.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 1000, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        return DigestUtil.toHex(key);
    }

    /**
     * HMAC-SHA512 of data keyed with key, as lowercase hex.
     */
    public static String hmacSha512(byte[] data, byte[] key) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA512");
        mac.init(new SecretKeySpec(key, "HmacSHA512"));
        // SHA-512 gives 64 bytes, so the signature is 128 hex characters.
        return DigestUtil.toHex(mac.doFinal(data));
    }

    private static void setIfPresent(Headers.Builder builder, String name, String value) {
        // Null and empty values both skip the header, so no header is ever sent blank.
        if (!TextUtils.isEmpty(value)) {
            builder.set(name, value);
        }
    }

    private static String encode(String text) {
        try {
            // Every Java platform supports UTF-8, so this catch is not expected to run.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
