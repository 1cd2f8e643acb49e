package com.solsatra.android.GAND.GloftRF17.PushNotification;

import android.app.Notification;
import android.content.Context;

/**
 * API 11 to 15: the platform builder without styles, so stacked lines show only as the count.
 */
final class HoneycombNotificationBuilder extends NotificationBuilder
{
    HoneycombNotificationBuilder(Context context) {
        super(context);
    }

    @Override
    Notification build() {
        return newPlatformBuilder().getNotification();
    }
}
