/*
 * Describes a matches query for one profile id. The URL is the matchers path plus the id and
 * "matches". The body is assembled from an optional limit, optional include fields and any extra
 * parameters. Setters return this so calls can be chained before getBody runs.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class GetMatchesRequest extends RequestEndpoint
{
	private int limit;
	private String profileId;
	private List<String> includeFields;
	private Map<String, String> extraParams;

	public GetMatchesRequest(String s)
	{
		super(Endpoint.seshatGetMatches);
		// -1 marks limit as unset; getBody omits the limit for any value of zero or below.
		limit = -1;
		includeFields = new ArrayList<String>();
		extraParams = new HashMap<String, String>();
		profileId = s;
	}

	public final GetMatchesRequest addIncludeField(String s)
	{
		includeFields.add(s);
		return this;
	}

	public final GetMatchesRequest setLimit(int i)
	{
		limit = i;
		return this;
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		String s = "";
		s = d.b("/profiles/matchers", profileId);
		s = d.b(s, "matches");
		return s;
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		String s = "";
		if(limit > 0)
			s = d.a(s, "limit", limit);
		if(!includeFields.isEmpty())
		{
			// Arrays.toString gives, for example, "[name, level]". Cutting the first and last
			// character leaves "name, level" as one comma-separated value.
			String s1 = Arrays.toString(includeFields.toArray());
			s1 = s1.substring(1, s1.length() - 1);
			s = d.a(s, "include_fields", s1, true);
		}
		if(extraParams != null)
		{
			// HashMap iteration order is unspecified, so extra parameters may be passed in any
			// order. The map starts empty.
			for(Iterator iterator = extraParams.entrySet().iterator(); iterator.hasNext();)
			{
				java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
				s = d.a(s, (String)entry.getKey(), (String)entry.getValue(), true);
			}

		}
		return s;
	}
}
