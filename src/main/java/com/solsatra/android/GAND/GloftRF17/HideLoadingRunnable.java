package com.solsatra.android.GAND.GloftRF17;

import android.view.View;

/**
 * Takes away the loading text ShowLoadingRunnable put on the promotion page.
 */
final class HideLoadingRunnable implements Runnable
{
  private final IGPFreemiumActivity owner;

  HideLoadingRunnable(IGPFreemiumActivity activity)
  {
    this.owner = activity;
  }

  @Override
  public final void run()
  {
    if (owner.layout == null)
      return;
    View loading = owner.layout.findViewWithTag(ShowLoadingRunnable.TAG);
    if (loading != null)
      owner.layout.removeView(loading);
  }
}
