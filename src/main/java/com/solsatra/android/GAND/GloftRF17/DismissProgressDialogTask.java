package com.solsatra.android.GAND.GloftRF17;

/**
 * Dismisses the LoadingScreen's loadingDialog and clears the field; any exception, such as a
 * second run finding the field null, is swallowed.
 */
final class DismissProgressDialogTask implements Runnable
{
    private LoadingScreen progressDialogOwner;

    DismissProgressDialogTask(LoadingScreen loadingScreen)
    {
        progressDialogOwner = loadingScreen;
    }

    @Override
    public final  void run()
    {
        try
        {
        	progressDialogOwner.loadingDialog.dismiss();
        	progressDialogOwner.loadingDialog = null;
        }
        catch(Exception e){}
    }
}
