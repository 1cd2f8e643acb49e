/*
 * Builds fifteen DownloadSlot objects up front, each created with this pool, and keeps them in a
 * fixed-size array.
 */
package com.solsatra.android2d.popup;

final class DownloadSlotPool
{
  private DownloadSlot[] slots = new DownloadSlot[15];
  
  DownloadSlotPool(PopupAssetDownloader downloader)
  {
    for (int i = 0; i < 15; i++) {
      this.slots[i] = new DownloadSlot(this);
    }
  }
}
