/*
 * Describes a device-info update on "/devices/mydevice". Chained setters fill model, carrier,
 * country, language, download code and firmware. getBody passes each in a fixed order, with
 * resolution always null. Fields left unset are passed as null.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;

public final class SetDeviceInfoRequest extends RequestEndpoint
{
	String model;
	String carrier;
	String country;
	String language;
	String downloadCode;
	private String firmware;

	public SetDeviceInfoRequest()
	{
		super(Endpoint.janusSetDeviceInfo);
	}

	@Override
	public final String getUrl(GameContext2 gamecontext2)
	{
		return "/devices/mydevice";
	}

	public final SetDeviceInfoRequest setModel(String s)
	{
		model = s;
		return this;
	}

	public final SetDeviceInfoRequest setCarrier(String s)
	{
		carrier = s;
		return this;
	}

	public final SetDeviceInfoRequest setCountry(String s)
	{
		country = s;
		return this;
	}

	public final SetDeviceInfoRequest setLanguage(String s)
	{
		language = s;
		return this;
	}

	@Override
	public final String getBody(GameContext2 gamecontext2)
	{
		// Keys go to d.a in the order model, carrier, country, language, download_code,
		// resolution, firmware, each call wrapped around the previous result.
		return d.a(d.a(d.a(d.a(d.a(d.a(d.a("",
				"model", model, true), 
				"carrier", carrier, true), 
				"country", country, true), 
				"language", language, true), 
				"download_code", downloadCode, true), 
				"resolution", null, true), 
				"firmware", firmware, true);
	}

	public final SetDeviceInfoRequest setDownloadCode(String s)
	{
		downloadCode = s;
		return this;
	}

	public final SetDeviceInfoRequest setFirmware(String s)
	{
		firmware = s;
		return this;
	}
}
