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
}
