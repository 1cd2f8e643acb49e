/*
 * Runnable posted by destroyWebView that hides PopupManager's web view on the UI thread.
 */
package com.solsatra.android2d.popup;

final class WebViewRunnable implements Runnable
{
	@Override
	public final void run() 
	{
		PopupManager popUpManager = PopupManager.getInstance();
		popUpManager.webViewComponent.hideComponent();
	}
}
