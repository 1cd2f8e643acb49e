package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class AssetRequestDispatcher extends ServiceBase {
    public AssetRequestDispatcher(GameContext2 client) { super(client); }
	
    /**
     * The etag request always goes out with a null listener, whatever l is.
     */
    public final PendingRequest send(AssetEtagEndpoint ep, String m, RequestListener l) {
    	GameState.checkTime(); return client.send(ep, m, null);
    }

  public final PendingRequest send(AssetDownloadEndpoint ep, String m, RequestListener l) {
    GameState.checkTime(); return client.send(ep, m, l);
    
}
  public final PendingRequest send(AssetUrlEndpoint ep, String m, RequestListener l) {
	    GameState.checkTime(); return client.send(ep, m, l);
	}

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    public final PendingRequest createRequest(AssetUrlEndpoint ep, String m, RequestListener l) {
        return send(ep, m, l);
    }

    public final PendingRequest createRequest(AssetDownloadEndpoint ep, String m, RequestListener l) {
        return send(ep, m, l);
    }

    public final PendingRequest requestAsset(AssetDownloadEndpoint ep, String m, RequestListener l) {
        return send(ep, m, l);
    }
}
