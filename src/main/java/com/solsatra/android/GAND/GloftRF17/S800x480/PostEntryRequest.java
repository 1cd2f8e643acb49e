/*
 * Describes a score post to a leaderboard. The URL joins "leaderboards", the scope, the
 * leaderboard id and "me". The body carries score, display name, an optional replace rule and tags
 * set through chained setters.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class PostEntryRequest extends RequestEndpoint
{
	private String leaderboardId;
	private String scope;
	private String score;
	private String displayName;
	private String replaceScoreIf;
	private String tags[];

	public PostEntryRequest(String s, String s1, String s2, String s3)
	{
		super(Endpoint.olympusPostEntry);
		// leaderboardId must not be null
		GameState.now();
		// Calling length() makes a null leaderboard id fail here with a NullPointerException,
		// before any field is assigned.
		s.length();
		GameState.now();
		GameState.now();
		GameState.now();
		GameState.now();
		leaderboardId = s;
		scope = s1;
		score = s2;
		displayName = s3;
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		String s = "";
		s = d.b(s, "leaderboards");
		s = d.b(s, scope);
		s = d.b(s, leaderboardId);
		s = d.b(s, "me");
		return s;
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		String s = "";
		s = d.a(s, "score", score, true);
		s = d.a(s, "display_name", displayName, true);
		s = d.a(s, "replace_score_if", replaceScoreIf, true);
		// expiration_date, expiration_duration and tier are always passed as null. Tags go through
		// a separate d.a overload that takes the array, which is null until setTags is called.
		s = d.a(s, "expiration_date", null, true);
		s = d.a(s, "expiration_duration", null, true);
		s = d.a(s, "tier", null, true);
		s = d.a(s, tags);
		return s;
	}

	public final PostEntryRequest setReplaceScoreIf(String s)
	{
		replaceScoreIf = s;
		return this;
	}

	public final PostEntryRequest setTags(String as[])
	{
		tags = as;
		return this;
	}
}
