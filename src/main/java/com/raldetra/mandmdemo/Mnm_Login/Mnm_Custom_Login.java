/*
 * Shows the custom login screen, whose two button handlers open SyromalabarAdmiMsgActivity
 * (SignUp) or AuthenticationActivity (Login) and leave this screen on the back stack.
 */
package com.raldetra.mandmdemo.Mnm_Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.raldetra.mandmdemo.R;

public class Mnm_Custom_Login extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnm__custom__login);
    }

    /**
     * The public void (View) signature is the form an XML onClick attribute needs.
     */
    public void SignUp(View view){
        startActivity(new Intent(Mnm_Custom_Login.this, SyromalabarAdmiMsgActivity.class));
    }

    public void Login(View view){
        startActivity(new Intent(Mnm_Custom_Login.this, AuthenticationActivity.class));
    }
}
