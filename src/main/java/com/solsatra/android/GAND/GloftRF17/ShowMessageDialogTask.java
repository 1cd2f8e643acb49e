package com.solsatra.android.GAND.GloftRF17;

import android.app.AlertDialog;
import android.text.Html;

/**
 * Shows an alert titled with the MIDlet_Name string, whose message is LoadingScreen.exceptionText
 * rendered from HTML; both the Ok button and cancelling end in callback.onCancel().
 */
final class ShowMessageDialogTask implements Runnable
{
    /**
     * Package-visible so that the two listener classes can reach it.
     */
    final UpdateCallback callback;

    ShowMessageDialogTask(LoadingScreen progressDialog, UpdateCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final  void run()
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(LoadingScreen.activity);
        dialog.setMessage(Html.fromHtml(LoadingScreen.exceptionText))
        	  .setNeutralButton("Ok",
    			new DialogNeutralClickListener(this))
    		  .setOnCancelListener(
    			new DialogCancelListener(this))
    		  .setTitle(LoadingScreen.activity.getString(R.string.MIDlet_Name))
              .show();
    }
}
