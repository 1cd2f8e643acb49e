/*
 * Describes an update of the current account at "/accounts/me", with name, language and country
 * filled through chained setters.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class UpdateProfileRequest extends RequestEndpoint
{
	private String name;
	private String country;
	private String language;

	public UpdateProfileRequest()
	{
		super(Endpoint.osirisUpdateProfile);
	}

	public final UpdateProfileRequest setName(String s)
	{
		name = s;
		return this;
	}

	public final UpdateProfileRequest setLanguage(String s)
	{
		language = s;
		return this;
	}

	public final UpdateProfileRequest setCountry(String s)
	{
		country = s;
		return this;
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		return "/accounts/me";
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		// Unset fields are passed as null. The keys go to d.a in the order name, language,
		// country, whatever order the setters ran in.
		String s = "";
		s = d.a(s, "name", name, true);
		s = d.a(s, "language", language, true);
		s = d.a(s, "country", country, true);
		return s;
	}
}
