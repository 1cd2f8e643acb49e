package com.solsatra.android.GAND.GloftRF17;

import android.app.Activity;
import android.app.ProgressDialog;

import javax.microedition.b.f;

/**
 * The update's loading screen: a progress dialog over the MIDlet's host activity while the update
 * downloads. The statics are shared by the update's dialogs: the host activity, the language of
 * the update's texts (UpdateManager.setCountryCode sets it) and the text of the last error, which
 * ShowMessageDialogTask shows.
 */
final class LoadingScreen
{
    static Activity activity;
    static String language = "EN";
    static String exceptionText = "";

    ProgressDialog loadingDialog;
    String updateUrl;

    private final String title;
    private final boolean cancelable;

    /**
     * Takes the MIDlet's host activity for the dialogs. cancelable: whether the back key may close
     * the dialog (the download goes on).
     */
    LoadingScreen(f midlet, boolean cancelable)
    {
        activity = f.bgW;
        title = midlet != null ? midlet.cK("MIDlet-Name") : null;
        this.cancelable = cancelable;
    }

    /**
     * Opens the dialog at 0 of 100; runs on the UI thread.
     */
    void show()
    {
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        loadingDialog.setMax(100);
        loadingDialog.setProgress(0);
        loadingDialog.setTitle(title);
        loadingDialog.setMessage("Downloading update...");
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    /**
     * Moves the dialog to percent of 100, if it is still open; runs on the UI thread.
     */
    void setProgress(int percent)
    {
        if (loadingDialog != null)
        {
            loadingDialog.setProgress(percent);
        }
    }
}
