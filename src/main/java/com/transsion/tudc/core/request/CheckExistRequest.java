/*
 * The constructor posts a CheckExist body of type, cc, account and password to the registration
 * exist path, and execute queues it with result tag 11.
 */
package com.transsion.tudc.core.request;

import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.send.CheckExist;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * Asks whether an account exists; the server answers 110002 when it does not.
 */
public final class CheckExistRequest extends ApiRequest {

    /**
     * A 110002 answer means the account is free. Callers should not read that code as a failed
     * request.
     */
    public CheckExistRequest(int type, String cc, String account, String password, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("CheckExistRequest");
        CheckExist req = new CheckExist(type, cc, account, password);
        send("POST", "/api/reg/v1/exist?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        enqueue(11, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
            }
        });
    }
}
