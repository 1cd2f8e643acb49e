/*
 * Keeps the game's downloaded configs as an encrypted index of entries (expiry seconds, storage
 * name, server config key) plus one encrypted blob per config, and applies the chosen config to
 * GameConfig, OfflineItemsManager and CrmPopupManager. Callers start work with startInit or
 * startRefresh, which run initFromDefault or refreshConfigs on a ConfigWorker thread guarded by
 * busy; takeResult then reports the finished request type once. Both paths block on network
 * requests by polling every 10 ms. State is shared through the singleton and static fields such as
 * configEntries, lastStatus and configUsable, so the worker thread and callers see one entry list.
 * The index is parsed once, pruned by expiry and passed to d.b with the name "filesConfig" after
 * every change.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigManager 
{

    /**
     * Because configEntries is static, each construction resets the entry list that the singleton
     * and the static helpers share, not just this instance's.
     */
    public ConfigManager()
    {
        defaultConfig = null;
        busy = false;
        resultReady = false;
        // The same pattern serves parseExpiry and the request timestamps built in refreshConfigs,
        // so changing it changes both the stored expiry seconds and the request format.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        crmReady = false;
        encryptionKey = null;
        gameConfig = new JSONObject();
        configEntries = new Vector();
    }

    /**
     * Re-fetches up to count configs: index 0 is fetched by key alone, and each later index asks
     * for the config valid just after the previous entry expires. A 200 replaces entry k and all
     * later entries with the downloaded body, and a 304 keeps them. Returns the last storeConfig
     * result, or 0 if nothing was stored. Flags are set on the singleton rather than on this.
     */
    final int refreshConfigs(int count)
    {
        ConfigManager configmanager1 = getInstance();
        // configUsable going false makes countCachedConfigs return -11 until a step below sets it
        // again.
        configmanager1.hasError = false;
        configmanager1.configLoaded = false;
        configmanager1.errorLog = "";
        configmanager1.useCachedConfig = false;
        configUsable = false;
        // loadEntries parses the index only if it has not been parsed before; pruneExpired then
        // drops entries whose expiry is already past and may apply the default config when none
        // remain.
        configmanager1.loadEntries();
        configmanager1.pruneExpired();
        int i1 = 0;
        GameContext2 gamecontext = configmanager1.gameContext;
        // The dispatcher is created on first use and kept on the context for later refreshes.
        if(gamecontext.configDispatcher == null)
            gamecontext.configDispatcher = new ConfigRequestDispatcher(gamecontext);
        ConfigRequestDispatcher requestdispatcherb = gamecontext.configDispatcher;
        for(int k = 0; k < count; k++)
        {
            String s2;
            // Field 2 of entry k is the config key the server returned last; the string "null" or
            // a missing entry means no key is sent.
            if(configEntries.size() > k)
            {
                s2 = (String)((Vector)configEntries.elementAt(k)).elementAt(2);
                if(s2.equals("null"))
                    s2 = null;
            } else
            {
                s2 = null;
            }
            HttpResponse networkresult;
            // Index 0 asks for the current config without a timestamp.
            if(k == 0)
            {
                ClientConfigEndpoint clientconfigrequest = new ClientConfigEndpoint();
                clientconfigrequest.profileName = "myprofile";
                networkresult = configmanager1.getResponse(requestdispatcherb.send(clientconfigrequest.withConfigKey(s2), "hestiaRefreshConfig", null));
                if(networkresult.statusCode == 200)
                    lastStatus = 0;
                else
                    lastStatus = networkresult.statusCode;
            } else
            if(configEntries.size() < k)
            {
                // k-- combined with the loop's k++ revisits the same index on the next pass, while
                // count-- ends the loop one pass sooner.
                k--;
                count--;
                ClientConfigEndpoint clientconfigrequest1 = new ClientConfigEndpoint();
                clientconfigrequest1.profileName = "myprofile";
                networkresult = configmanager1.getResponse(requestdispatcherb.send(clientconfigrequest1.withConfigKey(s2), "hestiaRefreshConfig", null));
                if(networkresult.statusCode == 200)
                    lastStatus = 0;
                else
                    lastStatus = networkresult.statusCode;
            } else
            {
                // Field 0 of the previous entry holds its expiry in seconds.
                long l = Long.parseLong((String)((Vector)configEntries.elementAt(k - 1)).elementAt(0));
                // the previous entry never expires, so nothing follows it
                if(l == 2145938400L)
                    break;
                // ask for the config valid 150 seconds after the previous entry expires
                long l1 = Long.parseLong(String.valueOf(l + 150L)) * 1000L - TimeZone.getDefault().getRawOffset();
                Date date = new Date(l1);
                // Subtracting the raw offset and then formatting in local time makes the text show
                // UTC: with a UTC+1 offset (3600000 ms) and l = 1000, 1150000 - 3600000 = -2450000
                // ms formats locally as 1970-01-01 00:19:10, which is 1150 s in UTC, hence the
                // "Z".
                String s4 = (new StringBuilder(String.valueOf(configmanager1.dateFormat.format(date)))).append("Z").toString();
                ClientConfigEndpoint clientconfigrequest2 = new ClientConfigEndpoint();
                clientconfigrequest2.timestamp = s4;
                networkresult = configmanager1.getResponse(requestdispatcherb.send(clientconfigrequest2.withConfigKey(s2), "hestiaRefreshConfig", null));
                if(networkresult.statusCode == 200)
                    lastStatus = 0;
                else
                    lastStatus = networkresult.statusCode;
            }
            // lastStatus is 0 for an HTTP 200 and the raw status otherwise, so 304 and 0 are the
            // two success cases below.
            int j = lastStatus;
            // A 304 keeps the entry. It also clears useCachedConfig, so a 304 at any later k stops
            // the cached config from being reapplied after the loop.
            if(j == 304)
            {
                if(k == 0)
                    configUsable = true;
                configmanager1.configLoaded = true;
                configmanager1.useCachedConfig = false;
            } else
            if(j == 0)
            {
                // A key means entry k already exists. It and every later entry are dropped, and
                // the index is rewritten, before the new body is stored.
                if(s2 != null && !s2.equals("null"))
                    configmanager1.removeEntriesFrom(k);
                String cml = networkresult.configKey;
                // A response without a key is stored as the string "null", matching the check on
                // field 2 above.
                if(cml == null)
                    cml = "null";
                i1 = configmanager1.storeConfig(networkresult.getBody(), cml);
                // configLoaded is set true after this if/else either way, so only hasError and
                // errorLog record a failed store.
                if(i1 != 0)
                {
                    configmanager1.configLoaded = false;
                    configmanager1.hasError = true;
                    configmanager1.errorLog = (new StringBuilder(String.valueOf(configmanager1.errorLog))).append("Config not stored").toString();
                    configmanager1.useCachedConfig = false;
                } else
                if(k == 0)
                {
                    configUsable = true;
                    configmanager1.useCachedConfig = true;
                }
                configmanager1.configLoaded = true;
            } else
            if(k == 0)
            {
                // Other statuses count only at index 0, and a failure at a later index is ignored.
                // configUsable still becomes true, so countCachedConfigs will not return -11.
                configmanager1.configLoaded = false;
                configmanager1.hasError = true;
                configmanager1.errorLog = (new StringBuilder(String.valueOf(configmanager1.errorLog))).append("Failed to download config, error: ").append(j).toString();
                configmanager1.useCachedConfig = false;
                configUsable = true;
            }
        }

        if(!configmanager1.hasError)
            GameState.log("Configs Succesfully Refreshed");
        else
            GameState.log("Config Refresh Failed");
        // useCachedConfig is still set only if the index-0 download was stored and no later 304
        // cleared it; the stored entry 0 is then read back and applied.
        if(configmanager1.useCachedConfig)
        {
            ConfigManager configmanager2 = getInstance();
            int j2 = configmanager2.countCachedConfigs();
            // -11 is countCachedConfigs' answer while configUsable is false; 0 means the index
            // could not be loaded or holds no entries.
            if(j2 != -11)
            {
                if(j2 == 0)
                {
                    configmanager2.hasError = true;
                    configmanager2.errorLog = (new StringBuilder(String.valueOf(configmanager2.errorLog))).append("No cached config available").toString();
                } else
                {
                    // readCachedConfig decrypts entry 0. A null result leaves lastStatus at -5 or
                    // -3 and applies nothing.
                    String s7 = configmanager2.readCachedConfig();
                    if(s7 != null)
                    {
                        configmanager2.applyGameConfig(s7);
                        int l2 = OfflineItemsManager.getInstance().refresh(s7);
                        if(l2 != 0)
                        {
                            configmanager2.hasError = true;
                            configmanager2.errorLog = (new StringBuilder(String.valueOf(configmanager2.errorLog))).append("Failed to refresh offline items with cached config, error: ").append(l2).toString();
                        }
                        // The CRM manager is reset before it is initialized with the new config; a
                        // failure there is logged but does not set hasError.
                        CrmPopupManager.getInstance().reset();
                        int i3 = CrmPopupManager.getInstance().initialize(s7, true);
                        if(i3 != 0)
                            configmanager2.errorLog = (new StringBuilder(String.valueOf(configmanager2.errorLog))).append("Failed to refresh crm manager with cached config, error: ").append(i3).toString();
                    }
                }
            }
        }
        return i1;
    }

    /**
     * Blocks until the request completes, then returns its HTTP response.
     */
    private HttpResponse getResponse(PendingRequest pendingrequest)
    {
        return awaitRequest(pendingrequest).response;
    }

    /**
     * Starts the profile worker when profiles are enabled, then blocks until release() is called.
     * When profiles are enabled, released is cleared before the worker starts, so each call waits
     * for its own release().
     */
    private void loadUserProfile(UserProfile userprofile)
    {
        GameContext2 gamecontext = gameContext;
        String s = encryptionKey;
        if(ServiceFlags.profileEnabled)
        {
            userprofile.gameContext = gamecontext;
            Object aobj[] = {
                Integer.valueOf(0)
            };
            // The singleton's key takes precedence over this instance's key, which differs only
            // when this is not the singleton.
            String key = getInstance().encryptionKey;
            if(key == null)
                userprofile.encryptionKey = s;
            else
                userprofile.encryptionKey = key;
            released = false;
            userprofile.startWorker(aobj);
        }
        // wait until release() has been called
        while(!released)
        {
            try
            {
                Thread.sleep(10L);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        }
    }

    /**
     * Only one worker runs at a time: busy is set here and cleared by ConfigWorker when run ends,
     * so a call made while a request is running returns false and starts nothing. aobj[0] must be
     * an Integer request type, and the remaining elements are the worker's arguments.
     */
    private boolean startWorker(Object aobj[])
    {
        if(busy)
            return false;
        busy = true;
        // requestType is stored before the thread starts, so the worker switches on the right type
        // and takeResult can return it later.
        requestType = ((Integer)aobj[0]).intValue();
        (new ConfigWorker(this, aobj)).start();
        return true;
    }

    /**
     * Polls every 10 ms with no timeout. An interrupt is printed and the wait continues, so the
     * caller stays blocked until isComplete is true; takeResponse is called once, after
     * completion.
     */
    private static RequestResult awaitRequest(PendingRequest pendingrequest)
    {
        do
        {
            if(pendingrequest.isComplete())
                return pendingrequest.takeResponse();
            try
            {
                Thread.sleep(10L);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        } while(true);
    }

    /**
     * The "game" object replaces gameConfig only when it is present; otherwise the previous
     * gameConfig is loaded again. On a JSON error the exception is logged and GameConfig.load is
     * not called.
     */
    final void applyGameConfig(String s)
    {
        try
        {
            JSONObject jsonobject = new JSONObject(android.support.v4.a.d.d(s));
            if(jsonobject.has("game"))
                gameConfig = jsonobject.getJSONObject("game");
            // The prices and rewards it tunes (GameConfig: the lottery's prices and timers, the
            // rewards, the match costs) are read from it.
            GameConfig.getInstance().load(gameConfig);
        }
        catch(JSONException jsonexception)
        {
            GameState.logException(jsonexception);
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" as local time and adds the raw offset, giving the seconds the
     * text would mean in UTC. With UTC+1, text for 1970-01-01 00:19:10 parses to -2450000 ms, plus
     * 3600000 is 1150000 ms, so 1150 is returned. An unparsable string returns 0, which
     * pruneExpired treats as already past.
     */
    private long parseExpiry(String s)
    {
        Date date;
        try
        {
            date = dateFormat.parse(s);
        }
        catch(ParseException parseexception)
        {
            parseexception.printStackTrace();
            return 0L;
        }
        return (date.getTime() + (long)TimeZone.getDefault().getRawOffset()) / 1000L;
    }

    /**
     * Entries are keyed by field 0, the expiry seconds. A new entry with the same expiry replaces
     * the old one in place; otherwise it is appended, so the list stays in insertion order rather
     * than sorted.
     */
    private static void storeEntry(Vector vector)
    {
        String s = (String)vector.elementAt(0);
        for(int i = 0; i < configEntries.size(); i++)
            if(s.equals((String)((Vector)configEntries.elementAt(i)).elementAt(0)))
            {
                configEntries.setElementAt(vector, i);
                return;
            }

        configEntries.addElement(vector);
    }

    /**
     * Reverses encryptConfig. After GameState.decrypt, the first 4 bytes give the payload length
     * n, the next n bytes are the payload and the rest is a digest string, which is recomputed
     * over the first n + 4 bytes and must match. Sets lastStatus to -3 when decryption fails, -4
     * on a digest mismatch and 0 on success; returns the n payload bytes or null.
     */
    private static byte[] decryptConfig(byte abyte0[], String s)
    {
        byte abyte1[];
        byte abyte2[];
        try
        {
            abyte1 = GameState.decrypt(abyte0, s, true);
        }
        catch(Exception exception)
        {
            lastStatus = -3;
            return null;
        }
        if(abyte1 == null) {
            lastStatus = -3;
            return null;
        }else{
		int i = GameState.readInt(abyte1, 0);
		// Example: a 10-byte payload with a 32-character digest decrypts to 46 bytes, so this
		// buffer gets 46 - 10 - 4 = 32 bytes, read from offset 14.
		byte abyte3[] = new byte[(abyte1.length - i) - 4];
		GameState.readBytes(abyte1, i+4, abyte3);
		String sText; 
		try {
			// ISO-8859-1 maps each byte to one char, so the stored digest bytes compare exactly
			// with the digest string recomputed below.
			sText = new String(abyte3,"ISO-8859-1");
		} catch (Exception e1) {
			return null;
		}
		abyte2 = new byte[i+4];
        System.arraycopy(abyte1, 0, abyte2, 0, abyte2.length);
		GameState.resetDigest();
		try {
			GameState.updateDigest(new String(abyte2,"ISO-8859-1"),
					"ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String digest = GameState.getDigest();
		if (! sText.equals(digest))
		{
			lastStatus = -4;
			return null;
		}else{
			byte abyte4[] = new byte[i];
	        GameState.readBytes(abyte2, 4, abyte4);
	        lastStatus = 0;
	        return abyte4;
		}
		
    }}

    /**
     * Builds [4-byte length n][n payload bytes][digest of those first n + 4 bytes as ISO-8859-1
     * bytes] and encrypts the whole buffer with key s. Returns null if the digest text cannot be
     * produced or encoded, and also when GameState.encrypt throws, since arr1 then stays null.
     */
    private static byte[] encryptConfig(byte abyte0[], String s)
    {
    	int len=abyte0.length;
        byte abyte1[] = new byte[4+len];
        // The length prefix lets decryptConfig split payload from digest without needing a
        // separator.
        GameState.writeInt(abyte1, 0, len);
        GameState.writeBytes(abyte1, 4, abyte0);
		GameState.resetDigest();
		try {
			// The digest covers only the prefix and the payload; abyte1 is used just to compute
			// it, and arr then rebuilds the same bytes with the digest appended.
			GameState.updateDigest(new String(abyte1, "ISO-8859-1"),
					"ISO-8859-1");
		} catch (UnsupportedEncodingException e1) {
			GameState.log(e1.toString());
	        return null;
		}
		String sText = GameState.getDigest();
	 	byte abyte4[];
		try {
			abyte4 = sText.getBytes("ISO-8859-1");
		} catch (Exception e) {
			return null;
		}
		
		byte[] arr = new byte[len+4+abyte4.length];
        GameState.writeInt(arr, 0, len);
        GameState.writeBytes(arr, 4, abyte0);
        GameState.writeBytes(arr, len+4, abyte4);
        byte[] arr1=null;
		try {
			arr1 = GameState.encrypt(arr,s,true);
		} catch (Exception e) {
			GameState.log("Hestia encrypt config fail");
		}
        return arr1;
    }

    /**
     * Removes entry i and every entry after it, first passing each one's field 1 to d.c and
     * ignoring any exception from that call, then rewrites the index. Returns saveEntries' code,
     * which is -12 when no entries remain.
     */
    final int removeEntriesFrom(int i)
    {
        // j never changes: each removal shifts the next entry into slot j, so the loop runs until
        // the list ends at index i. An i at or beyond the size removes nothing.
        for(int j = i; j < configEntries.size(); j = (j - 1) + 1)
        {
            Vector vector = (Vector)configEntries.elementAt(j);
            try
            {
                android.support.v4.a.d.c((String)vector.elementAt(1));
            }
            catch(Exception exception) { }
            configEntries.removeElementAt(j);
        }

        return saveEntries();
    }

    /**
     * Creates the singleton on the first call; the worker thread and the callers share it.
     */
    public static ConfigManager getInstance()
    {
        if(instance == null)
            instance = new ConfigManager();
        return instance;
    }

    /**
     * Sets the volatile flag that loadUserProfile polls; in the code shown, this is the only place
     * it becomes true.
     */
    public static void release()
    {
        released = true;
    }

    /**
     * Returns -11 while configUsable is false, 0 when loadEntries fails, and otherwise the number
     * of entries. Once the index is loaded, loadEntries returns 0 without reading it again, so
     * later calls just report the in-memory list size.
     */
    final int countCachedConfigs()
    {
        if(!configUsable)
            return -11;
        if(loadEntries() != 0)
            return 0;
        else
            return configEntries.size();
    }

    /**
     * Parses the decrypted index once. Each entry is three fields, each followed by ";", so
     * "100;config100;k1;" yields one entry [100, config100, k1]. On success localDataLoaded is set
     * and later calls return 0 at once. A missing index (-7), a failed decrypt (-3) or a truncated
     * entry (-1) leaves the flag false and returns -14, keeping the entries parsed before the cut.
     */
    final int loadEntries()
    {
        int i = -1;
        int j = 0;
        if(!localDataLoaded)
        {
            byte[] ab = android.support.v4.a.d.b("filesConfig");
            // a truncated entry leaves the status at -1
            parse:
            {
                if(ab == null)
                {
                    i = -7;
                } else
                {
                    byte[] abyte0 = decryptConfig(ab, encryptionKey);
                    if(abyte0 != null)
                    {
                        String s = new String(abyte0);
                        // Each pass removes one full triple from the front of s. Trailing text
                        // containing no ";" ends the loop normally and counts as success.
                        for(int k = s.indexOf(";"); k >= 0; k = s.indexOf(";"))
                        {
                            String s1 = s.substring(0, k);
                            String s2 = s.substring(k + ";".length());
                            int i1 = s2.indexOf(";");
                            if(i1 < 0)
                                break parse;
                            String s3 = s2.substring(0, i1);
                            String s4 = s2.substring(i1 + ";".length());
                            int j1 = s4.indexOf(";");
                            if(j1 < 0)
                                break parse;
                            String s5 = s4.substring(0, j1);
                            s = s4.substring(j1 + ";".length());
                            Vector vector = new Vector();
                            vector.addElement(s1);
                            vector.addElement(s3);
                            vector.addElement(s5);
                            // storeEntry replaces any in-memory entry with the same expiry, so
                            // reloading does not duplicate entries.
                            storeEntry(vector);
                        }

                        i = 0;
                    } else
                    {
                        i = -3;
                    }
                }
            }
            if(i != 0)
            {
                localDataLoaded = false;
                j = -14;
            } else
            {
                localDataLoaded = true;
            }
        }
        return j;
    }

    /**
     * Applies the decrypted default config, which is the fallback pruneExpired uses when no entry
     * is left. Offline item failures set hasError, while CRM failures are only logged; returns the
     * CRM initialize result. defaultConfig stays null until initFromDefault decrypts it.
     */
    private int loadDefaultConfig()
    {
        applyGameConfig(defaultConfig);
        int i = OfflineItemsManager.getInstance().refresh(defaultConfig);
        if(i != 0)
        {
            hasError = true;
            errorLog = (new StringBuilder(String.valueOf(errorLog))).append("Failed to refresh offline items with default config, error: ").append(i).toString();
        }
        CrmPopupManager.getInstance().reset();
        int j = CrmPopupManager.getInstance().initialize(defaultConfig, true);
        if(j != 0)
            errorLog = (new StringBuilder(String.valueOf(errorLog))).append("Failed to refresh crm manager with default config, error: ").append(j).toString();
        return j;
    }

    /**
     * Serializes every entry as "expiry;name;key;" and passes the encrypted text to d.b with the
     * name "filesConfig". Returns 0 on success, -2 if encryption fails and -6 if d.b throws. With
     * no entries it calls d.c("filesConfig") instead and returns -12.
     */
    private int saveEntries()
    {
        int i=0;
        String s = "";
        for(int j = 0; j < configEntries.size(); j++)
        {
            Vector vector = (Vector)configEntries.elementAt(j);
            s = (new StringBuilder(String.valueOf(s))).append(vector.elementAt(0)).toString();
            s = (new StringBuilder(String.valueOf(s))).append(";").toString();
            s = (new StringBuilder(String.valueOf(s))).append(vector.elementAt(1)).toString();
            s = (new StringBuilder(String.valueOf(s))).append(";").toString();
            s = (new StringBuilder(String.valueOf(s))).append(vector.elementAt(2)).toString();
            s = (new StringBuilder(String.valueOf(s))).append(";").toString();
        }

        if(!configEntries.isEmpty())
        {
            byte abyte0[] = encryptConfig(s.getBytes(), encryptionKey);
            if(abyte0 == null)
                return -2;
            try
            {
                android.support.v4.a.d.b("filesConfig", abyte0);
            }
            catch(Exception exception)
            {
                i = -6;
            }
        } else{
	        try
	        {	
	            android.support.v4.a.d.c("filesConfig");
	        }
	        catch(javax.microedition.rms.b recordstoreexception) { }
			i=-12;
		}
        return i;
    }

    /**
     * Drops each entry whose expiry seconds are below the current time, so an entry expiring
     * exactly now is kept. When a context with a Janus resolver is set and
     * hestiaGetServerTimestamp succeeds, server time replaces the local clock; its body is read as
     * milliseconds. The index is rewritten even when nothing was removed.
     */
    final void pruneExpired()
    {
        long l=0;
        l = GameState.currentTimeMillis() / 1000L;
        if(gameContext != null && gameContext.getJanusResolver() != null)
        {
            PendingRequest pendingrequest = JanusUrlResolver.sendJanus(gameContext, "hestiaGetServerTimestamp", null);
            if(pendingrequest != null)
            {
                HttpResponse networkresult = getResponse(pendingrequest);
                if(!networkresult.failed)
                {
                    String s = networkresult.getBody();
                    l = Long.parseLong(s);
                    l /= 1000L;
                }
            }
        }
        for(int i = 0; i < configEntries.size(); i++)
        {
            Vector vector = (Vector)configEntries.elementAt(i);
            if(Long.parseLong((String)vector.elementAt(0)) >= l)
                continue;
            try
            {
                android.support.v4.a.d.c((String)vector.elementAt(1));
            }
            catch(Exception exception) { }
            configEntries.removeElementAt(i);
            // i-- rechecks the slot that the removal shifted the next entry into.
            i--;
        }

        saveEntries();
        // With no entry left, the default config is applied at once, so the game config is still
        // populated.
        if(configEntries.size() == 0)
            loadDefaultConfig();
    }

    /**
     * Reads only entry 0, the first in list order, so the list must not be empty, or elementAt(0)
     * throws. Field 1 is passed to d.b and the result is decrypted. Returns null with lastStatus
     * -5 when d.b gives null, or -3 when decryption fails, which overwrites a -4 digest mismatch.
     */
    final String readCachedConfig()
    {
        Vector vector = (Vector)configEntries.elementAt(0);
        String fileName = (String)vector.elementAt(1);
        byte abyte0[] = android.support.v4.a.d.b(fileName);
        String s = null;
        if(abyte0 == null)
        {
            lastStatus = -5;
            return null;
        }
        byte abyte1[] = decryptConfig(abyte0, encryptionKey);
        if(abyte1 != null)
            s = new String(abyte1);
        else
            lastStatus = -3;
        return s;
    }

    /**
     * Decrypts the bundled default config from resource s, loads and prunes the stored entries and
     * applies the first stored config, or the default when none can be read. For a logged-in
     * context it then loads the user profile and sends device info with language s1. Problems are
     * appended to errorLog without stopping the sequence, and 0 is always returned, which
     * ConfigWorker writes into lastStatus.
     */
    final int initFromDefault(String s, String s1)
    {
        // s2 and s3 start as copies of the parameters but are then reused as scratch for errorLog
        // text; s1 stays unchanged for the language sent later.
        String s2 = s;
        String s3 = s1;
        InputStream inputstream;
        byte abyte0[];
        errorLog = "";
        hasError = false;
        crmReady = false;
        inputstream = GameState.openResource(s2);
        boolean flag;
        abyte0 = null;
        try
        {
            // available() sizes the buffer and one read fills it. Any exception, including one
            // from a null stream, skips decryption and leaves defaultConfig unchanged.
            abyte0 = new byte[inputstream.available()];
            inputstream.read(abyte0);
            inputstream.close();
            flag = true;
        }
        catch(Exception exception)
        {
            GameState.log("Error in read file default game config");
            flag = false;
        }
        if(flag)
        {
            byte abyte1[] = decryptConfig(abyte0, encryptionKey);
            if(abyte1 == null)
            {
                hasError = true;
                s2 = errorLog;
                s3 = "Default config failed to decrypt,";
                errorLog = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
            } else {
            	defaultConfig = new String(abyte1);
			}
        }
        // -14 means the index could not be read; the run continues with whatever entries are
        // already in memory.
        if(loadEntries() == -14)
        {
            s2 = errorLog;
            s3 = "Could not init local data,";
            errorLog = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
        }
        // Pruning may already apply the default config when every entry has expired; the branches
        // below can then apply a config again.
        pruneExpired();
        int i = countCachedConfigs();
        String basegameconfig;
        int j;
        if(i > 0)
            basegameconfig = readCachedConfig();
        else
            basegameconfig = null;
        // i > 0 needs configUsable to be true, which is its initial static value; a refresh whose
        // index-0 store failed leaves it false, which routes this call to the default config.
        if(basegameconfig != null && i > 0)
        {
            applyGameConfig(basegameconfig);
            j = OfflineItemsManager.getInstance().initialize(basegameconfig);
            if(j != 0)
            {
                s2 = errorLog;
                s3 = "OfflineItems failed to initialize with the cached game config, err: ";
                errorLog = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
                s2 = errorLog;
                s3 = (new StringBuilder()).append(j).toString();
                errorLog = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
                s2 = errorLog;
                s3 = ",";
                errorLog = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
                // When OfflineItems fails with the cached config, only OfflineItems is retried
                // with the default config; the game config and CRM keep the cached one.
                if(defaultConfig != null)
                {
                    if(OfflineItemsManager.getInstance().initialize(defaultConfig) != 0)
                    {
                        s2 = errorLog;
                        s3 = "Error initializing OfflineItems with the default game config,";
                        errorLog = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
                        hasError = true;
                    } else {
                        s2 = errorLog;
                        s3 = "OfflineItems initialized with the default game config\n";
                        errorLog = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
                    }
                }
            } else {
                s2 = errorLog;
                s3 = "OfflineItems initialized with the cached game config,";
                errorLog = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
            }
            CrmPopupManager.getInstance().reset();
            // CRM gets the cached config with flag true here and the default config with flag
            // false below; crmReady is set only when initialize returns 0.
            j = CrmPopupManager.getInstance().initialize(basegameconfig, true);
            if(j != 0)
            {
                s2 = errorLog;
                s3 = "\nCrmManager failed to initialize,";
                errorLog = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
            } else {
            	crmReady =true;
			}
        } else 
        if(defaultConfig != null)
        {
            // Reached when no cached config could be read; if there is no default config either,
            // nothing is applied.
            s2 = errorLog;
            s3 = "Error getting a stored config, the CrmManager will not be Initialized and Offline Items and IAP will be using the default game config \n";
            errorLog = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
            applyGameConfig(defaultConfig);
            if(OfflineItemsManager.getInstance().initialize(defaultConfig) != 0)
            {
                s2 = errorLog;
                s3 = "Error initializing OfflineItems with the default game config,";
                errorLog = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
                hasError = true;
            }
            if(CrmPopupManager.getInstance().initialize(defaultConfig, false) != 0)
            {
                s2 = errorLog;
                s3 = "\nCrmManager failed to initialize,";
                errorLog = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
            } else {
            	crmReady =true;
			}
        }
        // Profile loading and device info run only for a logged-in context.
        if(gameContext != null && gameContext.isLoggedIn())
        {
            UserProfile userprofile = UserProfile.getInstance();
            SetDeviceInfoRequest setdeviceinforequest;
            String s4;
            AuthRequestHandler authrequesthandler;
            // For an initialized profile, the stored credential is compared with the context's.
            // Only a mismatch reloads the profile and sends device info; an equal credential sends
            // nothing.
            if(userprofile.initialized)
            {
                String s5 = gameContext.credential.toString();
                JSONObject jsonobject = new JSONObject();
                userprofile.readField("credential", jsonobject);
                try
                {
                    s4 = jsonobject.getString("credential");
                }
                catch(JSONException jsonexception)
                {
                    GameState.logException(jsonexception);
                    s4 = null;
                }
                if(!s5.equals(s4))
                {
                    // A different credential drops every entry from the index and resets the
                    // profile singleton before a fresh profile is loaded.
                    removeEntriesFrom(0);
                    UserProfile.resetInstance();
                    userprofile = UserProfile.getInstance();
                    // loadUserProfile blocks until release() is called, so getLastError is read
                    // only after that.
                    loadUserProfile(userprofile);
                    if(UserProfile.getLastError() != 0)
                    {
                        hasError = true;
                        s2 = errorLog;
                        s3 = "UserProfile failed to initialize with error ";
                        errorLog = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
                        s2 = errorLog;
                        s3 = (new StringBuilder()).append(UserProfile.getLastError()).toString();
                        errorLog = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
                        s2 = errorLog;
                        s3 = ",";
                        errorLog = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
                    } else {
	                    s4 = null;
	                    // Country comes from the SIM when one is present and non-empty, and from
	                    // the locale otherwise. A null or "0" carrier and a null or empty download
	                    // code are both sent as "NULL".
	                    if(!com.solsatra.android.wrapper.DeviceInfo.isSimAbsent())
	                        s4 = com.solsatra.android.wrapper.DeviceInfo.getSimCountry();
	                    if(s4 == null || s4.isEmpty())
	                        s4 = com.solsatra.android.wrapper.DeviceInfo.getLocaleCountry();
	                    String s6 = com.solsatra.android.wrapper.DeviceInfo.getDeviceName();
	                    String s7 = com.solsatra.android.wrapper.DeviceInfo.getCarrier();
	                    if(s7 == null || s7.equals("0"))
	                        s7 = "NULL";
	                    String s8 = com.solsatra.android.wrapper.DeviceInfo.getDownloadCode();
	                    if(s8 == null || s8.equals(""))
	                        s8 = "NULL";
	                    authrequesthandler = gameContext.getAuthHandler();
	                    setdeviceinforequest = new SetDeviceInfoRequest();
	                    setdeviceinforequest.language = s1;
	                    setdeviceinforequest.carrier = s7;
	                    setdeviceinforequest.country = s4;
	                    setdeviceinforequest.model = s6;
	                    setdeviceinforequest.downloadCode = s8;
	                    // The response is awaited but its status is not checked.
	                    getResponse(authrequesthandler.send(setdeviceinforequest, "hestiaSetDeviceInfo", null));
					}
                }
            } else {
                // A profile that is not yet initialized is loaded, then sent the same device info
                // request as on the mismatch path.
                loadUserProfile(userprofile);
                if(UserProfile.getLastError() != 0)
                {
                    hasError = true;
                    s2 = errorLog;
                    s3 = "UserProfile failed to initialize with error ";
                    errorLog = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
                    s2 = errorLog;
                    s3 = (new StringBuilder()).append(UserProfile.getLastError()).toString();
                    errorLog = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
                    s2 = errorLog;
                    s3 = ",";
                    errorLog = (new StringBuilder(String.valueOf(s2))).append(s3).toString();
                } else {
	                    String s10 = null;
	                    if(!com.solsatra.android.wrapper.DeviceInfo.isSimAbsent())
	                        s10 = com.solsatra.android.wrapper.DeviceInfo.getSimCountry();
	                    if(s10 == null || s10.isEmpty())
	                        s10 = com.solsatra.android.wrapper.DeviceInfo.getLocaleCountry();
	                    String s11 = com.solsatra.android.wrapper.DeviceInfo.getDeviceName();
	                    String s12 = com.solsatra.android.wrapper.DeviceInfo.getCarrier();
	                    if(s12 == null || s12.equals("0"))
	                        s12 = "NULL";
	                    String s13 = com.solsatra.android.wrapper.DeviceInfo.getDownloadCode();
	                    if(s13 == null || s13.equals(""))
	                        s13 = "NULL";
	                    authrequesthandler = gameContext.getAuthHandler();
	                    setdeviceinforequest = new SetDeviceInfoRequest();
	                    setdeviceinforequest.language = s1;
	                    setdeviceinforequest.carrier = s12;
	                    setdeviceinforequest.country = s10;
	                    setdeviceinforequest.model = s11;
	                    setdeviceinforequest.downloadCode = s13;
	                    getResponse(authrequesthandler.send(setdeviceinforequest, "hestiaSetDeviceInfo", null));
				}
            }

        }
        return 0;
    }

    /**
     * Stores one downloaded body s under server key s1. Returns -12 for a null or "[]" body, 3
     * when the JSON cannot be parsed or lacks "expiry", -2 when encryption fails, -6 when d.b
     * throws and 0 otherwise. The body is encrypted exactly as received, while the JSON is parsed
     * from d.d(s).
     */
    final int storeConfig(String s, String s1)
    {
        int j=0;
        String s2=null;
        JSONObject jsonobject = null;
        if(s != null && !s.equals("[]")) {
        try
        {
            jsonobject = new JSONObject(android.support.v4.a.d.d(s));
            Object obj = jsonobject.opt("expiry");
            if(obj == null)
            {
                GameState.log("config invalid: missing expiry field");
                j=3;
                return j;
            }
            // A JSON null expiry and an empty string both select the far-future value below.
            if(obj == JSONObject.NULL)
                s2 = "null";
            else
                s2 = (String)obj;
            byte abyte0[] = encryptConfig(s.getBytes(), encryptionKey);
            if(abyte0 == null) return -2;
	        if(storeEnabled) {
	            long l;
	            String s3;
	            
	            // configs without an expiry get a far-future one
  	            if(s2.length() > 0 && (! s2.equals("null")))
	                l = parseExpiry(s2);
	            else
	                l = 2145938400L;
	            // The storage name embeds the expiry seconds: an expiry of 5000 gives
	            // "config5000". storeEntry replaces any entry with the same expiry, so two configs
	            // with equal expiry share one name.
	            s3 = (new StringBuilder("config")).append(l).toString();
	            Vector vector = new Vector();
	            vector.addElement((new StringBuilder()).append(l).toString());
	            vector.addElement(s3);
	            vector.addElement(s1);
	            storeEntry(vector);
	            // The index is saved before the blob is passed to d.b, and its result is not
	            // checked; if d.b then throws, the index already lists the entry and -6 is
	            // returned.
	            saveEntries();
	
                    j = -6;
                    try
                    {
                        android.support.v4.a.d.b(s3, abyte0);
                    }
                    catch(Exception exception)
                    {
                        return j;
                    }
	        }
        }
        catch(JSONException jsonexception)
        {
            GameState.logException(jsonexception);
            return 3;
        }
        j = 0;
       } else {
    	   j = -12;
	  }
        return j;
    }

    /**
     * Must be set before a refresh, because refreshConfigs dereferences gameContext; pruneExpired
     * and initFromDefault skip their server steps when it is null.
     */
    public final void setGameContext(GameContext2 gamecontext)
    {
        gameContext = gamecontext;
    }

    /**
     * Prefers a key already held by the UserProfile singleton over s, then starts a type-0 worker
     * with resource name s1 and language s2. The key is changed even when the worker cannot start
     * because another one is busy.
     */
    public final boolean startInit(String s, String s1, String s2)
    {
        String s3;
        String s4;
        if(UserProfile.getInstance().encryptionKey != null)
            encryptionKey = UserProfile.getInstance().encryptionKey;
        else
            encryptionKey = s;
        s3 = s1;
        s4 = s2;
        return startWorker(new Object[] {
            new Integer(0), s3, s4
        });
    }

    /**
     * Starts a type-1 worker that refreshes 2 entries; the argument i is not passed on. Returns
     * false while a worker is already running.
     */
    public final boolean startRefresh(int i)
    {
        return startWorker(new Object[] {
            new Integer(1), new Integer(2)
        });
    }

    public final JSONObject getGameConfig()
    {
        return gameConfig;
    }

    public final boolean isConfigLoaded()
    {
        return configLoaded;
    }

    public final boolean isCrmReady()
    {
        return crmReady;
    }

    /**
     * Returns the finished request type once and clears resultReady, so later calls return -1
     * until another worker finishes; the worker's return value is in lastStatus.
     */
    public final int takeResult()
    {
        if(resultReady)
        {
            resultReady = false;
            return requestType;
        } else {
            return -1;
        }
    }

	/**
	 * Shared status holding an HTTP code, a negative internal code or 0 for success; every step
	 * that sets it overwrites the previous value.
	 */
	static int lastStatus;
    /**
     * Gates countCachedConfigs. refreshConfigs clears it at the start and sets it again at index
     * 0.
     */
    static boolean configUsable = true;
	/**
	 * Each element is a Vector of three Strings: expiry seconds, storage name and server config
	 * key (or "null").
	 */
	static Vector configEntries;
	
	/**
	 * Set once the index has been parsed; after that, loadEntries keeps the in-memory list.
	 */
	static private boolean localDataLoaded = false;
	/**
	 * When false, storeConfig encrypts the body but records and passes on nothing, and still
	 * returns 0.
	 */
	static private boolean storeEnabled = true;
    private static ConfigManager instance = null;
    /**
     * Volatile because release() may set it from another thread while loadUserProfile is polling
     * it.
     */
    private static volatile boolean released = false;
    GameContext2 gameContext;
    boolean hasError;
    String errorLog;
    boolean configLoaded;
    boolean useCachedConfig;
    /**
     * Set by startWorker; ConfigWorker switches on it and takeResult returns it.
     */
    int requestType;
    private String defaultConfig;
    /**
     * True from startWorker until ConfigWorker finishes.
     */
    boolean busy;
    boolean resultReady;
    SimpleDateFormat dateFormat;
    private boolean crmReady;
    /**
     * Key used by every encryptConfig and decryptConfig call; set by startInit.
     */
    String encryptionKey;
    /**
     * Starts empty and is replaced only when an applied config contains a "game" object.
     */
    private JSONObject gameConfig;

}
