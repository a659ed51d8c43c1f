// Stand-in for the GCM client library's GCMRegistrar (gcm.jar, not served by any registry). It keeps
// the registration id where the client keeps it, and register() plays Google's side: it answers, as
// GCM does, with a REGISTRATION broadcast to the app holding a new registration id.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** Every device here has the services GCM needs. */
    public static void checkDevice(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
    }

    static void setRegistrationId(Context context, String regId) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(PROPERTY_REG_ID, regId).apply();
    }

    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent(GCMBroadcastReceiver.ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("registration_id", "standin-" + UUID.randomUUID());
        context.sendBroadcast(intent);
    }

    public static void onDestroy(Context context) {
    }
}
