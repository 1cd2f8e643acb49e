package com.solsatra.android.GAND.GloftRF17.PushNotification;

import android.app.Notification;
import android.content.Context;

/**
 * API 16 on: a group's stacked messages show as an inbox, one line each; a single message shows
 * in full as big text.
 */
final class ModernNotificationBuilder extends NotificationBuilder
{
    ModernNotificationBuilder(Context context) {
        super(context);
    }

    @Override
    Notification build() {
        Notification.Builder builder = newPlatformBuilder();
        if (lines != null && lines.length > 1) {
            Notification.InboxStyle style = new Notification.InboxStyle().setBigContentTitle(title);
            for (String line : lines) {
                if (line != null && line.length() != 0) {
                    style.addLine(line);
                }
            }
            builder.setStyle(style);
        } else {
            builder.setStyle(new Notification.BigTextStyle().bigText(message));
        }
        return builder.build();
    }
}
