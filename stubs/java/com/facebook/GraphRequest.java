/*
 * Stand-in for the Facebook SDK's GraphRequest, which is not rebuilt here and sends nothing over
 * the network. A "me" request answers, on the main looper, from what this stand-in knows of the
 * account: the token's user id as "id", and "name" and "picture" ({"data":{"url"}}) from the
 * current Profile when it is that user's and has them. Only fields named in the "fields" parameter
 * are answered (default "id,name"). Without a token the object is null, as on a failed request.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(accessToken == null ? null : me(), new GraphResponse());
            }
        });
    }

    private JSONObject me() {
        List<String> fields = Arrays.asList(parameters.getString("fields", "id,name").split(","));
        Profile profile = Profile.getCurrentProfile();
        boolean known = profile != null && accessToken.getUserId().equals(profile.getId());
        try {
            JSONObject me = new JSONObject().put("id", accessToken.getUserId());
            if (known && fields.contains("name")) {
                me.put("name", profile.getName());
            }
            if (known && fields.contains("picture") && profile.getPictureUrl() != null) {
                me.put("picture", new JSONObject().put("data", new JSONObject().put("url", profile.getPictureUrl())));
            }
            return me;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
