/*
 * Describes an event search on "/events" by category, with an optional status set through
 * setStatus.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class SearchEventsRequest extends RequestEndpoint
{
	private String category;
	private String status;
	private int limit;
	private int offset;

	public SearchEventsRequest(String s)
	{
		super(Endpoint.osirisSearchEvents);
		limit = -1;
		offset = 0;
		category = s;
	}

	public final SearchEventsRequest setStatus(String s)
	{
		status = s;
		return this;
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		return "/events";
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		String s = "";
		s = d.a(s, "category", category, true);
		s = d.a(s, "status", status, true);
		s = d.a(s, "keywords", null, true);
		// limit is passed only when positive, so its initial -1 leaves it out. offset is always
		// passed as the literal 0, and keywords and language are passed as null.
		if(limit > 0)
			s = d.a(s, "limit", limit);
		s = d.a(s, "offset", 0);
		s = d.a(s, "language", null, true);
		return s;
	}
}
