/*
 * Posts an open id and token as a GetStByToken body and enqueues it as request type 14.
 */
package com.transsion.tudc.core.request;

import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.response.Tgt2StResponse;
import com.transsion.tudc.core.request.data.send.GetStByToken;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * 客户端获取st请求
 */
public final class GetStByTokenRequest extends ApiRequest {

    public GetStByTokenRequest(String openId, String token, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("GetStByTokenRequest");
        GetStByToken req = new GetStByToken(openId, token);
        send("POST", "/api/login/v1/get/tgt/bytoken?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        enqueue(14, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
                // The body is parsed into Tgt2StResponse but nothing is saved; the caller gets the
                // raw body from the base class report.
                Tgt2StResponse rsp = Tson.fromJson(rawRep, Tgt2StResponse.class);
                rsp.getCode();
            }
        });
    }
}
