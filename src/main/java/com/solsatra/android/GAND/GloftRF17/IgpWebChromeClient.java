package com.solsatra.android.GAND.GloftRF17;

import android.webkit.WebChromeClient;

/**
 * The promotion page's chrome client. With one set, the WebView runs the page's script dialogs
 * (alert, confirm) and its progress as a browser does; the page needs nothing more of it.
 */
final class IgpWebChromeClient extends WebChromeClient
{
  private final IGPFreemiumActivity owner;

  IgpWebChromeClient(IGPFreemiumActivity activity)
  {
    this.owner = activity;
  }
}
