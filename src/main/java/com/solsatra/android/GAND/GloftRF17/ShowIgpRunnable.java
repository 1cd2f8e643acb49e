package com.solsatra.android.GAND.GloftRF17;

import com.solsatra.android.wrapper.DeviceInfo;

/**
 * IGPFreemiumActivity.show()'s work on the UI thread: the promotion page's dialog is made over the
 * host activity and shown (its onCreate loads the page).
 */
final class ShowIgpRunnable implements Runnable
{
  @Override
  public final void run()
  {
    new IGPFreemiumActivity(DeviceInfo.getActivity(), R.style.NoBorderDialogTheme).display();
  }
}
