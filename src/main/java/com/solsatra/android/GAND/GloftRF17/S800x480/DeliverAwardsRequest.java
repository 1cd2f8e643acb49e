/*
 * Describes an award delivery call for one event. The URL nests the event id under "/events",
 * followed by "awards" and "me", and the body is empty.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class DeliverAwardsRequest extends RequestEndpoint
{
	private String eventId;

	public DeliverAwardsRequest(String s)
	{
		super(Endpoint.osirisDeliverAwards);
		eventId = s;
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		return d.b(d.b(d.b("/events", eventId), "awards"), "me");
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		return "";
	}
}
