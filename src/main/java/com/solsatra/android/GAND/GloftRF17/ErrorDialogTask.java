package com.solsatra.android.GAND.GloftRF17;

/**
 * Runs on the UI thread when the update can't be fetched because there is no network: it shows
 * that error through ShowMessageDialogTask, whose buttons end in callback.onCancel().
 */
final class ErrorDialogTask implements Runnable
{
    private final LoadingScreen loadingScreen;
    private final UpdateCallback callback;

    ErrorDialogTask(LoadingScreen loadingScreen, UpdateCallback callback)
    {
        this.loadingScreen = loadingScreen;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        LoadingScreen.exceptionText = "No network connection.<br>Please connect to the internet and try again.";
        new ShowMessageDialogTask(loadingScreen, callback).run();
    }
}
