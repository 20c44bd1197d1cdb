// Stand-in for Play services' Auth (com.google.android.gms.auth.api): Google sign-in, which here always ends
// cancelled (no account is ever signed in).
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(client.getContext(), SignInHubActivity.class);
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            int code = data == null ? Status.CANCELED : data.getIntExtra("googleSignInStatus", Status.CANCELED);
            // Unlike Play services, which returns the signed-in account on success, this stub
            // turns a success code into a cancelled status and never yields an account.
            return new GoogleSignInResult(null, new Status(code == Status.SUCCESS ? Status.CANCELED : code));
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<>(new Status(Status.SUCCESS));
        }
    };

    private Auth() {
    }
}
