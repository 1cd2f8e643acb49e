/*
 * Manages the popup's WebView. It builds the view inside a RelativeLayout added to the manager's
 * container, loads a local HTML file with size parameters, and turns link navigations from the
 * page into actions. Every showComponent call that acts recreates the WebView and then posts a
 * VisibilityUpdater; the page is shown only once PopupWebViewClient has set pageLoaded. The
 * shouldShow, visible and pageLoaded flags are shared with PopupWebViewClient and
 * VisibilityUpdater. The dimensions field and the manager's activity and container must be set
 * before the first showComponent call.
 */
package com.solsatra.android2d.popup;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.solsatra.android.wrapper.DeviceInfo;

import java.io.File;

public final class PopupWebView
{
  Inputable dimensions;
  PopupWebViewClient client;
  private PopupManager manager;
  private RelativeLayout container;
  WebView webView;
  boolean shouldShow = false;
  boolean visible = false;
  boolean pageLoaded = false;
  String surveyParams = "";
  
  public PopupWebView(PopupManager manager) {
	  this.manager = manager;
  }
  
  /**
   * Hides the WebView and detaches its layout from the manager's container before destroy() is
   * called. With no WebView present, the call only drops the client.
   */
  private void clearWebView()
  {
    if (this.webView != null)
    {
      this.webView.setVisibility(8);
      this.manager.container.removeView(this.container);
      this.container = null;
      this.webView.destroy();
      this.webView = null;
    }
    if (this.client != null) {
      this.client = null;
    }
  }
  
  /**
   * The layout is padded by dimensions.x and dimensions.y, and the WebView is pinned to its
   * top-left corner (rules 9 ALIGN_PARENT_LEFT and 10 ALIGN_PARENT_TOP), so the page sits at that
   * offset at width by height.
   */
  private void createWebView()
  {
    this.container = new RelativeLayout(this.manager.activity);
    this.container.setPadding(this.dimensions.x, this.dimensions.y, 0, 0);
    // -1 is MATCH_PARENT, so the padded layout fills the manager's container.
    RelativeLayout.LayoutParams matchParentLayout = new RelativeLayout.LayoutParams(-1, -1);
    this.manager.container.addView(this.container, matchParentLayout);
    // The byte argument selects the client's package-visible constructor.
    this.client = new PopupWebViewClient(this, (byte)0);
    
    this.webView = new WebView(this.manager.activity);
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setAppCacheEnabled(false);
    this.webView.getSettings().setSupportZoom(false);
    this.webView.getSettings().setDefaultTextEncodingName("utf-8");
    this.webView.getSettings().setLightTouchEnabled(true);
    this.webView.getSettings().setLoadsImagesAutomatically(true);
    this.webView.setWebViewClient(this.client);
    this.webView.setWebChromeClient(new ConsoleLogChromeClient(this));
    this.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
    this.webView.setHorizontalScrollBarEnabled(false);
    this.webView.setVerticalScrollBarEnabled(false);
    // Colour 0 is fully transparent, so whatever lies beneath shows through around the page.
    this.webView.setBackgroundColor(0);
    // Starts GONE (8); onPageFinished or VisibilityUpdater shows it later.
    this.webView.setVisibility(8);
    // setLayerType exists from API 11, so earlier versions skip the software layer (type 1).
    if (Build.VERSION.SDK_INT >= 11) {
      this.webView.setLayerType(1, null);
    }
    this.layoutParams = new RelativeLayout.LayoutParams(this.dimensions.width, this.dimensions.height);
    this.layoutParams.addRule(9);
    this.layoutParams.addRule(10);
    this.container.addView(this.webView, this.layoutParams);
    this.webView.bringToFront();
  }
  
  private RelativeLayout.LayoutParams layoutParams;
  /**
   * Returns E_SUCCESSFUL only for a show call whose file exists. A missing file gives
   * E_FILE_NOT_VALID and falls through to the hide path; a hide call gives E_UNDEFINED; a hide
   * call with no WebView does nothing.
   */
  public final PopupErrorCode showComponent(boolean shouldShow, String localPath, String queryString)
  {
    this.shouldShow = shouldShow;
    PopupErrorCode errorCode = PopupErrorCode.E_UNDEFINED;
    if ((shouldShow) || (this.webView != null)) {
      if (shouldShow)
      {
        clearWebView();
        createWebView();
        
        File localrul = new File(localPath);
        if (localrul.exists()) {
          if (webView != null)
          {
            if (manager != null)
            {
              String urlStr = "file:///" + localPath + "?OS=android&width=" + Integer.toString(dimensions.width) + "&height=" + Integer.toString(dimensions.height);
              if ((queryString != null) && (!queryString.isEmpty()))
              {
                new StringBuilder("PopUpsViewComponent.ShowComponent() customQueryString: ").append(queryString);
                urlStr = urlStr + "&" + queryString;
              }
              this.webView.loadUrl(urlStr);
              errorCode = PopupErrorCode.E_SUCCESSFUL;
            }
          } else {
            errorCode = PopupErrorCode.E_FAILED_TO_CREATE_WEBVIEW;
          }
        }
        else
        {
          errorCode = PopupErrorCode.E_FILE_NOT_VALID;
          shouldShow = false;
          int assetStatus = errorCode.code;
        }
      }
      // Read before the hide path rebuilds the view. On a hide call it is the old WebView's
      // visibility; on a show call it is the new view's GONE (8). VisibilityUpdater compares it
      // with the result to decide what to report.
      int assetStatus = webView.getVisibility();
      // Hiding leaves a fresh hidden WebView rather than none, which keeps webView non-null for
      // the VisibilityUpdater posted next, since that updater reads it.
      if (!shouldShow)
      {
        clearWebView();
        this.createWebView();
      }
      // runOnUiThread runs the updater at once when already on the UI thread, and otherwise queues
      // it.
      this.manager.activity.runOnUiThread(new VisibilityUpdater(this, shouldShow, assetStatus));
    }
    return errorCode;
  }
  
  /**
   * Dispatches a page navigation by its prefix and always returns true, so WebView never loads the
   * URL itself. goto: hides; exit: and autoexit: mark the client exiting and hide; xpromo: hides
   * and opens the rest in the browser; http: opens the whole URL; browser: opens the rest; launch:
   * starts an app. Any other scheme, https: included since it does not start with "http:", marks
   * the client exiting and hides. Every URL is first passed to PopUpController.onAssetTracking.
   */
  final boolean handleUrl(PopupWebViewClient pvc, String url)
  {
    new StringBuilder("HandleUrlLoading: ").append(url);
    PopUpController.onAssetTracking(url);
    if (url.startsWith("goto:"))
    {
      new StringBuilder("goto: prefix detected with url ").append(url);
      hideComponent();
    }
    else if ((url.startsWith("exit:")) || (url.startsWith("autoexit:")))
    {
      new StringBuilder("exit: prefix detected with url ").append(url);
      pvc.exiting = true;
      hideComponent();
    }
    else if (url.startsWith("xpromo:"))
    {
      hideComponent();
      new StringBuilder("xpromo: prefix detected with url ").append(url);
      this.manager.openBrowser(url.replace("xpromo:", ""));
    }
    else if (url.startsWith("http:"))
    {
      new StringBuilder("http: prefix detected with url ").append(url);
      this.manager.openBrowser(url);
    }
    else if (url.startsWith("browser:"))
    {
      String Uri = url.replace("browser:", "");
      this.manager.openBrowser(Uri);
    }
    else if (url.startsWith("survey:"))
    {
      String Uri = url.replace("survey:", "");
      new StringBuilder().append(Uri).append(surveyParams);
    }
    else if (url.startsWith("launch:"))
    {
      PackageManager packageManager = DeviceInfo.getContext().getPackageManager();
      String param = url.replace("launch:", "");
      String packageName = "";
      String backupUrl = "";
      // Expects p=<package>&&url=<fallback>. For example, launch:p=pkg.name&&url=fallback gives
      // the package pkg.name and the fallback "fallback". With one part only the package is set,
      // and parts after the second are ignored.
      String[] urlParams = param.split("&&");
      if (urlParams.length == 1) {
        packageName = urlParams[0].replace("p=", "");
      }
      if (urlParams.length > 1)
      {
        packageName = urlParams[0].replace("p=", "");
        backupUrl = urlParams[1].replace("url=", "");
      }
      try
      {
        Intent pI = null;
        // An empty package name skips the lookup, which leaves only the fallback URL.
        if (packageName.isEmpty()) {
          pI = null;
        } else {
          pI = packageManager.getLaunchIntentForPackage(packageName);
        }
        // getLaunchIntentForPackage returns null when no launchable package matches, in which case
        // the fallback, if any, opens in the browser.
        if (pI != null)
        {
          pI.addCategory("android.intent.category.LAUNCHER");
          DeviceInfo.getContext().startActivity(pI);
        }
        else if (!backupUrl.isEmpty())
        {
          this.manager.openBrowser(backupUrl);
        }
      }
      catch (Exception expectionE)
      {
        new StringBuilder("exception launch: ").append(expectionE.getMessage());
      }
    }
    else
    {
      pvc.exiting = true;
      hideComponent();
    }
    return true;
  }
  
  /**
   * The container made non-clickable here is the layout just rebuilt by showComponent(false).
   */
  public final void hideComponent()
  {
    showComponent(false, "", "");
    if (container != null) {
      container.setClickable(false);
    }
  }
}
