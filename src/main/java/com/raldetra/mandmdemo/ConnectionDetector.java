package com.raldetra.mandmdemo;

import android.content.Context;

/** Tells whether the device has a network connection. */
public class ConnectionDetector {

    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    public boolean isConnectingToInternet() {
        return NetworkInformation.isNetworkAvailable(_context);
    }
}
