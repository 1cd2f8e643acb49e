/*
 * Describes a top-entries read. The URL joins "leaderboards", the scope and the leaderboard id,
 * and adds "me" when setMine(true) was called.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class TopEntriesRequest extends RequestEndpoint
{
	private String leaderboardId;
	private String scope;
	private boolean tiebreak;
	private boolean mine;
	private int offset;
	private int limit;

	public TopEntriesRequest(String s, String s1)
	{
		super(Endpoint.olympusTopEntries);
		// -1 marks offset and limit as unset, so getBody leaves each out until it is set. tiebreak
		// starts true.
		offset = -1;
		limit = -1;
		tiebreak = true;
		leaderboardId = s;
		scope = s1;
	}

	public final TopEntriesRequest setMine(boolean flag)
	{
		mine = flag;
		return this;
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		String s = "";
		s = d.b(s, "leaderboards");
		s = d.b(s, scope);
		s = d.b(s, leaderboardId);
		if(mine)
			s = d.b(s, "me");
		return s;
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		String s = "";
		if(offset != -1)
			s = d.a(s, "offset", offset);
		if(limit != -1)
			s = d.a(s, "limit", limit);
		// tiebreak is passed only when false, as the string "False" with a capital F. tier and
		// for_entry_id are always passed as null.
		if(!tiebreak)
			s = d.a(s, "tiebreak", "False", true);
		s = d.a(s, "tier", null, true);
		s = d.a(s, "for_entry_id", null, true);
		return s;
	}

	public final TopEntriesRequest setLimit(int i)
	{
		limit = i;
		return this;
	}
}
