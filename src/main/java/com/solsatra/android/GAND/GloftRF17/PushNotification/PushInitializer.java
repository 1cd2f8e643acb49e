package com.solsatra.android.GAND.GloftRF17.PushNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Readies the device for the program's notifications: keeps the application context that local
 * pushes are shown with, and from API 26 on creates the notification channel the builders post
 * to. Safe to call again; the channel is made once.
 */
final class PushInitializer
{
    static final String CHANNEL_ID = "pn_channel";

    private static Context appContext = null;
    private static boolean channelCreated = false;

    static void init(Context context) {
        if (context == null) {
            return;
        }

        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;

        if (!channelCreated && Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                CharSequence name = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager());
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
                channelCreated = true;
            }
        }
    }

    /**
     * The application context kept by the last init, or null before it.
     */
    static Context getContext() {
        return appContext;
    }
}
