package com.solsatra.android.GAND.GloftRF17.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Builds one notification from the fields PushNotificationManager.showNotification fills. Each
 * subclass builds it the way its range of API levels allows. number is shown only when above 1;
 * lines, when set, are the stacked messages of a group, the newest last.
 */
abstract class NotificationBuilder
{
    final Context context;

    String title;
    String message;
    long when;
    boolean autoCancel;
    int number;
    String[] lines;
    PendingIntent contentIntent;
    PendingIntent deleteIntent;

    NotificationBuilder(Context context) {
        this.context = context;
    }

    abstract Notification build();

    /**
     * The application's icon, or the system's default one when it has none.
     */
    int getSmallIcon() {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
    }

    /**
     * A platform builder with the fields every level shows, on the program's channel from API 26 on.
     */
    Notification.Builder newPlatformBuilder() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, PushInitializer.CHANNEL_ID)
                : new Notification.Builder(context);
        builder.setSmallIcon(getSmallIcon())
               .setContentTitle(title)
               .setContentText(message)
               .setTicker(message)
               .setWhen(when)
               .setAutoCancel(autoCancel);
        if (number > 1) {
            builder.setNumber(number);
        }
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (deleteIntent != null) {
            builder.setDeleteIntent(deleteIntent);
        }
        return builder;
    }
}
