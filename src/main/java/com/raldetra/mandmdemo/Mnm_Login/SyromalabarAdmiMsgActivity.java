/*
 * Fetches admin authorization text from a server and shows it before the user moves on to
 * AuthenticationActivity. onCreate sets up a toolbar whose back arrow calls onBackPressed. It then
 * queues a GET request on AppController's shared request queue, passing the app id as a query
 * parameter. The response listener expects a JSON object whose status is "success" and whose
 * content object has five fields. It joins those fields into admin_txt and hides the progress bar;
 * any other outcome hides the bar and shows an error message. Next continues to
 * AuthenticationActivity without finishing this screen.
 */
package com.raldetra.mandmdemo.Mnm_Login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.raldetra.mandmdemo.AppController;
import com.raldetra.mandmdemo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SyromalabarAdmiMsgActivity extends AppCompatActivity {
    Toolbar syroAdminToolbar;
    TextView admin_txt;
    ProgressBar admin_txt_progress;
    String URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syromalabar_admi_msg);
        syroAdminToolbar=findViewById(R.id.syroAdminToolbar);
        admin_txt=findViewById(R.id.admin_txt);
        admin_txt_progress=findViewById(R.id.admin_txt_progress);
        setSupportActionBar(syroAdminToolbar);
        getSupportActionBar().setTitle("Admin Authorization");
        syroAdminToolbar.setTitleTextColor(Color.WHITE);
        syroAdminToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        syroAdminToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // AppController.app_id is appended as the appid parameter, which picks the app whose text
        // comes back.
        URL = "https://admin.appbuilder.example/api.php?api=app_admin_authentication_text&appid=" + AppController.app_id;
        // Volley delivers both listeners on the main thread, so they can update the views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing status key throws JSONException, which goes to the same catch
                        // as malformed JSON.
                        if (jsonObject.getString("status").equals("success")) {
                            JSONObject contentObj = jsonObject.getJSONObject("content");
                            // If any of the five content keys is missing, getString throws before
                            // setText runs. The text is therefore replaced whole or not at all,
                            // and the catch shows the error message.
                            admin_txt.setText(
                                contentObj.getString("text1") +
                                    "\n\n" +
                                    contentObj.getString("text2") +
                                    "\n\nName : " +
                                    contentObj.getString("name") +
                                    "\n\nPhone : " +
                                    contentObj.getString("phone") +
                                    "\n\nE-mail : " +
                                    contentObj.getString("email")
                            );
                            admin_txt_progress.setVisibility(View.GONE);
                        } else {
                            admin_txt_progress.setVisibility(View.GONE);
                            admin_txt.setText("Something went wrong.. Please try again later");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        admin_txt_progress.setVisibility(View.GONE);
                        admin_txt.setText("Something went wrong.. Please try again later");
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // NetworkError also covers no-connection failures and gets the connectivity
                    // message. Timeouts, server errors and parse errors are not NetworkErrors and
                    // get the generic message.
                    if (error instanceof NetworkError) {
                        admin_txt_progress.setVisibility(View.GONE);
                        admin_txt.setText("Please check your Internet connection");
                    } else {
                        admin_txt_progress.setVisibility(View.GONE);
                        admin_txt.setText("Something went wrong.. Please try again later");
                    }
                }
            }
        );
        // The request is asynchronous, so the progress bar stays visible until one of the two
        // listeners runs.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * The public (View) signature is the form an XML onClick binding needs; this screen stays on
     * the back stack.
     */
    public void Next(View view) {
        Intent goNext = new Intent(SyromalabarAdmiMsgActivity.this, AuthenticationActivity.class);
        startActivity(goNext);
    }
}
