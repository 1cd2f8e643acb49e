/*
 * run does the work on the thread it is handed and posts every view change to the UI thread. It
 * first posts the loading screen, then calls download, which blocks while it streams the response
 * into a file and posts each new whole percentage. An exception from download ends run after the
 * dismiss and the message dialog are posted. Otherwise the dialog is dismissed, an intent is
 * started, and the callback follows.
 */
package com.solsatra.android.GAND.GloftRF17;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.microedition.b.f;

/**
 * Downloads the update at loadingScreen.updateUrl while the loading screen shows the progress,
 * into DownloadSettings.downloadPath under the name UpdateManager.startDownload clears, then hands
 * the file to the package installer and calls callback.onConfirm(). When the installer can't take
 * the file, the link is opened instead. A failed download shows its error through
 * ShowMessageDialogTask.
 */
final class UpdateDownloadTask implements Runnable
{
    final LoadingScreen loadingScreen;
    private final UpdateCallback callback;

    UpdateDownloadTask(LoadingScreen loadingScreen, UpdateCallback callback)
    {
        this.loadingScreen = loadingScreen;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        Activity activity = LoadingScreen.activity;
        // download blocks this thread, so the screen is shown through a post to the UI thread
        // instead of directly.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingScreen.show();
            }
        });

        File file;
        try
        {
            file = download(activity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The two posts are queued in order, so the update dialog is dismissed before the
            // message dialog appears; onConfirm is not reached on this path.
            LoadingScreen.exceptionText = "The update could not be downloaded.<br>Please try again later.";
            activity.runOnUiThread(new DismissUpdateDialogTask(this));
            activity.runOnUiThread(new ShowMessageDialogTask(loadingScreen, callback));
            return;
        }

        activity.runOnUiThread(new DismissUpdateDialogTask(this));
        try
        {
            Intent install = new Intent(Intent.ACTION_VIEW);
            // This MIME type is what routes the file to the package installer rather than to a
            // generic viewer.
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(install);
        }
        catch (Exception e)
        {
            // From API 24 on a file can't be handed to another app by its path.
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(loadingScreen.updateUrl));
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(view);
        }
        // Reached after either intent, whether the install intent or the link, but never after a
        // failed download.
        callback.onConfirm();
    }

    private File download(Activity activity) throws Exception
    {
        File folder = new File(DownloadSettings.downloadPath);
        // isDirectory short-circuits mkdirs, so an existing folder is used as it is; a relative or
        // uncreatable path falls back to the app's private files.
        if (!folder.isAbsolute() || !(folder.isDirectory() || folder.mkdirs()))
        {
            folder = new File(activity.getFilesDir(), "download");
            folder.mkdirs();
        }
        // The name UpdateManager.startDownload gives an earlier download, so it is cleared there.
        String appName = f.a(f.bgV, "MIDlet-Name").replaceAll(" ", "") + ".apk";
        // For example, a name of "Foo Bar" becomes "FooBar.apk", stays the same through the
        // character filter, and ends as "FooBar.bin".
        File file = new File(folder, appName.replaceAll("[^a-zA-Z0-9.-]", "_").replaceAll(".apk", ".bin"));

        HttpURLConnection connection = (HttpURLConnection) new URL(loadingScreen.updateUrl).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try
        {
            // Throwing here hands any non-200 status to run's catch, which shows the error
            // message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length, and then every computed percentage stays
            // 0.
            long total = connection.getContentLengthLong();
            long done = 0;
            int shown = -1;
            byte[] buffer = new byte[8192];
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try
            {
                int count;
                while ((count = in.read(buffer)) > 0)
                {
                    out.write(buffer, 0, count);
                    done += count;
                    // With total 2,000,000 and done 8192 this gives 0; because a post happens only
                    // on a change, a known length yields at most 101 posts.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != shown)
                    {
                        shown = percent;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingScreen.setProgress(percent);
                            }
                        });
                    }
                }
            }
            finally
            {
                // Both streams are closed even when a read or write throws, and the exception
                // still reaches run.
                out.close();
                in.close();
            }
        }
        finally
        {
            // The outer finally disconnects the connection on every path, including a bad status.
            connection.disconnect();
        }
        return file;
    }
}
