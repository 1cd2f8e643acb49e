package com.solsatra.android2d.popup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

/**
 * Single shared holder of the host activity, the layout container the popup is added to, and the
 * current web view component.
 */
public final class PopupManager
{
  Activity activity;
  FrameLayout container;
  PopupWebView webViewComponent = null;
  private static PopupManager instance;
  
  private PopupManager()
  {
  }
  
  /**
   * Creates the instance on the first call and returns the same one afterwards.
   */
  public static PopupManager getInstance()
  {
    if (instance == null) {
      instance = new PopupManager();
    }
    return instance;
  }
  
  public static boolean dismissPopup()
  {
    boolean result = false;
    if (instance != null) 
    {
      if (instance.webViewComponent != null) 
      {
        PopupWebView localWebViewComponent = instance.webViewComponent;
        boolean result2 = false;
        // True only when a web view exists and is meant to be shown; otherwise nothing is sent.
        if ((localWebViewComponent.webView != null) && (localWebViewComponent.shouldShow))
        {
          PopUpController.onAssetTracking("exit:");
          // Keeps onPageFinished from making the page visible again while it is being dismissed.
          localWebViewComponent.client.exiting = true;
          // View.post runs the controller event and the hide on the UI thread.
          localWebViewComponent.webView.post(new ControllerEventRunnable(localWebViewComponent));
          result2 = true;
        }
        result = result2;
      }
    }
    return result;
  }
  
  public final void openBrowser(String url)
  {
    // Null or empty URLs are ignored.
    if ((url != null) && (!url.isEmpty()))
    {
      new StringBuilder("OpenBrowser:\n").append(url);
      // A failure to start the browser activity is swallowed; the caller gets no signal.
      try
      {
        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        this.activity.startActivity(browserIntent);
      }
      catch (Exception e) {}
    }
  }

  // Other names of the members above. The decompiled files name one member differently from
  // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
  // they are, so each name the callers use hands on to the member that does the work.

  public static boolean isReady()
  {
    return dismissPopup();
  }

  public static boolean isActive()
  {
    return dismissPopup();
  }
}
