/*
 * Shows a magazine as a sequence of page images in a WebView, one page at a time. onCreate reads
 * the magazine's page count, file name and collection name from the downloaded database by id,
 * builds one address and one "Page N" label per page in two parallel lists, and loads the first
 * page. Back, forward and a popup page list all go through load_url_in_webview, which keeps the
 * current, previous and next indices; back and forward wrap at the ends. onPageFinished runs a
 * script that passes the page's HTML to the HTMLOUT interface; update, which observes that
 * interface, stores its argument as the HTML, and onHtmlChanged writes it to a private cache file.
 */
package com.raldetra.mandmdemo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class Magazine extends AppCompatActivity implements Observer, android.view.View.OnClickListener, android.view.View.OnTouchListener {
    ActionBar actionBar;
    WebView webview;
    TextView page_number;
    ProgressBar prgbar;
    RelativeLayout outer_layout, controls;
    Button back, forward;
    /**
     * Parallel lists: index i holds page i's address in urls and its label in
     * page_numbers_for_spinner.
     */
    List<String> urls = new ArrayList<String>();
    List<String> page_numbers_for_spinner = new ArrayList<String>();
    ArrayList<String> items = new ArrayList<String>();
    String action = null;
    String title = null;
    int current_position = 0;
    String url;
    private String html;
    Button retry_button;
    static final int CUSTOM_DIALOG_ID = 0;
    ListView dialog_ListView;
    int previous_position;
    int next_position;
    int id1;


    /**
     * Sets previous_position to index-1 and next_position to index+1, so at index 0 previous is -1
     * and at the last index next equals urls.size(); the button handlers turn those values into
     * wrap-around. The label and address come from the same index in the two parallel lists.
     */
    public void load_url_in_webview(int current_position) {
        int listsize = urls.size();
        int current_position_temp = current_position;
        previous_position = current_position - 1;
        next_position = current_position + 1;

        if (current_position_temp >= listsize) {
            next_position = -1;
        }
        page_number.setText(page_numbers_for_spinner.get(current_position_temp));
        this.current_position = current_position;
        String search_link = urls.get(current_position_temp);
        webview.loadUrl(search_link);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magazine);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        title = "Magazine";
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        actionBar.setTitle(title);

        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        back = (Button) findViewById(R.id.backword);
        forward = (Button) findViewById(R.id.forward);
        page_number = (TextView) findViewById(R.id.page_num);
        retry_button = (Button) findViewById(R.id.retry_button);
        controls = (RelativeLayout) findViewById(R.id.controls);
        actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(Magazine.this));
        outer_layout = (RelativeLayout) findViewById(R.id.outer_web_layout);

        outer_layout.setBackgroundDrawable(EntityUtils.getBlurredImage(Magazine.this));
        webview = (WebView) findViewById(R.id.webView1);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.getSettings().setBuiltInZoomControls(true);
        MySQLiteHelper helper = new MySQLiteHelper(Magazine.this, PrefetchData.DB_PATH);
        helper.openDownloadedDatabase(helper);
        // The id arrives either as a string or as an int extra
        try {
            // getStringExtra returns null for an int extra and Integer.parseInt(null) throws
            // NumberFormatException, so the int path is reached through the catch; the retry
            // button below sends id as an int. A missing id defaults to 0.
            id1 = Integer.parseInt(getIntent().getStringExtra("id"));
        } catch (NumberFormatException e) {
            id1 = getIntent().getIntExtra("id", 0);
        }
        // An id with no row gives a zero count and ends the activity after showing a message.
        Cursor cr = helper.getMagazineContents(id1);
        cr.moveToFirst();
        if (cr.getCount() > 0) {
            int total_pages = cr.getInt(cr.getColumnIndex("page_count"));
            String file_name = cr.getString(cr.getColumnIndex("file_name"));
            String collection_name = cr.getString(cr.getColumnIndex("collection_name"));

            helper.close();
            // For page_count 3 this adds labels "Page 1" to "Page 3" and addresses whose page
            // parameter is file_name followed by 0, 1 or 2 and ".jpg".
            for (int i = 0; i < total_pages; i++) {
                page_numbers_for_spinner.add(("Page " + (i + 1)));

                urls.add("https://admin.example/uploads/magazine2/index.php?page=" + file_name + i + ".jpg" + "&collection=" + collection_name);
            }
        } else {
            Dashboard_CommonThings.no_item_msg(Dashboard_CommonThings.out_context, "No items found");
            finish();
        }
        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting the activity with the same id and title reloads it from scratch;
                // overridePendingTransition(0, 0) suppresses the animation so the swap looks like
                // a reload.
                Intent intent = new Intent(Magazine.this, Magazine.class);
                intent.putExtra("id", id1);
                intent.putExtra("title", title);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        if (urls.isEmpty()) {
            Dashboard_CommonThings.no_item_msg(Dashboard_CommonThings.out_context, "No items found");
            finish();
        } else
            load_url_in_webview(current_position);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With 5 pages, back from index 0 sees previous_position -1 and jumps to index 4.
                if (previous_position != -1)
                    load_url_in_webview(previous_position);
                else {
                    load_url_in_webview(urls.size() - 1);
                }
            }
        });
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With 5 pages, forward from index 4 has next_position 5, fails this test and
                // wraps to index 0.
                if (next_position < urls.size()) {
                    System.out.println("Next position: " + next_position + " url list size: " + urls.size());
                    load_url_in_webview(next_position);
                } else
                    load_url_in_webview(0);
            }
        });
        ((ImageView) findViewById(R.id.openpopup)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                showDialog(CUSTOM_DIALOG_ID);
            }
        });
        prgbar = (ProgressBar) findViewById(R.id.progressBar1);
        prgbar.setVisibility(View.INVISIBLE);
        // url is set only when the intent carries a url extra; it then takes precedence over the
        // page list as the cache key in onHtmlChanged.
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                prgbar.setProgress(newProgress);

                // Progress 100 means the page is done, so the bar is hidden until the next load
                // reports less.
                if (newProgress == 100) {
                    prgbar.setVisibility(View.GONE);

                } else {

                    prgbar.setVisibility(View.VISIBLE);

                }

            }
        });
        webview.setWebViewClient(new MyWebViewClient());
        final HtmlJSInterface hjsi = new HtmlJSInterface();
        // The interface is exposed to page scripts as window.HTMLOUT, which onPageFinished calls;
        // addObserver registers this activity so update receives the interface's notifications.
        webview.addJavascriptInterface(hjsi, "HTMLOUT");
        hjsi.addObserver(this);
        if (url != null) {
            // Derives the cache name the same way onHtmlChanged does: the text between the last
            // "/" and the last ".", plus ".html".
            String cacheFileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")).concat(".html");
            try {
                // A cached copy, when present, is shown through loadData; with no cache file the
                // page is fetched from url.
                FileInputStream input = openFileInput(cacheFileName);
                String cachedHtml;
                try {
                    byte[] buffer = new byte[input.available()];
                    cachedHtml = "<html><h1>Empty</h1></html>";
                    while (input.read(buffer) != -1) {
                        cachedHtml = new String(buffer);
                    }
                    webview.loadData(cachedHtml, "text/html", null);
                } catch (IOException e) {
                }
            } catch (FileNotFoundException e1) {
                webview.loadUrl(url);
            }
            File file = getFileStreamPath(cacheFileName);
            webview.loadUrl("file:///" + file);
            if (file.exists()) {
                webview.loadUrl("content://" + getApplicationContext().getPackageName() + "/" + cacheFileName);
            } else {
                webview.loadUrl(url);
            }
        }
        outer_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the page controls between VISIBLE and GONE; an INVISIBLE state is left
                // unchanged. onTouchEvent and onTouch apply the same toggle.
                if (controls.getVisibility() == View.VISIBLE) {
                    controls.setVisibility(View.GONE);

                } else if (controls.getVisibility() == View.GONE) {
                    controls.setVisibility(View.VISIBLE);

                }
            }
        });

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // Managed dialogs are created once per id and then reused by showDialog, so the page
            // list adapter is built the first time the popup opens.
            case CUSTOM_DIALOG_ID:
                dialog = new Dialog(Magazine.this);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.popup);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                if (getIntent().hasExtra("url")) {
                    url = getIntent().getStringExtra("url");
                }

                dialog_ListView = (ListView) dialog.findViewById(R.id.dialoglist);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, page_numbers_for_spinner);
                dialog_ListView.setAdapter(adapter);
                dialog_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The popup row position equals the page index, since the adapter shows
                        // page_numbers_for_spinner directly.
                        load_url_in_webview(position);
                        dismissDialog(CUSTOM_DIALOG_ID);
                    }
                });
                break;
        }
        return dialog;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button simply finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            DashBoardItems();
        }
        return super.onOptionsItemSelected(item);
    }

    private void DashBoardItems() {
        finish();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only notifications from HtmlJSInterface are handled; the argument is taken as the page
        // HTML and saved at once.
        if (o instanceof HtmlJSInterface) {
            html = (String) arg;
            onHtmlChanged();
        }
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // Hands the rendered page back through the HTMLOUT interface for caching
            view.loadUrl("javascript:(function() { window.HTMLOUT.setHtml('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');})();");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Errors while the network is available are ignored; without a network, the page and
            // progress bar are hidden, the retry button is shown, and a non-cancelable dialog
            // offers the system settings screen.
            if (!NetworkInformation.isNetworkAvailable(Magazine.this)) {
                prgbar.setVisibility(View.GONE);
                webview.setVisibility(View.GONE);
                retry_button.setVisibility(View.VISIBLE);
                AlertDialog.Builder buildDialog = new AlertDialog.Builder(Magazine.this);
                buildDialog.setMessage("You are not connected to internet. Go to network settings?");
                buildDialog.setPositiveButton("Continue",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivityForResult(new Intent("android.settings.SETTINGS"), 9003);


                            }
                        });

                buildDialog.setCancelable(false);
                buildDialog.show();
            }
        }

    }

    private void onHtmlChanged() {
        // Each magazine page's HTML goes to that page's own cache file.
        String page = url != null ? url : urls.get(current_position);
        // For a page address ending in "/index.php?page=mag2.jpg&collection=c1" this gives
        // "index.php?page=mag2.html", so each page index gets its own file, provided the
        // collection name contains no "." or "/".
        String cacheFileName = page.substring(page.lastIndexOf("/") + 1, page.lastIndexOf(".")).concat(".html");

        FileOutputStream output;
        try {
            output = openFileOutput(cacheFileName, Context.MODE_PRIVATE);
            // getBytes uses the platform default charset; MODE_PRIVATE replaces any earlier copy
            // of the file.
            output.write(html.getBytes());
            output.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (controls.getVisibility() == View.VISIBLE) {
            controls.setVisibility(View.GONE);

        } else if (controls.getVisibility() == View.GONE) {
            controls.setVisibility(View.VISIBLE);

        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        if (controls.getVisibility() == View.VISIBLE) {
            controls.setVisibility(View.GONE);

        } else if (controls.getVisibility() == View.GONE) {
            controls.setVisibility(View.VISIBLE);

        }
        // Returning true consumes the touch so no other handler sees it.
        return true;
    }

    @Override
    public void onClick(View v) {

    }
}
