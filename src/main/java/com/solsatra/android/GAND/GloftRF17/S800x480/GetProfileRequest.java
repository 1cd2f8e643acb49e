/*
 * Describes a profile read. The URL picks "me" or a set account id, adds "myprofile" and an
 * optional section. The body lists the chosen include fields plus the include_stats flag.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetProfileRequest extends RequestEndpoint
{
	private String accountId;
	private String section;
	private List<String> includeFields;
	private boolean includeStats;

	public GetProfileRequest()
	{
		super(Endpoint.seshatGetProfile);
		includeFields = new ArrayList<String>();
		includeStats = false;
	}

	public final GetProfileRequest setAccountId(String s)
	{
		accountId = s;
		return this;
	}

	public final GetProfileRequest setSection(String s)
	{
		section = s;
		return this;
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		String s = "";
		if(accountId == null)
			s = d.b("/profiles", "me");
		else
			s = d.b("/profiles", accountId);
		s = d.b(s, "myprofile");
		if(section != null)
			s = d.b(s, section);
		return s;
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		String s = "";
		// With no include fields, Arrays.toString gives "[]", which trims to the empty string, so
		// include_fields is skipped. include_stats is always sent, here as "false".
		String s1 = Arrays.toString(includeFields.toArray());
		s1 = s1.substring(1, s1.length() - 1);
		if(!s1.isEmpty())
			s = d.a(s, "include_fields", s1, true);
		s = d.a(s, "include_stats", (new StringBuilder()).append(includeStats).toString(), true);
		return s;
	}
}
