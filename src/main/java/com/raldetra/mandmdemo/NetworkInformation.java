/*
 * Treats a missing connectivity service or no active network as offline, and otherwise reports
 * whether the active network is connected.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether an active network is connected, as ConnectivityManager reports it. */
public class NetworkInformation {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service, callers get false rather than a NullPointerException.
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
