/*
 * Fetches reseller contact and disclaimer details from the backend and stores them locally. The
 * constructor reads the app's version code, opens the default database with it and copies the
 * registered mobile number into AppController.phoneNumber1, which aboutus then puts into the
 * request URL, so construction must come before execute. doInBackground only enqueues a Volley
 * POST on the shared queue and returns, and the reply is handled later in the listeners. On a
 * "Success" status the fields become one AboutDisclaimer_Model row in the downloaded database,
 * followed by an "about_completed" broadcast; on "error" the server's remark is shown as a toast.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONObject;

public class About_Disclaimer_Fetch extends AsyncTask<Void, Void, Void> {

    Context context;
    /**
     * Copies of the last successful reply's fields, kept only while that reply is being saved.
     */
    String status, name, phone, email, address ,logo;
    String UUID, domain;
    String versionname;
    int verCode;
    AppUtils utils;
    MySQLiteHelper db;
    String disclaimer_link;

    public About_Disclaimer_Fetch(Context c) {
        context = c;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the package lookup above threw, verCode is still 0 here, and that is what the helper
        // receives.
        db = new MySQLiteHelper(context, verCode);
        db.openDefaultDatabase();
        AppController.phoneNumber1 = db.getRegisteredMobileNo();// Retrieves the registered mobile number from the default database
        db.closeDefaultDatabase();
        utils = new AppUtils(context);
        UUID = utils.getUUID();// Retrieves the stored UUID from shared preferences
    }

    @Override
    protected Void doInBackground(Void... voids) {
        aboutus();
        return null;
    }

    public void aboutus() {
        // Both query values are static fields read at call time: app_id is set in
        // AppController.onCreate and phoneNumber1 in this class's constructor; a null number is
        // appended as the text "null".
        String URL = "https://admin.appbackend.example/api.php?api=about_reseller&appid=" + AppController.app_id+ "&phone1=" +AppController.phoneNumber1;
        StringRequest strReq = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("About response" + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // getString throws when a key is missing, so the catch below drops the
                            // whole reply; a status other than "Success" or "error" is silently
                            // ignored.
                            status = obj.getString("status");
                            ArrayList<AboutDisclaimer_Model> aboutDisclaimer_list = new ArrayList<>();
                            if (status.equals("Success")) {
                                name = obj.getString("name");
                                phone = obj.getString("phone");
                                email = obj.getString("email");
                                address = obj.getString("address");
                                domain = obj.getString("domain");
                                logo = obj.getString("logo");
                                // optString gives an empty string when the key is absent, so only
                                // the disclaimer link is optional; a missing name, phone, email,
                                // address, domain or logo throws above and nothing is saved.
                                disclaimer_link=obj.optString("disclaimer_link");
                                AboutDisclaimer_Model aboutDisclaimerModel = new AboutDisclaimer_Model();
                                aboutDisclaimerModel.set_name(name);
                                aboutDisclaimerModel.set_phone(phone);
                                aboutDisclaimerModel.set_email(email);
                                aboutDisclaimerModel.set_address(address);
                                aboutDisclaimerModel.set_domain(domain);
                                aboutDisclaimerModel.set_logo(logo);
                                aboutDisclaimerModel.set_disclaimer_link(disclaimer_link);

                                aboutDisclaimer_list.add( aboutDisclaimerModel);
                                // This local helper shadows the db field and opens the downloaded
                                // database at PrefetchData.DB_PATH, not the default database used
                                // in the constructor.
                                MySQLiteHelper db = new MySQLiteHelper(context, PrefetchData.DB_PATH);
                                db.openDownloadedDatabase(db);
                                db.insertAboutDisclaimer(aboutDisclaimer_list);
                                db.close();

                                // Same action AppController.displayMessage sends; receivers tell
                                // the two apart by the "about_completed" extra instead of
                                // "message".
                                Intent abttus = new Intent(context.getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
                                abttus.putExtra("about_completed", "about_completed");
                                context.sendBroadcast(abttus);

                            } else if (status.equals("error")) {
                                // If "remark" is missing, getString throws and no toast appears.
                                Toast.makeText(context, "" + obj.getString("remark"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and unsuccessful HTTP replies arrive here instead of
                // onResponse.
                Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        // The app's shared queue, so no call leaves dispatcher threads of its own behind.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(strReq);
    }
}
