/*
 * Describes a read call for one data key. It reads for "me" by default, and for another account
 * when package code sets accountId.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class GetDataRequest extends RequestEndpoint
{
	private String key;
	String accountId;
	String body;

	public GetDataRequest(String s)
	{
		super(Endpoint.seshatGetData);
		body = null;
		key = s;
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		String s = "";
		if(accountId == null)
			s = d.b("/data", "me");
		else
			s = d.b("/data", accountId);
		s = d.b(s, key);
		return s;
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		return "";
	}

	/**
	 * Returns the body field, which starts as null. No token override applies unless package code
	 * assigns it.
	 */
	@Override
	public final String getTokenOverride()
	{
		return body;
	}
}
