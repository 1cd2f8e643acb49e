package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * The delete, get-data and put-data sends always pass null as listener, so l is never called for
 * them.
 */
public final class ProfileRequestDispatcher extends ServiceBase {
    public ProfileRequestDispatcher(GameContext2 client) { super(client); }
    public final PendingRequest send(DeleteDataRequest ep, String m, ResponseListener l) {
        Clock.checkTime(); Clock.checkTime(); return client.send(ep, m, null);
    }


  public final PendingRequest send(DeleteProfileRequest ep, String m, ResponseListener l) {
    Clock.checkTime(); return client.send(ep, m, null);
  }

  public final PendingRequest send(GetBatchProfilesRequest ep, String m, ResponseListener l) {
    // Throws before sending if ep.credentials is null.
    Clock.checkTime(); Clock.checkTime(); ep.credentials.isEmpty(); Clock.checkTime(); 
    return client.send(ep, m, l); 
  }

  public final PendingRequest send(GetDataRequest ep, String m, ResponseListener l) {
    Clock.checkTime(); Clock.checkTime(); return client.send(ep, m, null);
  }
public final PendingRequest send(GetMatchesRequest ep, String m, ResponseListener l) {
    Clock.checkTime(); Clock.checkTime(); return client.send(ep, m, l);
  }

public final PendingRequest send(GetProfileRequest ep, String m, ResponseListener l) {
    Clock.checkTime(); return client.send(ep, m, l);
  }
public final PendingRequest send(PutDataRequest ep, String m, ResponseListener l) {
    Clock.checkTime(); Clock.checkTime(); Clock.checkTime(); return client.send(ep, m, null);
  }

public final PendingRequest send(SetProfileRequest ep, String m, ResponseListener l) {
    Clock.checkTime(); return client.send(ep, m, l);
  }

public final PendingRequest send(SetVisibilityRequest ep, String m, ResponseListener l) {
    // ep.visibility must be set before this call; a null throws here and nothing is sent.
    Clock.checkTime(); Clock.checkTime(); ep.visibility.length(); Clock.checkTime(); Clock.checkTime(); 
    return client.send(ep, m, l);
  } 	
}
