/*
 * Checks a typed phone number with the server and, on success, records it as the custom login and
 * restarts the app at Messages or Flash. The login button trims the field and passes it to
 * authenticate. That method builds a GET request and queues it on AppController's shared Volley
 * queue. In the callbacks, which run on the main thread, it hides the progress bar and then either
 * stores the number or writes an error into auth_info.
 */
package com.raldetra.mandmdemo.Mnm_Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.raldetra.mandmdemo.AppController;
import com.raldetra.mandmdemo.AppUtils;
import com.raldetra.mandmdemo.Flash;
import com.raldetra.mandmdemo.Messages;
import com.raldetra.mandmdemo.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom login: the user gives the phone number the admin registered; the server checks it against
 * its users. On success the number and the custom-login flag are stored and the user goes back to
 * the screen named by AppController.verificationActivity.
 */
public class AuthenticationActivity extends AppCompatActivity {
    EditText auth_phone;
    ProgressBar auth_progress;
    TextView auth_info;
    AppUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        auth_phone = findViewById(R.id.auth_phone);
        auth_progress = findViewById(R.id.auth_progress);
        auth_info = findViewById(R.id.auth_info);
        utils = new AppUtils(this);
        // An empty field is not caught here; it is sent as an empty phone1 value.
        findViewById(R.id.auth_login).setOnClickListener(v -> authenticate(auth_phone.getText().toString().trim()));
    }

    private void authenticate(final String phone) {
        auth_progress.setVisibility(View.VISIBLE);
        // Clears the previous error so a retry starts with an empty info line.
        auth_info.setText("");
        String url = "https://admin.appbuilder.example/api.php?api=app_user_authentication&appid=" + AppController.app_id + "&phone1=" + phone + "&uuid=" + utils.getUUID();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                auth_progress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only an exact "success" logs in. A response without status throws
                    // JSONException and ends in the generic error below.
                    if (jsonObject.getString("status").equals("success")) {
                        // The number is kept both in AppUtils storage and in
                        // AppController.phoneNumber1, which PrefetchData sends as phone1 on later
                        // content requests.
                        utils.setPhoneNumber(phone);
                        AppController.phoneNumber1 = phone;
                        utils.setCustomLogin("1");
                        if ("Messages".equals(AppController.verificationActivity)) {
                            // Any other verificationActivity value, null included, leads to Flash.
                            // NEW_TASK with CLEAR_TASK removes every activity below, so Back
                            // cannot return to this login screen.
                            startActivity(new Intent(AuthenticationActivity.this, Messages.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        } else {
                            startActivity(new Intent(AuthenticationActivity.this, Flash.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        }
                        finish();
                    } else {
                        // Shows the server's remark when it sends one, otherwise the generic text.
                        auth_info.setText(jsonObject.optString("remark", "Something went wrong.. Please try again later"));
                    }
                } catch (JSONException e) {
                    auth_info.setText("Something went wrong.. Please try again later");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                auth_progress.setVisibility(View.GONE);
                // A NetworkError gets a connection hint; other Volley errors, such as server
                // errors, share the generic text.
                auth_info.setText(error instanceof NetworkError ? "Please check your Internet connection" : "Something went wrong.. Please try again later");
            }
        });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
