/*
 * Shows a web page in a WebView, taking the URL from the downloaded database by id or from a url
 * extra, and keeps a copy of each finished page's HTML. After every page load, MyWebViewClient
 * runs a script that passes the document markup to the HtmlJSInterface registered as HTMLOUT. This
 * activity observes that object, and update writes the received string to the private file
 * filename.html. The WebView stays hidden behind the progress bar until a load finishes. When
 * loading fails offline, a reload view and a settings dialog appear, and reload restarts the
 * activity with the same url and title.
 */
package com.raldetra.mandmdemo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

public class WebActivity extends AppCompatActivity implements Observer {
    WebView webview;
    ProgressBar prgbar;
    RelativeLayout reload;
    private String html;
    private String url;
    String title;
    RelativeLayout outer_layout;
    ImageView background_image;
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_html);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        title="Web Activity";
        if(getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }else{
            title="Web Activity";
        }
        actionBar.setTitle(title);
        actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(WebActivity.this));
        outer_layout = (RelativeLayout) findViewById(R.id.outer_web_layout);
        outer_layout.setBackgroundColor(Color.parseColor("#ffffff"));
        background_image = (ImageView)findViewById(R.id.background);
        // The same preference rule as the profile screen: the default value selects the bundled
        // image, and anything else gives a blurred background.
        SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
        String restoredText = prefs.getString("background","background");
        if(restoredText.equals("background")){
            background_image.setBackgroundResource(R.drawable.bgimage);
        }else{
            BlurredAsynctask.SetBg_Image(background_image,WebActivity.this);
        }
        webview = (WebView) findViewById(R.id.webView1);
        prgbar = (ProgressBar) findViewById(R.id.progressBar1);
        reload = (RelativeLayout)findViewById(R.id.reload);
        // An id extra takes precedence over a url extra. The id may arrive as a String or an int,
        // and the catch handles the int case. url becomes whatever helper.getText returns for that
        // id.
        if (this.getIntent().hasExtra("id")){
            MySQLiteHelper helper = new MySQLiteHelper(WebActivity.this, PrefetchData.DB_PATH);
            helper.openDownloadedDatabase(helper);
            int id=0;
            try {
                id = Integer.parseInt(getIntent().getStringExtra("id"));
            } catch (NumberFormatException e) {
                id = getIntent().getIntExtra("id",0);
            }
            url=helper.getText(id);
            helper.close();
        }else if (this.getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a fresh WebActivity with the current url and title, then finishes this
                // one; overridePendingTransition(0, 0) removes the switch animation.
                Intent intent = new Intent(WebActivity.this, WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
                WebActivity.this.finish();
                overridePendingTransition(0, 0);
            }
        });
        // Pages are cached in the app's cache directory, capped at 5 MB, and with
        // LOAD_CACHE_ELSE_NETWORK a cached copy is used even if it has expired.
        webview.getSettings().setAppCacheMaxSize( 5 * 1024 * 1024 ); // 5MB
        webview.getSettings().setAppCachePath( getCacheDir().getAbsolutePath() );
        webview.getSettings().setAllowFileAccess( true );
        webview.getSettings().setAppCacheEnabled( true );
        // JavaScript must be on for the script injected in onPageFinished to reach HTMLOUT.
        webview.getSettings().setJavaScriptEnabled( true );
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setCacheMode( WebSettings.LOAD_CACHE_ELSE_NETWORK ); // use the cache when available
        webview.getSettings().setBuiltInZoomControls(true);
        webview.setWebViewClient(new MyWebViewClient());
        HtmlJSInterface jsInterface = new HtmlJSInterface();
        // The name HTMLOUT is what the injected script calls as window.HTMLOUT.setHtml; adding
        // this activity as observer routes what the interface reports to update.
        webview.addJavascriptInterface(jsInterface, "HTMLOUT");
        jsInterface.addObserver(this);
        if (url != null) {
               // The cache is cleared before the first load, and the view stays hidden until
               // onPageFinished shows it.
               webview.clearCache(true);
                webview.setVisibility(View.GONE);
                webview.loadUrl(url);
        } else {
            // With no url, the activity closes after a message. When
            // Dashboard_CommonThings.out_context is null, it first starts Flash; otherwise, the
            // message goes through Dashboard_CommonThings.context.
            if (Dashboard_CommonThings.out_context == null) {
                Dashboard_CommonThings.no_item_msg(WebActivity.this,"No items found");
                startActivity(new Intent(WebActivity.this, Flash.class));
                WebActivity.this.finish();
                WebActivity.this.overridePendingTransition(0, 0);
            } else {
                Dashboard_CommonThings.no_item_msg(Dashboard_CommonThings.context,"No items found");
                WebActivity.this.finish();
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Every link loads in this same WebView, and returning true marks the navigation as
         * handled here. The page is hidden behind the progress bar until onPageFinished.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            prgbar.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished page, including followed links. It wraps the root
            // element's innerHTML in html tags, so the saved text is the page's DOM at load end,
            // not the raw response.
            view.loadUrl("javascript:(function() { " +
                    "window.HTMLOUT.setHtml('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');" +
                    "})();");
            prgbar.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Errors are acted on only when no network is available; other load errors leave the
            // view as it is.
            if (!NetworkInformation.isNetworkAvailable(WebActivity.this)) {
                prgbar.setVisibility(View.GONE);
                webview.setVisibility(View.GONE);
                reload.setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                builder.setMessage("You are not connected to internet. Go to network settings?");
                builder.setPositiveButton("Continue",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                // Opens the system settings screen with request code 9003.
                                startActivityForResult(i, 9003);
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setCancelable(false);
                // The dialog is shown only while the activity is not finishing, since showing it
                // on a finishing activity's window can fail.
                if(!isFinishing()) {
                    builder.show();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and finishes the activity only when there
        // is none; returning true consumes the key.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)&& (keyCode == KeyEvent.KEYCODE_BACK)){
            if (webview.canGoBack())
                webview.goBack();
            else
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuid = item.getItemId();
        if (menuid == android.R.id.home) {
            DashBoardItems();

        }

        return super.onOptionsItemSelected(item);
    }

    private void DashBoardItems() {
        finish();

    }

    @Override
    public void update(Observable o, Object arg) {
        // Only notifications from HtmlJSInterface are handled, and their argument is cast to
        // String as the page HTML.
        if (o instanceof HtmlJSInterface) {
            html = (String) arg;
            onHtmlChanged();
        }
    }
    private void onHtmlChanged() {
        try {
            // MODE_PRIVATE overwrites filename.html in app-private storage each time, so it holds
            // only the latest page; write errors are only logged.
            FileOutputStream fos = WebActivity.this.openFileOutput( "filename.html",MODE_PRIVATE);
            fos.write(html.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onPause(){
        super.onPause();
        try {
            // WebView.onPause is called through reflection, and any failure is only logged;
            // onResume calls webview.onResume directly.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webview, (Object[]) null);
        } catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onResume(){
        super.onResume();
        // The page paused in onPause goes on when the screen comes back.
        webview.onResume();
    }
}
