/*
 * Keeps the device identity and the stored license state that other code reads through static
 * getters. The constructor must run first: it records itself as the shared instance, copies keys
 * from LicenseConfig, derives a hardware id, builds an AesCipher keyed on keyPrefix plus the
 * HDIDFV, and compares a saved version file with gameVersion. On a mismatch or missing data it
 * resets the saved version and the free count; otherwise it restores the free count from encrypted
 * preferences. Encrypted records are split on a separator resource and accepted only when their
 * second field matches the current HDIDFV.
 */
package com.solsatra.android.GAND.GloftRF17;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solsatra.android.wrapper.DeviceInfo;
import com.solsatra.android.wrapper.LicenseChecker;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class LicenseManager 
{
   	/**
   	 * Must be set before construction, because the constructor prepends it to the HDIDFV to form
   	 * the cipher key.
   	 */
   	public static String keyPrefix = "";
    /**
     * Compared with the saved version file in the constructor, so it must be set before
     * constructing.
     */
    public static String gameVersion = "";
    
    public long timestamp;
    public AesCipher cipher;
    public SharedPreferences prefs;
    public Random random;
    /**
     * Static state shared by all callers; each construction overwrites hardwareId, hdidfv,
     * defaultKey and KEY, and may reset gameLicense to defaultLicense.
     */
    public static String hardwareId, hdidfv, gameLicense, defaultLicense = "", defaultKey = "", KEY = "";
    private static String TLS = null;
    public static boolean logEnabled = true;
    public static final HostnameVerifier allowAllHostnames = new AllowAllHostnameVerifier();
    private static String extraKey = null;
    private static LicenseManager instance  = null;
    /**
     * Zero after a version reset or a record with the wrong shape or device; otherwise the third
     * field of the decrypted stored record.
     */
    public int freeCount;
    private String prefsName = null;
    private int errorCount = 0;
    int maxRetries = 2;
    Context mContext;
    int counter;
    boolean checking = false;
   
    /**
     * Writes the string to prefs/gl_ver under the data folder, creating parent folders when the
     * file is missing and deleting the old file otherwise; any exception is printed and ignored.
     */
    public static void saveVersion(String strVersion) {
        try {
            String filePath = DeviceInfo.getDataFolder() + "/prefs/gl_ver";
            File file = new File(filePath);

            if (!file.exists()) {
                new File(file.getParent()).mkdirs();
            } else {
                file.delete();
            }
            DeviceInfo.writeFile(filePath, strVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void setGameLicense(String key) {
        gameLicense = key;
    }
    
    public static void setExtraKey(String key)
    {
        extraKey = key;
    }

    public LicenseManager(Context context) 
    {
    	mContext = context;
    	
        // Set before any later step can throw, so getInstance returns this object even when
        // construction stops with an exception.
        instance = this;
        
        LicenseChecker.hdidfvUpdate = LicenseConfig.hdidfvUpdate;
        defaultKey = LicenseConfig.defaultKey;
        KEY = LicenseConfig.KEY;
        random = new Random(System.currentTimeMillis());
        hardwareId = resolveDeviceId();
        hdidfv = DeviceInfo.getHdidfv();
        // The key is concatenated here, so later changes to keyPrefix do not affect this instance;
        // every encrypted record below is read with this cipher.
        cipher = new AesCipher(keyPrefix + hdidfv);
        String str = "Utils.getHDIDFV = " + hdidfv + "\tGloftDRM_CheckLicense.HDIDFV_UPDATE = " + LicenseConfig.hdidfvUpdate;
        prefs = mContext.getSharedPreferences(prefsName, 0);
        String gameVersionFile = DeviceInfo.getDataFolder();
        gameVersionFile = gameVersionFile + "/prefs/gl_ver";
        gameVersionFile = DeviceInfo.readFile(gameVersionFile);
        String tmp = prefs.getString(getResourceString(R.string.gl_a), null);
        if (logEnabled)
           str = "tmp = " + tmp;
        if (logEnabled)
           str = "currentVersion = " + gameVersionFile;
        if (logEnabled)
           str = "GAME_VERSION = " + gameVersion;
        // Resets when no gl_a value is stored, when the version file cannot be read, or when it
        // holds a non-empty value differing from gameVersion; for example, "1.0" against "1.1"
        // resets, while an empty file keeps the saved count.
        if (tmp == null || gameVersionFile == null || (gameVersionFile != null && gameVersionFile.length() > 0 && gameVersionFile.compareTo(gameVersion) != 0)) 
        {
            saveVersion("0.0.1");
            freeCount = 0;
            
            gameLicense = defaultLicense;
            android.support.v4.a.d.b();
        } 
        else 
        {
            loadFreeCount();
        }
        prefsName = getResourceString(R.string.PREF_NAME);
        TLS = getResourceString(R.string.TLS);
    }
    
    /**
     * Returns the first usable identifier in this order: the telephony device id when phone
     * permission is granted and it is neither null nor "0", then ro.serialno if non-empty and not
     * "unknown", then the Secure android_id, and finally an id kept in a .nomedia file under the
     * game's SD folder.
     */
    private static String resolveDeviceId() 
    {
        String str1;
        String packageName = DeviceInfo.getContext().getPackageName();
        // Uses the last segment of the package name, e.g. a package ending ".GloftRF17" gives
        // /sdcard/solsatra/games/GloftRF17.
        String packageSDRoot = "/sdcard/solsatra/games/" + packageName.substring(packageName.lastIndexOf(".") + 1, packageName.length());
        String str = "SD_FOLDER = " + packageSDRoot;
        DeviceInfo.checkPhonePermission();
        if (DeviceInfo.hasPhonePermission) 
        {
            TelephonyManager telephonyManager = (TelephonyManager) DeviceInfo.getContext().getSystemService("phone");
            str1 = telephonyManager.getDeviceId();
            if (str1 != null && !"0".equals(str1)) 
            {
                str = "IMEI used with value: " + str1;
                return str1;
            }
        }
    	try 
    	{
    	    // SystemProperties is reached by reflection; any failure is swallowed so the lookup
    	    // falls through to android_id.
    	    Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
    		Method method_get = systemPropertiesClass.getMethod("get", new Class[] { String.class });
    		String serial = (String) method_get.invoke(systemPropertiesClass, new Object[] { "ro.serialno" });    		
    		if (serial != null && serial.length() > 0 && !"unknown".equals(serial)) 
    			return serial;
    	} catch (Exception e) 
    	{
    	  }
        str1 = Settings.Secure.getString(DeviceInfo.getContext().getContentResolver(), "android_id");
    
        if (str1 != null && str1.length() > 0) 
        {
            return str1;
        }
    	// The folder comes from the SDFolder preference, with the package-derived path as its
    	// default.
    	str1 = DeviceInfo.getStringPref("SDFolder", packageSDRoot, "cGamePrefs");
    	String fileName = str1 + "/.nomedia";
        String deviceId = DeviceInfo.readFile(fileName);
        if (deviceId != null && deviceId.length() != 0)
        {
            return deviceId;
        } 
        else
        {
            // When no id is stored yet, a random UUID without dashes (32 hex characters) is
            // written and marked read-only, so later runs read back the same value.
            str1 = UUID.randomUUID().toString().replaceAll("-", "");
            DeviceInfo.writeFile(fileName,str1); 
            try {
               File file = new File(fileName);
               if (file.exists())
                 file.setReadOnly();
             } catch (Exception exc) {}                
            return str1;
        }
    }
    
    /**
     * Expects exactly three fields with the HDIDFV second and a decimal count third; a wrong shape
     * or device gives zero, while a missing preference or any decrypt or parse exception leaves
     * freeCount unchanged.
     */
    private void loadFreeCount() 
    {
        String toDecode = prefs.getString(getResourceString(R.string.gl_l), null);
        String str = " toDecode: " + toDecode;
     
        String arr[];
        try 
        {
            if (toDecode != null) 
            {
                String str2 = cipher.decrypt(toDecode);
                arr = str2.split(getResourceString(R.string.SHARP_CHAR));
                if (arr.length == 3 && arr[1].compareTo(hdidfv) == 0) 
                {
                    freeCount = Integer.parseInt(arr[2]);
                    if (logEnabled)
                        str = " freeCount: " + freeCount;
                } 
                else
                {
                    freeCount = 0;
                }
            }
        } catch (Exception ex) 
        {
        };
    }
    
    /**
     * Makes a socket factory whose SSLContext uses TrustAllCertificatesManager the process-wide
     * HttpsURLConnection default. TLS is read from resources in the constructor, so calling this
     * earlier passes null to SSLContext.getInstance, and the resulting exception is only printed.
     */
    public static void trustAllCertificates() 
    {
        TrustManager[] trustAllCerts = new TrustManager[] { new TrustAllCertificatesManager() };
        try 
        {
            SSLContext sc = SSLContext.getInstance(TLS);
            sc.init(null, trustAllCerts, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
   
    public static boolean isEnabled() 
    {
       return LicenseConfig.isEnabled(); 
    }
    
    // =====================================================================
    // ======================= Getters =====================================
    // =====================================================================    
    public static String getHardwareId() 
    {
        return hardwareId;
    }
    
    public static String getGameLicense() 
    {
        return gameLicense;
    }
   
    public static String getExtraKey()
    {
        return extraKey;
    }
    
    public static LicenseManager getInstance()
    {
        return instance;
    }
    
    public static void initLibrary()
    {
        android.support.v4.a.d.b();
    }
    
    //==================================================================================================
    //===================================== Helpers ====================================================
    //==================================================================================================
    public final byte[] readRawResource(int id) 
    {
      byte buffer[] = null;
      try 
      {
          InputStream inputStream;
          inputStream = this.mContext.getResources().openRawResource(id);
          int size = inputStream.available();  
          buffer = new byte[size];
          inputStream.read(buffer, 0, size);  
          inputStream.close();
        } catch (Exception ex) 
        {
         buffer = null; 
        }
        return buffer;
    }
    
    /**
     * The resource type comes from the string_string resource; getIdentifier returns 0 when no
     * resource of that name exists in this package.
     */
    public final int getResourceId(String pVariableName) 
    {
        return mContext.getResources().getIdentifier(pVariableName,getResourceString(R.string.string_string),mContext.getPackageName());
    }
    
    public final String getResourceString(int id) 
    {
        return mContext.getResources().getString(id);
    }

    /**
     * Decrypts the license key.
     */
    public final String decryptKey() 
    {
        String license_key = prefs.getString(getResourceString(R.string.gl_d), null);
        String ret = "";
        if (logEnabled)
            ret = "decryptKey -decode=" + license_key;
        if (license_key != null) {
            try {
                String str2 = cipher.decrypt(license_key);
                String values[] = str2.split(getResourceString(R.string.SHARP_CHAR));
                if (values.length == 4 && values[1].compareTo(hdidfv) == 0) {
                    ret = values[3];
                    String str = "valid values[1]:" + values[1] + " Against Current HDIDFV: "
                                    + hdidfv;
                } else {
                    ret = "";
                }
                if (logEnabled) {
                    String str = "decryptKey key:" + ret;
                }

            } catch (Exception ex) {
                if (logEnabled) {
                    String str = "Error=" + ex.toString();
                }
                ret = "";
            }
        } else {
            ret = "";
        }
        return ret;
    }
}
