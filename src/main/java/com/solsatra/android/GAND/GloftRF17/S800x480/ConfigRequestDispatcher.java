/*
 * Sends the client-config endpoint through the shared client after calling GameState.checkTime,
 * passing the fetch key and listener unchanged.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class ConfigRequestDispatcher extends ServiceBase {
	public ConfigRequestDispatcher(GameContext2 client) { super(client); }
	public final PendingRequest send(ClientConfigEndpoint endpoint, String fetchKey,
			RequestListener listener) {
	    GameState.checkTime();
	    return client.send(endpoint, fetchKey, listener);
	}						

	
}
