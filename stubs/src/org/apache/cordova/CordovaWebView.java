package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for Apache Cordova's CordovaWebView (cordova-android): a plain WebView with JavaScript
 * on that loads the URL it is given; no plugins, no bridge.
 */
public class CordovaWebView extends WebView {
    public CordovaWebView(Context context) {
        this(context, null);
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
