package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * getClient() returns the same protected field, so this matches sending via client directly.
 */
public final class DelegatingRequestDispatcher extends ServiceBase {
    public DelegatingRequestDispatcher(GameContext2 client) { super(client); }
    public final PendingRequest send(PostEntryRequest ep, String m, RequestListener l) {
        GameState.checkTime(); GameState.checkTime(); return getClient().send(ep, m, l);
    }
    public final PendingRequest send(RetrieveFriendsLeaderboardRequest ep, String m, RequestListener l) {
        GameState.checkTime(); return getClient().send(ep, m, l);
    }
    public final PendingRequest send(TopEntriesRequest ep, String m, RequestListener l) {
        GameState.checkTime(); return getClient().send(ep, m, l);
    }


    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    public final PendingRequest query(TopEntriesRequest ep, String m, RequestListener l) {
        return send(ep, m, l);
    }
}
