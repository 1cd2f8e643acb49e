package com.solsatra.android2d.popup;

/**
 * The pop-up's place on the screen in pixels, set by PopUpController.setWebViewBounds: x and y
 * are the page's top-left corner (the container's padding), width and height the WebView's size,
 * which the page is also told in its URL. The web view it is made for is not kept, so it is taken
 * as a plain Object.
 */
final class Inputable
{
	Inputable(Object webView, int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	int x;
	int y;
	int width;
	int height;
}
