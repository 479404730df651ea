/*
 * Posts a BindCheck object, built with no arguments, to the binding check endpoint and enqueues it
 * as request type 16.
 */
package com.transsion.tudc.core.request;

import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.response.BindCheckResponse;
import com.transsion.tudc.core.request.data.send.BindCheck;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * 第三方账号绑定检测
 */
public final class BindCheckRequest extends ApiRequest {

    public BindCheckRequest(int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("BindCheckRequest");
        BindCheck req = new BindCheck();
        send("POST", "/api/login/v1/binding/isbind?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        enqueue(16, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
                // The body is parsed into BindCheckResponse but nothing is stored; the base class
                // reports its code and the raw body to the caller.
                BindCheckResponse rsp = Tson.fromJson(rawRep, BindCheckResponse.class);
                rsp.getCode();
            }
        });
    }
}
