package com.solsatra.android.GAND.GloftRF17.PushNotification;

import android.app.Notification;
import android.content.Context;

/**
 * Below API 11: the notification's fields are set directly, with the title and text in its extras.
 * Stacked lines are not shown; the count is.
 */
final class LegacyNotificationBuilder extends NotificationBuilder
{
    LegacyNotificationBuilder(Context context) {
        super(context);
    }

    @Override
    Notification build() {
        Notification notification = new Notification();
        notification.icon = getSmallIcon();
        notification.tickerText = message;
        notification.when = when;
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, message);
        if (number > 1) {
            notification.number = number;
        }
        notification.contentIntent = contentIntent;
        notification.deleteIntent = deleteIntent;
        if (autoCancel) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        return notification;
    }
}
