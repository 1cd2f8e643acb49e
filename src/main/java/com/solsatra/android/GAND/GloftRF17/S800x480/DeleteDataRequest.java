/*
 * Describes a delete call for one stored data key of the current user, with an empty body.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class DeleteDataRequest extends RequestEndpoint
{
	private String key;

	public DeleteDataRequest(String s)
	{
		super(Endpoint.seshatDeleteData);
		key = s;
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		// The path is built step by step: "/data" with "me", then the key, then "delete". The
		// empty start value is overwritten at once.
		String s = "";
		s = d.b("/data", "me");
		s = d.b(s, key);
		s = d.b(s, "delete");
		return s;
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		return "";
	}
}
