package com.raldetra.entekattakkada;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.raldetra.mandmdemo.AppController;
import com.raldetra.mandmdemo.Flash;
import com.raldetra.mandmdemo.R;

/**
 * Receives the GCM registration and pushes. The GCM client looks this service up as
 * "applicationId.GCMIntentService", hence its package.
 */
public class GCMIntentService extends GCMBaseIntentService {

    // The extras Flash reads from a pushed message's launch intent.
    static final String[] PUSH_EXTRAS = {"message_txt", "update_type", "message_hash", "message_id", "menu_id", "title"};

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        // Flash reads the key back from "gcmkey" in the "indigo" preferences.
        SharedPreferences.Editor editor = context.getSharedPreferences("indigo", MODE_PRIVATE).edit();
        editor.putString("gcmkey", registrationId);
        editor.apply();
        AppController.gcm_key = registrationId;
        AppController.gcm_reg = true;
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("message_txt");
        AppController.displayMessage(context, message);
        generateNotification(context, intent);
    }

    /**
     * Shows the pushed message; a tap opens Flash with the push's extras, which opens the message
     * or the menu item.
     */
    private static void generateNotification(Context context, Intent push) {
        Intent notificationIntent = new Intent(context, Flash.class);
        for (String key : PUSH_EXTRAS) {
            if (push.hasExtra(key)) {
                notificationIntent.putExtra(key, push.getStringExtra(key));
            }
        }
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String channel = "messages";
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channel, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        String title = push.hasExtra("title") ? push.getStringExtra("title") : context.getString(R.string.app_name);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(push.getStringExtra("message_txt"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(0, builder.build());
    }
}
