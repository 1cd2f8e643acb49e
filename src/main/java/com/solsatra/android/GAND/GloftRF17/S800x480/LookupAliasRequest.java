/*
 * Describes a lookup of one alias: the alias is appended to the fixed game alias path, and the
 * body is empty.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class LookupAliasRequest extends RequestEndpoint
{
	private String alias;

	public LookupAliasRequest(String s)
	{
		super(Endpoint.janusLookupAlias);
		alias = s;
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		return d.b("/games/mygame/alias", alias);
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		return "";
	}
}
