/*
 * Owns the popup asset download queue that it shares with DownloadWorker, and decides which assets
 * need fetching. queueAssetDownload only works once the worker has set started. It adds a
 * DownloadJob unless an unfinished job for the same id is already queued, and it parks the id in
 * pendingAssets while PopUpManager reports an active asset. The worker then calls checkAssetEtag,
 * which compares the etag cached beside the asset with the one the server reports. The worker
 * loops while running is true and reads hasQueuedJobs and jobQueue, which this class sets;
 * jobQueue is a synchronized Vector.
 */
package com.solsatra.android2d.popup;

import com.solsatra.android.GAND.GloftRF17.S800x480.AssetEtagEndpoint;
import com.solsatra.android.GAND.GloftRF17.S800x480.GameContext2;
import com.solsatra.android.GAND.GloftRF17.S800x480.PendingRequest;
import com.solsatra.android.GAND.GloftRF17.S800x480.AssetRequestDispatcher;
import com.solsatra.android.wrapper.DeviceInfo;

import java.util.Vector;

public final class PopupAssetDownloader
{
  /**
   * Returns true only when a 302 reply carries an etag that differs from the cached one, and
   * stores the new etag in the job for the worker to write after unpacking. It returns false when
   * there is no game context, when an 800x480 build's context is not ready, when the job is null,
   * when the status is anything but 302, or when the wait is interrupted.
   */
  final boolean checkAssetEtag(DownloadJob job, DownloadSlotPool slotPool)
  {
    boolean etagOutOfDate = false;
    if ((DeviceInfo.getGameContext() != null) && ((DeviceInfo.buildVariant.indexOf("800x480") < 0) || (((GameContext2)DeviceInfo.getGameContext()).isReady())) && (job != null))
    {
      String filePath = android.support.v4.a.d.e("popup_lib_wd", job.assetName);
      String etgFilePath = job.assetName + "_etg";
      // Reads <asset>_etg, the file the worker writes after a successful unpack. When d.f returns
      // null, the job keeps the empty etag from its constructor, so a server etag such as "abc"
      // counts as new.
      String etg = android.support.v4.a.d.f(filePath, etgFilePath);
      if (etg != null) {
        job.etag = etg;
      }
      new StringBuilder("ThreadUpdate job asset id ").append(job.assetName);
      
      String responseMessage = "";
      String strETagFromServer = null;
      PendingRequest result = null;
      int requestStatus = 0;
      if (DeviceInfo.buildVariant.indexOf("800x480") >= 0)
      {
        AssetEtagEndpoint req = new AssetEtagEndpoint(job.assetName);
        result = new AssetRequestDispatcher((GameContext2)DeviceInfo.getGameContext()).send(req, "popup_asset_etag", null);
        // Blocks the worker thread, polling every 100 ms; an interrupt is printed, the interrupt
        // flag restored and false returned.
        while (!result.isFinished()) {
          try{
            Thread.sleep(100L);
          }
          catch (InterruptedException e){
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return false;
          }
        }
        requestStatus = result.getReply().getResponse().getStatusCode();
        responseMessage = result.getReply().getResponse().getMessage();
        strETagFromServer = result.getReply().getResponse().getEtag();
      }
      // Only a 302 counts as success here; any other status, including the 0 left when a build
      // sends no request, returns false.
      if (requestStatus == 302)
      {
        if (job.etag.compareTo(strETagFromServer) != 0)
        {
          etagOutOfDate = true;
          job.etag = strETagFromServer;
          
          new StringBuilder("PopUpsServer::DoGetAssetEtagJob new etag does not match previously cached").append(job.assetName);
        }
        else if (slotPool != null)
        {
          etagOutOfDate = false;
          new StringBuilder("PopUpsServer::DoGetAssetEtagJob etag match, no download required ").append(job.assetName);
        }
      }
      else
      {
        etagOutOfDate = false;
        new StringBuilder("GetAssetEtag - FAILED ").append(responseMessage);
      }
    }
    return etagOutOfDate;
  }
  
  /**
   * Passes d.h the asset's full path, built as d.s() followed by d.e for popup_lib_wd and the id,
   * the same form the worker uses.
   */
  public static void deleteAsset(String assetId)
  {
    android.support.v4.a.d.h(android.support.v4.a.d.s() + android.support.v4.a.d.e("popup_lib_wd", assetId));
  }
  
  /**
   * Set by DownloadWorker when its loop begins.
   */
  boolean started = false;
  boolean running = true;
  /**
   * Set on each enqueue here and recomputed by the worker after each queue scan.
   */
  boolean hasQueuedJobs = false;
  /**
   * Jobs stay in the queue, done or not, until the worker removes done ones from the head. The
   * worker only ever takes the first element, so jobs run in the order they were added.
   */
  Vector<DownloadJob> jobQueue = new Vector();
  /** Other name of jobQueue: the same Vector (jobQueue is set only here). */
  Vector<DownloadJob> queuedAssets = jobQueue;
  /**
   * Holds ids that were requested while PopUpManager had an active asset, instead of queuing them.
   */
  Vector<String> pendingAssets = new Vector();
  Thread downloadThread = null;
  
  /**
   * Returns true only when a new job was added. Asking twice for "intro" while its job is
   * unfinished adds nothing, but once that job is done the same id can be queued again. While
   * hasActiveAsset() is true, the id goes to pendingAssets and the result is false.
   */
  public final boolean queueAssetDownload(String assetId)
  {
    boolean result = false;
    if (started)
    {
      // Uses the same d.g value DownloadJob stores as hashedName, so the key and the name must
      // both match for an id to count as already queued.
      String key = android.support.v4.a.d.g(assetId);
      boolean onQueue = false;
      for (int i = 0; i < this.jobQueue.size(); i++)
      {
        DownloadJob job = (DownloadJob)this.jobQueue.elementAt(i);
        if ((!job.done) && (key.compareTo(job.hashedName) == 0) && (assetId.compareTo(job.assetName) == 0))
        {
          onQueue = true;
          break;
        }
      }
      if (!onQueue)
      {
        if (PopUpManager.getInstance().hasActiveAsset())
        {
          this.pendingAssets.add(assetId);
        }
        else
        {
          DownloadJob dlJob = new DownloadJob(this, assetId);
          this.jobQueue.add(dlJob);
          this.hasQueuedJobs = true;
          result = true;
          new StringBuilder("PopUpsServer::DownloadAsset %s added to queue ").append(assetId);
        }
      }
    }
    return result;
  }
}
