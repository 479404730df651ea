package com.transsion.tudc.core.request.logout;

import com.transsion.tudc.core.request.ApiRequest;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * Tells the server that the stored TGT is no longer used. The headers, TGT included, are taken
 * when the request is built, so the caller may remove the TGT once it has built the request.
 * Handle 0 and flag 12 reach no listener: logout reports its result at once.
 */
public final class LogoutRequest extends ApiRequest {

    public LogoutRequest() {
        super(0);
        AppLogger.LOG.getBuilder().setGlobalTag("LogoutRequest");
        send("POST", "/api/login/v1/logout?", "{}", null, null, null);
    }

    public void execute() {
        enqueue(12, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
            }
        });
    }
}
