package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's profile on the server (seshat "/profiles/me/myprofile"), loaded by a worker thread
 * that ConfigManager starts and waits for. The profile keeps the credential it was loaded for
 * under "credential", so a change of credential can be noticed.
 */
public final class UserProfile
{
    private static UserProfile instance;
    /** 0 after a good load, else the HTTP status of the failed load (-1: no response). */
    private static int lastError;

    /** True once a load has ended well. */
    volatile boolean initialized;
    /** The key ConfigManager keeps its config cache under. */
    String encryptionKey;
    GameContext2 gameContext;
    private JSONObject fields = new JSONObject();

    private UserProfile()
    {
    }

    public static synchronized UserProfile getInstance()
    {
        if (instance == null)
            instance = new UserProfile();
        return instance;
    }

    /**
     * Drops the profile; the next getInstance() gives a new, unloaded one.
     */
    public static synchronized void resetInstance()
    {
        instance = null;
    }

    public static int getLastError()
    {
        return lastError;
    }

    /**
     * Loads the profile on a new thread. args[0] is the request type (0: load). ConfigManager's
     * waiting ends (ConfigManager.release) when the load has ended, well or not.
     */
    public final void startWorker(Object[] args)
    {
        final int type = ((Integer)args[0]).intValue();
        new Thread("UserProfile") {
            public void run() {
                try {
                    if (type == 0)
                        load();
                } finally {
                    ConfigManager.release();
                }
            }
        }.start();
    }

    private void load()
    {
        GameContext2 session = gameContext;
        if (session == null) {
            lastError = -1;
            return;
        }
        PendingRequest request = session.send(new GetProfileRequest(), "UserProfile", null);
        while (!request.isComplete()) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                lastError = -1;
                return;
            }
        }
        RequestResult result = request.takeResponse();
        HttpResponse response = (result == null) ? null : result.response;
        JSONObject loaded;
        if (response != null && response.statusCode == 404) {
            // no profile on the server yet: an empty one
            loaded = new JSONObject();
        } else if (response == null || result.isError()) {
            lastError = (response == null) ? -1 : response.statusCode;
            return;
        } else {
            try {
                String body = response.getBody();
                loaded = (body.length() == 0) ? new JSONObject() : new JSONObject(body);
            } catch (JSONException e) {
                lastError = -1;
                return;
            }
        }
        try {
            if (!loaded.has("credential") && session.credential != null)
                loaded.put("credential", session.credential.toString());
        } catch (JSONException e) {
            lastError = -1;
            return;
        }
        synchronized (this) {
            fields = loaded;
        }
        lastError = 0;
        initialized = true;
    }

    /**
     * Copies the profile field into out under the same name; nothing when the profile lacks it.
     */
    public final synchronized void readField(String name, JSONObject out)
    {
        if (!fields.has(name))
            return;
        try {
            out.put(name, fields.get(name));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True once the profile has loaded without error.
     */
    public final boolean isReady()
    {
        return initialized && lastError == 0;
    }

    public final synchronized boolean hasPremium()
    {
        return fields.optBoolean("premium", false);
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    public final boolean isLoaded()
    {
        return isReady();
    }

    public final void getValue(String name, JSONObject out)
    {
        readField(name, out);
    }
}
