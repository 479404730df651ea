package com.telnovel.tudcsdk;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.transsion.core.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Plays a server that gives every request one answer, for the answers the account server stand-in
 * never gives, and keeps the last request's headers. Starting it points the SDK at it.
 */
public final class OneAnswerServer {
    private final HttpServer server;
    public volatile Headers lastHeaders;

    public OneAnswerServer(int status, String body) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server.createContext("/", ex -> {
            lastHeaders = ex.getRequestHeaders();
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        SharedPreferencesUtil.getInstance("TUDC").putString("DOMAIN", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
    }
}
