package com.solsatra.android.GAND.GloftRF17;

import com.solsatra.android.wrapper.DeviceInfo;

import javax.microedition.b.f;

/**
 * A blank url falls back to the stored download link, and a missing link shows an error dialog on
 * the UI thread. Otherwise the text from the first "http", with newlines removed, goes to an
 * UpdateDownloadTask on a new thread, but only when DeviceInfo.isOnUiThread() is true.
 */
final class UpdateCheckTask implements Runnable
{
    private String url;

    UpdateCheckTask(String urlPath)
    {
        url = urlPath;
    }

	@Override
	public final void run() {
      try {
          f midlet = f.bgV;
          boolean bool = f.bhN;
      } catch (Exception exception) { }

      LoadingScreen progressDialog = new LoadingScreen(f.bgV, true);

      String temp = url;
      if(UpdateManager.isBlank(temp))
          temp = UpdateManager.getDownloadLink();
      if(temp == null){
          LoadingScreen.activity.runOnUiThread(new ErrorDialogTask(progressDialog, new UpdateCheckCallback(this)));
          return;
      }
      String urlPath = temp.substring(temp.indexOf("http"));

      UpdateCheckCallback callback = new UpdateCheckCallback(this);

      if(DeviceInfo.isOnUiThread()){
    	  progressDialog.updateUrl = urlPath.replaceAll("\n", "");
          Thread thread = new Thread(new UpdateDownloadTask(progressDialog, callback));
          thread.setPriority(7);
          thread.start();
      }else{
          LoadingScreen.activity.runOnUiThread(new ErrorDialogTask(progressDialog, callback));
      }
	}
}
