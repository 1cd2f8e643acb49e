/*
 * WebView client that ties page loading to the component's flags. The exiting flag suppresses the
 * visibility change in onPageFinished and is cleared when the next load starts. onPageFinished
 * marks the page loaded and shows or hides it according to shouldShow. A load error clears
 * pageLoaded and hides a visible popup, and link navigation goes to PopupWebView.handleUrl.
 */
package com.solsatra.android2d.popup;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PopupWebViewClient
  extends WebViewClient
{
  public boolean exiting = false;
  private PopupWebView component;
  
  private PopupWebViewClient(PopupWebView component) {
		super();
  		this.component = component;
  }

  /**
   * The byte argument only tells this constructor apart from the private one.
   */
  PopupWebViewClient(PopupWebView component, byte unused) {
		this(component);
  }

  @Override
  public final void onPageFinished(WebView view, String finishedUrl)
  {
    if (!this.exiting)
    {
      new StringBuilder("Page finished loading ").append(finishedUrl);
      // The view's current value is replaced: GONE (8) when shouldShow is false, VISIBLE (0) when
      // it is true.
      int viewVisibility = view.getVisibility();
      if (!this.component.shouldShow)
      {
        viewVisibility = 8;
        this.component.visible = false;
      }
      else
      {
        this.component.visible = true;
        viewVisibility = 0;
      }
      this.component.pageLoaded = true;
      new StringBuilder("Setting visibility ").append(viewVisibility).append(" expected ").append(0);
      view.setVisibility(viewVisibility);
    }
  }
  
  @Override
  public final void onPageStarted(WebView view, String loadedUrl, Bitmap favicon)
  {
    new StringBuilder("navigating to ").append(loadedUrl);
    // Cleared at each load start, so only an exit requested after this point suppresses
    // onPageFinished's update.
    this.exiting = false;
  }
  
  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    this.component.pageLoaded = false;
    new StringBuilder("failed loading url").append(failingUrl);
    
    PopupErrorCode popupErrorCode = PopupErrorCode.E_UNDEFINED;
    int code = popupErrorCode.code;
    // Hiding only when visible avoids the rebuild hideComponent would do for a page that is still
    // hidden.
    if (this.component.visible) {
      this.component.hideComponent();
    }
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
	   return this.component.handleUrl(this, url);
  }
}
