package com.solsatra.android.GAND.GloftRF17;

/**
 * Dismisses the dialog held by the UpdateDownloadTask's loadingScreen and nulls that field; a
 * missing screen or dialog throws, and that exception is caught and ignored.
 */
final class DismissUpdateDialogTask implements Runnable
{
    private UpdateDownloadTask updateDialogOwner;

    DismissUpdateDialogTask(UpdateDownloadTask dialog)
    {
        updateDialogOwner = dialog;
    }

    @Override
    public final  void run()
    {
        try
        {
        	updateDialogOwner.loadingScreen.loadingDialog.dismiss();
        	updateDialogOwner.loadingScreen.loadingDialog = null;
        }
        catch(Exception e){}
    }
}
