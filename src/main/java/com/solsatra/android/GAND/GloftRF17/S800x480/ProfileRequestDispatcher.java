package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * The delete, get-data and put-data sends always pass null as listener, so l is never called for
 * them.
 */
public final class ProfileRequestDispatcher extends ServiceBase {
    public ProfileRequestDispatcher(GameContext2 client) { super(client); }
    public final PendingRequest send(DeleteDataRequest ep, String m, RequestListener l) {
        GameState.checkTime(); GameState.checkTime(); return client.send(ep, m, null);
    }


  public final PendingRequest send(DeleteProfileRequest ep, String m, RequestListener l) {
    GameState.checkTime(); return client.send(ep, m, null);
  }

  public final PendingRequest send(GetBatchProfilesRequest ep, String m, RequestListener l) {
    // Throws before sending if ep.credentials is null.
    GameState.checkTime(); GameState.checkTime(); ep.credentials.isEmpty(); GameState.checkTime(); 
    return client.send(ep, m, l); 
  }

  public final PendingRequest send(GetDataRequest ep, String m, RequestListener l) {
    GameState.checkTime(); GameState.checkTime(); return client.send(ep, m, null);
  }
public final PendingRequest send(GetMatchesRequest ep, String m, RequestListener l) {
    GameState.checkTime(); GameState.checkTime(); return client.send(ep, m, l);
  }

public final PendingRequest send(GetProfileRequest ep, String m, RequestListener l) {
    GameState.checkTime(); return client.send(ep, m, l);
  }
public final PendingRequest send(PutDataRequest ep, String m, RequestListener l) {
    GameState.checkTime(); GameState.checkTime(); GameState.checkTime(); return client.send(ep, m, null);
  }

public final PendingRequest send(SetProfileRequest ep, String m, RequestListener l) {
    GameState.checkTime(); return client.send(ep, m, l);
  }

public final PendingRequest send(SetVisibilityRequest ep, String m, RequestListener l) {
    // ep.visibility must be set before this call; a null throws here and nothing is sent.
    GameState.checkTime(); GameState.checkTime(); ep.visibility.length(); GameState.checkTime(); GameState.checkTime(); 
    return client.send(ep, m, l);
  } 	
}
