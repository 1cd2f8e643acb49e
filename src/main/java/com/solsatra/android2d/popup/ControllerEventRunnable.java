/*
 * Runnable posted to the popup WebView. It runs the page's onControllerEvent script function with
 * the values 16 and 0.0 through a javascript: URL, then hides the popup component.
 */
package com.solsatra.android2d.popup;

final class ControllerEventRunnable
  implements Runnable
{
  private PopupWebView component;
  
  ControllerEventRunnable(PopupWebView component)
  {
    this.component = component;
  }
  
  @Override
  public final void run()
  {
    this.component.webView.loadUrl(String.format("javascript:onControllerEvent(%d, %f)", new Object[] { Integer.valueOf(16), Double.valueOf(0.0D) }));
    this.component.hideComponent();
  }
}
