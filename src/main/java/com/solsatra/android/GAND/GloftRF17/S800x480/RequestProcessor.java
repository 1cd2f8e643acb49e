/*
 * Runs one queued request on a background thread and then moves the queue on. run waits for
 * GameState to finish loading, and opens the session with an "mdc init" call if the shared game
 * context is not ready. On a successful init it builds the dispatchers and publishes them in
 * static GameState fields. It then optionally sends the credential and picks a handler by
 * GameState.requestId; that handler's status becomes GameState.lastResult. Every exit path,
 * including early returns and exceptions, ends in drainPendingRequests, so requests run one after
 * another through shared static state.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android.wrapper.DeviceInfo;
import org.json.JSONObject;

final class RequestProcessor extends Thread
{
    /**
     * The request's JSON. Several handlers read fields from it, and for ID 9 it is kept in
     * failedMails when the request cannot be sent.
     */
    public JSONObject payload;

    RequestProcessor(JSONObject jsonobject)
    {
        payload = jsonobject;
    }

    /**
     * Clears wasInit, then hands the queue's head to GameState.routeRequest unless the queue is
     * null or empty or GameState.blocked is set. In those cases it calls resetState and leaves the
     * queue as it is.
     */
    private static void drainPendingRequests()
    {
        // The queue is read and its head started holding it, as GameState.sendRequest holds it to
        // queue: a request queued between this check and wasInit's reset would wait with none
        // running to start it.
        synchronized(GameState.requests)
        {
        GameState.wasInit = false;
        if(GameState.requests == null || GameState.requests.isEmpty() || GameState.blocked)
        {
            GameState.resetState();
            return;
        }
        try
        {
            // 408 and 504 are the HTTP request-timeout and gateway-timeout codes. After either
            // one, resetState runs and the queue is not advanced.
            if(GameState.readResultCode() == 408 || GameState.readResultCode() == 504)
            {
                GameState.resetState();
                return;
            }
            JSONObject jsonobject = (JSONObject)GameState.requests.firstElement();
            int i = jsonobject.getInt("requestId");
            // IDs 3, 5 and 1 stay at the head while TournamentData.active is false, which also holds back
            // every request behind them.
            if(!TournamentData.active && (i == 3 || i == 5 || i == 1))
                return;
            // The head is removed only after routeRequest returns. If getInt or routeRequest
            // throws, the catch below leaves the head in place.
            GameState.routeRequest(i, jsonobject);
            GameState.requests.removeElementAt(0);
            return;
        }
        catch(Exception _ex)
        {
            return;
        }
        }
    }

    public final void run()
    {
        try
        {
            // flag is always true here. It is passed as both boolean arguments for ID 1 and as the
            // cloud flag for ID 26.
            boolean flag = true;
            boolean flag1 = GameState.pendingFlag;
            // Both the loaded field and isLoaded() must hold before any request work starts.
            if(!GameState.loaded || !GameState.isLoaded())
            {
                // Polls every 100 ms until loaded, or until timeoutMs has passed as measured by
                // TournamentData.getServerTime.
                int i = TournamentData.getServerTime();
                // Each pass calls resetState and then sleeps. For example, with timeoutMs 5000 and
                // a start time of 1000, the wait ends once the server time reaches 6000.
                do
                {
                    if(GameState.isLoaded())
                        break;
                    GameState.resetState();
                    try
                    {
                        sleep(100L);
                    }
                    catch(InterruptedException _ex) { }
                    if(TournamentData.getServerTime() - i >= GameState.timeoutMs)
                    {
                        GameState.resetState();
                        break;
                    }
                } while(true);
                // If loading is still not finished after the wait, the request is dropped and the
                // queue moves on. A mail request (ID 9) is kept in failedMails so it can be
                // retried later.
                if(!GameState.loaded || !GameState.isLoaded())
                {
                    drainPendingRequests();
                    if(GameState.requestId == 9)
                        GameState.failedMails.addElement(payload);
                    return;
                } 
            }
            // The session is opened only while the context is not ready. Later requests skip init
            // and start from a status of 200.
            if(!GameState.gameContext.isReady())
            {
                GameState.submitRequest(GameState.gameContext.send("mdc", "init", GameState.initArg), "init");
                // readResultCode is taken to hold the status of the init call submitted just
                // above.
                GameState.lastResult = GameState.readResultCode();
                if(GameState.isOkStatus(GameState.lastResult))
                {
                    // The dispatchers are built only after a successful init, and all of them
                    // share the one gameContext.
                    GameState.dispatcherDelegating = new DelegatingRequestDispatcher(GameState.gameContext);
                    GameState.socialService = new SocialRequestDispatcher(GameState.gameContext);
                    GameState.authHandler = new AuthRequestHandler(GameState.gameContext);
                    GameState.extendedDispatcher = new MessageRequestDispatcher(GameState.gameContext);
                    GameState.profileDispatcher = new ProfileRequestDispatcher(GameState.gameContext);
                    GameState.contentDispatcher = new AssetRequestDispatcher(GameState.gameContext);
                    // The other names the callers read the dispatchers under.
                    GameState.leaderboardService = GameState.dispatcherDelegating;
                    GameState.eventService = GameState.socialService;
                    GameState.requestBuilder = GameState.socialService;
                    GameState.authService = GameState.authHandler;
                    GameState.accountService = GameState.authHandler;
                    GameState.requestFactory = GameState.authHandler;
                    GameState.messageService = GameState.extendedDispatcher;
                    GameState.profileService = GameState.profileDispatcher;
                    GameState.socialClient = GameState.profileDispatcher;
                    GameState.assetService = GameState.contentDispatcher;
                    GameState.http = GameState.contentDispatcher;
                    CloudSave.attach(GameState.gameContext);
                    DeviceInfo.attach(GameState.gameContext);
                    ConfigManager.getInstance().setGameContext(GameState.gameContext);
                    // the client config is asked for through the session (RefreshThread)
                    GameState.requestRefresh();
                    // The CRM's pop-up assets are downloaded through the session: the downloads
                    // its config asked for before the session was open are asked for again.
                    CrmPopupManager.getInstance().loadIfInitialized();
                }
            } else
            {
                // A ready context counts as HTTP 200, so the status check below passes.
                GameState.lastResult = 200;
            }
            // A failed init is handled the same way as a load timeout: the request is dropped, the
            // queue advances, and an ID 9 mail is saved for retry.
            if(!GameState.isOkStatus(GameState.lastResult))
            {
                drainPendingRequests();
                if(GameState.requestId == 9)
                    GameState.failedMails.addElement(payload);
                return;
            }
            // While TournamentData.active is true, every request except ID 16 first sends the
            // cached code, pendingId as a string and the stored credential. The credential for
            // pendingId is applied only if that send succeeded. loadAlias then replaces lastResult
            // only when readResultCode is OK.
            if(TournamentData.active && GameState.requestId != 16)
            {
                GameState.lastResult = GameState.sendCredential(TournamentData.cachedCode, (new StringBuffer()).append(GameState.pendingId).toString(), GameState.getCredential());
                if(GameState.isOkStatus(GameState.lastResult))
                    GameState.applyCredential(GameState.credentialFor(GameState.pendingId));
                if(GameState.isOkStatus(GameState.readResultCode()))
                {
                    int k1 = GameState.lastResult;
                    GameState.lastResult = TournamentData.loadAlias();
                }
            }
            // Each case stores its handler's status in lastResult. IDs 13, 15 and 29 to 89, and
            // any other unlisted ID, do nothing and leave lastResult unchanged.
            switch(GameState.requestId)
            {
            case 15: // '\017'
            case 29: // '\035'
            case 30: // '\036'
            case 32: // ' '
            case 33: // '!'
            case 34: // '"'
            case 35: // '#'
            case 36: // '$'
            case 37: // '%'
            case 38: // '&'
            case 39: // '\''
            case 40: // '('
            case 41: // ')'
            case 42: // '*'
            case 43: // '+'
            case 44: // ','
            case 45: // '-'
            case 46: // '.'
            case 47: // '/'
            case 48: // '0'
            case 49: // '1'
            case 50: // '2'
            case 51: // '3'
            case 52: // '4'
            case 53: // '5'
            case 54: // '6'
            case 55: // '7'
            case 56: // '8'
            case 57: // '9'
            case 58: // ':'
            case 59: // ';'
            case 60: // '<'
            case 61: // '='
            case 62: // '>'
            case 63: // '?'
            case 64: // '@'
            case 65: // 'A'
            case 66: // 'B'
            case 67: // 'C'
            case 68: // 'D'
            case 69: // 'E'
            case 70: // 'F'
            case 71: // 'G'
            case 72: // 'H'
            case 73: // 'I'
            case 74: // 'J'
            case 75: // 'K'
            case 76: // 'L'
            case 77: // 'M'
            case 78: // 'N'
            case 79: // 'O'
            case 80: // 'P'
            case 81: // 'Q'
            case 82: // 'R'
            case 83: // 'S'
            case 84: // 'T'
            case 85: // 'U'
            case 86: // 'V'
            case 87: // 'W'
            case 88: // 'X'
            case 89: // 'Y'
            default:
                break;

            case 14: // '\016'
                String s = TournamentData.pendingCode;
                int i1 = GameState.lastResult;
                GameState.lastResult = TournamentData.resolveAlias(s);
                break;

            case 0: // '\0'
                GameState.lastResult = Engine.dispatchEngineRequest(GameState.lastResult, payload);
                break;

            case 2: // '\002'
                GameState.lastResult = TournamentData.handleRequestAction(GameState.lastResult, payload);
                break;

            case 1: // '\001'
                // Requests the friend leaderboard with both boolean arguments set to true.
                GameState.lastResult = GameState.requestLeaderboard("RF17_FRIEND_LB", false, flag, flag);
                break;

            case 3: // '\003'
                i1 = GameState.lastResult;
                GameState.lastResult = TournamentData.loadInbox();
                break;

            case 4: // '\004'
                GameState.lastResult = TournamentData.fetchLeaderboard(GameState.lastResult, payload);
                break;

            case 5: // '\005'
                i1 = GameState.lastResult;
                GameState.lastResult = TournamentData.fetchFriendList();
                break;

            case 6: // '\006'
                GameState.lastResult = TournamentData.runFbLoginStep(GameState.lastResult, payload);
                break;

            case 7: // '\007'
                GameState.lastResult = GameState.handleItem(GameState.lastResult, payload);
                break;

            case 8: // '\b'
                i1 = GameState.lastResult;
                GameState.lastResult = TournamentData.submitScore(payload);
                break;

            case 9: // '\t'
                i1 = GameState.lastResult;
                GameState.lastResult = TournamentData.sendSocialMessage(payload);
                // A failed send is kept in failedMails for retry unless its status is 400.
                if(!GameState.isOkStatus(GameState.lastResult) && GameState.lastResult != 400)
                    GameState.failedMails.addElement(payload);
                break;

            case 10: // '\n'
                GameState.lastResult = Engine.submitProfile();
                // The profile submit's status is passed into requestProfiles, whose status becomes
                // the final result.
                GameState.lastResult = TournamentData.requestProfiles(GameState.lastResult, payload);
                break;

            case 11: // '\013'
                GameState.lastResult = TournamentData.loadRemoteConfig(GameState.lastResult);
                break;

            case 12: // '\f'
                GameState.lastResult = GameState.handleCredentialReply(GameState.lastResult, payload);
                break;

            case 16: // '\020'
                GameState.lastResult = TournamentData.fetchActiveSprites(GameState.lastResult);
                break;

            case 17: // '\021'
                i1 = GameState.lastResult;
                GameState.lastResult = TournamentData.loadSecured();
                break;

            case 18: // '\022'
                i1 = GameState.lastResult;
                GameState.lastResult = TournamentData.deleteSecuredMessage(payload);
                break;

            case 19: // '\023'
                GameState.lastResult = Engine.submitProfile();
                // The World Arena score is applied only if submitProfile succeeded and either the
                // screen holds a positive score or wa_score is at least 0. A missing wa_score
                // reads as -1, so it does not count.
                if(GameState.isOkStatus(GameState.lastResult))
                {
                    GameState.lastResult = TournamentData.submitLeaderboardScore(GameState.lastResult);
                    i1 = payload.optInt("wa_score", -1);
                    if(WorldArenaScreen.getScore() > 0 || i1 >= 0)
                        GameState.lastResult = WorldArenaScreen.applyScore(GameState.lastResult, payload);
                }
                break;

            case 20: // '\024'
                // All three calls run regardless of status. applyScore's status is replaced by
                // submitProfile's, and submitLeaderboardScore receives submitProfile's status.
                GameState.lastResult = WorldArenaScreen.applyScore(GameState.lastResult, payload);
                GameState.lastResult = Engine.submitProfile();
                GameState.lastResult = TournamentData.submitLeaderboardScore(GameState.lastResult);
                break;

            case 21: // '\025'
                // getInt throws when "type" is missing. The outer catch absorbs that, and the
                // queue is still drained.
                i1 = payload.getInt("type");
                GameState.lastResult = WorldArenaScreen.applyType(GameState.lastResult, i1);
                break;

            case 22: // '\026'
                i1 = GameState.lastResult;
                GameState.lastResult = WorldArenaScreen.loadList();
                break;

            case 23: // '\027'
                i1 = GameState.lastResult;
                GameState.lastResult = WorldArenaScreen.saveList();
                break;

            case 24: // '\030'
                i1 = GameState.lastResult;
                GameState.lastResult = WorldArenaScreen.processScore(payload);
                break;

            case 25: // '\031'
                i1 = GameState.lastResult;
                GameState.lastResult = TournamentData.fetchAsset(payload);
                break;

            case 26: // '\032'
            case 27: // '\033'
                // IDs 26 and 27 change nothing on a failed status. Otherwise ID 26 passes true and
                // ID 27 passes false, and CLOUD_DES defaults to "AUTO".
                if(GameState.isOkStatus(GameState.lastResult))
                {
                    boolean flag2 = GameState.requestId != 26 ? false : flag;
                    String s1 = payload.optString("CLOUD_DES", "AUTO");
                    GameState.setCloud(flag2, s1);
                }
                break;

            case 28: // '\034'
                i1 = GameState.lastResult;
                GameState.lastResult = BattleSetupScreen.getDefaultMode();
                break;

            case 13: // '\r'
            case 31: // '\037'
                break;
            }
            // Retry the mails that failed earlier
            if(GameState.isOkStatus(GameState.lastResult) && TournamentData.active)
            {
                int j = GameState.failedMails.size();
                int k = 0;
                while(k < j) 
                {
                    int l = GameState.lastResult;
                    JSONObject mail = (JSONObject)GameState.failedMails.firstElement();
                    GameState.lastResult = TournamentData.sendSocialMessage(mail);
                    GameState.failedMails.removeElementAt(0);
                    if(!GameState.isOkStatus(GameState.lastResult) && GameState.lastResult != 400)
                    {
                        GameState.failedMails.addElement(mail);
                        (new StringBuffer("---------- mail fail --------")).append(GameState.lastResult);
                        GameState.resetState();
                    }
                    k++;
                }
            }
        }
        catch(Exception _ex) { }
        drainPendingRequests();
    }
}
