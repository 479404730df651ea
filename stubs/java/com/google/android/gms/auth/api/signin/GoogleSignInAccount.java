/*
 * Stand-in for Google Sign-In's account, which is not rebuilt here: what the sign-in result
 * Intent carries (keys in GoogleSignInApi).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Reads every account field straight from the result Intent's extras: a missing extra gives null,
 * and missing scopes give an empty set.
 */
public class GoogleSignInAccount {
    private final Intent data;

    GoogleSignInAccount(Intent data) {
        this.data = data;
    }

    public String getId() {
        return data.getStringExtra(GoogleSignInApi.EXTRA_ID);
    }

    public String getEmail() {
        return data.getStringExtra(GoogleSignInApi.EXTRA_EMAIL);
    }

    public String getDisplayName() {
        return data.getStringExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME);
    }

    public String getIdToken() {
        return data.getStringExtra(GoogleSignInApi.EXTRA_ID_TOKEN);
    }

    public Uri getPhotoUrl() {
        String url = data.getStringExtra(GoogleSignInApi.EXTRA_PHOTO_URL);
        return url == null ? null : Uri.parse(url);
    }

    public Set<String> getGrantedScopes() {
        ArrayList<String> scopes = data.getStringArrayListExtra(GoogleSignInApi.EXTRA_SCOPES);
        return scopes == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(scopes);
    }
}
