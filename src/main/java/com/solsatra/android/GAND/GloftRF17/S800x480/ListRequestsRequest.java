/*
 * Describes a listing of the current user's requests, passing null request_type and status values
 * and an offset of 0.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class ListRequestsRequest extends RequestEndpoint
{
	private int limit = -1;
	private int offset = 0;

	public ListRequestsRequest()
	{
		super(Endpoint.osirisListRequests);
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		return "/accounts/me/requests";
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		String s = "";
		s = d.a(s, "request_type", null, true);
		// The limit key is passed only when limit is 0 or more; at its initial -1 it is left out.
		if(limit >= 0)
			s = d.a(s, "limit", limit);
		s = d.a(s, "status", null, true);
		s = d.a(s, "offset", 0);
		return s;
	}
}
