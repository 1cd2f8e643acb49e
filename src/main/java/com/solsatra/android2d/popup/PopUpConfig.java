/*
 * Per-pop-up settings parsed by PopUpManager.showPopUp: layout, promotion maps, animation flag and
 * tracking. New instances start with promotion and animation both off.
 */
package com.solsatra.android2d.popup;

import com.solsatra.android2d.popup.layout.PopUpLayout;

import java.util.Map;

public final class PopUpConfig
{
	PopUpConfig(PopUpManager pm)
	{
		hasPromotion = false;
		animated = false;
	}
	
	PopUpLayout layout;
	Map<String, String> promotedGameMap;
	Map<String, String> gameSpaceMap;
	boolean hasPromotion;
	boolean animated;
	TrackingInfo tracking;
}
