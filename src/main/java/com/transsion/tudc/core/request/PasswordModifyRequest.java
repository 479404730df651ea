/*
 * Posts the old and new password as a PasswordModify body and enqueues it as request type 25; the
 * outcome reaches the caller only through the base class report.
 */
package com.transsion.tudc.core.request;

import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.send.PasswordModify;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * 密码修改
 */
public final class PasswordModifyRequest extends ApiRequest {

    public PasswordModifyRequest(String oldPwd, String newPwd, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("PasswordModifyRequest");
        PasswordModify req = new PasswordModify(oldPwd, newPwd);
        send("POST", "/api/pwd/v1/modify?", Tson.toJson(req), null, null, null);
    }

    public void execute() {
        enqueue(25, new ResultCallback() {

            // Kept non-null so the base class reports both 200 and error results.
            @Override
            public void onSuccess(String rawRep) {
            }
        });
    }
}
