/*
 * Signs the user in with a Google account and trades that account's ID token for a Firebase
 * sign-in. A button click shows the progress dialog and starts the Google sign-in intent under
 * RC_SIGN_IN. onActivityResult reads the chosen account and passes it to firebaseAuthWithGoogle.
 * On success, that method stores email verification as "1" and opens Flash or Messages according
 * to AppController.verificationActivity. onStart skips the whole flow when Firebase already has a
 * current user. The one ProgressDialog is shared by signIn, which shows it, and the result paths,
 * which dismiss it.
 */
package com.raldetra.mandmdemo.Mnm_Login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.raldetra.mandmdemo.AppController;
import com.raldetra.mandmdemo.AppUtils;
import com.raldetra.mandmdemo.Flash;
import com.raldetra.mandmdemo.Messages;
import com.raldetra.mandmdemo.R;

public class Mnm_Google_Login_Signup extends AppCompatActivity {
    Button google_login_btn;
    FirebaseAuth mAuth;
    /**
     * Ties the result in onActivityResult back to signIn; results with any other request code are
     * ignored.
     */
    private static final int RC_SIGN_IN = 234;
    GoogleSignInClient mGoogleSignInClient;
    private static final String TAG = "raldetra";
    /**
     * Shown by signIn before the account picker opens; it stays up until a sign-in failure or the
     * Firebase callback dismisses it.
     */
    ProgressDialog prgdiag;
    int verCode;
    String versionname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnm__login__signup);
        google_login_btn=(Button)findViewById(R.id.google_login_btn);
        mAuth = FirebaseAuth.getInstance();
         prgdiag=new ProgressDialog(this);
         prgdiag.setMessage("Loading...");
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        google_login_btn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signIn();
                }
            });
        // If the package lookup fails, the stack trace is printed and the activity carries on,
        // with verCode left at 0 and versionname null.
        try{
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on every start, so a user already signed in to Firebase is sent to Flash and this
     * screen finishes before its button can be used.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mAuth.getCurrentUser() != null) {
            finish();
            Intent gp=new Intent(Mnm_Google_Login_Signup.this,Flash.class);
            startActivity(gp);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException when the user cancels or Google sign-in fails; the
            // catch shows a toast and dismisses the dialog so the button can be tried again.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                Toast.makeText(Mnm_Google_Login_Signup.this, "Something went wrong.. please try again later", Toast.LENGTH_SHORT).show();
                prgdiag.dismiss();
            }
        }
    }

    /**
     * Builds a Google credential from the account's ID token (no access token) and signs in to
     * Firebase. The listener is bound to this activity, so it is removed if the activity stops
     * before the task completes.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");
                            mAuth.getCurrentUser();
                            prgdiag.dismiss();
                            AppUtils appUtils=new AppUtils(Mnm_Google_Login_Signup.this);
                            // The verification flag is written before navigating, so the next
                            // screen can read it.
                            appUtils.setEmailVerification("1");
                            // Only "Flash" and "Messages" lead anywhere. For any other value this
                            // screen stays open, with the dialog already dismissed.
                            if (AppController.verificationActivity.equals("Flash")) {
                                prgdiag.dismiss();
                                Intent aIntent = new Intent(Mnm_Google_Login_Signup.this, Flash.class);
                                startActivity(aIntent);
                                finish();
                            }
                            else  if (AppController.verificationActivity.equals("Messages")) {
                                prgdiag.dismiss();
                                Intent aIntent = new Intent(Mnm_Google_Login_Signup.this, Messages.class);
                                // Only the Messages branch adds FLAG_ACTIVITY_NEW_TASK; the Flash
                                // branch starts a plain intent.
                                aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(aIntent);
                                finish();
                            }

                        } else {
                            // On failure the exception is logged, the dialog closes and a toast
                            // reports the failure, leaving the user on this screen.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            prgdiag.dismiss();
                            Toast.makeText(Mnm_Google_Login_Signup.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    private void signIn() {
        prgdiag.show();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
}
