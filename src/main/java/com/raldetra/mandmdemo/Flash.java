/*
 * Startup screen that decides whether the user may enter the app, fetches content, and then opens
 * a dashboard or a pushed item. onCreate sets up the views and stores the screen density. It then
 * either checks the store listing for a newer version through GetVersionCode or goes straight to
 * numverification_gcmreg. That method picks a path from string resources and the stored
 * registration status. The path either opens a login or registration screen, or registers
 * mHandleMessageReceiver and calls loadData, which starts PrefetchData once storage permission is
 * granted. The receiver reads extras on "<package>.DISPLAY_MESSAGE" broadcasts to update the
 * status text, show error dialogs, restart this activity, or call DashBoardItemsList, which picks
 * the dashboard activity and finishes Flash.
 */
package com.raldetra.mandmdemo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gcm.GCMRegistrar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.raldetra.mandmdemo.Message.Message_SinglePage;
import com.raldetra.mandmdemo.Mnm_Login.Mnm_Custom_Login;
import com.raldetra.mandmdemo.Mnm_Login.Mnm_Google_Login_Signup;

import java.io.File;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Flash extends Activity {

    /**
     * Static fields that onCreate re-binds on every launch, including each restart that the retry
     * paths start. loadData and onRequestPermissionsResult hand them to PrefetchData, and the
     * receiver checks infoText for null before using it.
     */
    static TextView infoText;
    static ProgressBar loadingprogressBar;

    /**
     * Shown, with a custom font and size, only when the splash_appname string resource is exactly
     * "true"; otherwise it is hidden.
     */
    static TextView info1;
    RelativeLayout outer_layout;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    ConnectionDetector connection;
    /**
     * Lets anonymous listeners and the receiver name the activity, because inside them "this" is
     * the inner object.
     */
    Activity activity = this;
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * page_title comes from the launch intent's "title" extra and is passed to PrefetchData.
     * activity_page_title is filled only from the broadcast in the pushed-menu branch of the
     * receiver.
     */
    String page_title, activity_page_title;
    /**
     * status is the registration status read from the default database. menuID comes either from
     * the launch extras or from a broadcast, whichever ran last.
     */
    String status, menuID;
    /**
     * Copies of string resources; each verification flag counts as on only when it equals "true"
     * exactly.
     */
    String num_verification, email_verification, custom_login_verificartion;
    ProgressBar_DynamicHandling mProgressBarHandler;
    TextView textView2;
    Button retry_button;
    /**
     * Filled from PackageInfo in onCreate. verCode is also passed to every MySQLiteHelper that
     * opens the default database, so it stays 0 if the lookup fails.
     */
    String versionname;
    int verCode;

    /**
     * Static GCM registration id. The empty string means not registered yet, and that is the case
     * in which the startup branches call GCMRegistrar.register.
     */
    public static String regId;
    String authRequired;
    /**
     * Taken from the launch extra "update_type" and forwarded to PrefetchData together with menuID
     * and page_title.
     */
    String updateType;
    /**
     * Set only by loadData. onRequestPermissionsResult reads it when it starts PrefetchData after
     * the user grants storage access.
     */
    String density;
    File file;
    AppUtils utils;
    FirebaseAuth mAuth;
    /**
     * Request codes that onRequestPermissionsResult switches on. isLocationFetchGranted also uses
     * code 1, so its result lands in the phone-state case.
     */
    final int MY_PERMISSIONS_READPHONE_STATE = 1;
    final int MY_PERMISSIONS_STORAGE_STATE = 2;
    ProgressBar flash_progress;
    LinearLayout progressLayout;
    TextView downloadText, downloadSubText;

    /**
     * isStoragePermissionGranted treats either of these two permissions being granted as enough to
     * start the download.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // requestWindowFeature must run before setContentView; Android throws if the content view
        // is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_flash);
        // Created before the UUID check and before numverification_gcmreg, both of which read and
        // write through it.
        utils = new AppUtils(Flash.this);
        mAuth = FirebaseAuth.getInstance();
        if (utils.getUUID().length() < 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isReadPhoneStatePermissionGranted();
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) Flash.this.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = telephonyManager.getDeviceId();
                utils.setUUID(deviceId);
            }
        }
        /******************* Push notification code*****************/
        regId = GCMRegistrar.getRegistrationId(this);

        /***************** for getting device density*********************/
        String density = "" + getResources().getDisplayMetrics().densityDpi;

        //storing the device density in shared preferences
        SharedPreferences densityPrefs = Flash.this.getSharedPreferences("densi", Context.MODE_PRIVATE);
        // The local density (for example "480" on a 480 dpi screen) is saved under "dash_density"
        // in the "densi" preferences along with the package name. It shadows the field, which only
        // loadData sets.
        SharedPreferences.Editor edit = densityPrefs.edit();
        edit.putString("dash_density", density);
        edit.putString("app_package_name", getApplicationContext().getPackageName());
        edit.apply();

        // These lookups must follow setContentView. infoText and loadingprogressBar are static, so
        // this re-binds them to this instance's layout.
        infoText = (TextView) findViewById(R.id.infoText);
        info1 = (TextView) findViewById(R.id.textView1);
        outer_layout = (RelativeLayout) findViewById(R.id.outerlayout);
        textView2 = (TextView) findViewById(R.id.textView2);
        retry_button = (Button) findViewById(R.id.retry_button);
        outer_layout.setBackgroundResource(R.drawable.bgimage);
        loadingprogressBar = (ProgressBar) findViewById(R.id.loadingprogressBar);
        flash_progress = (ProgressBar) findViewById(R.id.flash_progress);
        progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        downloadText = (TextView) findViewById(R.id.downloadText);
        downloadSubText = (TextView) findViewById(R.id.downloadSubText);
        // If the lookup throws, versionname stays null and verCode stays 0. The label below and
        // the database version both use these values.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Retry starts a fresh Flash and finishes this one, so every field and view is rebuilt
        // from scratch. The 0,0 transition keeps the restart free of animation.
        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                retry_button.setVisibility(View.GONE);
                Intent intent = new Intent(Flash.this, Flash.class);
                startActivity(intent);
                Flash.this.finish();
                overridePendingTransition(0, 0);
            }
        });

        try {
            System.out.println("Version:" + versionname + " Version Code:" + verCode);
            textView2.setText("V " + versionname);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The resource value is compared as text, so any value other than "true" hides the title
        // view.
        if (getResources().getString(R.string.splash_appname).equals("true")) {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/KeepCalm-Medium.ttf");
            info1.setTypeface(tf);
            info1.setTextColor(Color.parseColor("#000000"));
            info1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.txt_size));
        } else {
            info1.setVisibility(View.GONE);
        }


        // AppController.first_time is 1 when the version check should run. GetVersionCode then
        // calls numverification_gcmreg itself, except when the user chooses to go to the store.
        if (AppController.first_time == 1)
            new GetVersionCode().execute();
        else
            numverification_gcmreg();
    }

    /**
     * Reads the version string from the app's public store listing on a background thread.
     * onPostExecute then either asks the user to update or continues startup.
     */
    public class GetVersionCode extends AsyncTask<Void, String, String> {

        /**
         * These shadow the outer fields of the same names; onPostExecute fills them again from
         * PackageInfo before comparing.
         */
        public String versionname;
        public int verCode;
        public String playstore_link;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The static spinner stays visible while the listing is fetched; the startup branches
            // hide or keep it afterwards.
            loadingprogressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Stays null if the request fails or times out, or if no matching element exists. In
            // that last case first() returns null and the resulting exception is swallowed below.
            String newVersion = null;
            // The listing URL is built from this app's package name, so each build checks its own
            // listing.
            playstore_link = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en";
            try {
                // Blocking fetch with a 30000 ms timeout, allowed here because doInBackground runs
                // off the UI thread. The user agent and referrer go out as request headers.
                Document document = Jsoup.connect(playstore_link)
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                // Selects the div whose itemprop attribute is softwareVersion; ownText takes only
                // that element's direct text, not text inside child elements.
                Elements element1 = document.select("div[itemprop=softwareVersion]");
                newVersion = element1.first().ownText();

            } catch (Exception e) {
            }
            return newVersion;
        }

        /**
         * Runs on the UI thread, so it can show the dialog and call numverification_gcmreg
         * directly.
         */
        @Override
        protected void onPostExecute(String onlineversion) {
            super.onPostExecute(onlineversion);
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionname = pInfo.versionName;
                verCode = pInfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no online version, startup goes on without any prompt.
            if (onlineversion != null) {
                int i = onlineversion.compareTo(versionname);
                // Compares the strings character by character, not as numbers. For example,
                // installed "1.2" against online "1.3" gives '2' minus '3' = -1, so the prompt
                // shows; equal strings give 0 and startup continues.
                int y = versionname.compareTo(onlineversion);
                if (y < 0) {

                    // Not cancelable, so the user must choose Continue or Cancel before anything
                    // else happens on this screen.
                    new AlertDialog.Builder(Flash.this)
                            .setMessage(getResources().getString(R.string.new_onlineversion_msg))
                            .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Clears the flag so that a later Flash in this process skips
                                    // the check. This path does not call numverification_gcmreg;
                                    // the splash stays as it is while the store opens.
                                    AppController.first_time = 0;
                                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancel dismisses the prompt and goes on with normal startup.
                            numverification_gcmreg();
                        }
                    }).setCancelable(false).show();
                } else {
                    numverification_gcmreg();
                }
            } else {
                numverification_gcmreg();
            }

        }
    }

    /**
     * Stores density for a later permission callback, loads the saved GCM key, and starts
     * PrefetchData only when online and storage access is already granted. The literal "gcmkey" is
     * returned when preferences hold no key.
     */
    public void loadData(String density) {
        this.density = density;
        retry_button.setVisibility(View.GONE);
        AppController.gcm_key = (Flash.this.getSharedPreferences("indigo", MODE_PRIVATE)).getString("gcmkey", "gcmkey"); // getting gcm data
        // Kept in a field because onRequestPermissionsResult calls it again after the permission
        // dialog.
        connection = new ConnectionDetector(Flash.this);
        if (connection.isConnectingToInternet()) {
            // When access is missing, isStoragePermissionGranted opens the request and returns
            // false. The download then starts from onRequestPermissionsResult instead of here.
            if(isStoragePermissionGranted()){
            // The launch's updateType, menuID and page_title go along with the views that
            // PrefetchData is given.
            new PrefetchData(Flash.this, updateType, menuID, density, page_title, infoText, loadingprogressBar, flash_progress, progressLayout, downloadText, downloadSubText).execute();
            }
        } else {
            // Offline, the download panel is hidden and a non-cancelable dialog offers the system
            // settings. The retry button is shown so the user can restart Flash on return.
            progressLayout.setVisibility(View.GONE);
            new AlertDialog.Builder(Flash.this)
                    .setMessage("You are not connected to internet. Go to network settings?")
                    .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            retry_button.setVisibility(View.VISIBLE);
                            Intent i = new Intent(Settings.ACTION_SETTINGS);
                            activity.startActivityForResult(i, 9003);
                        }
                    }).setCancelable(false).show();
        }
    }

    //Permission for exernal storage writting(Insert Database in storage)
    public boolean isStoragePermissionGranted() {
        // Below Android M, permissions are granted at install, so the method returns true at once;
        // the shown code never asks at runtime there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(Flash.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(Flash.this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // The answer arrives in onRequestPermissionsResult under
                // MY_PERMISSIONS_STORAGE_STATE.
                ActivityCompat.requestPermissions(Flash.this, permissionsRequired, MY_PERMISSIONS_STORAGE_STATE);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Shown when storage access is refused. CONTINUE asks again, which sends a new result to
     * onRequestPermissionsResult, and OK ends the process with System.exit(0).
     */
    public void isStoragePermissionDenied() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Flash.this);
        builder.setTitle("Permissions Required");
        builder.setMessage("This app needs storage permissions.");

        builder.setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                isStoragePermissionGranted();
            }
        });
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                System.exit(0);
            }
        });
        builder.show();
    }

    /******* Push Notification Receiver ********/
    private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        // Registered in numverification_gcmreg and unregistered in onDestroy. After the
        // pushed-item block, the extras are tested in a fixed order and only the first match runs.
        // For example, a broadcast carrying both "message" and "loading" is handled only as a
        // message.
        @Override
        public void onReceive(final Context context, Intent intent) {
            // A pushed item opens once, when the download for it has finished: the updatedType
            // broadcast, which PrefetchData sends only when the push gave an update_type.
            if (getIntent().hasExtra("message_txt") && intent.hasExtra("updatedType")) {

                // getIntent() is the intent that launched Flash, carrying the push extras, while
                // intent is the broadcast. Any update_type other than "message" is handled as a
                // menu item.
                if (getIntent().getStringExtra("update_type").equals("message")) {
                    // A message_hash longer than 10 characters opens that single message with its
                    // hash and id; a shorter one opens the message list.
                    if (getIntent().getStringExtra("message_hash").length() > 10) {
                        Intent messageIntent = new Intent(Flash.this, Message_SinglePage.class);
                        messageIntent.putExtra("message_hash", getIntent().getStringExtra("message_hash"));
                        messageIntent.putExtra("message_id", getIntent().getStringExtra("message_id"));
                        startActivity(messageIntent);
                    } else {
                        Intent messageIntent = new Intent(Flash.this, Messages.class);
                        startActivity(messageIntent);
                    }
                } else {
                    // For menu items the id and title are read from the broadcast, not from the
                    // launch intent.
                    Toast.makeText(context, "menu", Toast.LENGTH_SHORT).show();
                    Intent i = null;
                    // Opens the downloaded content database at the path in PrefetchData.DB_PATH.
                    MySQLiteHelper db_downloadHelper = new MySQLiteHelper(context, PrefetchData.DB_PATH);
                    db_downloadHelper.openDownloadedDatabase(db_downloadHelper);
                    menuID = intent.getStringExtra("menu_id");
                    activity_page_title = intent.getStringExtra("title");
                    MenuModel model = db_downloadHelper.getMenuModelForId(menuID);
                    System.out.println("Notification.. Menumodel menu" + model);
                    System.out.println("The title is: " + activity_page_title);
                    // Targets carry the AppController.app_string prefix. html, url and web_view
                    // open WebActivity, menu opens Menus, gallery opens Gallery, and any other
                    // target starts nothing.
                    if (model != null) {
                        String target = model.getTarget();

                        if (target.equals(AppController.app_string + "html") || target.equals(AppController.app_string + "url") || target.equals(AppController.app_string + "web_view")) {
                            i = new Intent(activity, WebActivity.class);
                            if (target.equals(AppController.app_string + "url") || target.equals(AppController.app_string + "web_view")) {
                                // url and web_view read the link table, and html reads the webview
                                // table below. parseInt throws NumberFormatException on a
                                // non-numeric id, and only the first row's "url" column is used.
                                Cursor link = db_downloadHelper.getLink(Integer.parseInt(menuID));
                                link.moveToFirst();
                                String url = link.getString(link.getColumnIndex("url"));
                                i.putExtra("url", url);
                                i.putExtra("title", activity_page_title);
                                startActivity(i);
                            } else {
                                Cursor webview = db_downloadHelper.getWebview(Integer.parseInt(menuID));
                                webview.moveToFirst();
                                String url = webview.getString(webview.getColumnIndex("url"));
                                i.putExtra("url", url);
                                i.putExtra("title", activity_page_title);
                                startActivity(i);

                            }
                        } else if (target.equals(AppController.app_string + "menu")) {
                            // Menus receives the string "dashboard" under the "dashboard" key,
                            // while Gallery gets the boolean true under the same key.
                            Intent intent_dashboard = new Intent(activity, Menus.class);
                            intent_dashboard.putExtra("id", menuID);
                            intent_dashboard.putExtra("dashboard", "dashboard");
                            intent_dashboard.putExtra("target", target);
                            intent_dashboard.putExtra("title", activity_page_title);
                            startActivity(intent_dashboard);
                        } else if (target.equals(AppController.app_string + "gallery")) {
                            //Gallery Activity
                            Intent intent_dashboard = new Intent(activity, Gallery.class);
                            intent_dashboard.putExtra("id", menuID);
                            intent_dashboard.putExtra("dashboard", true);
                            intent_dashboard.putExtra("title", activity_page_title);
                            startActivity(intent_dashboard);
                        }
                    } else {
                        Toast.makeText(context, "No item found", Toast.LENGTH_SHORT).show();
                    }
                    // Closed only after all lookups for this item are done.
                    db_downloadHelper.close();
                }
                // The pushed item is open; the broadcast's own updatedType branch below would open a
                // second screen over it.
                if (intent.hasExtra("updatedType")) {
                    Flash.this.finish();
                    return;
                }
            }
            // Shows the pushed text in the status line, holding a wake lock from acquire until
            // release below.
            if (intent.hasExtra("message")) {

                String newMessage = intent.getExtras().getString("message");
                WakeLocker.acquire(Flash.this);
                if (infoText != null) {
                    infoText.setTextColor(Color.parseColor("#000000"));
                    infoText.setText(newMessage);
                    // The no_items_msg text only hides the spinner. The literal unauthorised text
                    // hides the status views and opens the not-authorised dialog.
                    if (newMessage.equals(getResources().getString(R.string.no_items_msg))) {
                        loadingprogressBar.setVisibility(View.GONE);
                    } else if (newMessage.equals("You are not authorised to view this content")) {

                        loadingprogressBar.setVisibility(View.INVISIBLE);
                        retry_button.setVisibility(View.GONE);
                        infoText.setVisibility(View.GONE);
                        // Builds the custom_alertdialog layout with only the not_authorised text
                        // visible. The edit button is relabelled Retry.
                        LayoutInflater inflater = LayoutInflater.from(Flash.this);
                        View dialogue_forCapture = inflater.inflate(R.layout.custom_alertdialog, null);
                        AlertDialog.Builder imageCapturingDialogue = new AlertDialog.Builder(Flash.this);
                        imageCapturingDialogue.setView(dialogue_forCapture);
                        imageCapturingDialogue.setCancelable(false);
                        final AlertDialog scanDialog = imageCapturingDialogue.create();


                        TextView text = (TextView) dialogue_forCapture.findViewById(R.id.text);
                        TextView tv_phonenumber_text = (TextView) dialogue_forCapture.findViewById(R.id.tv_phonenumber_text);
                        TextView tv_phonenumber = (TextView) dialogue_forCapture.findViewById(R.id.tv_phonenumber);
                        text.setVisibility(View.GONE);
                        tv_phonenumber_text.setText(R.string.not_authorised);
                        tv_phonenumber.setVisibility(View.GONE);

                        Button btn_edit = (Button) dialogue_forCapture.findViewById(R.id.btn_edit);
                        Button btn_ok = (Button) dialogue_forCapture.findViewById(R.id.btn_ok);

                        btn_edit.setText("Retry");
                        btn_ok.setText("Ok");

                        // Ok finishes Flash, sends the task to the background and clears the
                        // app-general table in the default database, so the next launch starts
                        // without that stored state.
                        btn_ok.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                scanDialog.dismiss();
                                Flash.this.finish();
                                moveTaskToBack(true);
                                MySQLiteHelper db = new MySQLiteHelper(Flash.this, verCode);
                                db.openDefaultDatabase();
                                db.clearAppgeneral();
                            }
                        });

                        // Retry clears the same table before starting a fresh Flash, so the
                        // restarted screen runs numverification_gcmreg again from the beginning.
                        btn_edit.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                scanDialog.dismiss();
                                MySQLiteHelper db = new MySQLiteHelper(Flash.this, verCode);
                                db.openDefaultDatabase();
                                db.clearAppgeneral();
                                Intent i = new Intent(Flash.this, Flash.class);
                                startActivity(i);
                                Flash.this.finish();
                                overridePendingTransition(0, 0);
                            }
                        });
                        scanDialog.show();
                    }
                }

                // Pairs with acquire above; both happen whether or not infoText is bound.
                WakeLocker.release();

            } else if (intent.hasExtra("loading")) {

                // Sets the status text to grey and calls loadData with the density read fresh
                // here.
                if (infoText != null) {
                    infoText.setTextColor(Color.parseColor("#8E8E8E"));
                }
                infoText.setText("Loading data from server");
                String density = "" + getResources().getDisplayMetrics().densityDpi;

                loadData(density);

            } else if (intent.hasExtra("loadingfinish")) {
                // Loading is done; DashBoardItemsList opens the dashboard and finishes Flash.
                if (infoText != null) {
                    infoText.setTextColor(Color.parseColor("#8E8E8E"));
                }
                infoText.setText("Loading finished");
                DashBoardItemsList();
            } else if (intent.hasExtra("finishFlash")) {
                Flash.this.finish();
            } else if (intent.hasExtra("noNetwork")) {
                // Hides progress and offers the same settings dialog that loadData shows when
                // offline.
                loadingprogressBar.setVisibility(View.INVISIBLE);
                infoText.setVisibility(View.INVISIBLE);
                progressLayout.setVisibility(View.GONE);
                new AlertDialog.Builder(Flash.this)
                        .setMessage("You are not connected to internet. Go to network settings?")
                        .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                retry_button.setVisibility(View.VISIBLE);
                                Intent i = new Intent(Settings.ACTION_SETTINGS);
                                activity.startActivityForResult(i, 9003);
                            }
                        }).setCancelable(false).show();
            } else if (intent.hasExtra("updatedType")) {
                // Unlike the pushed-item block, this branch builds one intent, starts it once at
                // the end, and finishes Flash.
                Intent i = null;
                // Resets the database path from the package_name resource. For example,
                // "com.example.app" gives "/data/data/com.example.app/databases/".
                PrefetchData.DB_PATH = "/data/data/" + getResources().getString(R.string.package_name)
                        + "/databases/";
                // "message" and "menu" are matched without regard to case; a menu id with no
                // stored model falls back to a new Flash.
                String updatetype = intent.getStringExtra("updatedType");
                if (updatetype.equalsIgnoreCase("message")) {
                    i = new Intent(activity, Messages.class);
                } else if (updatetype.equalsIgnoreCase("menu")) {
                    MySQLiteHelper db_downloadHelper = new MySQLiteHelper(context, PrefetchData.DB_PATH);
                    db_downloadHelper.openDownloadedDatabase(db_downloadHelper);
                    menuID = intent.getStringExtra("menu_id");
                    page_title = intent.getStringExtra("title");
                    MenuModel model = db_downloadHelper.getMenuModelForId(menuID);

                    System.out.println("Notification.. Menumodel menu" + model);
                    System.out.println("The title is: " + page_title);
                    if (model != null) {
                        String target = model.getTarget();
                        if (target.equals(AppController.app_string + "html") || target.equals(AppController.app_string + "url") || target.equals(AppController.app_string + "web_view")) {
                            i = new Intent(activity, WebActivity.class);
                            if (target.equals(AppController.app_string + "url") || target.equals(AppController.app_string + "web_view")) {
                                Cursor link = db_downloadHelper.getLink(Integer.parseInt(menuID));
                                link.moveToFirst();
                                String url = link.getString(link.getColumnIndex("url"));
                                i.putExtra("url", url);
                                i.putExtra("title", page_title);
                            } else {
                                Cursor webview = db_downloadHelper.getWebview(Integer.parseInt(menuID));
                                webview.moveToFirst();
                                String url = webview.getString(webview.getColumnIndex("url"));
                                i.putExtra("url", url);
                                i.putExtra("title", page_title);

                            }
                        } else if (target.equals(AppController.app_string + "menu")) {
                            i = new Intent(activity, Menus.class);
                            i.putExtra("id", menuID);
                            i.putExtra("dashboard", "dashboard");
                            i.putExtra("target", target);
                            i.putExtra("title", page_title);
                        } else if (target.equals(AppController.app_string + "gallery")) {
                            //Gallery Activity
                            i = new Intent(activity, Gallery.class);
                            i.putExtra("id", menuID);
                            i.putExtra("dashboard", true);
                            i.putExtra("title", page_title);
                        }
                    } else {
                        i = new Intent(activity, Flash.class);
                    }
                    db_downloadHelper.close();
                }

                // Starting the next screen before finishing keeps the task from being left with no
                // activity.
                startActivity(i);
                Flash.this.finish();
            } else if (intent.hasExtra("nothingmsg")) {
                // Shows the broadcast's own text; OK only dismisses, and Flash stays where it is.
                String error = intent.getStringExtra("nothingmsg");

                new AlertDialog.Builder(Flash.this).setMessage(error)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(false).show();
            } else if (intent.hasExtra("ErrorResponse")) {
                // ErrorResponse and JsonException are handled alike. They act only when infoText
                // is bound, then hide progress and offer retry or skip through Show_Custom_Alert.
                if (infoText != null) {
                    loadingprogressBar.setVisibility(View.INVISIBLE);
                    infoText.setVisibility(View.INVISIBLE);
                    retry_button.setVisibility(View.GONE);
                    Show_Custom_Alert();
                }
            } else if (intent.hasExtra("JsonException")) {
                if (infoText != null) {
                    loadingprogressBar.setVisibility(View.INVISIBLE);
                    infoText.setVisibility(View.INVISIBLE);
                    retry_button.setVisibility(View.GONE);
                    Show_Custom_Alert();
                }
            } else if (intent.hasExtra("Unauthorized")) {
                // Same not-authorised dialog and button actions as the message branch, reached
                // here by a dedicated extra.
                if (infoText != null) {
                    loadingprogressBar.setVisibility(View.INVISIBLE);
                    retry_button.setVisibility(View.GONE);
                    infoText.setVisibility(View.GONE);
                    LayoutInflater inflater = LayoutInflater.from(Flash.this);
                    View dialogue_forCapture = inflater.inflate(R.layout.custom_alertdialog, null);
                    AlertDialog.Builder imageCapturingDialogue = new AlertDialog.Builder(Flash.this);
                    imageCapturingDialogue.setView(dialogue_forCapture);
                    imageCapturingDialogue.setCancelable(false);
                    final AlertDialog scanDialog = imageCapturingDialogue.create();


                    TextView text = (TextView) dialogue_forCapture.findViewById(R.id.text);
                    TextView tv_phonenumber_text = (TextView) dialogue_forCapture.findViewById(R.id.tv_phonenumber_text);
                    TextView tv_phonenumber = (TextView) dialogue_forCapture.findViewById(R.id.tv_phonenumber);
                    text.setVisibility(View.GONE);
                    tv_phonenumber_text.setText(R.string.not_authorised);
                    tv_phonenumber.setVisibility(View.GONE);

                    Button btn_edit = (Button) dialogue_forCapture.findViewById(R.id.btn_edit);
                    Button btn_ok = (Button) dialogue_forCapture.findViewById(R.id.btn_ok);

                    btn_edit.setText("Retry");
                    btn_ok.setText("Ok");

                    btn_ok.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            scanDialog.dismiss();
                            Flash.this.finish();
                            moveTaskToBack(true);
                            MySQLiteHelper db = new MySQLiteHelper(Flash.this, verCode);
                            db.openDefaultDatabase();
                            db.clearAppgeneral();
                        }
                    });

                    btn_edit.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            scanDialog.dismiss();
                            MySQLiteHelper db = new MySQLiteHelper(Flash.this, verCode);
                            db.openDefaultDatabase();
                            db.clearAppgeneral();

                            Intent i = new Intent(Flash.this, Flash.class);
                            startActivity(i);
                            Flash.this.finish();
                            overridePendingTransition(0, 0);
                        }
                    });
                    scanDialog.setCancelable(false);
                    scanDialog.show();
                }
            } else if (intent.hasExtra("downloadFail")) {
                // A download failure offers only Ok, which finishes Flash and ends the process
                // through its own pid.
                loadingprogressBar.setVisibility(View.INVISIBLE);
                infoText.setVisibility(View.INVISIBLE);
                progressLayout.setVisibility(View.GONE);
                LayoutInflater inflater = LayoutInflater.from(Flash.this);
                View dialogue_forCapture = inflater.inflate(R.layout.custom_alertdialog, null);
                AlertDialog.Builder imageCapturingDialogue = new AlertDialog.Builder(Flash.this);
                imageCapturingDialogue.setView(dialogue_forCapture);
                imageCapturingDialogue.setCancelable(false);
                final AlertDialog scanDialog = imageCapturingDialogue.create();


                TextView text = (TextView) dialogue_forCapture.findViewById(R.id.text);
                TextView tv_phonenumber_text = (TextView) dialogue_forCapture.findViewById(R.id.tv_phonenumber_text);
                TextView tv_phonenumber = (TextView) dialogue_forCapture.findViewById(R.id.tv_phonenumber);
                text.setVisibility(View.GONE);
                tv_phonenumber.setVisibility(View.GONE);
                tv_phonenumber_text.setText("Failed to fetch data from server...Please reload the application");

                Button btn_edit = (Button) dialogue_forCapture.findViewById(R.id.btn_edit);
                Button btn_ok = (Button) dialogue_forCapture.findViewById(R.id.btn_ok);

                btn_edit.setVisibility(View.GONE);
                btn_ok.setText("Ok");

                btn_ok.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        scanDialog.dismiss();
                        Flash.this.finish();
                        int id = android.os.Process.myPid();
                        android.os.Process.killProcess(id);
                        System.exit(1);
                    }
                });
                scanDialog.setCancelable(false);
                scanDialog.show();
            } else if (intent.hasExtra("OutofMemoryErrorResponse")) {
                // Same text as downloadFail, but Ok restarts Flash in place instead of ending the
                // process.
                loadingprogressBar.setVisibility(View.INVISIBLE);
                infoText.setVisibility(View.INVISIBLE);
                progressLayout.setVisibility(View.GONE);
                LayoutInflater inflater = LayoutInflater.from(Flash.this);
                View dialogue_forCapture = inflater.inflate(R.layout.custom_alertdialog, null);
                AlertDialog.Builder imageCapturingDialogue = new AlertDialog.Builder(Flash.this);
                imageCapturingDialogue.setView(dialogue_forCapture);
                imageCapturingDialogue.setCancelable(false);
                final AlertDialog scanDialog = imageCapturingDialogue.create();


                TextView text = (TextView) dialogue_forCapture.findViewById(R.id.text);
                TextView tv_phonenumber_text = (TextView) dialogue_forCapture.findViewById(R.id.tv_phonenumber_text);
                TextView tv_phonenumber = (TextView) dialogue_forCapture.findViewById(R.id.tv_phonenumber);
                text.setVisibility(View.GONE);
                tv_phonenumber.setVisibility(View.GONE);
                tv_phonenumber_text.setText("Failed to fetch data from server...Please reload the application");


                Button btn_edit = (Button) dialogue_forCapture.findViewById(R.id.btn_edit);
                Button btn_ok = (Button) dialogue_forCapture.findViewById(R.id.btn_ok);

                btn_edit.setVisibility(View.GONE);
                btn_ok.setText("Ok");

                btn_ok.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        scanDialog.dismiss();
                        Intent i = new Intent(Flash.this, Flash.class);
                        startActivity(i);
                        Flash.this.finish();
                        overridePendingTransition(0, 0);
                    }
                });
                scanDialog.setCancelable(false);
                scanDialog.show();
            } else if (intent.hasExtra("db_sync")) {
                // Restarts Flash with no dialog, so startup runs again from onCreate.
                loadingprogressBar.setVisibility(View.INVISIBLE);
                infoText.setVisibility(View.INVISIBLE);
                progressLayout.setVisibility(View.GONE);
                Intent i = new Intent(Flash.this, Flash.class);
                startActivity(i);
                Flash.this.finish();
                overridePendingTransition(0, 0);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
        // as on the login and registration paths. Any exception here is swallowed so that
        // super.onDestroy still runs.
        try {
            unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(this);
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    /***************************** Dashbord items list **********************/
    private void DashBoardItemsList() {

        //open the downloaded database
        utils.setDBPath("/data/data/" + getResources().getString(R.string.package_name) + "/databases/");
        // The same path goes into both utils and PrefetchData.DB_PATH so that later opens of the
        // downloaded database agree.
        PrefetchData.DB_PATH = utils.getDBPath();
        MySQLiteHelper db_downloadHelper = new MySQLiteHelper(Flash.this, PrefetchData.DB_PATH);
        db_downloadHelper.openDownloadedDatabase(db_downloadHelper);

        // Reads the layout type stored under "dashboard" in the downloaded settings.
        String dashboard_type = db_downloadHelper.getDashboardItems("dashboard");
        Cursor bannercursor = db_downloadHelper.getBanners();

        // When banners exist, each of the four base layouts gets a "_banner" suffix, which is
        // written back with clearSettings then insertSettings. For example, "grid_three" becomes
        // "grid_three_banner"; other types are left as they are.
        if (bannercursor.getCount() > 0) {

            if (dashboard_type.equals("grid_two")) {
                dashboard_type = "grid_two_banner";
                db_downloadHelper.clearSettings();
                db_downloadHelper.insertSettings("0", "dashboard", "grid_two_banner");
            } else if (dashboard_type.equals("grid_three")) {
                dashboard_type = "grid_three_banner";
                db_downloadHelper.clearSettings();
                db_downloadHelper.insertSettings("0", "dashboard", "grid_three_banner");
            } else if (dashboard_type.equals("list_left")) {
                dashboard_type = "list_left_banner";
                db_downloadHelper.clearSettings();
                db_downloadHelper.insertSettings("0", "dashboard", "list_left_banner");
            } else if (dashboard_type.equals("list_right")) {
                dashboard_type = "list_right_banner";
                db_downloadHelper.clearSettings();
                db_downloadHelper.insertSettings("0", "dashboard", "list_right_banner");
            }

        }
        // Group ids are appended to AppController.selected_groups; nothing clears that collection
        // here.
        Cursor cursor_selected_groups = db_downloadHelper.getSelected_groups();
        cursor_selected_groups.moveToFirst();
        // The loop runs getCount times, advancing after each read, so an empty cursor gives zero
        // passes.
        for (int i = 0; i < cursor_selected_groups.getCount(); i++) {

            String string_id = cursor_selected_groups.getString(cursor_selected_groups.getColumnIndex("group_id"));
            AppController.selected_groups.add(string_id);
            cursor_selected_groups.moveToNext();

        }

        Cursor cursor_editable_family_menu = db_downloadHelper.getEditable_family_menu();
        cursor_editable_family_menu.moveToFirst();
        for (int i = 0; i < cursor_editable_family_menu.getCount(); i++) {
            String string_editable_id = cursor_editable_family_menu.getString(cursor_editable_family_menu.getColumnIndex("menu_id"));
            AppController.editable_family_menu.add(string_editable_id);
            cursor_editable_family_menu.moveToNext();
        }

        db_downloadHelper.close();

        // Writing "0" here makes later launches skip the first-run network block in
        // numverification_gcmreg, so the app can open offline once data exists.
        SharedPreferences os = Flash.this.getSharedPreferences("indigo", MODE_PRIVATE);
        SharedPreferences.Editor editor = os.edit();
        editor.putString("first_time", "0");
        editor.apply();
        utils.setDB_downloadStatus("1");
        DashBoard_Select dashBoardSelect = new DashBoard_Select();

        // DashBoard_Select maps the final layout type, banner suffix included, to the activity
        // class to launch.
        Class claz = dashBoardSelect.DashBoard_Activity(dashboard_type);
        AppController.normal_search = 0;
        Intent intent = new Intent(getApplicationContext(), claz);
        overridePendingTransition(0, 0);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the dashboard cannot
        // return to Flash.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        Flash.this.finish();

    }

    /**
     * The chosen branch depends on the order of these tests. The Unauthorized extra comes first,
     * then the first-run offline block, then open mode, email-verified and custom-login-verified
     * users. Closed-mode users who still need verification follow, then users with no auth or a
     * SUCCESS status. Any other case only shows a register prompt.
     */
    public void numverification_gcmreg() {
        loadingprogressBar.setVisibility(View.VISIBLE);
        // These resources are read as text and compared with "true", "false", "open" or "closed".
        authRequired = getResources().getString(R.string.authrequired);
        num_verification = getResources().getString(R.string.numverification);
        email_verification = getResources().getString(R.string.emailverification);
        custom_login_verificartion = getResources().getString(R.string.customlogin);
        // The default database is opened with verCode as its version. It supplies the registration
        // status and stored number, and is closed at the end of both outer branches.
        MySQLiteHelper db = new MySQLiteHelper(this, verCode);
        db.openDefaultDatabase();
        status = db.getRegStatus();
        AppController.phoneNumber1 = db.getRegisteredMobileNo();

        // A phone number kept in utils takes precedence over the one from the database.
        if (utils.getPhoneNumber() != null) {
            AppController.phoneNumber1 = utils.getPhoneNumber();
        }

        SharedPreferences os = getSharedPreferences("indigo", MODE_PRIVATE);
        // "first_time" defaults to "1" until DashBoardItemsList writes "0".
        String first_time = os.getString("first_time", "1");

        // A launch carrying Unauthorized shows the not-authorised dialog and starts nothing else;
        // both buttons clear the app-general table.
        if (getIntent().hasExtra("Unauthorized")) {
            if (infoText != null) {
                loadingprogressBar.setVisibility(View.INVISIBLE);
                retry_button.setVisibility(View.GONE);
                infoText.setVisibility(View.GONE);
                LayoutInflater inflater = LayoutInflater.from(Flash.this);
                View dialogue_forCapture = inflater.inflate(R.layout.custom_alertdialog, null);
                AlertDialog.Builder imageCapturingDialogue = new AlertDialog.Builder(Flash.this);
                imageCapturingDialogue.setView(dialogue_forCapture);
                imageCapturingDialogue.setCancelable(false);
                final AlertDialog scanDialog = imageCapturingDialogue.create();


                TextView text = (TextView) dialogue_forCapture.findViewById(R.id.text);
                TextView tv_phonenumber_text = (TextView) dialogue_forCapture.findViewById(R.id.tv_phonenumber_text);
                TextView tv_phonenumber = (TextView) dialogue_forCapture.findViewById(R.id.tv_phonenumber);
                text.setVisibility(View.GONE);
                tv_phonenumber_text.setText(R.string.not_authorised);
                tv_phonenumber.setVisibility(View.GONE);

                Button btn_edit = (Button) dialogue_forCapture.findViewById(R.id.btn_edit);
                Button btn_ok = (Button) dialogue_forCapture.findViewById(R.id.btn_ok);

                btn_edit.setText("Retry");
                btn_ok.setText("Ok");

                btn_ok.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        scanDialog.dismiss();
                        Flash.this.finish();
                        moveTaskToBack(true);
                        MySQLiteHelper db = new MySQLiteHelper(Flash.this, verCode);
                        db.openDefaultDatabase();
                        db.clearAppgeneral();
                    }
                });

                btn_edit.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        scanDialog.dismiss();
                        MySQLiteHelper db = new MySQLiteHelper(Flash.this, verCode);
                        db.openDefaultDatabase();
                        db.clearAppgeneral();

                        Intent i = new Intent(Flash.this, Flash.class);
                        startActivity(i);
                        Flash.this.finish();
                        overridePendingTransition(0, 0);
                    }
                });
                scanDialog.show();
            }
            db.closeDefaultDatabase();
        } else {
            // while first time do not allow the user to open the app without net connection.
            if (first_time.equals("1") && !NetworkInformation.isNetworkAvailable(this)) {
                // First run with no network: startup stops at the settings dialog and does not
                // start the download.
                loadingprogressBar.setVisibility(View.INVISIBLE);
                progressLayout.setVisibility(View.GONE);
                findViewById(R.id.infoText).setVisibility(View.INVISIBLE);
                new AlertDialog.Builder(this)
                        .setMessage("You are not connected to internet. Go to network settings?")
                        .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                retry_button.setVisibility(View.VISIBLE);
                                Intent i = new Intent(Settings.ACTION_SETTINGS);
                                activity.startActivityForResult(i, 9003);
                            }
                        }).setCancelable(false).show();
            } else if (getResources().getString(R.string.openorclosed).equals("open")) {

                // Open mode writes fixed registration details with status "SENT" and the fixed
                // number into utils and AppController, then follows the same download path as the
                // other admitted users.
                MySQLiteHelper db1 = new MySQLiteHelper(this, verCode);
                db1.openDefaultDatabase();
                db1.insertRegDetails("0000000000", "123456", "SENT");
                db1.close();
                utils.setPhoneNumber("0000000000");
                AppController.phoneNumber1 = "0000000000";

                // The receiver must be registered before loadData so it gets the download's
                // broadcasts. It is not exported, so other apps cannot deliver broadcasts to it.
                ContextCompat.registerReceiver(this, mHandleMessageReceiver,
                        new IntentFilter(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE"),
                        ContextCompat.RECEIVER_NOT_EXPORTED);
                // Push data from the launch intent is captured here so that loadData can forward
                // it to PrefetchData.
                if (getIntent().getExtras() != null) {
                    updateType = getIntent().getExtras().getString("update_type");
                    menuID = getIntent().getExtras().getString("menu_id");
                    page_title = getIntent().getExtras().getString("title");
                }
                connection = new ConnectionDetector(Flash.this);
                if (connection.isConnectingToInternet()) {

                    // With no id yet, registration is requested from the sender; otherwise the id
                    // is saved under "gcmkey" in "indigo", where loadData reads it back.
                    if (regId.equals("")) {
                        GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
                    } else {
                        prefs = Flash.this.getSharedPreferences("indigo", MODE_PRIVATE);
                        editor = prefs.edit();
                        editor.putString("gcmkey", regId);
                        editor.apply();
                        AppController.gcm_key = regId;
                        AppController.gcm_reg = true;

                    }

                    String density = "" + getResources().getDisplayMetrics().densityDpi;
                    AppController.gcm_key = FirebaseInstanceId.getInstance().getToken();
                    loadData(density);
                } else {
                    // Offline after the first run, the dashboard opens straight from the data
                    // already downloaded.
                    DashBoardItemsList();
                    loadingprogressBar.setVisibility(View.INVISIBLE);
                }
            } else if (email_verification.equals("true") && utils.getEmailVerification() != null && utils.getEmailVerification().equals("1")) {
                // Email-verified users take the same steps as open mode.
                MySQLiteHelper db1 = new MySQLiteHelper(this, verCode);
                db1.openDefaultDatabase();
                db1.insertRegDetails("0000000000", "123456", "SENT");
                db1.close();
                utils.setPhoneNumber("0000000000");
                AppController.phoneNumber1 = "0000000000";
                ContextCompat.registerReceiver(this, mHandleMessageReceiver,
                        new IntentFilter(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE"),
                        ContextCompat.RECEIVER_NOT_EXPORTED);
                if (getIntent().getExtras() != null) {
                    updateType = getIntent().getExtras().getString("update_type");
                    menuID = getIntent().getExtras().getString("menu_id");
                    page_title = getIntent().getExtras().getString("title");
                }
                connection = new ConnectionDetector(Flash.this);
                if (connection.isConnectingToInternet()) {

                    if (regId.equals("")) {
                        GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
                    } else {
                        prefs = Flash.this.getSharedPreferences("indigo", MODE_PRIVATE);
                        editor = prefs.edit();
                        editor.putString("gcmkey", regId);
                        editor.apply();
                        AppController.gcm_key = regId;
                        AppController.gcm_reg = true;

                    }

                    String density = "" + getResources().getDisplayMetrics().densityDpi;
                    AppController.gcm_key = FirebaseInstanceId.getInstance().getToken();
                    loadData(density);
                } else {
                    DashBoardItemsList();
                    loadingprogressBar.setVisibility(View.INVISIBLE);
                }
            } else if (custom_login_verificartion.equals("true") && utils.getCustomLogin() != null && utils.getCustomLogin().equals("1")) {
                // Custom-login users have their stored registration code saved again with status
                // "SUCCESS" and the number from utils.
                MySQLiteHelper db1 = new MySQLiteHelper(this, verCode);
                db1.openDefaultDatabase();
                String regCode = db.getRegCode();
                db.insertRegDetails(utils.getPhoneNumber(), regCode, "SUCCESS");
                db1.close();
                AppController.phoneNumber1 = utils.getPhoneNumber();
                ContextCompat.registerReceiver(this, mHandleMessageReceiver,
                        new IntentFilter(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE"),
                        ContextCompat.RECEIVER_NOT_EXPORTED);
                if (getIntent().getExtras() != null) {
                    updateType = getIntent().getExtras().getString("update_type");
                    menuID = getIntent().getExtras().getString("menu_id");
                    page_title = getIntent().getExtras().getString("title");
                }
                connection = new ConnectionDetector(Flash.this);
                if (connection.isConnectingToInternet()) {
                    if (regId.equals("")) {
                        GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
                    } else {
                        prefs = Flash.this.getSharedPreferences("indigo", MODE_PRIVATE);
                        editor = prefs.edit();
                        editor.putString("gcmkey", regId);
                        editor.apply();
                        AppController.gcm_key = regId;
                        AppController.gcm_reg = true;

                    }

                    String density = "" + getResources().getDisplayMetrics().densityDpi;
                    AppController.gcm_key = FirebaseInstanceId.getInstance().getToken();
                    loadData(density);
                } else {
                    DashBoardItemsList();
                    loadingprogressBar.setVisibility(View.INVISIBLE);
                }
            } else if (authRequired.equalsIgnoreCase("true") && getResources().getString(R.string.openorclosed).equals("closed") && (num_verification.equals("true"))
                    && (status == null || (status.trim().length() <= 0) || (status.trim().equalsIgnoreCase("SENT")))) {
                // Closed mode with number verification sends users whose status is null, blank or
                // "SENT" (trimmed, any case) to RegisterActivity with that status. For example, "
                // sent " matches.
                AppController.verificationActivity = "Flash";
                Intent i = new Intent(activity, RegisterActivity.class);
                i.putExtra("status", status);
                startActivity(i);
                Flash.this.finish();
            } else if (authRequired.equalsIgnoreCase("true") && getResources().getString(R.string.openorclosed).equals("closed") && (email_verification.equals("true"))) {
                //open email signup page,if the email verification is true
                 /*& the user is not verified/*/
                AppController.phoneNumber1 = "0000000000";
                // Reached only when the previous test failed, such as when number verification is
                // off, so closed mode with email verification opens the Google sign-up screen.
                AppController.verificationActivity = "Flash";
                Intent i = new Intent(this, Mnm_Google_Login_Signup.class);
                startActivity(i);
                Flash.this.finish();

            } else if (authRequired.equalsIgnoreCase("true") && getResources().getString(R.string.openorclosed).equals("closed") && (custom_login_verificartion.equals("true"))) {
                //open email or phonenumber signup page,if the custom_login_verification is true
                /* & the user is not verified*/
                AppController.phoneNumber1 = "0000000000";
                // Custom-login verification in closed mode opens the custom login screen;
                // verificationActivity records "Flash" for that screen.
                AppController.verificationActivity = "Flash";
                Intent i = new Intent(this, Mnm_Custom_Login.class);
                startActivity(i);
                Flash.this.finish();
            } else if (authRequired.equalsIgnoreCase("false") || status.equalsIgnoreCase("SUCCESS")) {

                // Reached when authRequired is "false" in any case, or when the stored status is
                // "SUCCESS".
                ContextCompat.registerReceiver(this, mHandleMessageReceiver,
                        new IntentFilter(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE"),
                        ContextCompat.RECEIVER_NOT_EXPORTED);
                if (getIntent().getExtras() != null) {
                    updateType = getIntent().getExtras().getString("update_type");
                    menuID = getIntent().getExtras().getString("menu_id");
                    page_title = getIntent().getExtras().getString("title");
                }
                connection = new ConnectionDetector(Flash.this);
                if (connection.isConnectingToInternet()) {
                    // Checks device support and then reads the registration id again, because an
                    // earlier pass may have finished registering.
                    GCMRegistrar.checkDevice(this);
                    regId = GCMRegistrar.getRegistrationId(this);
                    if (regId.equals("")) {

                        // Automatically registers application on startup.
                        GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");

                    } else {
                        prefs = Flash.this.getSharedPreferences("indigo", MODE_PRIVATE);
                        editor = prefs.edit();
                        editor.putString("gcmkey", regId);
                        editor.apply();
                        AppController.gcm_key = regId;
                        AppController.gcm_reg = true;
                        System.out.println("The GCM_ID is :" + regId);

                    }

                    String density = "" + getResources().getDisplayMetrics().densityDpi;
                    loadData(density);
                } else {
                    DashBoardItemsList();
                    loadingprogressBar.setVisibility(View.INVISIBLE);
                }
            } else {
                // No branch admitted the user, so only a prompt is shown; no receiver is
                // registered and no download starts.
                infoText = (TextView) findViewById(R.id.infoText);
                infoText.setTextColor(Color.parseColor("#8E8E8E"));
                infoText.setText("Please register to use the Application");
            }
            db.closeDefaultDatabase();
        }
    }

    /* Check phone state permission granted of Marsh Mellow device */
    public boolean isReadPhoneStatePermissionGranted() {
        // With the permission granted, the device id is stored through utils.setUUID and true is
        // returned. Otherwise a request is sent under MY_PERMISSIONS_READPHONE_STATE and false is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) Flash.this.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = telephonyManager.getDeviceId();
                utils.setUUID(deviceId);
                return true;
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_READPHONE_STATE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /* Check GPS access permission granted of Marsh Mellow device */
    public boolean isLocationFetchGranted() {
        // Asks for fine location under the same request code as phone state, so its answer arrives
        // in that case of onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) Flash.this.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = telephonyManager.getDeviceId();
                utils.setUUID(deviceId);
                return true;
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_READPHONE_STATE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 1 reads the first result but takes no action. Code 2 decides whether the
        // download can start.
        switch (requestCode) {
            case MY_PERMISSIONS_READPHONE_STATE: {
                if (grantResults.length > 0) {
                    int grant = grantResults[0];
                }
                break;
            }
            case MY_PERMISSIONS_STORAGE_STATE:
                // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in
                // permissionsRequired.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // connection and density were set by loadData before the request, so
                    // PrefetchData starts with the same inputs it would have had there.
                    if (connection.isConnectingToInternet()) {
                        new PrefetchData(Flash.this, updateType, menuID, density, page_title, infoText, loadingprogressBar, flash_progress, progressLayout, downloadText, downloadSubText).execute();
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        new AlertDialog.Builder(Flash.this)
                                .setMessage("You are not connected to internet. Go to network settings?")
                                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        retry_button.setVisibility(View.VISIBLE);
                                        Intent i = new Intent(Settings.ACTION_SETTINGS);
                                        activity.startActivityForResult(i, 9003);
                                    }
                                }).setCancelable(false).show();
                    }

                } else {
                    // A refusal opens the dialog that either asks again or ends the process.
                    isStoragePermissionDenied();
                }
                break;
        }
    }
    //Dialog For retry
    public void Show_Custom_Alert() {
        // Retry dialog for server or parse errors. It uses the nonetwork layout and is not
        // cancelable.
        LayoutInflater inflater = LayoutInflater.from(Flash.this);
        View dialogue_forCapture = inflater.inflate(R.layout.custom_alertdialog_nonetwork, null);
        AlertDialog.Builder imageCapturingDialogue = new AlertDialog.Builder(Flash.this);
        imageCapturingDialogue.setView(dialogue_forCapture);
        final AlertDialog scanDialog = imageCapturingDialogue.create();
        Button skipButton = (Button) dialogue_forCapture.findViewById(R.id.btn_skip);
        Button btn_retry = (Button) dialogue_forCapture.findViewById(R.id.btn_retry);
        TextView ortext = (TextView) dialogue_forCapture.findViewById(R.id.ortext);


        // Skip and its "or" label are hidden unless the downloaded database file exists at DB_PATH
        // plus DB_NAME, since skipping opens the dashboard from that file.
        if (!new File(PrefetchData.DB_PATH + PrefetchData.DB_NAME).exists()) {
            skipButton.setVisibility(View.GONE);
            ortext.setVisibility(View.GONE);
        }

        skipButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                scanDialog.dismiss();
                DashBoardItemsList();
            }
        });

        btn_retry.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry restarts Flash with no animation, so startup runs again from the
                // beginning.
                scanDialog.dismiss();
                Intent i = new Intent(Flash.this, Flash.class);
                startActivity(i);
                Flash.this.finish();
                overridePendingTransition(0, 0);
            }
        });
        scanDialog.setCancelable(false);
        scanDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen instead of finishing, so Flash stays in its task and is shown
        // again when the app returns to the front.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);

    }
}
