/*
 * Stand-in for Google Sign-In's options, which are not rebuilt here: the scopes asked for and
 * the server client id that ID tokens and server auth codes are asked for.
 */
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * Keeps the requested scopes as plain strings, without duplicates and in the order first asked,
 * plus one server client id, which GoogleSignInApi copies into the sign-in Intent.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(new ArrayList<>(Arrays.asList("openid", "profile")), null);

    final ArrayList<String> scopes;
    final String serverClientId;

    private GoogleSignInOptions(ArrayList<String> scopes, String serverClientId) {
        this.scopes = scopes;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private final LinkedHashSet<String> scopes;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            scopes = new LinkedHashSet<>(options.scopes);
            serverClientId = options.serverClientId;
        }

        public Builder requestId() {
            scopes.add("openid");
            return this;
        }

        public Builder requestProfile() {
            scopes.add("profile");
            return this;
        }

        public Builder requestEmail() {
            scopes.add("email");
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new ArrayList<>(scopes), serverClientId);
        }
    }
}
