/*
 * Describes a token refresh posted to "/authorize". grant_type is fixed to "refresh_token", and
 * the scope and refresh token come from the constructor.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class RefreshAccessTokenRequest extends RequestEndpoint
{
	private String scope;
	private String grantType;
	private String refreshToken;

	public RefreshAccessTokenRequest(String s, String s1)
	{
		super(Endpoint.janusRefreshAccessToken);
		scope = s;
		grantType = "refresh_token";
		refreshToken = s1;
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		return "/authorize";
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		// client_id is passed as null, and the context is not read.
		return d.a(d.a(d.a(d.a("",
				"client_id", null, true), 
				"scope", scope, true), 
				"grant_type", grantType, true), 
				"refresh_token", refreshToken, true);
	}
}
