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

    


    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    /**
     * The client makes every request a ServiceRequest.
     */
    public final ServiceRequest delete(DeleteMessageEndpoint ep, String m, RequestListener l) {
        return (ServiceRequest)send(ep, m, l);
    }

    public final PendingRequest createRequest(RetrieveMessagesEndpoint ep, String m, RequestListener l) {
        return send(ep, m, l);
    }

    public final PendingRequest createRequest(SendMessageEndpoint ep, String m, RequestListener l) {
        return send(ep, m, l);
    }

    public final PendingRequest createRequest(SendMulticastEndpoint ep, String m, RequestListener l) {
        return send(ep, m, l);
    }
}
