/*
 * Describes a link-credential call to the fixed "/users/me/credentials" path. The credential,
 * password and if_exists values are taken from the constructor in that order.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class LinkCredentialRequest extends RequestEndpoint
{
	private String credential;
	private String password;
	private String ifExists;
	private boolean resolveConflicts = true;

	public LinkCredentialRequest(String s, String s1, String s2)
	{
		super(Endpoint.janusLinkCredential);
		credential = s;
		password = s1;
		ifExists = s2;
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		return "/users/me/credentials";
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		String result = d.a(d.a(d.a("",
				"credential", credential, true), 
				"password", password, true), 
				"if_exists", ifExists, true);
		// resolve_conflicts is passed only when the flag is false, as the string "false". With its
		// initial value true, the key is left out.
		if(!resolveConflicts)
			result = d.a(result, "resolve_conflicts", resolveConflicts + "", true);
		return result;
	}
}
