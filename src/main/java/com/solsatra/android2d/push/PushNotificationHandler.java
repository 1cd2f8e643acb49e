/*
 * Empty subclass exposing PushNotificationManager under this package with no added behavior.
 */
package com.solsatra.android2d.push;

import com.solsatra.android.GAND.GloftRF17.PushNotification.PushNotificationManager;

public final class PushNotificationHandler extends PushNotificationManager
{
}
