/*
 * Describes an import call for an account's connections. The URL combines the connections path,
 * the account id and "import". The body carries the source credential and the secret given at
 * construction.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class ImportFriendsRequest extends RequestEndpoint
{
	private String accountId;
	private String fromCredential;
	private String secret;

	/**
	 * Argument order is account id, source credential, secret.
	 */
	public ImportFriendsRequest(String s, String s1, String s2)
	{
		super(Endpoint.osirisImportFriends);
		accountId = s;
		fromCredential = s1;
		secret = s2;
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		return d.b(d.b("/accounts/me/connections", accountId), "import");
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		return d.a(d.a("",
				"from_credential", fromCredential, true), 
				"secret", secret, true);
	}
}
