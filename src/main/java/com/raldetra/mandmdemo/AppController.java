/*
 * Application class holding process-wide static state plus the one Volley request queue and image
 * loader. Crash reporting through ACRA is configured by the annotation and started in
 * attachBaseContext. onCreate records the instance that getInstance returns, loads app_id from
 * resources, resets phoneNumber2 and gcm_key to "0" and reads last_update_time from the "indigo"
 * preferences that AppUtils also writes. The queue is created lazily on first use, and the image
 * loader and both addToRequestQueue overloads all go through it.
 */
package com.raldetra.mandmdemo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

/**
 * Reports are posted as JSON with only the listed fields, and the user sees the toast_crash text
 * instead of a dialog.
 */
@ReportsCrashes(formUri = "http://203.0.113.10:5984/acra-reports/_design/acra-storage/_update/report",
        reportType = HttpSender.Type.JSON,
        mode = ReportingInteractionMode.TOAST, resToastText = R.string.toast_crash,
        httpMethod = HttpSender.Method.POST,
        customReportContent = {
                ReportField.APP_VERSION_CODE,
                ReportField.APP_VERSION_NAME,
                ReportField.ANDROID_VERSION,
                ReportField.PACKAGE_NAME,
                ReportField.REPORT_ID,
                ReportField.BUILD,
                ReportField.STACK_TRACE
        },
        formUriBasicAuthLogin = "YOUR_REPORT_LOGIN", // optional
        formUriBasicAuthPassword = "YOUR_REPORT_PASSWORD"
)
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    // Filled from the appid string resource in onCreate; About_Disclaimer_Fetch appends it to its
    // request URL.
    public static String app_id;
  public static String gcm_key;
    public static String validationCode;
    public static int blur_complete;
    public static String last_update_time; // read from the "updatetime" preference
    public static int first_time = 1;
    public static Drawable bg_image;
    public static ArrayList<String> selected_groups = new ArrayList<>();
    public static ArrayList<String> editable_family_menu = new ArrayList<>();
    public static boolean gcm_reg = false;
    public static String target_family = "";
    // phoneNumber1 is filled by About_Disclaimer_Fetch from the default database; phoneNumber2 is
    // reset to "0" on every onCreate.
    public static String phoneNumber1,phoneNumber2,verificationActivity;
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";



    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    // Set in onCreate; until then getInstance returns null.
    private static AppController mInstance;
    private static final String CHAT_TAG = "ChatLife";
    public static String app_string = "";
    public static int normal_search=0;
    public static boolean add_people_flag=false;

    public static String menuclass_flag="0";
    public static ArrayList<Integer> articleGroupData_list_id = new ArrayList<>();
    public static ArrayList<String> articleGroupData_list_text = new ArrayList<>();

    // ACRA starts here, as its annotation on this class configures it.
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ACRA.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        SharedPreferences pref;
        app_id = getResources().getString(R.string.appid);
        // Same preferences file name as AppUtils uses, so values it stores are read back here.
        pref = getSharedPreferences("indigo", MODE_PRIVATE);
        phoneNumber2="0";
        gcm_key="0";
        // "0" when the "updatetime" key was never written.
        last_update_time = pref.getString("updatetime","0");
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }
    // The first call builds the queue from the application context, not an activity, and later
    // calls return that same queue.
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        // Called first so mRequestQueue is non-null before the ImageLoader is built on it.
        getRequestQueue();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(this.mRequestQueue, new LruBitmapCache());
        }
        return this.mImageLoader;
    }
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also cancels these
        // requests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // No queue yet means nothing is pending, and checking the field avoids creating a queue
        // just to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public static void displayMessage(Context context, String message) {
        // The action is the package name plus ".DISPLAY_MESSAGE"; the text travels in the
        // "message" extra.
        Intent intent = new Intent(context.getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }

}
