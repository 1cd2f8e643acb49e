package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The online session: who the game is (client id, credential, device id), where the services are
 * (the eve config, read by send(datacenter, ...)), its tokens (getAuthHandler) and the queue its
 * requests run on. Every request goes out through send().
 */
public class GameContext2
{
    public final ClientId clientId;
    public Credential credential;
    public final String deviceId;
    /** Runs the HTTP transfers, on daemon threads so an open transfer does not keep the process up. */
    final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "HttpTask");
            thread.setDaemon(true);
            return thread;
        }
    });
    /** Steps the requests and hands out their results. */
    final RequestQueue transport = new RequestQueue();
    /** Built on first use by ConfigManager. */
    ConfigRequestDispatcher configDispatcher;
    /** Built on first use by CrmPopupManager. */
    GiftRequestDispatcher rewardService;
    /** Holds the eve config once read; its pandoraClient is set then. */
    private final ConfigResponseHandler configHandler;
    private AuthRequestHandler authHandler;

    public GameContext2(ClientId clientId, Credential credential, String deviceId)
    {
        this.clientId = clientId;
        this.credential = credential;
        this.deviceId = deviceId;
        this.configHandler = new ConfigResponseHandler(this);
    }

    /**
     * Queues the request; the listener, when not null, is told the result.
     */
    public final PendingRequest send(RequestEndpoint endpoint, String tag, RequestListener listener)
    {
        return transport.send(this, endpoint, tag, listener);
    }

    /**
     * Reads the eve config of the datacenter (ConfigEndpoint); once it is in, the session knows
     * pandora and isReady() turns true. The listener is told the result after the config is read.
     */
    public final PendingRequest send(String datacenter, String tag, RequestListener listener)
    {
        return send(new ConfigEndpoint(datacenter), tag, new ConfigCallbackWrapper(configHandler, listener));
    }

    /**
     * True once the eve config has been read, so service lookups can go out.
     */
    public final boolean isReady()
    {
        return configHandler.pandoraClient != null;
    }

    /**
     * True when the session is ready and has a credential to authorize with.
     */
    public final boolean isLoggedIn()
    {
        return isReady() && credential != null;
    }

    public final synchronized AuthRequestHandler getAuthHandler()
    {
        if (authHandler == null)
            authHandler = new AuthRequestHandler(this);
        return authHandler;
    }

    /**
     * Resolves service hosts through pandora; null until the eve config is read.
     */
    public final JanusUrlResolver getJanusResolver()
    {
        return configHandler.pandoraClient;
    }

    /**
     * Null until an authorize call has answered.
     */
    public final String getAccessToken()
    {
        return getAuthHandler().accessToken;
    }

    public final ConfigData getServerConfig()
    {
        return configHandler.config;
    }

    /**
     * The credential requests go out as ("provider:userId").
     */
    public final Credential getCredential()
    {
        return credential;
    }

    /**
     * The name the player is shown under in online matches and on the profile screen.
     */
    public final String getDisplayName()
    {
        return GameState.getPlayerName();
    }

    /**
     * The state the game is in while the session runs (GameState.currentState).
     */
    public final int getState()
    {
        return GameState.currentState;
    }

    /**
     * Applies changes made to the credential; see Settings.save().
     */
    public final Settings getSettings()
    {
        return new Settings();
    }

    /**
     * The session's settings: the credential it goes out as.
     */
    public final class Settings
    {
        /**
         * Takes the credential as it is now: the tokens of the previous one are dropped, so the
         * next request authorizes again with the changed credential.
         */
        public final void save()
        {
            getAuthHandler().clearTokens();
        }
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    public final Credential getCredentials()
    {
        return getCredential();
    }

    public final boolean isValid()
    {
        return isLoggedIn();
    }

    public final String getFedAccessToken()
    {
        return getAccessToken();
    }
}
