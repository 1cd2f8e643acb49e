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

    

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    public final PendingRequest build(ListRequestsRequest ep, String m, RequestListener l) {
        return send(ep, m, l);
    }
}
