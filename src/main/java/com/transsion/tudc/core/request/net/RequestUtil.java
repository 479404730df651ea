package com.transsion.tudc.core.request.net;

import android.content.Context;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/**
 * Helpers for the request client.
 */
public final class RequestUtil {

    private RequestUtil() {
    }

    /**
     * A TLS context with the platform's default key managers and trust store.
     */
    public static SSLContext createSslContext(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            return sslContext;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
