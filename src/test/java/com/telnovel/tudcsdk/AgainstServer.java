package com.telnovel.tudcsdk;

import com.transsion.tudc.standin.AccountServer;

import org.junit.After;
import org.junit.Before;

/** Base of the tests that run a host app initialised against a fresh account server stand-in. */
public abstract class AgainstServer {
    protected AccountServer server;

    @Before
    public void startServer() {
        server = TestHost.initialisedAgainstServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
