package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TournamentData implements SaveFileNames, CheatText, GameTables, Callback, SkillIdTable, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {

    public static int anonLevel = 0;
    private static String anonymousCredential;
    private static String savedToken;
    public static GameState sessionManager;
    public static JSONObject anonymousLinkData = null;
    private static byte drawState;
    private static byte[][] dataBlocks;
    private static int dataOffset;
    private static String bestScoreLbName;
    private static String cupKey;
    private static String alternateTitle;
    private static int lastJoinTime;
    private static int stepTimeB;
    private static int lastPollTime;
    private static long customDataTime;
    private static boolean anonymousLinked;
    public static boolean cloudDownloaded;
    private static int linkResult;
    private static int accountCheckResult;
    private static boolean dataChanged;
    public static String creditsFilePath;

    /**
     * Runs one step of the social-login flow picked by obj's "id" (2, 4, 6, 7 or 13); other ids do
     * nothing. Any exception, including a missing "id", is swallowed. The passed status comes back
     * unchanged except in step 4, which returns the last request error.
     */
    public static int runFbLoginStep(int status, JSONObject obj) {
        int r;
        boolean flag1;
        try {
            int id = obj.getInt("id");
            r = 1;
            flag1 = false;
            switch (id) {
                // ------- FB_REQUEST_USER_SELECT : login facebook account.
                case 2: {
                    // ----- Get current credential and linkKey.
                    GameState.requestStartTime = ByteUtil.now();

                    // Saves the current username and credential type so they can be put back after
                    // the client is switched to the social credential below. Despite its name,
                    // savedToken holds the credential type, not a token.
                    anonymousCredential = GameState.accountClient.getCredentials().getUsername();
                    savedToken = GameState.accountClient.getCredentials().getCredentialType();

                    GameState.requestEndTime = ByteUtil.now();
                    long tmp = GameState.requestStartTime;
                    GameState.logTiming();

                    // ----- Get Facebook profile.

                    GameState.requestStartTime = ByteUtil.now();
                    new StringBuffer().append("facebook: FB_WAIT_FB_PROFILE get FBProfile credential=").append(GameState.socialNetwork).append(":").append(GameState.getSocialUserId());
                    GameState.logDebug();

                    GetBatchProfilesRequest getprofilesRequest = new GetBatchProfilesRequest();
                    getprofilesRequest.addCredential(new StringBuffer().append(GameState.socialNetwork).append(":").append(GameState.getSocialUserId()).toString());
                    getprofilesRequest.addIncludeField("credential,_linkKey");

                    GameState.waitForResponse(GameState.profileService.send(getprofilesRequest, "get_linkKey2", GameState.requestListener), "get_linkKey2");
                    GameState.requestEndTime = ByteUtil.now();
                    new StringBuffer().append("FB_WAIT_FB_PROFILE - RequestUserSelect: Get FB profile, error=").append(GameState.getLastError());
                    tmp = GameState.requestEndTime;
                    long tmp2 = GameState.requestStartTime;
                    GameState.logTiming();


                    flag1 = false;
                    if (GameState.isSuccess(GameState.getLastError())
                            && GameState.lastResponse != null
                            && GameState.lastResponse.length() > 2) {

                        // The response is a one-element array, so the first and last characters
                        // are cut off to parse the single profile. The length > 2 check above
                        // guarantees something is left between them.
                        anonymousData = new JSONObject(GameState.lastResponse.substring(1, GameState.lastResponse.length() - 1));
                        if (anonymousData.has("_linkKey")) {
                            anonymousData = anonymousData.getJSONObject("_linkKey");
                            flag1 = true;
                            GameState.logDebug();
                        } else {
                            anonymousData = null;
                            flag1 = true;
                            r = 0;
                            GameState.logDebug();
                        }
                    } else {

                        new StringBuffer().append("facebook: FB_WAIT_FB_PROFILE get FBProfile failed ").append(GameState.getLastError());
                        GameState.logDebug();

                        flag1 = false;

                        // A 404, a 403 or an empty body means no profile: the step counts as
                        // finished (flag1 true) with nothing linked. Any other error leaves flag1
                        // false, so the retry deadline at 152 is set.
                        if (GameState.getLastError() != 404 && GameState.getLastError() != 403 && (GameState.lastResponse.length() > 2)) {
                            r = 0;
                        } else {
                            flag1 = true;
                            r = 0;
                        }
                    }
                    GameState.requestStartTime = ByteUtil.now();

                    // r stays nonzero only when the profile carried a "_linkKey". Only then is the
                    // cloud save of the social account downloaded.
                    if (r != 0) {

                        GameState.accountClient.getCredentials().setUsername(GameState.getSocialUserId());
                        GameState.accountClient.getCredentials().setPassword(GameState.getSocialToken());
                        GameState.accountClient.getCredentials().setCredentialType(GameState.socialNetwork);
                        GameState.accountClient.getSettings().save();

                        CloudSave.setClient(GameState.accountClient);
                        CloudSave.download("game_cloud");
                        cloudDownloaded = false;
                        // The loop spins without sleeping until cloudDownloaded is set elsewhere
                        // or 30 units of getServerTime pass, whichever comes first.
                        int m = getServerTime();
                        // wait up to 30 seconds for the cloud download
                        do {
                            if (cloudDownloaded) {
                                break;
                            }

                            if (getServerTime() - m > 30) {
                                ByteUtil.now();
                                tmp = GameState.requestStartTime;
                                GameState.logTiming();
                                break;
                            }
                        } while (true);

                        new StringBuffer().append("FB_WAIT_FB_PROFILE Download Cloud error= ").append(CloudSave.getLastError());
                        GameState.logTiming();

                        // A 404 from the cloud keeps flag1 as set above. Any other result makes
                        // success depend on whether the download finished in time.
                        if (CloudSave.getLastError() != 404) {
                            flag1 = cloudDownloaded;
                        }

                        // Must run after the download so the client goes back to the saved
                        // anonymous account. The password comes from the same call used at 264.
                        GameState.accountClient.getCredentials().setUsername(anonymousCredential);
                        GameState.accountClient.getCredentials().setCredentialType(savedToken);
                        GameState.accountClient.getCredentials().setPassword(android.support.v4.a.d.e(anonymousCredential));
                        GameState.accountClient.getSettings().save();
                    }

                    GameState.requestEndTime = ByteUtil.now();
                    tmp = GameState.requestStartTime;
                    GameState.logTiming();
                    if (flag1) {
                        // Level 7 when the social account has no cloud save, 4 when it has one.
                        if (CloudSave.getLastError() == 404) {
                            TournamentData.anonLevel = 7;
                        } else {
                            TournamentData.anonLevel = 4;
                        }
                    } else {
                        // Puts the deadline 120 server-time units in the past.
                        retryDeadline = (getServerTime() - 120);
                    }

                    break;
                }
                // ----- FB_CHECK_CUR_ANONYMOUS : check current account is anoymous or not.
                case 4:
                    if (GameState.getSocialUserId() != null) {

                        if (!Engine.ensureMyTeamSaved()) {
                            anonLevel = 6;
                            break;
                        }
                        GameState.requestStartTime = ByteUtil.now();
                        GetMeRequest getmeRequest = new GetMeRequest();
                        GameState.waitForResponse(GameState.authService.send(getmeRequest, "get_linkKey4", GameState.requestListener), "get_linkKey4");

                        status = GameState.getLastError();

                        if (GameState.isSuccess(status) && GameState.lastResponse != null) {

                            JSONObject checkMe = new JSONObject(GameState.lastResponse);
                            if (checkMe.has("credentials")) {

                                flag1 = false;
                                r = 0;
                                JSONArray credentials = checkMe.getJSONArray("credentials");

                                // flag1 records that some credential of this social network is
                                // linked. r records that it is this user's id. A later
                                // non-matching entry does not clear r.
                                for (int i = 0; i < credentials.length(); i++) {
                                    String cre = credentials.getString(i);
                                    if (cre.startsWith(new StringBuffer().append(GameState.socialNetwork).append(":").toString())) {

                                        if (cre.equals(new StringBuffer().append(GameState.socialNetwork).append(":").append(GameState.getSocialUserId()).toString())) {
                                            flag1 = true;
                                            r = 1;
                                        } else {
                                            flag1 = true;
                                        }
                                    }
                                }

                                if (flag1) {
                                    if (r != 0) {

                                        // Level 10 only when step 2 found link data and there is
                                        // local progress. Otherwise 7.
                                        if (anonymousData != null && GameState.hasLocalProgress()) {
                                            anonLevel = 10;
                                        } else {
                                            anonLevel = 7;
                                        }
                                    } else {
                                        // Level 8: the network is linked, but to a different user
                                        // id.
                                        anonLevel = 8;
                                    }
                                } else {
                                    updateAnonLevel();
                                }

                            } else {
                                updateAnonLevel();
                                new StringBuffer().append("facebook: FB_CHECK_CUR_ANONYMOUS - error=").append(status).append(", not has link_key, s_FBLoginStep=").append(anonLevel);
                                GameState.logDebug();
                            }

                        } else {

                            // A real server error is stored in accountCheckResult and leaves
                            // anonLevel unchanged. A 404, 403 or empty body is treated as not
                            // linked.
                            if (status != 404 && status != 403 && (GameState.lastResponse.length() > 2)) {
                                accountCheckResult = status;
                                new StringBuffer().append("facebook: FB_CHECK_CUR_ANONYMOUS - error=").append(status).append(", s_FBLoginStep=").append(anonLevel);
                                GameState.logDebug();
                            } else {
                                updateAnonLevel();
                                new StringBuffer().append("facebook: FB_CHECK_CUR_ANONYMOUS - error=HTTP_NOT_FOUND, s_FBLoginStep to ").append(anonLevel);
                                GameState.logDebug();
                            }
                        }

                        GameState.requestEndTime = ByteUtil.now();
                        long tmp = GameState.requestStartTime;
                        GameState.logTiming();
                    }

                    break;
                // ---- FB_LINK_ANONYMOUS : facebook account link with anonymous account.
                case 6: {
                    GameState.requestStartTime = ByteUtil.now();
                    int linkStatus;

                    // If matchesAnonymous accepts the saved credential, no request is sent and the
                    // step counts as a 200.
                    if (matchesAnonymous(anonymousCredential)) {
                        GameState.logTiming();
                        linkStatus = 200;
                    } else {
                        String credential = GameState.accountClient.getCredentials().getUsername();
                        String secret = GameState.accountClient.getCredentials().getPassword();

                        // The link request must be sent as the social account, so the client
                        // switches to it here and is switched back at 262 whatever the result.
                        GameState.accountClient.getCredentials().setUsername(GameState.getSocialUserId());
                        GameState.accountClient.getCredentials().setPassword(GameState.getSocialToken());
                        GameState.accountClient.getCredentials().setCredentialType(GameState.socialNetwork);
                        GameState.accountClient.getSettings().save();

                        LinkCredentialRequest linkAnonymousRequest = new LinkCredentialRequest(
                                new StringBuffer().append("anonymous:").append(credential).toString(),
                                secret,
                                "relink_all");

                        GameState.waitForResponse(GameState.authService.send(linkAnonymousRequest, "", GameState.requestListener), "");
                        if (GameState.isSuccess(GameState.getLastError())) {
                            linkStatus = 200;
                        } else {
                            linkStatus = GameState.getLastError();
                        }

                        GameState.accountClient.getCredentials().setUsername(credential);
                        // The credential type is set to "anonymous" here, not to the value saved
                        // in step 2.
                        GameState.accountClient.getCredentials().setCredentialType("anonymous");
                        GameState.accountClient.getCredentials().setPassword(android.support.v4.a.d.e(credential));
                        GameState.accountClient.getSettings().save();
                    }

                    if (linkStatus == 200) {
                        anonymousLinked = true;
                        // dataChanged is raised only when reloading changed dataVersion.
                        int oldVersion = GameState.dataVersion;
                        GameState.reloadData(false, false);
                        sessionManager.applyLoadedData();
                        if (oldVersion != GameState.dataVersion) {
                            dataChanged = true;
                        }
                        GameState.fbLoginState = 3;
                    }

                    linkResult = linkStatus;
                    GameState.requestEndTime = ByteUtil.now();
                    new StringBuffer().append("FB_LINK_ANONYMOUS : s_fbLinkStatus=").append(linkResult);
                    long tmp = GameState.requestEndTime;
                    long tmp2 = GameState.requestStartTime;
                    GameState.logTiming();
                    break;
                }
                // ---- FB_ANONYMOUS_LINK_FB : anonymous account link with facebook account.
                case 7: {
                    GameState.requestStartTime = ByteUtil.now();
                    anonymousLinked = false;

                    if (matchesAnonymous(anonymousCredential)) {

                        linkResult = 200;
                        GameState.logTiming();
                    } else {

                        LinkCredentialRequest linkfbRequest = new LinkCredentialRequest(
                                new StringBuffer().append(GameState.socialNetwork).append(":").append(GameState.getSocialUserId()).toString(),
                                GameState.getSocialToken(),
                                "relink_all");

                        GameState.waitForResponse(GameState.authService.send(linkfbRequest, "", GameState.requestListener), "");
                        if (GameState.isSuccess(GameState.getLastError())) {
                            linkResult = 200;
                        } else {
                            linkResult = GameState.getLastError();
                        }
                    }

                    GameState.requestEndTime = ByteUtil.now();
                    // Unlike step 6, fbLoginState becomes 3 whether or not the link succeeded.
                    GameState.fbLoginState = 3;
                    new StringBuffer().append("FB_ANONYMOUS_LINK_FB : s_fbLinkStatus=").append(linkResult);
                    long tmp = GameState.requestEndTime;
                    long tmp2 = GameState.requestStartTime;
                    GameState.logTiming();
                    break;
                }
                // ----- FB_WAIT_LINK_ANONYMOUS : 0xD.
                case 13: {
                    GameState.requestStartTime = ByteUtil.now();
                    String tmpCredential = anonymousCredential;

                    linkData: {
                        try {
                            JSONObject customData;

                            // Builds the link record {"anonymous": list, network: socialUserId}.
                            // The list is comma-separated, e.g. stored "a1" plus current "b2"
                            // gives "a1,b2".
                            if (anonymousData != null) {

                                customData = new JSONObject();

                                if (anonymousData.has("anonymous")) {

                                    String fbAnoymous = anonymousData.optString("anonymous", "");

                                    // FB has link anonymous, and no clear local credential.
                                    if (fbAnoymous.indexOf(tmpCredential) != -1
                                            && anonymousData.has(GameState.socialNetwork)
                                            && anonymousData.optString(GameState.socialNetwork, "").equals(GameState.getSocialUserId())) {
                                        // Leaving the labelled block also skips clearing the
                                        // custom keys below. The record is then left untouched.
                                        break linkData;
                                    }

                                    if (fbAnoymous.length() > 0) {
                                        if (fbAnoymous.indexOf(tmpCredential) == -1) {
                                            tmpCredential = new StringBuffer().append(fbAnoymous).append(",").append(tmpCredential).toString();
                                        } else {
                                            tmpCredential = fbAnoymous;
                                        }
                                    }
                                }
                            } else {
                                customData = new JSONObject();
                            }

                            customData.put("anonymous", tmpCredential);
                            customData.put(GameState.socialNetwork, GameState.getSocialUserId());
                            anonymousLinkData = customData;
                        } catch (JSONException e1) {
                        }

                        // These still run after a JSONException, because the catch sits inside the
                        // labelled block.
                        Engine.clearCustomKeys();
                        GameState.customDataText = "";
                        customDataTime = 0L;
                    }

                    GameState.requestEndTime = ByteUtil.now();
                    long tmp = GameState.requestStartTime;
                    GameState.logTiming();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return status;
    }

    private static JSONObject[] mailList = new JSONObject[100];
    private static int mailCount;

    /**
     * Save layout: a 4-byte count, then for each mail a 4-byte length followed by its UTF-8 JSON
     * text. mailList[0..mailCount) must be non-null.
     */
    private static void saveMailBox() throws UnsupportedEncodingException {
        int i = 0;
        int q = 0;

        // The buffer is 80 bytes larger than the payload; the count header fits in that slack and
        // the rest stays zero. E.g. two mails of 30 and 50 bytes: 80+80+8 = 168 allocated, 92
        // written.
        int len = 80;

        int j = 0;
        while (j < mailCount) {
            int k = mailList[j].toString().getBytes("UTF-8").length;
            len += k;
            j++;
        }

        len += (mailCount * 4);

        GameState.saveBuffer = new byte[len];

        q = ByteUtil.writeInt(GameState.saveBuffer, q, mailCount);

        for (i = 0; i < mailCount; i++) {

            int k = mailList[i].toString().getBytes("UTF-8").length;
            q = ByteUtil.writeInt(GameState.saveBuffer, q, k);
            q = ByteUtil.writeBytes(GameState.saveBuffer, q, mailList[i].toString().getBytes("UTF-8"));
        }
    }

    private static void loadMailBox() throws UnsupportedEncodingException {

        int i = 0;
        int q = 0;

        // Keeps the count in memory before the buffer overwrites it, so an oversized stored count
        // can fall back to it.
        int len = (mailCount == 0) ? 0 : mailCount;

        mailCount = ByteUtil.readInt(GameState.saveBuffer, q);

        new StringBuffer().append("#check crash out mem ----------------  00 s_mail_box_count:  ").append(mailCount);
        GameState.logDebug();
        q += 4;
        // a corrupt count restores the previous one and rewrites the save
        if (mailCount > 10000) {
            mailCount = len;
            saveMailBox();
            GameState.saveRecord("GAME_s_m_sav", GameState.saveBuffer);
            new StringBuffer().append("#check crash out mem ----------------  00aa s_mail_box_count:  ").append(mailCount);
            GameState.logDebug();
        } else {
            for (i = 0; i < mailCount; i++) {
                len = ByteUtil.readInt(GameState.saveBuffer, q);
                new StringBuffer().append("#check crash out mem ----------------  11 len:  ").append(len);
                GameState.logDebug();
                q += 4;
                byte abyte2[] = new byte[len];
                q = ByteUtil.readBytes(GameState.saveBuffer, q, abyte2);
                new StringBuffer().append("#check crash out mem ----------------  22 offset:  ").append(q);
                GameState.logDebug();

                try {
                    // Each stored text goes through decodeText before parsing. A mail that fails
                    // to parse leaves its slot as it was.
                    mailList[i] = new JSONObject(GameState.decodeText(new String(abyte2, "UTF-8")));
                } catch (Exception e1) {
                }
            }
        }
    }

    /**
     * Exchange sort, O(n²), in place. A mail lacking "mail_detail_time" or "mail_priority" throws
     * and leaves the list partly sorted.
     */
    private static void sortMailByTime() throws JSONException {

        // newest first; equal times by higher priority first
        for (int ii = 0; ii < mailCount - 1; ii++) {
            for (int jj = ii + 1; jj < mailCount; jj++) {

                int val1 = mailList[ii].getInt("mail_detail_time");
                int val2 = mailList[jj].getInt("mail_detail_time");
                if ((val1 < val2)
                        || ((val1 == val2)
                        && (mailList[ii].getInt("mail_priority") < mailList[jj].getInt("mail_priority")))) {
                    JSONObject tmp = mailList[ii];
                    mailList[ii] = mailList[jj];
                    mailList[jj] = tmp;
                }
            }
        }

    }

    public static int retryDeadline;
    public static short altTarget;
    public static byte playerTeam;

    /**
     * Each mode turns on one more flag of queryText: 0 none, 1 the first, 2 the first two. Any
     * other type returns 0 without querying.
     */
    public static int queryByMode(String s, int type) {

        int code = 0;

        switch (type) {
            case 0:
                code = GameState.queryText(s, false, false, false);
                break;
            case 1:
                code = GameState.queryText(s, true, false, false);
                break;
            case 2:
                code = GameState.queryText(s, true, true, false);
                break;
        }

        return code;
    }

    public static int stage;
    public static JSONObject anonymousData = null;
    private static JSONObject[] friendList;
    private static int lastStatus;

    /**
     * True only for a type-1 pack named "reset_Coins" or "reset_Cash". Missing or mistyped fields
     * give false.
     */
    private static boolean isResetItem(JSONObject pack) {

        try {
            if (pack.getInt("type") == 1) {
                if (pack.getString("name").equals("reset_Coins")) {
                    return true;
                }

                if (pack.getString("name").equals("reset_Cash")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * _type 0 adds a friend, 1 ignores a request, 2 accepts one. 409 is counted as success
     * alongside isSuccess.
     */
    public static int handleRequestAction(int returnValue, JSONObject data) {

        try {
            int requestType = data.getInt("_type");

            if (requestType == 0) {
                // NPC names never reach the server and count as 200.
                if (isNpcName(data.getString("credential"))) {
                    returnValue = 200;
                } else {
                    AddConnectionRequest request = new AddConnectionRequest(data.getString("credential"), "friend");
                    GameState.waitForResponse(GameState.socialService.send(request, "addFriend", GameState.requestListener), "addFriend");
                    returnValue = GameState.getLastError();
                }

                if (GridScreen.pendingJson.has(data.getString("credential"))) {

                    // On failure the credential is marked 4 and every pending request with
                    // requestId 2 is dropped. The index steps back after each removal so the next
                    // element is not skipped.
                    if (!GameState.isSuccess(returnValue) && returnValue != 409) {
                        GridScreen.pendingJson.put(data.getString("credential"), 4);
                        for (int i = 0; i < GameState.pendingRequests.size(); i++) {
                            if (((JSONObject) GameState.pendingRequests.elementAt(i)).getInt("requestId") == 2) {
                                GameState.pendingRequests.removeElementAt(i);
                                i--;
                            }
                        }
                    } else {
                        GridScreen.pendingJson.put(data.getString("credential"), requestType);
                        // On success the pending map is written to creditsFilePath so the state
                        // survives a restart.
                        GameState.accessRecord(true, GridScreen.pendingJson.toString().getBytes(), creditsFilePath);
                    }
                }
            } else if (requestType == 1) {
                IgnoreRequestRequest request2 = new IgnoreRequestRequest(data.getString("id"));
                GameState.waitForResponse(GameState.socialService.send(request2, "IgnoreRequest", GameState.requestListener), "IgnoreRequest");
            } else if (requestType == 2) {
                AcceptRequestRequest request3 = new AcceptRequestRequest(data.getString("id"));
                GameState.waitForResponse(GameState.socialService.send(request3, "AcceptRequest", GameState.requestListener), "AcceptRequest");
            }

            if (requestType != 0) {
                returnValue = GameState.getLastError();
                if (friendList != null) {
                    for (int i = 0; i < friendList.length; i++) {
                        if (friendList[i].getString("id").equals(data.getString("id"))) {
                            if (GameState.isSuccess(returnValue) || returnValue == 409) {
                                friendList[i].put("_type", requestType);
                                if (requestType == 2) {
                                    JSONArray mailNames = null;
                                    try {
                                        mailNames = GameState.requestCache.names();

                                        for (int a = 0; a < mailNames.length(); a++) {
                                            // After an accept, every cached request whose key ends
                                            // in "2" gets its time zeroed before the refresh is
                                            // scheduled.
                                            if (mailNames.getString(a).endsWith("2")) {
                                                JSONObject object = GameState.requestCache.getJSONObject(mailNames.getString(a));
                                                object.put("time", 0);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                    GameState.scheduleRefresh(1);
                                }
                            } else {
                                friendList[i].put("_type", 4);
                                for (int j = 0; j < GameState.pendingRequests.size(); j++) {
                                    if (((JSONObject) GameState.pendingRequests.elementAt(j)).getInt("requestId") == 2) {
                                        GameState.pendingRequests.removeElementAt(j);
                                        j--;
                                    }
                                }
                            }
                            // Only the first friend entry with a matching id is updated.
                            break;
                        }
                    }
                }
            }

        } catch (Exception ex) {
        }

        return returnValue;
    }

    private static JSONArray giftList2;

    private static void addGiftState(JSONObject gift) {

        try {
            String mailId = gift.getString("id");
            // getInt throws for an id missing from consumedMails, so such a gift is skipped
            // entirely. Gifts in state 2 are kept out of the list.
            int state = consumedMails.getInt(mailId);

            gift.put("state", state);
            if (state != 0x2) {
                giftList2.put(gift);
            }

        } catch (Exception e) {
        }
    }

    private static void addGift(JSONObject gift, String id) {

        // if already add, also update gift state.
        if (consumedMails.has(id)) {
            try {
                for (int i = 0; i < giftList2.length(); i++) {
                    JSONObject ogift = giftList2.getJSONObject(i);
                    if (ogift.getString("id").equals(id)) {
                        ogift.put("state", consumedMails.getInt(id));
                        return;
                    }
                }
            } catch (Exception e) {
            }
        }
        giftList2.put(gift);

        try {
            // New gifts start in state 0, are saved at once and are reported as event 18.
            consumedMails.put(id, 0x0);
            saveGiftData();

            JSONObject mailEvent = new JSONObject();
            mailEvent.put("id", id);
            mailEvent.put("type", "gift");
            GameState.b(18, mailEvent);
            new StringBuffer().append("delete gift id = ").append(id);
            GameState.logDebug();
        } catch (Exception e) {
        }
    }

    /**
     * Draws one result row: data[0] and data[2] are the two teams, data[1] and data[3] their
     * scores. Nothing is drawn while drawState is negative.
     */
    private static void drawTypeTiles(byte[] data, int index) {
        int pageShift = 8;
        if (drawState >= 0) {
            int tileW = DrawUtil.getScrollPixels(71, 14);

            int stitle = DrawUtil.getRowHeight(71, 14);
            int stitle1 = -stitle;
            // col is the pixel offset within a row. It is zeroed at the top and bottom limits so
            // the list cannot scroll past either end.
            int col = tileW % stitle;
            int block = dataOffset + DrawUtil.getScrollRows(71, 14);
            // Highest first row, so the last page still shows 8 rows. Never below 0.
            int frow = dataBlocks.length - pageShift;
            if (frow < 0) {
                frow = 0;
            }
            if (((block <= 0) && (col > 0)) || (((block >= frow) && (col < 0)))) {
                col = 0;
            }
            // Screen y of this row, e.g. row height 40, index 5, first visible row 2, col 10 gives
            // 3*40+10 = 130.
            int fsb = (index - GameState.clamp(block, 0, frow)) * stitle + col;
            // Rows from one row above the top down to 9 rows below it are drawn; all others return
            // early.
            if (fsb < stitle1 || fsb > (stitle * 9)) {
                return;
            }

            // Even rows get a background frame, so rows alternate.
            if (index % 2 == 0) {
                DrawUtil.drawFrame(71, 6, 0, fsb);
            }

            byte a = data[0];
            int num1 = 70 + DeviceInfo.bonusPoints;
            GridScreen.drawTeamIcon(a, 71, 7, 0, fsb, num1);

            // && binds tighter than ||: highlight the player's team in state 24 or altTarget in
            // state 30.
            if (a == playerTeam && GameState.currentState == 24
                    || a == altTarget && GameState.currentState == 30) {
                DrawUtil.drawFrame(71, 12, 0, fsb);
                DrawUtil.drawHighlightedString(GameState.getTeamName(a), 71, 8, 0, fsb, 4);
            } else {
                DrawUtil.drawString(GameState.getTeamName(a), 71, 8, 0, fsb);
            }

            a = data[2];
            num1 = 70;
            num1 = num1 + DeviceInfo.bonusPoints;
            GridScreen.drawTeamIcon(a, 71, 9, 0, fsb, num1);

            if (a == playerTeam && GameState.currentState == 24
                    || a == altTarget && GameState.currentState == 30) {
                DrawUtil.drawFrame(71, 13, 0, fsb);
                DrawUtil.drawHighlightedString(GameState.getTeamName(a), 71, 10, 0, fsb, 4);
            } else {
                DrawUtil.drawString(GameState.getTeamName(a), 71, 10, 0, fsb);
            }
            DrawUtil.drawString(GridScreen.formatScore(data[1] + "", data[3] + "", ":"), 71, 11, 0, fsb);
        }
    }

    private static JSONObject consumedMails;

    /**
     * Posts a score only when score, unit and tags differ from the copy kept under
     * "CUSTOM_"+lbName. E.g. score 1200 with tags {"a","b"} keys on "1200", the unit, then "ab".
     */
    public static int submitScore(JSONObject data) {
        String coinUnit = Engine.getDescriptionText(0);
        try {
            String leaderboard = data.getString("lbName");
            int coins = data.getInt("score");
            // "curstem" must hold a String[]; anything else throws, sets lastStatus 3 and still
            // returns 200.
            String[] tags = (String[]) data.get("curstem");
            StringBuffer sb = new StringBuffer();
            sb.append(coins);
            sb.append(coinUnit);
            if (tags != null) {
                for (int i = 0; i < tags.length; ++i) {
                    sb.append(tags[i]);
                }
            }
            String dataString = sb.toString();
            sb = null;
            boolean same = true;
            byte[] oldData = GameState.accessRecord(false, null, "CUSTOM_" + leaderboard);
            if ((oldData == null) || !(dataString.equals(new String(oldData)))) {
                same = false;
            }
            if (!same) {
                PostEntryRequest pentry = new PostEntryRequest(leaderboard, "asc", coins + "", coinUnit);
                pentry.setTags(tags);
                pentry.setReplaceScoreIf("lower");
                GameState.waitForResponse(GameState.leaderboardService.send(pentry, "set" + leaderboard, GameState.requestListener), "set" + leaderboard);
                // On failure the local copy is not written, so the next call with the same data
                // posts again.
                if (!GameState.isSuccess(GameState.getLastError()) && GameState.getLastError() != 409) {
                    lastStatus = 3;
                    return GameState.getLastError();
                }
                lastPollTime = getServerTime();
                submitLeaderboardName(leaderboard);
                // lastStatus may still be 3 from an earlier failure, which blocks this branch.
                if ((leaderboard.equals(bestScoreLbName)) && lastStatus != 3) {
                    GameState.logDebug();

                    stage = 1;
                    lastStatus = 2;
                    lastJoinTime = getServerTime();
                    refreshStatus(true);
                } else if ((leaderboard.equals(cupKey + "_4_DAY") || leaderboard.equals(cupKey + "_3_DAY"))) {
                    GameState.logDebug();
                    stage = 5;
                    refreshStatus(true);
                } else if ((leaderboard.equals(alternateTitle + "_4_DAY") || leaderboard.equals(alternateTitle + "_3_DAY"))) {
                    GameState.logDebug();
                    stage = 5;
                    stepTimeB = getServerTime();
                    refreshStatus(true);
                }
                // The local copy is written only after a successful post.
                GameState.accessRecord(true, dataString.getBytes(), "CUSTOM_" + leaderboard);
                // Zeroes the time of cached entries keyed lbName+"0" to lbName+"2".
                for (int i = 0; i < 3; i++) {
                    try {
                        String key = leaderboard + i;
                        if (GameState.requestCache.has(key)) {
                            JSONObject obj = GameState.requestCache.getJSONObject(key);
                            obj.put("time", 0);
                            GameState.requestCache.put(key, obj);
                        }
                    } catch (Exception e) {
                    }
                }
                return 200;
            }
        } catch (Exception ex) {
            lastStatus = 3;
        }
        return 200;
    }

    /**
     * bf must hold at least one byte. Values print signed, e.g. {1,-2,3} gives "1,-2,3".
     */
    public static String joinBytes(byte[] bf) {
        String rep = bf[0] + "";
        for (int i = 1; i < bf.length; ++i) {
            rep += "," + bf[i];
        }
        return rep;
    }

}
