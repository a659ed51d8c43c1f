/*
 * Shows the disclaimer page in a WebView, taking its link from the downloaded database. When no
 * link is stored and the network is up, it starts About_Disclaimer_Fetch. The broadcast receiver
 * then loads the link once a message with the "about_completed" extra arrives. With no network it
 * offers to open the system settings. MyWebViewClient keeps navigation inside the WebView and
 * swaps the progress bar for the page while loading.
 */
package com.raldetra.mandmdemo;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

public class Disclaimer_Click extends AppCompatActivity {

    ProgressBar progressBar;
    WebView web;
    ImageView background_image;
    /**
     * Link read from the first disclaimer row, set either in onCreate or later by the receiver.
     */
    String disclaimer_link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer_click);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);

        actionBar.setTitle("Disclaimer");

        progressBar = (ProgressBar) findViewById(R.id.progress1);

        // The receiver is registered before the fetch task can start, so its completion broadcast
        // arrives while the receiver is listening; the action name is the package name plus
        // ".DISPLAY_MESSAGE".
        ContextCompat.registerReceiver(this, mHandleMessageReceiver,
                new IntentFilter(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE"), ContextCompat.RECEIVER_NOT_EXPORTED);

        web = (WebView) findViewById(R.id.disclaimer);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new MyWebViewClient());

        MySQLiteHelper helper = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        helper.openDownloadedDatabase(helper);
        Cursor disclaimer_cursor = helper.getDisclaimer();

        // Only the first disclaimer row is used; a null or empty cursor leads to the
        // fetch-or-settings branch.
        if (disclaimer_cursor != null && disclaimer_cursor.moveToFirst()) {

            disclaimer_link = disclaimer_cursor.getString(disclaimer_cursor.getColumnIndex("disclaimer_link"));

            web.loadUrl(disclaimer_link);
        } else {

            if (NetworkInformation.isNetworkAvailable(this)) {
                new About_Disclaimer_Fetch(Disclaimer_Click.this).execute();
            } else {
                // The dialog cannot be cancelled by tapping outside it; Continue opens the system
                // settings with request code 9003 (onActivityResult fetches again on return), and
                // Cancel only dismisses it.
                progressBar.setVisibility(View.GONE);

                AlertDialog.Builder builder2 = new AlertDialog.Builder(Disclaimer_Click.this);
                builder2.setMessage("You are not connected to internet. Go to network settings?");
                builder2.setPositiveButton("Continue",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, 9003);
                            }
                        });
                builder2.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder2.setCancelable(false);
                builder2.show();
            }
        }
        // The database is closed once the link has been read; the receiver later opens a helper of
        // its own.
        if (disclaimer_cursor != null) {
            disclaimer_cursor.close();
        }
        helper.close();

        web.getSettings().setJavaScriptEnabled(true);
        // Overview mode together with a wide viewport scales the page so its full width fits the
        // screen.
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setAppCacheMaxSize(5 * 1024 * 1024); // 5MB
        web.getSettings().setAppCachePath(getCacheDir().getAbsolutePath());
        web.getSettings().setAllowFileAccess(true);
        web.getSettings().setAppCacheEnabled(true);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setSupportZoom(true);
        web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        web.getSettings().setBuiltInZoomControls(true);
        // This call replaces the LOAD_DEFAULT set above, so a cached copy of a page is used
        // whenever one exists and the network is used only when none does.
        web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this screen through DashBoardItems; the event is still
        // passed on to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            DashBoardItems();
        }
        return super.onOptionsItemSelected(item);
    }

    private void DashBoardItems() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the network settings: with a network, the link is fetched (or loaded) again.
        if (requestCode == 9003 && NetworkInformation.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            if (disclaimer_link == null) {
                new About_Disclaimer_Fetch(Disclaimer_Click.this).execute();
            } else {
                web.loadUrl(disclaimer_link);
            }
        }
    }

    private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts with the about_completed extra are handled. A wake lock is held
            // while the database is read and the page load is started, then released.
            if (intent.hasExtra("about_completed")) {

                WakeLocker.acquire(Disclaimer_Click.this);

                MySQLiteHelper helper = new MySQLiteHelper(Disclaimer_Click.this, PrefetchData.DB_PATH);
                helper.openDownloadedDatabase(helper);
                Cursor disclaimer_cursor = helper.getDisclaimer();
                if (disclaimer_cursor != null && disclaimer_cursor.moveToFirst()) {

                    disclaimer_link = disclaimer_cursor.getString(disclaimer_cursor.getColumnIndex("disclaimer_link"));

                    web.loadUrl(disclaimer_link);
                }
                if (disclaimer_cursor != null) {
                    disclaimer_cursor.close();
                }
                WakeLocker.release();
                helper.close();
            }
        }
    };

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            progressBar.setVisibility(View.VISIBLE);
            web.setVisibility(View.GONE);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs a script that passes the page's full html markup to window.HTMLOUT.setHtml,
            // then hides the progress bar and shows the page.
            view.loadUrl("javascript:(function() { window.HTMLOUT.setHtml('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');})();");
            progressBar.setVisibility(View.GONE);
            web.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, final String description, final String failingUrl) {
            if (!NetworkInformation.isNetworkAvailable(Disclaimer_Click.this)) {
                progressBar.setVisibility(View.GONE);
                web.setVisibility(View.GONE);
                AlertDialog.Builder builder2 = new AlertDialog.Builder(Disclaimer_Click.this);
                builder2.setMessage("You are not connected to internet. Go to network settings?");
                builder2.setPositiveButton("Continue",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, 9003);

                            }
                        });
                builder2.setCancelable(false);
                builder2.show();
            }
        }
    }
}
