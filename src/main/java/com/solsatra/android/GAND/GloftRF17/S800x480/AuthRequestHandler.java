/*
 * Sends authentication endpoints through the shared client and keeps the access and refresh tokens
 * from successful authorize or refresh responses. Each send overload calls GameState.checkTime
 * before passing the endpoint, method string and listener to the client. The authorize overload
 * also records the request and copies extraParams into its scope. onResponse, run as a
 * RequestListener, fills accessToken and refreshToken, and clearTokens empties both.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthRequestHandler extends ServiceBase implements RequestListener {
    public AuthRequestHandler(GameContext2 client) { super(client); }
    public final PendingRequest send(AuthorizeRequest2 ep, String m, RequestListener l) {
        GameState.checkTime();
        // Only the latest authorize request is kept here; each later authorize call replaces it.
        pendingRequest = ep;
        // extraParams starts as a new ExtraParams, so the scope is overwritten unless the field
        // has been set to null.
        if (extraParams != null) {
            ep.scope = extraParams.toString();
        }
        return client.send(ep, m, l);
    }

    public final PendingRequest send(CreateAliasRequest ep, String m, RequestListener l) {
        GameState.checkTime(); return client.send(ep, m, l);
    }

    public final PendingRequest send(GetMeRequest ep, String m, RequestListener l) {
        GameState.checkTime(); return client.send(ep, m, l);
    }

    public final PendingRequest send(LinkCredentialRequest ep, String m, RequestListener l) {
        GameState.checkTime(); return client.send(ep, m, l);
    }

    public final PendingRequest send(LookupAliasRequest ep, String m, RequestListener l) {
        GameState.checkTime(); return client.send(ep, m, l);
    }

    public final PendingRequest send(RefreshAccessTokenRequest ep, String m, RequestListener l) {
        GameState.checkTime(); return client.send(ep, m, l);
    }

    public final PendingRequest send(SetDeviceInfoRequest ep, String m, RequestListener l) {
        GameState.checkTime(); return client.send(ep, m, l);
    }

    @Override
    public final void onResponse(RequestResult result) {
        // Only authorize and refresh-token responses that did not fail replace the tokens; other
        // endpoints and failed responses leave them as they were.
        if ((result.endpoint == Endpoint.janusAuthorize ||
             result.endpoint == Endpoint.janusRefreshAccessToken) &&
            !result.response.failed) {
            // The two keys are read in order, so if refresh_token is missing the JSONException is
            // logged after accessToken has already been replaced.
            try {
                JSONObject json = new JSONObject(result.response.getBody());
                accessToken = json.getString("access_token");
                refreshToken = json.getString("refresh_token");
            } catch (JSONException e) { GameState.logError(e); }
        }
    }
    public final void clearTokens() { accessToken = refreshToken = null; }
    ExtraParams extraParams = new ExtraParams();
    String accessToken;
    String refreshToken;
    AuthorizeRequest2 pendingRequest;

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    public final PendingRequest createRequest(LookupAliasRequest ep, String m, RequestListener l) {
        // createRequest and create reach the LookupAliasRequest and CreateAliasRequest overloads,
        // chosen by the static type of ep.
        return send(ep, m, l);
    }

    public final PendingRequest create(CreateAliasRequest ep, String m, RequestListener l) {
        return send(ep, m, l);
    }
}
