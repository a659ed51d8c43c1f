package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Google Sign-In's account chooser (play-services-auth's SignInHubActivity): it picks
 * the stand-in's one account at once and returns it to the caller.
 */
public class SignInHubActivity extends Activity {
    static final String EXTRA_ID = "googleSignInAccountId";
    static final String ACCOUNT_ID = "stand-in-google-account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID, ACCOUNT_ID));
        finish();
    }
}
