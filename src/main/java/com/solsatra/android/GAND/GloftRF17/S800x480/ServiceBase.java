/*
 * Base for the dispatchers, holding the shared GameContext2 through which subclasses send
 * requests.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public class ServiceBase {
    public ServiceBase(GameContext2 client) { this.client = client; }
    public final GameContext2 getClient() { return client; }

    protected GameContext2 client;
}
