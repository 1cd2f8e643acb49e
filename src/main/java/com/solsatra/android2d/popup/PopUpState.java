/*
 * Current pop-up record held by PopUpManager. An empty assetId means no asset is shown.
 */
package com.solsatra.android2d.popup;

final class PopUpState
{
	PopUpState(PopUpManager pm)
	{
		request = new PopUpRequest(pm);
		config = new PopUpConfig(pm);
		active = false;
		assetId = "";
	}
	
	PopUpRequest request;
	PopUpConfig config;
	boolean active;
	String assetId;
}
