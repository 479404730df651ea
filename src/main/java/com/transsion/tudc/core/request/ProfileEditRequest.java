/*
 * Posts a caller-built Profile object, serialized whole, to the profile modify endpoint under
 * request type 36.
 */
package com.transsion.tudc.core.request;

import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.response.ProfileResponse;
import com.transsion.tudc.core.request.data.send.Profile;
import com.transsion.tudc.core.request.net.AppLogger;

/**
 * 用户属性修改
 */
public final class ProfileEditRequest extends ApiRequest {

    public ProfileEditRequest(Profile profile, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("ProfileEditRequest");
        send("POST", "/service/profile/v1/modify?", Tson.toJson(profile), null, null, null);
    }

    public void execute() {
        enqueue(36, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
                // Parsed into ProfileResponse without storing anything; the caller gets the raw
                // body from the base class report.
                ProfileResponse rsp = Tson.fromJson(rawRep, ProfileResponse.class);
                rsp.getCode();
            }
        });
    }
}
