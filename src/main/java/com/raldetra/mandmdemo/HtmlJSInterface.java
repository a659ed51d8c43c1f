package com.raldetra.mandmdemo;

import android.webkit.JavascriptInterface;

import java.util.Observable;

/**
 * Handed to a WebView as a JavaScript interface: the page calls setHtml with its HTML, and the
 * observers (WebActivity, Magazine) receive it as a String.
 */
public class HtmlJSInterface extends Observable {

    @JavascriptInterface
    public void setHtml(String html) {
        setChanged();
        notifyObservers(html);
    }
}
