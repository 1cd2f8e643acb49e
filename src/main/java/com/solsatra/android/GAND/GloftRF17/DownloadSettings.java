package com.solsatra.android.GAND.GloftRF17;

/**
 * Static download settings; UpdateManager.startDownload recomputes downloadPath on each call and
 * replaces this default.
 */
public final class DownloadSettings {

    public static String downloadPath = "/Android/data/com.solsatra.android/files/download/";
    public static boolean downloadEnabled = false;

}
