package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Sign-In's GoogleSignIn (play-services-auth): a plain sign-in with no Google
 * service behind it. The sign-in intent opens SignInHubActivity, which answers with the stand-in
 * account; the result intent is read back here.
 */
public final class GoogleSignIn {
    static GoogleSignInAccount last;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(SignInHubActivity.EXTRA_ID) == null) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        last = new GoogleSignInAccount(data.getStringExtra(SignInHubActivity.EXTRA_ID));
        return Tasks.forResult(last);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return last;
    }
}
