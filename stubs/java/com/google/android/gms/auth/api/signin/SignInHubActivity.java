// Stand-in for Play services' sign-in screen (com.google.android.gms.auth.api.signin): the user cancels at once,
// so the caller gets RESULT_CANCELED with a cancelled status.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

public class SignInHubActivity extends Activity {

    static final String EXTRA_STATUS = "googleSignInStatus";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once; no sign-in screen is ever shown.
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_STATUS, Status.CANCELED));
        finish();
    }
}
