package com.solsatra.android.GAND.GloftRF17;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

/**
 * What the promotion page's scripts reach as window.Android: the page's own close button.
 */
final class IgpJavascriptInterface
{
  private final IGPFreemiumActivity owner;
  private final Context context;
  private final RelativeLayout layout;

  IgpJavascriptInterface(IGPFreemiumActivity activity, Context context, RelativeLayout layout)
  {
    this.owner = activity;
    this.context = context;
    this.layout = layout;
  }

  /**
   * Closes the page, as the back key does.
   */
  @JavascriptInterface
  public void close()
  {
    owner.close();
  }
}
