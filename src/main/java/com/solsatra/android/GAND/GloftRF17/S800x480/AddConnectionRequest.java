/*
 * Describes an add-connection call. Its URL combines the connections path with the account id. Its
 * body carries the target credential, the caller's credential from the context, and two flags
 * fixed at construction.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class AddConnectionRequest extends RequestEndpoint
{
	private String targetCredential;
	private String accountId;
	private boolean requiredApproval;
	private boolean alertKairos;

	public AddConnectionRequest(String s, String s1)
	{
		super(Endpoint.osirisAddConnection);
		requiredApproval = true;
		alertKairos = false;
		targetCredential = s;
		accountId = s1;
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		return d.b("/accounts/me/connections", accountId);
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		// Keys go to d.a in a fixed order, each call wrapped around the previous result. The
		// booleans are turned into strings first, so requiredApproval gives "true" and alertKairos
		// gives "false".
		String s = d.a("",
				"target_credential", targetCredential, true);
		// Calls toString on gamecontext2.credential, so the context must hold a non-null
		// credential when the body is built.
		s = d.a(s, "requester_credential", gamecontext2.credential.toString(), true);
		s = d.a(s, "required_approval", (new StringBuilder()).append(requiredApproval).toString(), true);
		return d.a(s, "alert_kairos", (new StringBuilder()).append(alertKairos).toString(), true);
	}
}
