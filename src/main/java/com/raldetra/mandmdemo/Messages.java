/*
 * Shows messages read from the downloaded SQLite database in a ListView, and reveals more rows
 * through MessageAdapter as the user scrolls down to a footer spinner. onCreate sets up the
 * background, toolbar and footer. It asks for the record-audio permission and loads the list only
 * when that permission is already granted; when online it also starts a MessageOps download whose
 * onPostExecute reloads the list. The static messages list and the adapter are replaced on every
 * reload (all/important buttons, download, onServiceFinish), and scroll_function is called after
 * each new adapter so the scroll listener and footer work against it. The floating button picks
 * registration, a login screen or NewMessage from stored flags and string resources.
 */
package com.raldetra.mandmdemo;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.raldetra.mandmdemo.Mnm_Login.Mnm_Custom_Login;
import com.raldetra.mandmdemo.Mnm_Login.Mnm_Google_Login_Signup;

import java.util.ArrayList;

/**
 * Messages Main Activity.
 */
public class Messages extends AppCompatActivity implements OnServiceFinishListener {
    /**
     * Request code that links the requestPermissions calls to the matching branch in
     * onRequestPermissionsResult.
     */
    int PERMISSION_RECORD_AUDIO = 100;
    String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    /**
     * Filled from the package info in onCreate and passed to MySQLiteHelper when the registration
     * status is read; it stays 0 if the lookup throws.
     */
    int verCode;
    MessageAdapter adapter;
    ProgressBar_DynamicHandling mProgressBarHandler;
    Button all_msg, imp_msg;
    ListView msg_list;
    FloatingActionButton pop;
    AppUtils utils;
    LinearLayout group_lin;
    String versionname;
    /**
     * Static, so the list outlives this instance; each reload points it at a fresh list from the
     * database rather than refilling the old one.
     */
    public static ArrayList<MessageModel> messages;
    RelativeLayout message_Layout;
    private ProgressBar progressBar;
    private Handler mHandler;
    /**
     * Posted on mHandler 300 ms after the scroll listener sees the bottom. The adapter reveals
     * more rows, and the spinner hides once showMore reports the end. Clearing hasCallback lets
     * the next scroll to the bottom schedule another batch.
     */
    private Runnable showMore = new Runnable() {

        @Override
        public void run() {
            final boolean end = adapter.showMore();
            progressBar.setVisibility(end ? View.GONE : View.VISIBLE);
            hasCallback = false;
        }

    };
    /**
     * True while a showMore post is pending, so the many onScroll calls at the bottom queue only
     * one load.
     */
    private boolean hasCallback;

    HorizontalScrollView msg_category_container;
    ConnectionDetector connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list);
        //find view by ids...
        message_Layout = (RelativeLayout) findViewById(R.id.message_list_id);
        msg_list = (ListView) findViewById(R.id.msgs);
        group_lin = (LinearLayout) findViewById(R.id.group_lin);
        all_msg = (Button) findViewById(R.id.all_msg);
        imp_msg = (Button) findViewById(R.id.imp_msg);
        msg_category_container=(HorizontalScrollView)findViewById(R.id.msg_category_container) ;
        mProgressBarHandler = new ProgressBar_DynamicHandling(this,message_Layout);
        // Hidden again by the download's onPostExecute or by onServiceFinish.
        mProgressBarHandler.show();
        //get background image
        ImageView background = (ImageView) findViewById(R.id.background);
        SharedPreferences preferences = getSharedPreferences("background", Context.MODE_PRIVATE);
        // "background" is both the default and the marker for the bundled image; any other stored
        // value makes BlurredAsynctask set the image instead.
        String bg = preferences.getString("background", "background");

        utils = new AppUtils(Messages.this);
        // If the package lookup fails, the stack trace is printed and versionname and verCode keep
        // their defaults.
        try {
            PackageInfo pInfo = Messages.this.getPackageManager().
                    getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bg.equals("background")) {
            background.setBackgroundResource(R.drawable.bgimage);
        } else {
            BlurredAsynctask.SetBg_Image(background, Messages.this);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        String title = "Messages";
        // A "title" extra from the launching intent replaces the default "Messages".
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }

        actionBar.setTitle(title);
        actionBar.setCustomView(R.layout.message_action_layout);
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(Messages.this));
        mHandler = new Handler();
        // The footer holds the spinner that scroll_function and showMore show or hide, and it is
        // attached before any adapter is set.
        View footerView = getLayoutInflater().inflate(R.layout.progress_bar_footer, null);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progressBar);
        msg_list.addFooterView(footerView);
        pop = (FloatingActionButton) findViewById(R.id.popup);
        pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                utils.getPhoneNumber();
               // Registration comes first: this branch returns, so no login or new-message screen
               // opens beside it.
               if(utils.getMessages_first_time().equals("1") && (getResources().getString(R.string.numverification)).equals("true")){
                   String status;
                   MySQLiteHelper db=new MySQLiteHelper(Messages.this, verCode);
                   db.openDefaultDatabase();
                   status=db.getRegStatus();
                   db.closeDefaultDatabase();
                   AppController.verificationActivity = "Messages";
                   finish();
                   Intent intent = new Intent(getApplicationContext(),RegisterActivity.class);
                   intent.putExtra("status",status);
                   startActivity(intent);
                   return;
               }
               // Reached only when registration is not pending. When custom login is enabled by
               // the resource and the stored flag is not "1", the custom login screen opens,
               // carrying the registration status from the database.
               if(utils.getCustomLogin()!=null&&(!utils.getCustomLogin().equals("1")&& (getResources().getString(R.string.customlogin)).equals("true"))){
                   String status;
                   MySQLiteHelper db=new MySQLiteHelper(Messages.this, verCode);
                   db.openDefaultDatabase();
                   status=db.getRegStatus();
                   db.closeDefaultDatabase();
                   AppController.verificationActivity = "Messages";
                   finish();
                   Intent intent = new Intent(getApplicationContext(),Mnm_Custom_Login.class);
                   intent.putExtra("status",status);
                   startActivity(intent);
               }else if(utils.getEmailVerification()!=null&&utils.getEmailVerification().equals("1")||(!(getResources().getString(R.string.emailverification)).equals("true"))){
                    Intent intent = new Intent(getApplicationContext(), NewMessage.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }else{
                   // Email verification is required and not done, so the Google login/signup
                   // screen opens; unlike the other branches, it gets no status extra.
                   String status;
                   MySQLiteHelper db=new MySQLiteHelper(Messages.this, verCode);
                   db.openDefaultDatabase();
                   status=db.getRegStatus();
                   db.closeDefaultDatabase();
                   AppController.verificationActivity = "Messages";
                   finish();
                   Intent intent = new Intent(getApplicationContext(),Mnm_Google_Login_Signup.class);
                   startActivity(intent);
                }
            }
        });

        // Without the permission, nothing is loaded here; once the user grants it,
        // onRequestPermissionsResult restarts this activity so this else branch runs.
        if (!hasPermissions(Messages.this, this.PERMISSIONS)) {
            ActivityCompat.requestPermissions(Messages.this, PERMISSIONS, PERMISSION_RECORD_AUDIO);
        } else {
            connection = new ConnectionDetector(this);
            if (connection.isConnectingToInternet()) {
                // The anonymous subclass reloads messages and the category visibility after the
                // download task ends.
                MessageOps messageOperation = new MessageOps(Messages.this, MessageOps.MESSAGE_DOWNLOAD) {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        mProgressBarHandler.show();
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        mProgressBarHandler.hide();
                        // get messages from the downloaded DB
                        MySQLiteHelper db = new MySQLiteHelper(Messages.this, PrefetchData.DB_PATH);
                        db.openDownloadedDatabase(db);
                        messages = db.getMessages();
                        // The all/important buttons appear only when at least one important
                        // message exists.
                        if (db.getImpMessages().size() > 0) {
                            msg_category_container.setVisibility(View.VISIBLE);
                        } else {
                            msg_category_container.setVisibility(View.GONE);
                        }
                        db.close();
                        adapter = new MessageAdapter(Messages.this, R.layout.message_row, messages, 5,5);
                        msg_list.setAdapter(adapter);
                        scroll_function();
                    }
                };
                messageOperation.initServiceFinishListener();
                messageOperation.execute();
            }
            // The local database is read right away, so stored messages show without waiting for
            // the download, which replaces them later with fresh data.
            MySQLiteHelper db = new MySQLiteHelper(Messages.this, PrefetchData.DB_PATH);
            db.openDownloadedDatabase(db);
            messages = db.getMessages();
            if (db.getImpMessages().size() > 0) {
                msg_category_container.setVisibility(View.VISIBLE);
            } else {
                msg_category_container.setVisibility(View.GONE);
            }
            db.close();
            adapter = new MessageAdapter(Messages.this, R.layout.message_row, messages, 5,5);
            msg_list.setAdapter(adapter);
            scroll_function();


        }
            // Runs whether or not the permission was granted: a "1" groups flag closes this screen
            // and opens the group list.
            if (utils.getGroups_first_time().equals("1")) {
                finish();
                startActivity(new Intent(getApplicationContext(), Message_GroupList.class));
            }


            // Shows only important messages and swaps the button backgrounds, so green marks the
            // active filter.
            imp_msg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Empties the list that the previous adapter was built on before the field is
                    // pointed at the new result.
                    if (messages.size() > 0) {
                        messages.clear();
                    }
                    MySQLiteHelper db = new MySQLiteHelper(Messages.this, PrefetchData.DB_PATH);
                    db.openDownloadedDatabase(db);

                    messages = db.getImpMessages();
                    db.close();
                    adapter = new MessageAdapter(Messages.this, R.layout.message_row, messages, 5,5);
                    msg_list.setAdapter(adapter);
                    scroll_function();
                    all_msg.setBackgroundResource(R.drawable.blue_rnd_btn);
                    imp_msg.setBackgroundResource(R.drawable.green_rnd_btn);
                }
            });

            // Restores the full message list and marks the all button as active.
            all_msg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    all_msg.setBackgroundResource(R.drawable.green_rnd_btn);
                    imp_msg.setBackgroundResource(R.drawable.blue_rnd_btn);

                    if (messages.size() > 0) {
                        messages.clear();
                    }
                    MySQLiteHelper db = new MySQLiteHelper(Messages.this, PrefetchData.DB_PATH);
                    db.openDownloadedDatabase(db);
                    messages = db.getMessages();
                    db.close();
                    adapter = new MessageAdapter(Messages.this, R.layout.message_row, messages, 5,5);
                    msg_list.setAdapter(adapter);
                    scroll_function();
                }
            });
        }

        /**
         * Binds the scroll listener to the current adapter and sets the footer spinner for the new
         * list; it must run after every adapter replacement.
         */
        public void scroll_function () {
            msg_list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Redraws the rows whenever the scroll state changes.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // The bottom is reached when the first visible index plus the visible count
                    // equals the total, which includes the footer row; for example, 3 + 4 == 7
                    // triggers a load if rows remain and none is pending.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && !adapter.endReached() && !hasCallback) {
                        mHandler.postDelayed(showMore, 300);
                        hasCallback = true;
                    }

                }
            });
            // The spinner shows only when the list has more than five messages, for example 6
            // shows it and 5 hides it.
            progressBar.setVisibility(messages.size() > 5 ? View.VISIBLE : View.GONE);
        }

        @Override
        public boolean onCreateOptionsMenu (Menu menu){
            getMenuInflater().inflate(R.menu.messages_menu, menu);
            final MenuItem item = menu.findItem(R.id.filter);
                // The filter item uses an action view, which does not pass clicks to
                // onOptionsItemSelected by itself; performIdentifierAction routes the click there.
                item.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.performIdentifierAction(item.getItemId(), 0);
                }
            });

            return super.onCreateOptionsMenu(menu);
        }


        /**
         * Home closes the screen; filter closes it and opens the group list; group_lin only logs.
         */
        @Override
        public boolean onOptionsItemSelected (MenuItem item){
            int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                DashBoardItems();
            } else if (itemId == R.id.filter) {
                System.out.println("The click here filter lin...");
                finish();
                startActivity(new Intent(getApplicationContext(), Message_GroupList.class));
            } else if (itemId == R.id.group_lin) {
                System.out.println("The click here group lin...");
            }
            return super.onOptionsItemSelected(item);
        }

        // back navigation: closes this screen
        private void DashBoardItems () {
            finish();
        }

        /**
         * Called through OnServiceFinishListener: hides the spinner and reloads all messages, but
         * unlike onPostExecute it leaves the category buttons' visibility unchanged.
         */
        @Override
        public void onServiceFinish () {
            mProgressBarHandler.hide();
            MySQLiteHelper db = new MySQLiteHelper(Messages.this, PrefetchData.DB_PATH);
            db.openDownloadedDatabase(db);
            messages = db.getMessages();
            db.close();
            adapter = new MessageAdapter(Messages.this, R.layout.message_row, messages, 5,5);
            msg_list.setAdapter(adapter);
            scroll_function();
        }
    /**
     * Returns false at the first permission not granted; a null context or null array returns true
     * without any check.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_RECORD_AUDIO) {
            // Only the first result is checked. A denial shows a dialog that cannot be cancelled,
            // offering a new request or closing the screen; a grant, or an empty result array,
            // restarts the activity with its original intent.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Messages.this);
                builder.setTitle("Permissions Required");
                builder.setMessage("Please accept all the permissions to continue");
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(Messages.this, PERMISSIONS, PERMISSION_RECORD_AUDIO);
                    }
                })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                builder.show();
            } else {
                finish();
               startActivity(getIntent());
            }
        }

    }
}
