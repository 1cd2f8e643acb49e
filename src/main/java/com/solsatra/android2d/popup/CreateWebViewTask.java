/*
 * Callable that PopUpController.showWebView runs on the UI thread. It shows PopupManager's web
 * view with the stored url and data and returns a PopupErrorCode, which is
 * E_FAILED_TO_CREATE_WEBVIEW when no web view component exists.
 */
package com.solsatra.android2d.popup;

import java.util.concurrent.Callable;

final class CreateWebViewTask implements Callable
{
	private String url;
	private String data;
	
	CreateWebViewTask(String s, String s1)
	{
		url = s;
		data = s1;
	}
	
	@Override
	public final Object call()
    {
		PopupManager popUpManager = PopupManager.getInstance();
		
		String url = this.url;
		String data = this.data;
		
		PopupErrorCode result = PopupErrorCode.E_UNDEFINED;
        
		if (popUpManager.webViewComponent == null) 
        {
        	result = PopupErrorCode.E_FAILED_TO_CREATE_WEBVIEW; 
        }
		else
        {
			// The returned code comes directly from showComponent and is handed back to the thread
			// blocked in task.get.
			result = popUpManager.webViewComponent.showComponent(true, url, data);
        }
		
		return result;
    }
 }
