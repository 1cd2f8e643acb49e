/*
 * Sends a secure gift request through the shared client, calling GameState.checkTime first and
 * passing the arguments unchanged.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class GiftRequestDispatcher extends ServiceBase{
    public GiftRequestDispatcher(GameContext2 client) { super(client); }
    public final PendingRequest send(SecureGiftRequest ep, String m, RequestListener l) {
        GameState.checkTime(); return client.send(ep, m, l);
    }
}
