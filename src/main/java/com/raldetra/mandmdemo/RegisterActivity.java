/*
 * Drives phone registration across two panels of one screen. The number panel checks the number,
 * confirms it in a dialog and asks the server for a code. On an "ok" reply it stores the number,
 * the returned code and the "SENT" state in MySQLiteHelper, then swaps to the code panel. The code
 * panel compares the typed code with the stored one and, on a match, passes it to HttpService and
 * closes. Opening with status "SENT" reloads the stored number and goes straight to the code
 * panel.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Phone-number registration: the number is confirmed in the custom_alertdialog and sent to the
 * server, which texts a one-time code; the typed code goes to HttpService, which stores SUCCESS and
 * restarts Flash. Extra "status": null or "" asks for the number, "SENT" asks for the code.
 */
public class RegisterActivity extends AppCompatActivity {
    EditText phone_number, otp_code;
    LinearLayout number_layout, code_layout;
    TextView register_info;
    AppUtils utils;
    /**
     * Package version code passed to each MySQLiteHelper; it stays 0 if the package lookup throws.
     */
    int verCode;
    /**
     * Number shown in the code prompt. It is set from the database on a "SENT" start or from a
     * successful send.
     */
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        phone_number = findViewById(R.id.phone_number);
        otp_code = findViewById(R.id.otp_code);
        number_layout = findViewById(R.id.number_layout);
        code_layout = findViewById(R.id.code_layout);
        register_info = findViewById(R.id.register_info);
        utils = new AppUtils(this);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any status other than "SENT" (case and surrounding spaces ignored) leaves the number
        // panel showing as laid out.
        String status = getIntent().getStringExtra("status");
        if (status != null && status.trim().equalsIgnoreCase("SENT")) {
            MySQLiteHelper db = new MySQLiteHelper(this, verCode);
            db.openDefaultDatabase();
            phone = db.getRegisteredMobileNo();
            db.closeDefaultDatabase();
            // The reloaded number also goes into AppController's static field, as a fresh send
            // does.
            AppController.phoneNumber1 = phone;
            showCodeEntry();
        }
        findViewById(R.id.btn_send).setOnClickListener(v -> confirmNumber());
        findViewById(R.id.btn_verify).setOnClickListener(v -> verifyCode());
        // Only swaps the panels back; nothing stored is cleared here.
        findViewById(R.id.btn_change_number).setOnClickListener(v -> {
            code_layout.setVisibility(View.GONE);
            number_layout.setVisibility(View.VISIBLE);
        });
    }

    private void confirmNumber() {
        final String number = phone_number.getText().toString().trim();
        // Only the trimmed length is checked, so "98765 4321" (10 characters, space included)
        // passes.
        if (number.length() < 10) {
            phone_number.setError("Enter a valid phone number");
            return;
        }
        View dialogue_forCapture = LayoutInflater.from(this).inflate(R.layout.custom_alertdialog, null);
        // The dialog is not cancelable, so it closes only through its Edit or OK button.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogue_forCapture).setCancelable(false).create();
        ((TextView) dialogue_forCapture.findViewById(R.id.tv_phonenumber)).setText(number);
        Button btn_edit = dialogue_forCapture.findViewById(R.id.btn_edit);
        Button btn_ok = dialogue_forCapture.findViewById(R.id.btn_ok);
        btn_edit.setOnClickListener(v -> dialog.dismiss());
        // Dismisses first, then sends, so the dialog is gone before the request starts.
        btn_ok.setOnClickListener(v -> {
            dialog.dismiss();
            sendNumber(number);
        });
        dialog.show();
    }

    private void sendNumber(final String number) {
        register_info.setText("Sending the code...");
        String url = "https://admin.appbuilder.example/api.php?api=send_otp&appid=" + AppController.app_id + "&phone1=" + number + "&uuid=" + utils.getUUID();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when "status" is missing, which ends in the
                    // generic message below. optString falls back to that same text when "remark"
                    // is absent.
                    if (jsonObject.getString("status").equals("ok")) {
                        MySQLiteHelper db = new MySQLiteHelper(RegisterActivity.this, verCode);
                        db.openDefaultDatabase();
                        // The server's code is kept locally; verifyCode later reads it back
                        // through getRegCode and compares it.
                        db.insertRegDetails(number, jsonObject.getString("otp"), "SENT");
                        db.closeDefaultDatabase();
                        phone = number;
                        AppController.phoneNumber1 = number;
                        utils.setPhoneNumber(number);
                        showCodeEntry();
                    } else {
                        register_info.setText(jsonObject.optString("remark", "Something went wrong.. Please try again later"));
                    }
                } catch (JSONException e) {
                    register_info.setText("Something went wrong.. Please try again later");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley's NoConnectionError is a NetworkError, so a missing connection gets its
                // own message. Other failures, such as a TimeoutError or a server error, get the
                // generic one.
                register_info.setText(error instanceof NetworkError ? "Please check your Internet connection" : "Something went wrong.. Please try again later");
            }
        });
        // Queued on the app-wide request queue. The listeners above run later on the main thread
        // and update register_info.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void showCodeEntry() {
        number_layout.setVisibility(View.GONE);
        code_layout.setVisibility(View.VISIBLE);
        // Reads phone, so phone must be set before this is called, as both callers do.
        register_info.setText("Enter the code sent to " + phone);
    }

    private void verifyCode() {
        String otp = otp_code.getText().toString().trim();
        MySQLiteHelper db = new MySQLiteHelper(this, verCode);
        db.openDefaultDatabase();
        String regCode = db.getRegCode();
        db.closeDefaultDatabase();
        // Empty input never matches, even against an empty stored code; the comparison ignores
        // case.
        if (otp.length() > 0 && otp.equalsIgnoreCase(regCode)) {
            // HttpService receives the code, and the activity finishes without waiting for it.
            startService(new Intent(this, HttpService.class).putExtra("otp", otp));
            finish();
        } else {
            register_info.setText("Wrong code. Please try again");
        }
    }
}
