package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * The overload is picked from the declared type of ep at compile time; each one passes ep, m and l
 * unchanged to the client.
 */
public final class SocialRequestDispatcher extends ServiceBase {
    public SocialRequestDispatcher(GameContext2 client) { super(client); }
	
    public final PendingRequest send(AddConnectionRequest ep, String m, RequestListener l) {
    GameState.checkTime(); GameState.checkTime(); GameState.checkTime(); return client.send(ep, m, l);
  }

public final PendingRequest send(ImportFriendsRequest ep, String m, RequestListener l) {
GameState.checkTime(); GameState.checkTime(); GameState.checkTime(); return client.send(ep, m, l);
}

public final PendingRequest send(DeliverAwardsRequest ep, String m, RequestListener l) {
    GameState.checkTime(); GameState.checkTime(); return client.send(ep, m, l);
}

public final PendingRequest send(SearchEventsRequest ep, String m, RequestListener l) {
    GameState.checkTime(); GameState.checkTime(); return client.send(ep, m, l);
  }

public final PendingRequest send(AcceptRequestRequest ep, String m, RequestListener l) {
    GameState.checkTime(); GameState.checkTime(); return client.send(ep, m, l);
  }

public final PendingRequest send(IgnoreRequestRequest ep, String m, RequestListener l) {
    GameState.checkTime(); GameState.checkTime(); return client.send(ep, m, l);
  }

public final PendingRequest send(ListRequestsRequest ep, String m, RequestListener l) {
    GameState.checkTime(); return client.send(ep, m, l);
  }

public final PendingRequest send(UpdateProfileRequest ep, String m, RequestListener l) {
    GameState.checkTime(); return client.send(ep, m, l);
  }

    
}
