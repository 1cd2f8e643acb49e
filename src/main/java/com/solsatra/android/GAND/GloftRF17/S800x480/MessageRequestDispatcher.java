package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Each send passes ep, m and l unchanged to the client and returns its PendingRequest.
 */
public final class MessageRequestDispatcher extends ServiceBase{
	public MessageRequestDispatcher(GameContext2 client) { super(client); }

    public final PendingRequest send(DeleteMessageEndpoint ep, String m, RequestListener l) {
    	GameState.checkTime(); GameState.checkTime(); GameState.checkTime(); return client.send(ep, m, l);
    }

  public final PendingRequest send(RetrieveMessagesEndpoint ep, String m, RequestListener l) {
    GameState.checkTime(); GameState.checkTime(); return client.send(ep, m, l);
     }

  public final PendingRequest send(SendMulticastEndpoint ep, String m, RequestListener l) {
    GameState.checkTime(); GameState.checkTime(); GameState.checkTime(); GameState.checkTime(); return client.send(ep, m, l);
     }

  public final PendingRequest send(SendMessageEndpoint ep, String m, RequestListener l) {
    GameState.checkTime(); GameState.checkTime(); GameState.checkTime(); return client.send(ep, m, l);
     }

    

}
