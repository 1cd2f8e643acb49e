/*
 * Sends profile-service endpoints through the shared client. Every send overload calls
 * GameState.checkTime one or more times before handing the endpoint on. The alias methods at the
 * end pick among these overloads by the static type of their endpoint argument.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class ProfileRequestDispatcher extends ServiceBase {
    public ProfileRequestDispatcher(GameContext2 client) { super(client); }
    public final PendingRequest send(DeleteDataRequest ep, String m, RequestListener l) {
        GameState.checkTime(); GameState.checkTime(); return client.send(ep, m, null);
    }


  public final PendingRequest send(DeleteProfileRequest ep, String m, RequestListener l) {
    GameState.checkTime(); return client.send(ep, m, null);
  }

  public final PendingRequest send(GetBatchProfilesRequest ep, String m, RequestListener l) {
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
    GameState.checkTime(); GameState.checkTime(); ep.visibility.length(); GameState.checkTime(); GameState.checkTime(); 
    return client.send(ep, m, l);
  } 	

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    public final PendingRequest sendRequest(GetBatchProfilesRequest ep, String m, RequestListener l) {
        // sendRequest and execute both resolve to the GetBatchProfilesRequest overload, so the two
        // behave identically.
        return send(ep, m, l);
    }

    public final PendingRequest execute(GetBatchProfilesRequest ep, String m, RequestListener l) {
        return send(ep, m, l);
    }

    /**
     * sendProfileRequest is overloaded. A SetProfileRequest argument reaches the set-profile send,
     * while a SetVisibilityRequest reaches the visibility send. The choice is made at compile
     * time, so a variable typed as a common supertype would not compile here.
     */
    public final PendingRequest sendProfileRequest(SetProfileRequest ep, String m, RequestListener l) {
        return send(ep, m, l);
    }

    public final PendingRequest sendProfileRequest(SetVisibilityRequest ep, String m, RequestListener l) {
        return send(ep, m, l);
    }
}
