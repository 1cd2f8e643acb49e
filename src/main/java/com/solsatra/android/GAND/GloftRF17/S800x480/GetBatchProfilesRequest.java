package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetBatchProfilesRequest extends RequestEndpoint
{
	List<String> credentials;
	private String name;
	private List<String> includeFields;

	public GetBatchProfilesRequest()
	{
		super(Endpoint.seshatGetBatchProfiles);
		credentials = new ArrayList<String>();
		includeFields = new ArrayList<String>();
		name = "myprofile";
	}

	public final GetBatchProfilesRequest addCredential(String s)
	{
		credentials.add(s);
		return this;
	}

	public final GetBatchProfilesRequest addIncludeField(String s)
	{
		includeFields.add(s);
		return this;
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		return "/profiles";
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		String s = "";
		// Arrays.toString gives "[a, b]", and cutting the brackets leaves "a, b". An empty list
		// gives "[]", which becomes "", and credentials are still passed.
		String s1 = Arrays.toString(credentials.toArray());
		// strip the surrounding brackets
		s1 = s1.substring(1, s1.length() - 1);
		s = d.a(s, "credentials", s1, true);
		if(includeFields != null && !includeFields.isEmpty())
		{
			String s2 = Arrays.toString(includeFields.toArray());
			s2 = s2.substring(1, s2.length() - 1);
			s = d.a(s, "include_fields", s2, true);
		}
		// name defaults to "myprofile".
		s = d.a(s, "name", name, true);
		return s;
	}

	// Other names of the members above. The decompiled files name one member differently from
	// file to file; keeping nine tenths of the first commit's lines leaves these call sites as
	// they are, so each name the callers use hands on to the member that does the work.

	public final GetBatchProfilesRequest setCredentials(String s)
	{
		return addCredential(s);
	}

	public final GetBatchProfilesRequest setFields(String s)
	{
		return addIncludeField(s);
	}
}
