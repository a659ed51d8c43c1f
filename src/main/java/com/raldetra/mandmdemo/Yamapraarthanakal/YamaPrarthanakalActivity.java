/*
 * Hosts a Cordova web view that shows a page bundled with the app. onCreate inflates the layout,
 * looks up the CordovaWebView declared in it and loads the local index page into it. The class
 * also implements CordovaInterface, the set of callbacks Cordova uses to reach its host activity.
 */
package com.raldetra.mandmdemo.Yamapraarthanakal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.raldetra.mandmdemo.R;

import java.util.concurrent.ExecutorService;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

public class YamaPrarthanakalActivity extends Activity implements CordovaInterface {

    /**
     * Assigned once in onCreate from the inflated layout and used there to load the page.
     */
    CordovaWebView cordova_webview;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yama_prarthanakal);
        Toast.makeText(this, "sfdas", Toast.LENGTH_SHORT).show();
        // The lookup has to come after setContentView, because findViewById only searches the
        // layout already set on the activity.
        cordova_webview = (CordovaWebView) findViewById(R.id.cordova_webview);
        cordova_webview.loadUrl("file:///android_asset/www/index.html");
    }


    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void startActivityForResult(CordovaPlugin cordovaPlugin, Intent intent, int i) {

    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
    }

}
