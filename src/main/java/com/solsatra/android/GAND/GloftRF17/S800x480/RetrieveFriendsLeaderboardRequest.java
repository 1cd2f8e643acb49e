/*
 * Describes a friends-leaderboard read whose URL joins "leaderboards", the scope, the leaderboard
 * id, "me" and "friends".
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class RetrieveFriendsLeaderboardRequest extends RequestEndpoint
{
	private String leaderboardId;
	private String scope;
	private int offset;
	private int limit;

	public RetrieveFriendsLeaderboardRequest(String s, String s1)
	{
		super(Endpoint.olympusRetreiveFriendsLeaderboard);
		// -1 marks offset and limit as unset. getBody passes each only when it differs from -1, so
		// setLimit(0) still sends a limit of 0.
		offset = -1;
		limit = -1;
		leaderboardId = s;
		scope = s1;
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		String s = "";
		s = d.b(s, "leaderboards");
		s = d.b(s, scope);
		s = d.b(s, leaderboardId);
		s = d.b(s, "me");
		s = d.b(s, "friends");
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
		// connection_type is always passed as null.
		s = d.a(s, "connection_type", null, true);
		return s;
	}

	public final RetrieveFriendsLeaderboardRequest setLimit(int i)
	{
		limit = i;
		return this;
	}
}
