/*
 * Stand-in for the Google Sign-In API, which is not rebuilt here. getSignInIntent gives the Intent
 * of the sign-in screen (action ACTION_SIGN_IN, with the options' server client id and requested
 * scopes); the caller starts it for a result. Whoever plays that screen hands back an Intent
 * with the account's extras below; getSignInResultFromIntent reads it. The result code is not read.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    /** In the sign-in Intent: the server client id the options ask tokens for. */
    public static final String EXTRA_SERVER_CLIENT_ID = "google.server_client_id";
    /** String list: requested scopes in the sign-in Intent, granted scopes in the result. */
    public static final String EXTRA_SCOPES = "google.scopes";
    /** Result extras of a signed-in account; the account exists only when EXTRA_ID is present. */
    public static final String EXTRA_ID = "google.id";
    public static final String EXTRA_EMAIL = "google.email";
    public static final String EXTRA_DISPLAY_NAME = "google.display_name";
    public static final String EXTRA_ID_TOKEN = "google.id_token";
    public static final String EXTRA_PHOTO_URL = "google.photo_url";
    /** int: the failure status of a result without an account (absent: 8, internal error). */
    public static final String EXTRA_STATUS_CODE = "google.status_code";

    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getOptions(Auth.GOOGLE_SIGN_IN_API);
        return new Intent(ACTION_SIGN_IN)
                .putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId)
                .putStringArrayListExtra(EXTRA_SCOPES, options.scopes);
    }

    /** Nothing is kept signed in here, so sign-out has nothing to clear and succeeds. */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(0));
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data.hasExtra(EXTRA_ID)) {
            return new GoogleSignInResult(new GoogleSignInAccount(data), new Status(0));
        }
        return new GoogleSignInResult(null, new Status(data.getIntExtra(EXTRA_STATUS_CODE, 8)));
    }
}
