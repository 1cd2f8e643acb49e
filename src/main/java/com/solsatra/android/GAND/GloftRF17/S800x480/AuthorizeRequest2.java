/*
 * Describes an authorize call to the fixed "/authorize" path. Its body is assembled from the
 * context's client id, credential, token and device id, plus the scope given at construction.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class AuthorizeRequest2
		extends RequestEndpoint
{
	String scope;
	
	public AuthorizeRequest2(String s)
	{
		super(Endpoint.janusAuthorize);
		scope = s;
	}
	
	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		return "/authorize";
	}
	
	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		String s = d.a("",
				"client_id", gamecontext2.clientId.toString(), true);
		// redirect_uri, download_code and verification_callback are always passed with null
		// values. The credential's toString supplies the username and its token supplies the
		// password.
		return d.a(d.a(d.a(d.a(d.a(d.a(d.a(s,
				"username", gamecontext2.credential.toString(), true), 
				"password", gamecontext2.credential.token, true), 
				"scope", scope, true), 
				"device_id", gamecontext2.deviceId, true), 
				"redirect_uri", null, true), 
				"download_code", null, true), 
				"verification_callback", null, true);
	}
}
