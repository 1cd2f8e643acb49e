/*
 * Holds the device, locale and game values that fill URL templates, and builds those URLs on
 * request. initialize must run first. When LicenseChecker.idMode is nonzero it switches to the
 * richer pair of templates, and it caches identifiers from DeviceInfo, Build and the game flags in
 * static fields. buildUrl picks a set of substitutions by comparing its argument with the current
 * hdLoadingUrl or redirUrl template. buildUrlForLanguage can override the cached language before
 * delegating to buildUrl. All state is static and shared by every caller, and the two start
 * methods each launch a new thread.
 */
package com.solsatra.android.wrapper;

import javax.microedition.b.f;

public final class IgpConfig 
{
	private static String gameName = "";
	private static String gameVersion = "";
	private static String language;
	private static String country;
	private static String deviceModel;
	private static String firmwareVersion;
	public static int timeout = 1500;
	static String carrier;
	
	/**
	 * Default used unless initialize finds an IGP-VERSION value in the game flags.
	 */
	private static String igpVersion = "2.3";
	
	private static String lineNumber;
	
	private static String deviceId;
	private static String androidId;
	private static String hdidfv;
	private static String googleAdId;
	private static String googleOptOut;
	
	/**
	 * buildUrl recognizes this template only by exact string equality with the field's current
	 * value. Callers should therefore pass this field after initialize has run, because initialize
	 * may replace it with the longer variant.
	 */
	public static String hdLoadingUrl = "https://201205igp.solsatra.com/redir/hdloading.php?game=#GAME#&country=#COUNTRY#&lg=#LANG#&ver=#IGP_VERSION#&device=#DEVICE#&f=#FIRMWARE#&udid=#ID#&androidid=#ANDROIDID#&g_ver=#VERSION#&line_number=#LINE_NUMBER#";
	static String redirUrl = "https://201205igp.gameloft.com/redir/?from=#GAME#&op=#CARRIER#&game=#GAME#&ver=#VERSION#&lg=#LANG#&country=#COUNTRY#&d=#DEVICE#&f=#FIRMWARE#&udid=#ID#";
	
	public static void initialize(f gameFlags)
	{
		
		// A nonzero idMode swaps both templates for versions with extra identifier placeholders:
		// #HDIDFV# in both, plus the ad ID and opt-out in hdLoadingUrl. buildUrl's nonzero
		// branches fill exactly these placeholders.
		if( LicenseChecker.idMode != 0 )
		{
		    hdLoadingUrl = "https://201205igp.solsatra.com/redir/hdloading.php?game=#GAME#&country=#COUNTRY#&lg=#LANG#&ver=#IGP_VERSION#&device=#DEVICE#&f=#FIRMWARE#&udid=#ID#&hdidfv=#HDIDFV#&androidid=#ANDROIDID#&g_ver=#VERSION#&line_number=#LINE_NUMBER#&google_adid=#GOOGLE_ADID#&google_optout=#GOOGLE_OPTOUT#";
		    redirUrl = "https://201205igp.gameloft.com/redir/?from=#GAME#&op=#CARRIER#&game=#GAME#&ver=#VERSION#&lg=#LANG#&country=#COUNTRY#&d=#DEVICE#&f=#FIRMWARE#&udid=#ID#&hdidfv=#HDIDFV#&androidid=#ANDROIDID#";
		}
		
		// Mode 2 uses the serial as the identifier and every other mode uses the device ID. The
		// value becomes #ID#, Base64-encoded only in hdloading URLs.
		if( LicenseChecker.idMode == 2 )
			deviceId = DeviceInfo.getSerial();
		else
			deviceId = DeviceInfo.getDeviceId();
		
		if( LicenseChecker.idMode != 0 )
		{
			// hdidfv is fetched only in nonzero modes, which are the only buildUrl branches that
			// substitute #HDIDFV#.
			hdidfv = DeviceInfo.getHdidfv();
			
			String a_supported = "A_S"+LicenseChecker.idMode;
			
			String difV = DeviceInfo.getHdidfv();
		}
		
		androidId = DeviceInfo.getAndroidId();
		
		language = DeviceInfo.getLanguage();
		
		country = DeviceInfo.getCountry();
		
		// Stored as manufacturer_model. buildUrl strips every space from the finished URL, so a
		// model name containing spaces is sent without them.
		deviceModel = android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL;
		
		firmwareVersion = android.os.Build.VERSION.RELEASE;
		
		carrier = LicenseChecker.carrier;
		
		gameName = f.bhh;
		
		String ver = f.VERSION;
		
		gameVersion = f.bhi;
		
		// Replaces the 2.3 default only when cK returns a non-null value for the key.
		if(gameFlags.cK("IGP-VERSION") != null)
			igpVersion = gameFlags.cK("IGP-VERSION");
		
		lineNumber = DeviceInfo.getLineNumber();
	}
	
	/**
	 * Placeholders are filled with chained String.replace calls, which replace every occurrence,
	 * and every space is then removed from the result. There are three cases. The hdLoadingUrl
	 * template gets a Base64-encoded ID and line number, a refreshed language and country, and an
	 * appended &enc=1. The redirUrl template gets the raw ID and the carrier. Any other string
	 * gets the raw ID and line number plus the carrier. Each case has a nonzero-idMode variant
	 * that adds HDIDFV and the related fields.
	 */
	public static String buildUrl(String url) 
	{
		if(url.compareTo(hdLoadingUrl) == 0) {
			
			String encodedUDID = Base64Encoder.encode(deviceId);
			String encodedLine = Base64Encoder.encode(lineNumber);
			
			// Language is refreshed on every hdloading build, which also overwrites a language set
			// earlier by buildUrlForLanguage for later redir builds.
			language = DeviceInfo.getLanguage();
			country = DeviceInfo.getCountry();
			
			if( LicenseChecker.idMode != 0 ) {
			    
				// The ad ID and opt-out flag are read fresh on each call. The opt-out int is
				// turned into its decimal string, for example 1 becomes "1".
				googleAdId = DeviceInfo.getGoogleAdId();
				googleOptOut = Integer.toString(DeviceInfo.getGoogleOptOut());
				
				return url.replace("#GAME#", gameName).replace("#COUNTRY#", country)
						.replace("#LANG#", language).replace("#VERSION#", gameVersion).replace("#DEVICE#", deviceModel)
		    		.replace("#FIRMWARE#", firmwareVersion)
		    		.replace("#ID#", encodedUDID)
		    		.replace("#HDIDFV#", hdidfv)
		    		.replace("#ANDROIDID#", androidId)
		    		.replace("#IGP_VERSION#", igpVersion)
		    		.replace("#LINE_NUMBER#", encodedLine)
		    		.replace("#GOOGLE_ADID#", googleAdId)
		    		.replace("#GOOGLE_OPTOUT#", googleOptOut).replace(" ", "") + "&enc=1";
			} else {
			    return url.replace("#GAME#", gameName).replace("#COUNTRY#", country)
				.replace("#LANG#", language).replace("#VERSION#", gameVersion).replace("#DEVICE#", deviceModel)
				.replace("#FIRMWARE#", firmwareVersion).replace("#ID#", encodedUDID)
				.replace("#ANDROIDID#", androidId)
				.replace("#IGP_VERSION#", igpVersion)
				.replace("#LINE_NUMBER#", encodedLine).replace(" ", "") + "&enc=1";
			}
		}
	
		// Reached only when url did not equal hdLoadingUrl. Here the ID goes in unencoded and no
		// &enc=1 is appended.
		if(url.compareTo(redirUrl) == 0) {
		    
			if(LicenseChecker.idMode != 0)
			{	
				return url.replace("#GAME#", gameName).replace("#COUNTRY#", country)
						  .replace("#LANG#", language).replace("#VERSION#", gameVersion)
						  .replace("#DEVICE#", deviceModel).replace("#FIRMWARE#", firmwareVersion)
						  .replace("#ID#", deviceId)
						  .replace("#HDIDFV#", hdidfv)
						  .replace("#ANDROIDID#", androidId)
						  .replace("#CARRIER#", carrier).replace(" ", "");
			}
			else{
				
				return url.replace("#GAME#", gameName).replace("#COUNTRY#", country)
						  .replace("#LANG#", language).replace("#VERSION#", gameVersion)
						  .replace("#DEVICE#", deviceModel).replace("#FIRMWARE#", firmwareVersion)
						  .replace("#ID#", deviceId)
						  .replace("#CARRIER#", carrier).replace(" ", "");
			}
		}
		
		// Fallback for any string matching neither template. ID and line number are inserted raw,
		// and the carrier is filled as well.
		if(LicenseChecker.idMode != 0)
		{	
			
		
			return url.replace("#GAME#", gameName).replace("#COUNTRY#", country)
					  .replace("#LANG#", language).replace("#VERSION#", gameVersion)
					  .replace("#DEVICE#", deviceModel)
					  .replace("#FIRMWARE#", firmwareVersion).replace("#ID#", deviceId)
					  .replace("#HDIDFV#", hdidfv)
					  .replace("#ANDROIDID#", androidId)
					  .replace("#IGP_VERSION#", igpVersion)
					  .replace("#LINE_NUMBER#", lineNumber)
					  .replace("#CARRIER#", carrier).replace(" ", "");
		}
		else {
			return url.replace("#GAME#", gameName).replace("#COUNTRY#", country)
					  .replace("#LANG#", language).replace("#VERSION#", gameVersion)
					  .replace("#DEVICE#", deviceModel)
					  .replace("#FIRMWARE#", firmwareVersion).replace("#ID#", deviceId)
					  .replace("#ANDROIDID#", androidId)
					  .replace("#IGP_VERSION#", igpVersion)
					  .replace("#LINE_NUMBER#", lineNumber)
					  .replace("#CARRIER#", carrier).replace(" ", "");
		}
	}

	/**
	 * TimedTask receives the arguments in swapped order, j first and then i. Each call starts a
	 * new thread, and no reference to it is kept here.
	 */
	public static void startTimedTask(int i, int j)
	{
		new Thread(new TimedTask(j, i)).start();
	}
	
	/**
	 * Each call starts a separate WorkerTask thread, so repeated calls run concurrently.
	 */
	public static void startWorker()
	{
		new Thread(new WorkerTask()).start();
	}
	
	/**
	 * The language override applies only when url equals redirUrl; for any other url, langValue is
	 * ignored. Values without a case, such as 6, 11, 13, 14 or anything above 16, fall back to
	 * "en". For example, redirUrl with langValue 5 produces a URL containing lg=br.
	 */
	public static String buildUrlForLanguage(String url, int langValue)
	{
		boolean redirUrlSelected = url.compareTo(redirUrl) == 0;
		String tempLanguage = "en";
		
		if(redirUrlSelected) {
			switch(langValue) {
				case 1: tempLanguage = "de"; break; // German
				case 2: tempLanguage = "fr"; break; // French
				case 3: tempLanguage = "it"; break; // Italian
				case 4: tempLanguage = "es"; break; // Spanish
				case 5: tempLanguage = "br"; break; // Portuguese (Brazilian)
				case 7: tempLanguage = "ja"; break; // Japanese
				case 8: tempLanguage = "zh"; break; // Chinese
				case 9: tempLanguage = "ko"; break; // Korean
				case 10: tempLanguage = "ru"; break; // Russian
				case 12: tempLanguage = "pl"; break; // Polish
				case 15: tempLanguage = "th"; break; // Thai
				case 16: tempLanguage = "vi"; break; // Vietnamese
				case 0:	
				default:
					tempLanguage = "en";
			}
			// Written to the shared static field, so the override persists for later builds until
			// initialize or an hdloading build resets it.
			language = tempLanguage;
		}
		
		return buildUrl(url);
	}
}
