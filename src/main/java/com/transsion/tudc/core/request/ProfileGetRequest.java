/*
 * Fetches profile data under request type 35, passing the open id and the requested properties as
 * params to the signer.
 */
package com.transsion.tudc.core.request;

import com.transsion.json.Tson;
import com.transsion.tudc.core.request.data.response.ProfileResponse;
import com.transsion.tudc.core.request.net.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据openid获取用户信息
 */
public final class ProfileGetRequest extends ApiRequest {

    public ProfileGetRequest(String openId, String properties, int requestId) {
        super(requestId);
        AppLogger.LOG.getBuilder().setGlobalTag("ProfileGetRequest");
        Map<String, String> params = new HashMap<>();
        params.put("openid", openId);
        params.put("properties", properties);
        // The empty json and null body leave the built request without a body, so OkHttp sends a
        // GET. The params map reaches the request only through what the signer builds from it.
        send("GET", "/service/profile/v1/info?", "", null, params, null);
    }

    public void execute() {
        enqueue(35, new ResultCallback() {

            @Override
            public void onSuccess(String rawRep) {
                ProfileResponse rsp = Tson.fromJson(rawRep, ProfileResponse.class);
                rsp.getCode();
            }
        });
    }
}
