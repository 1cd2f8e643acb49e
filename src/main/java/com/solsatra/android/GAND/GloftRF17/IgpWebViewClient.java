package com.solsatra.android.GAND.GloftRF17;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsatra.android.wrapper.DeviceInfo;

/**
 * The promotion page's WebView client: the loading text while a page loads, the network error
 * (its OK closes the page), and where the page's links go: a store link (market://, amzn://) to
 * its store, a link on the page's own server in the page, any other link outside the game.
 */
final class IgpWebViewClient extends WebViewClient
{
  private final IGPFreemiumActivity owner;

  IgpWebViewClient(IGPFreemiumActivity activity)
  {
    this.owner = activity;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    IGPFreemiumActivity.showLoading(owner);
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    IGPFreemiumActivity.hideLoading(owner);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    if (url.startsWith("market://"))
    {
      IGPFreemiumActivity.openMarketLink(owner, url);
      return true;
    }
    if (url.startsWith("amzn://"))
    {
      IGPFreemiumActivity.openAmazonLink(owner, url);
      return true;
    }
    String page = view.getUrl();
    String host = Uri.parse(url).getAuthority();
    if (page != null && host != null && host.equals(Uri.parse(page).getAuthority()))
      return false;
    IGPFreemiumActivity.openLink(owner, url);
    return true;
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    IGPFreemiumActivity.hideLoading(owner);
    javax.microedition.lcdui.am error = new javax.microedition.lcdui.am(owner.getContext());
    error.setMessage(DeviceInfo.getActivity().getString(IGPFreemiumActivity.netErrorTextIds[IGPFreemiumActivity.languageIndex]));
    error.setButton(DialogInterface.BUTTON_NEUTRAL, DeviceInfo.getActivity().getString(IGPFreemiumActivity.okTextIds[IGPFreemiumActivity.languageIndex]), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        owner.close();
      }
    });
    owner.pendingDialog = error;
    error.show();
  }
}
