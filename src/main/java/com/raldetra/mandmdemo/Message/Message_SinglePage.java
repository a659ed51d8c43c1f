/*
 * Fetches one message from a backend and shows its title, time, body and optional image. onCreate
 * sets up the toolbar and a progress dialog. Only when the intent carries "message_hash" does it
 * build a GET request with the app id, a phone number, the message id and the hash, and add it to
 * AppController's shared Volley queue. When the status is "success", the response listener fills
 * the views from the "message" object. A JSON parse error or a Volley error shows a toast,
 * dismisses the dialog and closes the activity.
 */
package com.raldetra.mandmdemo.Message;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.raldetra.mandmdemo.AppController;
import com.raldetra.mandmdemo.Messages;
import com.raldetra.mandmdemo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Message_SinglePage extends AppCompatActivity {

    TextView msg_title_txt, msg_date, msg_body;
    ImageView msg_img;
    CoordinatorLayout msg_img_container;
    ProgressDialog progressDialog;
    /**
     * mesage_id is read alongside message_hash but is not checked separately. getStringExtra gives
     * null when "message_id" is missing.
     */
    String mesage_id, message_hash;
    Toolbar msg_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message__single_page);

        msg_title_txt = findViewById(R.id.msg_title_txt);
        msg_date = findViewById(R.id.msg_date);
        msg_body = findViewById(R.id.msg_body);
        msg_img = findViewById(R.id.msg_img);
        msg_img_container = findViewById(R.id.msg_img_container);
        msg_toolbar = findViewById(R.id.msg_toolbar);

        setSupportActionBar(msg_toolbar);
        getSupportActionBar().setTitle("Messages");
        msg_toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        msg_toolbar.setNavigationIcon(R.drawable.round_arrow_back_white_24);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        // The dialog is shown before any request and is dismissed only inside the listeners below.
        // Without a "message_hash" extra no request is sent, so it stays up.
        progressDialog.show();

        Intent intent = getIntent();
        if (intent.hasExtra("message_hash")) {
            mesage_id = intent.getStringExtra("message_id");
            message_hash = intent.getStringExtra("message_hash");

            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

            // Fall back to the device line number when no phone number is stored
            String phone1 = null;
            if (AppController.phoneNumber1 == null) {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                phone1 = tm.getLine1Number();
            } else {
                phone1 = AppController.phoneNumber1;
            }

            // Each value is appended to the query string as it stands. A null phone or message id
            // becomes the text null in the URL.
            String message_url = "https://admin.app-backend.example/api.php?api=get_single_message&appid=" + AppController.app_id + "&phone1=" + phone1 + "&message_id=" + mesage_id + "&hash=" + message_hash;
            StringRequest message_request = new StringRequest(Request.Method.GET, message_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // A body that is not a JSON object throws JSONException and takes the
                        // catch path, which closes the activity.
                        JSONObject message_object = new JSONObject(response);

                        // Any status other than "success" does nothing here: the dialog stays open
                        // and the views keep their layout text.
                        if (message_object.getString("status").equals("success")) {
                            JSONObject jsonObject = message_object.getJSONObject("message");

                            msg_title_txt.setText(jsonObject.getString("title"));
                            msg_date.setText(jsonObject.getString("time"));
                            msg_body.setText(jsonObject.getString("content"));

                            // Dismissed after the three text fields are filled and before the
                            // image check. A missing "image" key then throws and still reaches the
                            // catch, which dismisses again and finishes the activity.
                            progressDialog.dismiss();

                            // The image container is shown only for a value longer than 5
                            // characters. An empty string, for example, hides the container and
                            // skips Glide.
                            if (jsonObject.getString("image").length() > 5) {
                                msg_img_container.setVisibility(View.VISIBLE);
                                Glide.with(Message_SinglePage.this).load(jsonObject.getString("image")).into(msg_img);
                            } else {
                                msg_img_container.setVisibility(View.GONE);
                            }


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(Message_SinglePage.this, "Something Went wrong :(", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        finish();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Network and HTTP failures end the same way as a parse failure: a toast, the
                    // dialog dismissed and the activity finished.
                    error.toString();
                    Toast.makeText(Message_SinglePage.this, "Something Went wrong :(", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    finish();

                }
            });
            // The request runs asynchronously. onCreate returns at once, and Volley calls the
            // listeners later on the main thread.
            requestQueue.add(message_request);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act like the back button. Returning true marks the
        // navigation as handled.
        onBackPressed();
        return true;
    }

    /**
     * The View parameter lets a layout name this method as a click handler. It starts the Messages
     * activity on top of this one without finishing this one.
     */
    public void Messages(View view) {

        startActivity(new Intent(Message_SinglePage.this, Messages.class));

    }
}
