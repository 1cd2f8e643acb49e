package com.solsatra.android.GAND.GloftRF17.PushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the broadcasts of the push notifications (buildIntent, showNotification): a tap on a
 * "play", "launch" or "info" notification (PNBroadcast) starts the game with the push's data, and
 * a group's notification dismissed (PNDeleteBroadcast) clears the group's stacked messages.
 */
public final class PushBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.solsatra.android.GAND.GloftRF17.PNDeleteBroadcast".equals(intent.getAction())) {
            PushNotificationManager.clearStackFromIntent(context, intent);
        } else {
            PushNotificationManager.startGame(context, intent);
        }
    }
}
