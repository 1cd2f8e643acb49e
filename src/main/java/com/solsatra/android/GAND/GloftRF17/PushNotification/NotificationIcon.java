/*
 * Decodes the raw resource named by PushNotificationManager.iconResourceName into a bitmap and
 * caches it in one static field, which getIcon returns. The cache is null until loadIcon succeeds.
 */
package com.solsatra.android.GAND.GloftRF17.PushNotification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class NotificationIcon
{
    private static Bitmap icon = null;

    public static Bitmap getIcon() {
        if(icon != null) return icon;
        return null;
    }

    public static boolean loadIcon(Context context)
    {
        // Clearing first means a failed reload makes getIcon return null rather than the earlier
        // bitmap.
        icon = null;
        int resourceId = 0;

        try {
            resourceId = context.getResources().getIdentifier(PushNotificationManager.iconResourceName, "raw", context.getPackageName());
            icon = BitmapFactory.decodeResource(context.getResources(), resourceId);
        } catch (Exception e) {
            icon = null;
        }

        return icon != null && resourceId > 0;
    }
}
