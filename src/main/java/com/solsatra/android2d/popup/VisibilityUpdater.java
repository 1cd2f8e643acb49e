/*
 * Applies a requested visibility to the popup WebView on the UI thread and reports it to
 * PopUpController. With the page loaded, it sets GONE or VISIBLE and reports only a change from
 * previousVisibility; otherwise it forces GONE.
 */
package com.solsatra.android2d.popup;

final class VisibilityUpdater
  implements Runnable
{
  private PopupWebView component;
  private boolean visible;
  private int previousVisibility;
  
  VisibilityUpdater(PopupWebView component, boolean visible, int previousVisibility)
  {
    this.visible = visible;
    this.previousVisibility = previousVisibility;
    this.component = component;
  }
  
  @Override
  public final void run()
  {
    if (this.component.pageLoaded)
    {
      this.component.webView.setVisibility(!this.visible ? 8 : 0);
      this.component.visible = this.visible;
      
      if (this.component.webView.getVisibility() != this.previousVisibility) {
        // A result of 0 reports E_VS_VISIBLE (2), and anything else reports E_VS_INVISIBLE (1).
        // Example: a show call passes 8, the view becomes 0, and 2 is reported.
        PopUpController.onVisibilityChanged(this.component.webView.getVisibility() != 0 ? PopupVisibility.E_VS_INVISIBLE.code : PopupVisibility.E_VS_VISIBLE.code);
      }
    }
    else
    {
      this.component.webView.setVisibility(8);
      this.component.visible = false;
      if (8 != this.previousVisibility) {
        PopUpController.onVisibilityChanged(PopupVisibility.E_VS_INVISIBLE.code);
      } else {
        PopUpController.onVisibilityChanged(PopupVisibility.E_VS_VISIBLE.code);
      }
    }
  }
}
