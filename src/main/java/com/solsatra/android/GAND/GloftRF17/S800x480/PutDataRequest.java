/*
 * Describes a write of one data value under a key of the current user. Visibility is fixed to
 * "private" and expiration is passed as 0.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class PutDataRequest extends RequestEndpoint
{
	private String visibility;
	private String data;
	private String key;
	
	/**
	 * Argument order is key, then data.
	 */
	public PutDataRequest(String s, String s1)
	{
		super(Endpoint.seshatPutData);
		visibility = "private";
		key = s;
		data = s1;
	}
	
	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		String s = "";
		s = d.b("/data", "me");
		s = d.b(s, key);
		return s;
	}
	
	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		String s = "";
		s = d.a(s, "data", data, true);
		s = d.a(s, "visibility", visibility.toString(), true);
		s = d.a(s, "expiration", 0);
		return s;
	}
	
}
