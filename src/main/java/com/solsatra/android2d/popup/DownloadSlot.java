/*
 * Placeholder slot whose constructor takes the owning pool and stores nothing.
 */
package com.solsatra.android2d.popup;

final class DownloadSlot
{
  DownloadSlot(DownloadSlotPool indexPool) {}
}
