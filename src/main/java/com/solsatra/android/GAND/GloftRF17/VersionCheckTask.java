package com.solsatra.android.GAND.GloftRF17;

import com.solsatra.android.wrapper.DeviceInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.microedition.b.f;

/**
 * Fills a URL template's placeholders with the serial key and telephony values and sends a POST to
 * the server. It parses the reply into UpdateManager.updateStatus and downloadUrl and saves both
 * for the installed version. Any exception is printed and ends the run before anything is saved,
 * so earlier stored values stay as they were.
 */
final class VersionCheckTask implements Runnable 
{
	private String url;


	VersionCheckTask(String urlPath) 
	{
		url = urlPath;

	}

	@Override
	public final void run() 
	{
		try 
		{
			String version = f.a(f.bgV, "MIDlet-Version");
			String key = DeviceInfo.getSerialKey();
			String temp = url.replace("SERIALKEY", key);
			UpdateManager.collectTelephonyInfo();
			// The _NAME placeholders must be replaced before their prefixes, or
			// "NETWORK_OPERATOR_NAME" would become the operator code followed by "_NAME".
			temp = temp.replace("NETWORK_COUNTRY_ISO", UpdateManager.networkCountryIso);
			temp = temp.replace("NETWORK_OPERATOR_NAME", UpdateManager.networkOperatorName);
			temp = temp.replace("NETWORK_OPERATOR", UpdateManager.networkOperator);
			temp = temp.replace("SIM_COUNTRY_ISO", UpdateManager.simCountryIso);
			temp = temp.replace("SIM_OPERATOR_NAME", UpdateManager.simOperatorName);
			temp = temp.replace("SIM_OPERATOR", UpdateManager.simOperator);
			temp = temp.replace("IS_NETWORK_ROAMING", UpdateManager.networkRoaming+"");

			URL url = new URL(temp);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			String response="";
			urlConnection.setRequestMethod("POST");
			// 15 s limits for connecting and for reading; a timeout surfaces as
			// SocketTimeoutException and is caught below.
			urlConnection.setConnectTimeout(15000);
			urlConnection.setReadTimeout(15000);
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("Charset", "UTF-8");
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try {
			urlConnection.connect();

			int responseCode = urlConnection.getResponseCode();

			// Any other response code leaves response empty. With a positive stored status that
			// leads to the no-http branch, so -1 is passed on and saved as 0.
			if(responseCode == HttpURLConnection.HTTP_OK) {
				response = UpdateManager.readStream(urlConnection.getInputStream());
			}
			} finally {
				urlConnection.disconnect();
			}


			int iStartAvailableVersion = response.indexOf("[VERSION_AVAILABLE]=");
			int iEndAvailableVersion = response.indexOf("[DOWNLOAD_URL]");
			// Get version from response String
			String serverVersion = "";
			// The end marker must come after the whole start marker, so
			// "[VERSION_AVAILABLE]=1.0.6[DOWNLOAD_URL]..." yields "1.0.6". Otherwise serverVersion
			// keeps its initial literal and the version test below is skipped.
			if( iStartAvailableVersion >= 0 && iEndAvailableVersion >= iStartAvailableVersion + "[VERSION_AVAILABLE]=".length())
			{
				serverVersion = response.substring(iStartAvailableVersion + "[VERSION_AVAILABLE]=".length(), iEndAvailableVersion);
			}
			 // No newer version available
	        if( ( UpdateManager.getStatus() <= 0 ) || ( response.equals("0") ) || ( response.contains( "Error" ) ) || ( !( serverVersion == "") && compareVersions(serverVersion, version) <= 0))
            {
                UpdateManager.getStatus();
                UpdateManager.updateStatus = 0;
                UpdateManager.downloadUrl="";
            }
            else // New version found
            {
                if(response.indexOf("http") >= 0 )
                {
                	UpdateManager.downloadUrl = response.substring(response.indexOf("http"));
                	// Keeps the stored status instead of deriving a new one from the reply.
                	UpdateManager.updateStatus = UpdateManager.getStatus();
                }
                else
                {
                    UpdateManager.updateStatus = -1;
                    UpdateManager.downloadUrl = "";
                }
            }
	        
	          UpdateManager.saveUpdateStatus(UpdateManager.updateStatus);
	          UpdateManager.saveDownloadLink(UpdateManager.downloadUrl);
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch(SocketTimeoutException ste){
			ste.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares dot-separated parts as numbers, padding the shorter version with "0" parts, so
	 * "1.0.10" beats "1.0.9" and "1.0" equals "1.0.0". A part that is not a Long, such as "0b", is
	 * compared as a string instead, and only the sign of the result is used.
	 */
	private static int compareVersions(String a, String b)
	{
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++)
		{
			String sa = i < pa.length ? pa[i] : "0";
			String sb = i < pb.length ? pb[i] : "0";
			int c;
			try {
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0) return c;
		}
		return 0;
	}
}
