/*
 * Describes a locate call whose URL is built from the server config's pandoraUrl, "locate" and the
 * service name.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class LocateServiceRequest extends RequestEndpoint
{
	private ServiceLocation service;

	public LocateServiceRequest(ServiceLocation servicetype)
	{
		super(Endpoint.pandoraLocateService);
		service = servicetype;
	}

	@Override
	public final String getUrl(GameContext2 gcx)
	{
		String s = "";
		s = d.b(gcx.getServerConfig().pandoraUrl, "locate");
		s = d.b(s, service.getServiceName());
		return s;
	}

	@Override
	public final String getBody(GameContext2 gcx)
	{
		// Only the kairos and mercury service kinds get a body, holding client_id and credential
		// from the context. Every other kind sends an empty body.
		if(service == ServiceLocation.kairos || service == ServiceLocation.mercury)
		{
			String s = d.a("",
					"client_id", gcx.clientId.toString(), true);
			s = d.a(s, "credential", gcx.credential.toString(), true);
			return s;
		} else
		{
			return "";
		}
	}
}
