/*
 * Stand-in for Google Play services' GoogleApiClient, which is not rebuilt here: it keeps the
 * options of each API it is built with. It binds to no service.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
    private final Map<Api<?>, Object> apis;

    private GoogleApiClient(Map<Api<?>, Object> apis) {
        this.apis = apis;
    }

    @SuppressWarnings("unchecked")
    public <O> O getOptions(Api<O> api) {
        return (O) apis.get(api);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult connectionResult);
    }

    public static final class Builder {
        private final Map<Api<?>, Object> apis = new HashMap<>();

        public Builder(Context context) {
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }
}
