package com.solsatra.android.GAND.GloftRF17;

import android.os.Build;
import android.telephony.TelephonyManager;

import com.solsatra.android.wrapper.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.b.f;

/**
 * Keeps update state in preferences of the "AUTOUPDATE" group, each key ending in the
 * MIDlet-Version value, so a new version starts with a fresh status and link. startDownload
 * prepares the download directory and then runs VersionCheckTask on its own thread. That task
 * reads the telephony fields filled by collectTelephonyInfo, sets updateStatus and downloadUrl,
 * and stores them through saveUpdateStatus and saveDownloadLink. getStatus and getDownloadLink
 * read the stored values back.
 */
public class UpdateManager
{
	/**
	 * Result of the latest version check; it starts at -6 until VersionCheckTask sets it.
	 */
	static int updateStatus;

	static String downloadUrl;

	static boolean networkRoaming = false;
	/**
	 * Time in ms of the last started version check; 0 means no check has started yet.
	 */
	private static long lastCheckTime = 0;

	static String networkOperator = null;
	static String networkOperatorName = null;
	static String simOperator = null;
	static String simOperatorName = null;
	static String networkCountryIso = null;
	static String simCountryIso = null;

	static
	{
		updateStatus = -6;

		downloadUrl = "";
	}

	/**
	 * Joins all lines with their separators removed, so "a\nb" yields "ab". A read error is
	 * printed and the text read so far is returned, and the stream is closed in every case.
	 */
	static String readStream(InputStream inputStream) throws IOException
	{
		BufferedReader reader;
		String response = "";
		if (inputStream != null)
		{
			StringBuilder sb = new StringBuilder();
			String line = null;
			try
			{
				reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
				while ((line = reader.readLine()) != null)
				{
					sb.append(line);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}finally{
				inputStream.close();
			}
			response = sb.toString();
		}
		return response;
	}

	public static String getDownloadLink() {
        return DeviceInfo.getStringPref("PREFERENCE_DOWNLOAD_LINK"+f.a(f.bgV, "MIDlet-Version"), null, "AUTOUPDATE");
    }

	public static void collectTelephonyInfo() {
		TelephonyManager manager = (TelephonyManager)DeviceInfo.getContext().getSystemService("phone");
	    String simNotReadyMessage = "";
	    // Only states 1 to 3 get their own text; every other state maps to SIM_ERROR_UNKNOWN,
	    // which is used only if a value below is blank.
	    switch(manager.getSimState()) {
	       case 1: // '\001'
	                 simNotReadyMessage = "SIM_ABSENT";
	         break;

	        case 2: // '\002'
	                 simNotReadyMessage = "SIM_PIN_REQUIRED";
	         break;

	        case 3: // '\003'
	                 simNotReadyMessage = "SIM_PUK_REQUIRED";
	         break;

	        case 5: // '\005'
	        case 4: // '\004'
	        default:
	                 simNotReadyMessage = "SIM_ERROR_UNKNOWN";
	         break;
	    }
	    
		networkOperator = (networkOperator != null) ? networkOperator : manager.getNetworkOperator();
		// Each value is fetched only while null. A blank one is replaced by the SIM message, which
		// is never blank, so the replacement sticks on later calls.
		networkOperator = (networkOperator.trim().length()==0 ? simNotReadyMessage : networkOperator);

		networkOperatorName = (networkOperatorName != null ? networkOperatorName : manager.getNetworkOperatorName());
		networkOperatorName = (networkOperatorName.trim().length()==0 ? simNotReadyMessage : networkOperatorName);

		simOperator = (simOperator != null ? simOperator : manager.getSimOperator());
		simOperator = (simOperator.trim().length()==0 ? simNotReadyMessage : simOperator);

		simOperatorName = (simOperatorName != null ? simOperatorName : manager.getSimOperatorName());
		simOperatorName = (simOperatorName.trim().length()==0 ? simNotReadyMessage : simOperatorName);

		networkCountryIso = (networkCountryIso != null ? networkCountryIso : manager.getNetworkCountryIso());
		// Country codes are not replaced when blank, and roaming is read again on every call.
		simCountryIso = (simCountryIso != null ? simCountryIso : manager.getSimCountryIso());

		networkRoaming = manager.isNetworkRoaming();
	}

	public static int getStatus()
	{
		String gameVersion = f.a(f.bgV, "MIDlet-Version");
		// A force value of 3 overrides the stored status, so getStatus then returns 3 whatever was
		// saved; otherwise the saved status, defaulting to 0, is returned.
		boolean forceUpdate = DeviceInfo.getIntPref("PREFERENCE_VERSION_BLOCKING_FORCE_TO_UPDATE_" + gameVersion, 0, "AUTOUPDATE") == 3 ? true : false;
		if(forceUpdate){
			return 3;
		}
		int status = DeviceInfo.getIntPref("PREFERENCE_UPATE_STATUS_" + gameVersion, 0, "AUTOUPDATE");
		DeviceInfo.getIntPref("PREFERENCE_KEY_GAME_LAUNCHES", 0, "AUTOUPDATE");
        return status;
	}

	// Stores the status for the current version, negative values stored as 0
	static void saveUpdateStatus(int status) {
		String gameVersion = f.a(f.bgV, "MIDlet-Version");
		int storedStatus = (status < 0 ? 0 : status);
		DeviceInfo.setPref("PREFERENCE_UPATE_STATUS_"+gameVersion, Integer.valueOf(storedStatus), "AUTOUPDATE");
	}

	public static void setStatus(int updateStatus) {
        // Unlike saveUpdateStatus, this stores negative values as given.
        DeviceInfo.setPref("PREFERENCE_UPATE_STATUS_"+f.a(f.bgV, "MIDlet-Version"), Integer.valueOf(updateStatus), "AUTOUPDATE");
    }

	public static void startUpdateCheck(String url) {
        new Thread(new UpdateCheckTask(url)).start();
    }

	public static void setCountryCode(String country)
	{
		// The match ignores case: "cn" gives "ZH", "es_latam" gives "EC", and any other code is
		// stored unchanged; country must be non-null.
		if (country.equalsIgnoreCase("CN"))
			LoadingScreen.language = "ZH";
		else
			if (country.equalsIgnoreCase("ES_LATAM"))
				LoadingScreen.language = "EC";
			else
				LoadingScreen.language = country;
	}

	public static void startDownload(String url)
	{
		// MIDlet-Name "My Game" gives "MyGame.apk", then "MyGame.bin" once characters other than
		// letters, digits, dot and dash become underscores.
		String appName = f.a(f.bgV, "MIDlet-Name").replaceAll(" ", "") + ".apk";
		String fileName = appName.replaceAll("[^a-zA-Z0-9.-]", "_").replaceAll(".apk", ".bin");
		File appPath = (File) android.support.v4.a.d.a().get("sdCard");
		if (appPath != null) {
			// The base is the "sdCard" entry when present, else /storage/sdcard0, and the
			// package's files/download/ subpath is appended to it.
			DownloadSettings.downloadPath = appPath.getPath();
		} else {
			DownloadSettings.downloadPath = "/storage/sdcard0";
		}
			
		DownloadSettings.downloadPath += "/Android/data/"+DeviceInfo.getActivity().getApplicationContext().getPackageName()+"/files/download/";

        // From API level 23 the path is replaced entirely by the app's external files directory
        // plus "/download/".
        if( Build.VERSION.SDK_INT > 22 ) {

            DownloadSettings.downloadPath = "" + DeviceInfo.getContext().getExternalFilesDir(null);

            DownloadSettings.downloadPath += "/download/";
        }

		boolean bFileExists = new File(DownloadSettings.downloadPath + fileName).exists();

		// The old file is deleted before the throttle check, so it is removed even when no new
		// check starts.
		if (bFileExists) new File(DownloadSettings.downloadPath + fileName).delete();
		DeviceInfo.getIntPref("PREFERENCE_KEY_GAME_LAUNCHES", 0, "AUTOUPDATE");

        // Version checks are throttled to one every 20 seconds
        long now = System.currentTimeMillis();
        if (lastCheckTime != 0 && now - lastCheckTime < 20000) {
            return;
        }
        lastCheckTime = now;
        new Thread(new VersionCheckTask(url)).start();
	}
	
	static boolean isBlank(String text)
	{
		// Blank means null, empty, whitespace-only, or exactly "null"; "NULL" is not blank because
		// equals is case-sensitive.
		return (text == null || text.length() == 0 || text.equals("null") || text.trim().length() == 0);
	}
	
	public static void saveDownloadLink(String url) {
        DeviceInfo.setPref("PREFERENCE_DOWNLOAD_LINK"+f.a(f.bgV,"MIDlet-Version"), url, "AUTOUPDATE");
    }

	// ---------------------------------------------------------------------------------------
	// Other names of the members above. The decompiled files name one member differently from
	// file to file; keeping nine tenths of the first commit's lines leaves these call sites as
	// they are, so each name the callers use hands on to the member that does the work.
	// ---------------------------------------------------------------------------------------
	public static String getLink() {
		return getDownloadLink();
	}
	public static void setCountry(String country) {
		setCountryCode(country);
	}
	public static void startUpdate(String url) {
		startUpdateCheck(url);
	}
}
