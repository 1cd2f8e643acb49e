/*
 * Describes an ignore call for one pending request. The URL is the requests path, the request id
 * and "ignore", and the body is empty.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class IgnoreRequestRequest extends RequestEndpoint
{
	private String requestId;

	public IgnoreRequestRequest(String s)
	{
		super(Endpoint.osirisIgnoreRequest);
		requestId = s;
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		return d.b(d.b("/accounts/me/requests", requestId), "ignore");
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		return "";
	}
}
