/*
 * Each finished request's endpoint, action, body, status, error and time are copied into static
 * GameState fields for other code to read. The server clock is set from successful, timed
 * responses. After recording these fields, the listener acts on the endpoint and status.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

/**
 * Listener for finished federation requests. Stores the response fields
 * in GameState and reacts to irisGetAsset ban, janusAuthorize and eveInit
 * results.
 */
public final class ResponseListener implements RequestListener
{

    @Override
    public final void onResponse(RequestResult result)
    {
        GameState.lastEndpoint = result.getEndpoint();
        GameState.lastAction = result.getResponse().getAction();
        GameState.lastBody = result.getResponse().getBody();
        GameState.lastStatus = result.getResponse().getStatusCode();
        GameState.lastError = result.getResponse().getError();
        GameState.lastTime = result.getResponse().getTime();
        // Server time is taken only from OK, error-free responses whose time is not zero.
        // lastMillis records TournamentData.getMillis at the same moment.
        if(GameState.isOkStatus(GameState.lastStatus) && GameState.lastError == null && GameState.lastTime != 0L)
        {
            GameState.lastMillis = TournamentData.getMillis();
            TournamentData.setServerTime(GameState.lastTime);
        }
        if(GameState.lastStatus == 200)
        {
            Exception error = GameState.lastError;
        }
        if(GameState.lastEndpoint != null)
        {
            // The ban action on irisGetAsset is handled whatever the status code is.
            if(GameState.lastEndpoint.equals(Endpoint.irisGetAsset) && GameState.lastAction.equals("ban"))
            {
                (new StringBuffer("#ANTI---------->FederationRequest.irisGetAsset>>> ")).append(GameState.lastBody);
                GameState.resetState();
                GameState.handleBan(GameState.lastBody);
            }
            if(GameState.lastStatus == 200)
            {
                if(GameState.lastEndpoint.equals(Endpoint.janusAuthorize))
                {
                    GameState.resetState();
                    GameState.janusPending = false;
                }
                if(GameState.lastEndpoint.equals(Endpoint.eveInit))
                {
                    GameState.resetState();
                    // The eveInit body is parsed only while eveInitDone is false. A "none" status
                    // sets eveStage to 0, clears eveFlag and calls onNoneStatus. Parse errors are
                    // ignored.
                    if(!GameState.eveInitDone)
                        try
                        {
                            JSONObject jsonobject = new JSONObject(GameState.decodeBody(GameState.lastBody));
                            String s = jsonobject.optString("status");
                            if(s.equals("none"))
                            {
                                GameState.eveStage = 0;
                                GameState.eveFlag = false;
                                GameState.onNoneStatus();
                            }
                        }
                        catch(Exception _ex) { }
                }
            }
            // recordAuth runs for every eveInit response, failed ones included, and is passed
            // whether the status was OK.
            if(GameState.lastEndpoint.equals(Endpoint.eveInit))
                GameState.recordAuth("auth", GameState.isOkStatus(GameState.lastStatus));
        }
    }
}
