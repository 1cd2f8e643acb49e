/*
 * Tracking ID parsed from a pop-up config, zero when none is given.
 */
package com.solsatra.android2d.popup;

final class TrackingInfo
{
	TrackingInfo(PopUpManager pm)
	{
		this.trackingId = 0;
	}
	
	int trackingId;
}
