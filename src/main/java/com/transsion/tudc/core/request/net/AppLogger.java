package com.transsion.tudc.core.request.net;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request-layer logger on android.util.Log. The builder sets the tag that later lines carry.
 */
public final class AppLogger {

    public static final AppLogger LOG = new AppLogger();

    private final Builder builder = new Builder();

    private AppLogger() {
    }

    public Builder getBuilder() {
        return builder;
    }

    public void i(String msg) {
        Log.i(builder.tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(builder.tag, String.valueOf(msg));
    }

    /**
     * Logs a JSON object text indented, or as it is when it does not parse.
     */
    public void json(String json) {
        try {
            i(new JSONObject(json).toString(2));
        } catch (JSONException e) {
            i(json);
        }
    }

    /**
     * Settings of the logger.
     */
    public static final class Builder {
        private String tag = "TUDC";

        public void setGlobalTag(String tag) {
            this.tag = tag;
        }
    }
}
