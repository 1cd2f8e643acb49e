/*
 * Runs the popup asset download loop on its own thread. Each pass takes the first unfinished job
 * from the downloader's shared queue and asks checkAssetEtag whether the server's etag differs
 * from the cached one; only then does it fetch the asset, blocking until the request finishes. A
 * 200 reply is handed on under the name <asset>.zip, unpacked, and the job's etag is stored beside
 * it; a failing step calls deleteAsset. The job is marked done in every case, and the loop sleeps
 * 100 ms between passes until running turns false.
 */
package com.solsatra.android2d.popup;

import com.solsatra.android.GAND.GloftRF17.S800x480.AssetDownloadEndpoint;
import com.solsatra.android.GAND.GloftRF17.S800x480.GameContext2;
import com.solsatra.android.GAND.GloftRF17.S800x480.PendingRequest;
import com.solsatra.android.GAND.GloftRF17.S800x480.AssetRequestDispatcher;
import com.solsatra.android.wrapper.DeviceInfo;

final class DownloadWorker
  implements Runnable
{
  /**
   * Source of the loop's running flag, its job queue and the etag check.
   */
  PopupAssetDownloader downloader;
  /**
   * Receives started = true and is passed to the slot pool.
   */
  private PopupAssetDownloader owner;
  
  DownloadWorker(PopupAssetDownloader owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    // Drops this thread to Android's background priority (10) so it gives way to foreground
    // threads.
    android.os.Process.setThreadPriority(10);
    DownloadSlotPool slotPool = new DownloadSlotPool(this.owner);
    // Once started is true, queueAssetDownload begins accepting ids; before that it returns false
    // for every call.
    this.owner.started = true;
    // running is checked once per pass and again before each download and unpack, so clearing it
    // stops the work at the next of those points.
    while (this.downloader.running)
    {
      DownloadJob job = null;
      // The flag lets a pass skip the queue scan while nothing has been queued since the queue
      // last emptied.
      if (downloader.hasQueuedJobs) {
        // drop finished jobs from the head of the queue and take the next pending one
        for (;;)
        {
          if (!this.downloader.jobQueue.isEmpty())
          {
            job = (DownloadJob)this.downloader.jobQueue.firstElement();
            if (job.done) {
              this.downloader.jobQueue.remove(0);
              continue;
            }
          }
          else {
            job = null;
          }
          // The job just taken stays at the head of the queue until a later pass finds it done.
          // Example: with a queue of [A done, B], A is removed, B is taken and the flag stays
          // true; after B is marked done the next pass removes it, finds the queue empty and
          // clears the flag.
          downloader.hasQueuedJobs = (!downloader.jobQueue.isEmpty());
          break;
        }
      }
      if (job != null) {
        // A false result, which covers a matching etag, a failed check or a stopped loop, skips
        // the download, but the job is still marked done below.
        if ((downloader.checkAssetEtag(job, slotPool)) && (downloader.running))
        {
          int requestStatus = 0;
          byte[] assetData = null;
          if (job != null)
          {
            PendingRequest result = null;
            // Builds without 800x480 in their variant send no request, so requestStatus stays 0
            // and nothing is saved.
            if (DeviceInfo.buildVariant.indexOf("800x480") >= 0)
            {
              AssetDownloadEndpoint req = new AssetDownloadEndpoint(job.assetName);
              result = new AssetRequestDispatcher((GameContext2)DeviceInfo.getGameContext()).send(req, "popup_asset", null);
              
              // Polls every 100 ms. An interrupt here is printed and the wait goes on, unlike in
              // checkAssetEtag, which returns.
              while (!result.isFinished()) {
                try
                {
                  Thread.sleep(100L);
                }
                catch (InterruptedException e)
                {
                  e.printStackTrace();
                }
              }
              requestStatus = result.getReply().getResponse().getStatusCode();
              assetData = result.getReply().getResponse().getData();
            }
            if (requestStatus == 200)
            {
              // Builds the current path and the _copy path of the asset from d.e under
              // popup_lib_wd with the d.s() prefix, the same way deleteAsset forms its path, and
              // passes both to d.g.
              String newPath = android.support.v4.a.d.e("popup_lib_wd", job.assetName + "_copy");
              String currentPath = android.support.v4.a.d.e("popup_lib_wd", job.assetName);
              currentPath = android.support.v4.a.d.s() + currentPath;
              newPath = android.support.v4.a.d.s() + newPath;
              android.support.v4.a.d.g(currentPath, newPath);
              String asset = job.assetName + "_copy";
              if (!asset.isEmpty())
              {
                // If the _copy id is the asset PopUpManager is showing, its assetId is cleared and
                // the web view is destroyed before the asset is touched.
                if (PopUpManager.getInstance().isCurrentAsset(asset))
                {
                  PopUpManager.getInstance().state.assetId = "";
                  
                  PopUpController.destroyWebView();
                }
                PopUpManager.getInstance();
                if ((PopUpManager.isAssetAvailable(asset)) && (!PopUpManager.getInstance().isCurrentAsset(asset))) {
                  PopupAssetDownloader.deleteAsset(asset);
                }
              }
              // A false result from d.a for <asset>.zip in the asset's folder calls deleteAsset
              // for the asset and skips the unpack.
              if (!android.support.v4.a.d.a(android.support.v4.a.d.e("popup_lib_wd", job.assetName), job.assetName + ".zip", assetData))
              {
                PopupAssetDownloader.deleteAsset(job.assetName);
              }
              else if (downloader.running)
              {
                // savingError starts true, so any path that does not reach the etag write ends in
                // deleteAsset.
                boolean savingError = true;
                if (android.support.v4.a.d.h(android.support.v4.a.d.e("popup_lib_wd", job.assetName), job.assetName + ".zip"))
                {
                  String etgFilePath = android.support.v4.a.d.e("popup_lib_wd", job.assetName);
                  String etgFileName = job.assetName + "_etg";
                  // Writes the etag as <asset>_etg in the asset's folder, the same name
                  // checkAssetEtag reads, so the next check compares against the etag just
                  // downloaded.
                  android.support.v4.a.d.a(etgFilePath, etgFileName, job.etag);
                  
                  savingError = false;
                  new StringBuilder().append(job.assetName).append("downloaded and unpacked.");
                }
                if (savingError) {
                  PopupAssetDownloader.deleteAsset(job.assetName);
                }
              }
            }
          }
        }
        // Done is set whether the asset was saved, skipped or failed, so a failed asset is fetched
        // again only if it is queued again.
        job.done = true;
      }
      try
      {
        Thread.sleep(100L);
      }
      catch (InterruptedException e) {}
    }
  }
}
