package com.solsatra.android.GAND.GloftRF17;

import android.webkit.WebView;

/**
 * close()'s work on the UI thread: the promotion page's WebView stops, leaves the layout and is
 * destroyed, and the page lets go of it.
 */
final class CloseWebViewRunnable implements Runnable
{
  private final IGPFreemiumActivity owner;

  CloseWebViewRunnable(IGPFreemiumActivity activity)
  {
    this.owner = activity;
  }

  @Override
  public final void run()
  {
    WebView view = owner.webView;
    if (view == null)
      return;
    view.stopLoading();
    if (owner.layout != null)
      owner.layout.removeView(view);
    view.destroy();
    IGPFreemiumActivity.releaseWebView(owner, view);
  }
}
