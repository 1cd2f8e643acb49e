/*
 * Holds one queued asset download: its id, a key derived from the id, its cached etag and a done
 * flag.
 */
package com.solsatra.android2d.popup;

final class DownloadJob
{
  String assetName;
  String hashedName;
  String etag;
  boolean done = false;
  
  DownloadJob(PopupAssetDownloader owner, String assetId)
  {
    this.hashedName = android.support.v4.a.d.g(assetId);
    this.assetName = assetId;
    // Stays empty until checkAssetEtag loads the cached etag or stores the server's etag.
    this.etag = "";
  }
}
