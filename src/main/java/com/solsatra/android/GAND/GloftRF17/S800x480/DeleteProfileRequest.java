/*
 * Describes a delete call for the current user's profile named "myprofile", with a fixed path and
 * an empty body.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class DeleteProfileRequest extends RequestEndpoint
{

	public DeleteProfileRequest()
	{
		super(Endpoint.seshatDeleteProfile);
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		// Segments are passed in the order "/profiles", "me", "myprofile", "delete". Changing that
		// order changes the path sent.
		String s = "";
		s = d.b("/profiles", "me");
		s = d.b(s, "myprofile");
		s = d.b(s, "delete");
		return s;
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		return "";
	}
}
