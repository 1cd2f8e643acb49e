package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only holder for the friends list screen, tournament profile loading and gift handling.
 * All state is class-level, so at most one friends screen is tracked at a time, and its values
 * carry over between visits unless stage 0 resets them.
 */
public final class TournamentData implements
        SaveFileNames, GameTables, GameTimer, CheatText,
        SkillIdTable, RoleTables, SkillTable, RowLayout, EventTable, Callback {

    // --- State fields --------------------------------------------------------
    private static String qualifierCredentials;
    static byte[] viewedTeamData;
    static String viewedCredential;
    private static int selectedEntry;
    private static JSONArray requestQueue;
    public static int requestCount;
    private static int firstCategoryCount;
    private static int secondCategoryCount;
    private static int thirdCategoryCount;
    private static boolean trainingPointsChanged;
    public static int pendingEnergy;
    private static byte[] qualifierTeamData;
    // 2 = qualifier profiles loaded, 3 = loading failed
    private static int qualifierState;
    private static String[] cupCredentials;
    private static long qualifierLoadTime;
    public static String displayName;
    public static boolean userAgeSet;
    private static boolean entriesDirty;
    // seconds of the last sync with the server
    private static long lastSyncTime;
    private static int selectedCategory;
    private static boolean allSelected;
    private static byte[] entryStates;
    private static byte[] entrySelected;
    private static int selectedCount;
    private static boolean waitingForTeam;
    private static int visibleRows;
    private static int lastRefreshTime;
    static boolean screenOpened;
    private static JSONObject[] entries;
    private static int scrollOffset;
    private static int entryCount;
    private static int listMode;

    /**
     * Single entry point for the screen. Stage 0 sets it up, 1 handles input and updates, 2 draws,
     * and 3 runs on leaving. Stage 1 may return early in several places; some of those returns
     * skip endLayerUpdate.
     */
    public static void updateFriendsScreen(int stage) throws JSONException {
        if (stage == 0) {
            screenOpened = true;
            GuiLayerManager.openLayer(37);
            for (int s = 26; s <= 28; s++) {
                GuiLayerManager.setElementVisible(37, s, false);
            }
            GuiLayerManager.setLayerActive(37, true);
            scrollOffset = 0;
            // The number of rows that fit in list element 61. The scroll bounds and arrows depend
            // on it.
            visibleRows = GuiLayerManager.getVisibleRowCount(37, 61);
            waitingForTeam = false;
            viewedCredential = null;
            GuiLayerManager.setElementVisible(37, 65, false);
            GuiLayerManager.setElementVisible(37, 66, false);
            // The check runs first, then mode 5 reloads, and only then is the list read into
            // entries.
            checkEntries(false, true);
            if (GameState.gameMode == 5) {
                reloadEntries();
            }
            entries = loadEntries(true);
            entryCount = 0;
            resetSelection();
            resetEntryStates();
            // indices of the lowest, middle and highest category count
            int lowIndex;
            int middleIndex;
            int highIndex;
            // Sorts the three category counts into low, middle and high indices. With counts 5, 3,
            // 7 this gives low 1, middle 0 and high 2. When the first and second counts are equal,
            // the first is never taken as higher.
            if (firstCategoryCount > secondCategoryCount) {
                if (firstCategoryCount > thirdCategoryCount) {
                    if (secondCategoryCount > thirdCategoryCount) {
                        lowIndex = 2;
                        middleIndex = 1;
                        highIndex = 0;
                    } else {
                        lowIndex = 1;
                        middleIndex = 2;
                        highIndex = 0;
                    }
                } else {
                    lowIndex = 1;
                    middleIndex = 0;
                    highIndex = 2;
                }
            } else if (secondCategoryCount > thirdCategoryCount) {
                if (firstCategoryCount > thirdCategoryCount) {
                    lowIndex = 2;
                    middleIndex = 0;
                    highIndex = 1;
                } else {
                    lowIndex = 0;
                    middleIndex = 2;
                    highIndex = 1;
                }
            } else {
                lowIndex = 0;
                middleIndex = 1;
                highIndex = 2;
            }
            // on a tie for the highest count, pick one of the tied categories at random
            int[] tp = {firstCategoryCount, secondCategoryCount, thirdCategoryCount};
            if (tp[highIndex] == tp[middleIndex]) {
                if (tp[middleIndex] == tp[lowIndex]) {
                    int r = MathUtil.random(0, 3);
                    new StringBuffer("GLMath.Rand() ==>").append(r);
                    GameState.debugLog();
                    // With all three counts equal, a result of 1 picks the middle index, 2 picks
                    // the low index, and any other value keeps the high one.
                    switch (r) {
                        case 1:
                            highIndex = middleIndex;
                            break;
                        case 2:
                            highIndex = lowIndex;
                            break;
                        default:
                            break;
                    }
                } else if (MathUtil.random(0, 2) != 0) {
                    highIndex = middleIndex;
                }
            }
            // The screen opens on the category with the most entries, as an index from 0 to 2.
            selectedCategory = highIndex;
            GameState.clearInput();
            GameState.clearKeys();
            GameState.clearTouches();
            GameState.setSoftKeys(new int[]{102, 103});
            GameData.refreshTeam();
            // Clears allSelected before applying it, so the screen always opens with nothing
            // selected.
            allSelected = false;
            applySelectAll();
            updateVisibleEntries();
        }
        if (stage == 3) {
            GameState.previousMenu = GameState.returnMenu;
            GameState.menuParams = new JSONObject();
        }
        if (stage == 1) {
            // A popup result is handled once: pop_result and pop_text_id are removed afterwards,
            // while pop_id is left in place.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int l = GameState.popupResult.optInt("pop_id", -1);
                int res = GameState.popupResult.optInt("pop_text_id", -1);
                // Closing popup 111 cancels any pending team view. When its text was one of the
                // two connection errors (414 or 2376), the screen also returns to state 5.
                if (111 == l) {
                    waitingForTeam = false;
                    viewedCredential = null;
                    selectedEntry = -1;
                    if (res == 414 || res == 2376) {
                        GameState.changeState(5);
                    }
                }
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
            } else if (GameState.exitRequested) {
                GameState.changeState(5);
                GameState.exitRequested = false;
            } else {
                GuiLayerManager.beginLayerUpdate(37, GameState.frameTime);
                GameState.updateLayer(37);
                // While no request is in flight, the list is re-checked and reloaded. The update
                // stops here until the entries are ready.
                if (!GameState.requestPending) {
                    if (entries == null) {
                        if (!checkEntries(true, true)) {
                            return;
                        }
                    }
                    if (checkEntries(true, true)) {
                        if (GameState.reloadRequested) {
                            GameState.debugLog();
                            reloadEntries();
                            GameState.reloadRequested = false;
                        }
                        entries = loadEntries(true);
                    } else {
                        return;
                    }
                }
                if (entries == null) {
                    entryCount = 0;
                } else {
                    entryCount = entries.length;
                    // The list never counts more than 200 entries, even when more were loaded. Row
                    // indices, selection and scrolling all use entryCount.
                    if (entryCount > 200) {
                        entryCount = 200;
                    }
                    // When the entries change, per-entry selection and states are rebuilt so stale
                    // indices are not reused.
                    if (entriesDirty) {
                        resetSelection();
                        resetEntryStates();
                        entriesDirty = false;
                    }
                }
                if (selectedCount == 0) {
                    allSelected = false;
                    applySelectAll();
                }
                // sync with the server at most every ten minutes
                if (Clock.currentTimeMillis() / 1000 - lastSyncTime >= 600) {
                    lastSyncTime = Clock.currentTimeMillis() / 1000;
                    syncEntries();
                }
                // Shows the loading elements while the first load is still in flight. If element
                // 66 reports 1 with no entries, an error message is shown instead.
                if (entries == null && checkEntries(true, false) && GameState.requestPending) {
                    GuiLayerManager.setElementVisible(37, 65, true);
                    GuiLayerManager.setElementVisible(37, 66, true);
                    GuiLayerManager.setElementVisible(37, 64, false);
                } else if (entries == null && GuiLayerManager.getElementValue(37, 66, 10) == 1) {
                    if (GameState.isOnline()) {
                        GameState.showMessage(414);
                    } else {
                        GameState.showMessage(2376);
                    }
                    GuiLayerManager.pendingSoundId = 46;
                    GuiLayerManager.endLayerUpdate(37, GameState.frameTime);
                    return;
                } else {
                    GuiLayerManager.setElementVisible(37, 65, false);
                    GuiLayerManager.setElementVisible(37, 66, false);
                    // On an empty list, element 64 shows text 2146 in list mode 2 and text 2363
                    // otherwise.
                    if (entries == null || entries.length == 0) {
                        if (listMode == 2) {
                            GuiLayerManager.setElementValue(37, 64, 8, 2146);
                        } else {
                            GuiLayerManager.setElementValue(37, 64, 8, 2363);
                        }
                        GuiLayerManager.setElementVisible(37, 64, true);
                    } else {
                        GuiLayerManager.setElementVisible(37, 64, false);
                    }
                }
                // A team request stays open while it is pending or a response is present. A
                // response opens state 95. If neither holds, the request failed, so an error popup
                // is shown and the wait is cancelled.
                if (waitingForTeam) {
                    if (GameState.requestPending || GameState.teamDataResponse != null) {
                        if ((viewedTeamData = GameState.teamDataResponse) != null) {
                            selectedEntry = -1;
                            waitingForTeam = false;
                            GameState.changeState(95);
                        }
                    } else {
                        int res = !GameState.isOnline() ? 2376 : 414;
                        GameState.showPopup(29, 102, 103, true, true, null, GameState.getText(res));
                        selectedEntry = -1;
                        waitingForTeam = false;
                        HitRegion.hideLoading();
                    }
                }
                // Maps pressed buttons to highlight slots. Targets 32–36 become slots 0–4, 47–51
                // become 10–14, and 55–59 become 20–24. For example, target 49 becomes slot 12.
                if (GameState.touchEvent != null && GameState.touchEvent.type == 1) {
                    if (GameState.touchEvent.targetId >= 32 && GameState.touchEvent.targetId <= 36) {
                        GridScreen.highlightedSlot = GameState.touchEvent.targetId - 32;
                    } else if (GameState.touchEvent.targetId >= 47 && GameState.touchEvent.targetId <= 51) {
                        GridScreen.highlightedSlot = (GameState.touchEvent.targetId - 47) + 10;
                    } else if (GameState.touchEvent.targetId >= 55 && GameState.touchEvent.targetId <= 59) {
                        GridScreen.highlightedSlot = (GameState.touchEvent.targetId - 55) + 20;
                    } else {
                        GridScreen.highlightedSlot = -1;
                    }
                } else {
                    GridScreen.highlightedSlot = -1;
                }
                GuiLayerManager.setElementVisible(37, 19, !GameState.isOnline());
                int key = Clock.getKeyEvent();
                if (key == 18 || key == 5 || key == 11) {
                    if (GameState.touchEvent.targetId >= 32 && GameState.touchEvent.targetId <= 36) {
                        if (GameState.guestMode) {
                            GameState.openPopup(GameState.createPopup(148, (JSONObject) null), false);
                            return;
                        }
                        waitingForTeam = false;
                        if (!GameState.isOnline()) {
                            GameState.showMessage(2376);
                            selectedEntry = -1;
                            return;
                        }
                        // Converts the row on screen into a list index. With scrollOffset 7,
                        // target 34 is entry 9.
                        selectedEntry = scrollOffset + (GameState.touchEvent.targetId - 32);
                        viewedCredential = entries[selectedEntry].getString("credential");
                        // Clears the old response before sending request 12, so the wait loop
                        // above only reacts to the new team data.
                        GameState.teamDataResponse = null;
                        GameState.sendRequest(12, new JSONObject().put("Credential", viewedCredential));
                        HitRegion.showLoading();
                        waitingForTeam = true;
                    }
                    if (GameState.touchEvent.targetId == 30) {
                        viewedTeamData = GameData.teamData;
                        viewedCredential = GameState.localUser.getCredential().toString();
                        GameState.changeState(95);
                    } else if (GameState.touchEvent.targetId == 17) {
                        if (!GameState.isOnline()) {
                            GameState.showMessage(2376);
                            return;
                        }
                        prepareRequests(true);
                        boolean act = addPendingRequests();
                        requestQueue = new JSONArray();
                        requestCount = 0;
                        // The requests are sent if either the pending queue or the new per-entry
                        // requests added anything.
                        sendRequests((allSelected ? addRequestsForAll() : addRequestsForSelected()) || act);
                    } else if (GameState.touchEvent.targetId >= 47 && GameState.touchEvent.targetId <= 51) {
                        if (!GameState.isOnline()) {
                            GameState.showMessage(2376);
                            selectedEntry = -1;
                            return;
                        }
                        GuiLayerManager.pendingSoundId = 12;
                        selectedEntry = scrollOffset + (GameState.touchEvent.targetId - 47);
                        viewedCredential = entries[selectedEntry].getString("credential");
                        // selectedCount mirrors the 1s in entrySelected. Selecting the last
                        // unselected entry turns on allSelected, and deselecting from a full
                        // selection turns it off.
                        if (entrySelected[selectedEntry] == 1) {
                            entrySelected[selectedEntry] = 0;
                            selectedCount--;
                            if (selectedCount == entryCount - 1) {
                                allSelected = false;
                            }
                        } else if (entrySelected[selectedEntry] == 0) {
                            entrySelected[selectedEntry] = 1;
                            selectedCount++;
                            if (selectedCount == entryCount) {
                                allSelected = true;
                                applySelectAll();
                            }
                        }
                        // Button 20 shows image 49 when all entries are selected and 48 otherwise.
                        GuiLayerManager.setElementValue(37, 20, 6, allSelected ? 49 : 48);
                    } else if (GameState.touchEvent.targetId >= 55 && GameState.touchEvent.targetId <= 59) {
                        if (!GameState.isOnline()) {
                            GameState.showMessage(2376);
                            selectedEntry = -1;
                            return;
                        }
                        selectedEntry = scrollOffset + (GameState.touchEvent.targetId - 55);
                        viewedCredential = entries[selectedEntry].getString("credential");
                        // Only entries in state 2 have their requests prepared before sending.
                        if (entryStates[selectedEntry] == 2) {
                            prepareRequests(false);
                        }
                        sendRequests(false);
                    } else if (GameState.touchEvent.targetId >= 85 && GameState.touchEvent.targetId <= 93) {
                        // Targets 85–93 map to categories in steps of four. 85–88 select 0, 89–92
                        // select 1, and 93 selects 2.
                        selectedCategory = (GameState.touchEvent.targetId - 85) / 4;
                    } else if (GameState.touchEvent.targetId == 21) {
                        if (!GameState.isOnline()) {
                            GameState.showMessage(2376);
                            selectedEntry = -1;
                            return;
                        }
                        allSelected = !allSelected;
                        applySelectAll();
                    } else if (GameState.touchEvent.targetId == 71) {
                        if (!GameState.isOnline()) {
                            GameState.showMessage(2376);
                            return;
                        }
                        GameState.changeState(46);
                    } else if (GameState.touchEvent.targetId == 74) {
                        if (!GameState.isOnline()) {
                            GameState.showMessage(2376);
                            return;
                        }
                        GameState.changeState(87);
                        // returnMenu is set after the state change. Stage 3 copies it into
                        // previousMenu when the screen is left.
                        GameState.returnMenu = 38;
                    } else if (GameState.touchEvent.targetId == 24) {
                        // Refreshes are throttled: a new one only starts after more than 3
                        // seconds.
                        if (currentTimeSeconds() - lastRefreshTime > 3) {
                            if (!GameState.isOnline()) {
                                GameState.showMessage(2376);
                                return;
                            }
                            lastRefreshTime = currentTimeSeconds();
                            GameState.requestRefresh();
                        }
                    } else if (GameState.touchEvent.targetId == 77) {
                        GameState.changeState(94);
                    }
                } else if (key == 19 && GuiLayerManager.isLayerReady(37)) {
                    // Back is ignored while GridScreen is busy.
                    if (GridScreen.busy) {
                        if (com.solsatra.android2d.device.DeviceState.isBusy()) {
                            GameState.debugLog();
                        }
                        return;
                    }
                    GameState.changeState(5);
                    GameState.returnMenu = 0;
                }
                if (!waitingForTeam) {
                    if (entryCount <= visibleRows) {
                        GuiLayerManager.setElementVisible(37, 61, false);
                    } else {
                        GuiLayerManager.setElementVisible(37, 61, true);
                    }
                    if (GuiLayerManager.isElementTouched(37, 61)) {
                        int cur = GuiLayerManager.getScrollDelta(37, 61);
                        if (GuiLayerManager.isElementDragged(37, 61)) {
                            HitRegion.showLoading();
                        } else {
                            if (cur != 0) {
                                GuiLayerManager.consumeScroll(37, 61);
                                scrollOffset += cur;
                                // When entryCount is below visibleRows the upper bound goes
                                // negative, and the next line forces the offset to 0. For example,
                                // 3 entries with 5 visible rows gives a bound of −2 and an offset
                                // of 0.
                                scrollOffset = GameState.clamp(scrollOffset, 0, entryCount - visibleRows);
                                scrollOffset = scrollOffset < 0 ? 0 : scrollOffset;
                            }
                            HitRegion.hideLoading();
                            updateVisibleEntries();
                        }
                    } else {
                        HitRegion.hideLoading();
                        updateVisibleEntries();
                    }
                }
                if (key != -1 && GameState.touchEvent != null) {
                    // Releases the pressed state of the touched button once the key has been
                    // handled.
                    GuiLayerManager.setButtonState(GuiLayerManager.currentLayer, GameState.touchEvent.targetId, 0);
                }
                for (int s = 0; s < 3; s++) {
                    // The category tabs are elements 84, 88 and 92. The selected tab uses image
                    // 135, the others 134.
                    GuiLayerManager.setElementValue(37, (s << 2) + 84, 6, selectedCategory == s ? 135 : 134);
                }
                GameState.updatePopups();
                if (GameState.hasQueuedDialog() && GameState.canShowDialog()) {
                    GameState.showQueuedDialog();
                }
                GuiLayerManager.endLayerUpdate(37, GameState.frameTime);
            }
        }
        if (stage == 2) {
            GuiLayerManager.drawLayer(37);
            GameState.drawTextInElement(GameState.localUser.getCredential().toString(),
                    GuiLayerManager.currentLayer, 11, -1, 0, 60);
            GuiLayerManager.setElementText(displayName, GuiLayerManager.currentLayer, 14);
            GameData.drawLevelProgress(GuiLayerManager.currentLayer, 13, 0, 50);
            GuiLayerManager.setElementText(GameData.getTeamName(0), GuiLayerManager.currentLayer, 15);
            GuiLayerManager.setElementText(new StringBuffer().append(GameData.getTeamLevel()).toString(),
                    GuiLayerManager.currentLayer, 9);
            // Replaces the "100" placeholder in the counter text with the actual entry count.
            GuiLayerManager.setElementText(GameState.replaceValue("100",
                            new StringBuffer().append(entryCount).toString()),
                    GuiLayerManager.currentLayer, 8);
            int l = getUnreadMessageCount();
            if (l != 0) {
                GuiLayerManager.drawElement(GuiLayerManager.currentLayer, 79, 0, 0);
                GuiLayerManager.setElementText(new StringBuffer().append(l).toString(),
                        GuiLayerManager.currentLayer, 80);
            }
            l = getPendingGiftCount();
            if (l != 0) {
                GuiLayerManager.drawElement(GuiLayerManager.currentLayer, 81, 0, 0);
                GuiLayerManager.setElementText(new StringBuffer().append(l).toString(),
                        GuiLayerManager.currentLayer, 82);
            }
            if (entries != null && entries.length > 0) {
                // Entry drawing is clipped to the list area, then the clip is restored to the full
                // screen.
                GuiLayerManager.clipToElement(37, 61);
                drawEntries();
                Painter.setClip(0, 0,
                        GameState.screenWidth, GameState.screenHeight);
            }
            // scroll arrows
            if (entryCount > visibleRows) {
                // At the top only arrow 62 is drawn, at the bottom only arrow 63, and both are
                // drawn in between.
                if (scrollOffset <= 0) {
                    GuiLayerManager.drawElement(37, 62, 0, 0);
                } else if (scrollOffset >= entryCount - visibleRows) {
                    GuiLayerManager.drawElement(37, 63, 0, 0);
                } else {
                    GuiLayerManager.drawElement(37, 62, 0, 0);
                    GuiLayerManager.drawElement(37, 63, 0, 0);
                }
            }
            // Each category owns two elements at 96 + 2s and 97 + 2s. Category 1 draws 98 and 99.
            GuiLayerManager.drawElement(37, (selectedCategory << 1) + 96, 0, 0);
            GuiLayerManager.drawElement(37, (selectedCategory << 1) + 97, 0, 0);
            GuiLayerManager.drawAnimatedElement(37, 65, 0, 0);
            GuiLayerManager.drawAnimatedElement(37, 66, 0, 0);
            GameState.drawSoftKeys(37, 29);
        }
    }

    /**
     * Always returns 200, even when an exception is swallowed by the outer catch. A failed status
     * only marks the qualifier state as failed; the profile request is still sent.
     */
    public static int requestProfiles(int status, JSONObject robject) {
        try {
            if (!GameState.isSuccessCode(status)) {
                qualifierState = 3;
            }
            String cred = robject.getString("Credential");
            String tag = robject.getString("tag");
            GetBatchProfilesRequest rq = new GetBatchProfilesRequest();
            rq.setCredentials(cred);
            // Asks only for the fields read below: credential, team data and link data.
            rq.setFields("credential,_teamDataKey,_verD,_linkKey");
            // The same "get" + tag string is used as the request id and as the tag passed to
            // handleResponse.
            GameState.handleResponse(GameState.onlineService.execute(rq, new StringBuffer()
                            .append("get").append(tag).toString(), GameState.sessionToken),
                    new StringBuffer().append("get").append(tag).toString());
            GameState.debugLog();
            if (!GameState.isSuccessCode(GameState.getLastStatus())) {
                new StringBuffer().append("++++++   failed +++++++").append(GameState.getLastStatus());
                GameState.debugLog();
                // retry on timeout
                if (GameState.getLastStatus() == 408) {
                    if (tag.equals("TournamentQualifiersProfiles")) {
                        requestQualifierProfiles(qualifierCredentials);
                    } else if (tag.equals("TournamentCupProfiles")) {
                        requestCupProfiles(cupCredentials);
                    }
                }
                return 200;
            }
            GameState.debugLog();
            if (tag.equals("TournamentQualifiersProfiles")) {
                try {
                    String responseStr = GameState.decompressResponse(GameState.lastResponse);
                    JSONObject jResponse = new JSONObject(responseStr);
                    // Only the first returned profile is used.
                    JSONObject[] data = android.support.v4.a.d.d(jResponse, "json");
                    JSONObject teamData = data[0].getJSONObject("_teamDataKey");
                    byte[] inflatedTeamData = GameData.decodeTeamData(teamData);
                    // The decoded team data must hold at least 5364 bytes. If it does not, the
                    // copy throws and the catch sets state 3.
                    System.arraycopy(inflatedTeamData, 0, qualifierTeamData, 0, 5364);
                    applyQualifierTeam(true);
                    // The load time and state 2 are only recorded after the team has been applied.
                    qualifierLoadTime = currentTimeSeconds();
                    qualifierState = 2;
                    // Link data is saved only when the profile includes _linkKey.
                    if (data[0].has("_linkKey")) {
                        saveLinkData(data[0].optString("credential", null),
                                data[0].getJSONObject("_linkKey"));
                    }
                } catch (Exception e) {
                    qualifierState = 3;
                }
            } else if (tag.equals("TournamentCupProfiles")) {
                onCupProfilesLoaded();
            }
        } catch (Exception e) {
        }
        return 200;
    }

    private static void applyGift(String giftName, int giftValue) {
        new StringBuffer().append("applyGift: gift_name ").append(giftName).append(" gift_value ").append(giftValue);
        GameState.debugLog();
        // Negative coin or cash values are clamped to 0.
        if ("reset_Coins".equals(giftName)) {
            if (giftValue < 0) {
                CurrencyManager.setCoins(0);
            } else {
                CurrencyManager.setCoins(giftValue);
            }
        } else if ("reset_Cash".equals(giftName)) {
            if (giftValue < 0) {
                CurrencyManager.setCash(0);
            } else {
                CurrencyManager.setCash(giftValue);
            }
        } else if ("reset_User_Age".equals(giftName)) {
            userAgeSet = false;
        } else if ("reset_User_Level".equals(giftName)) {
            // A zero or negative level is stored as 0.
            if (giftValue <= 0) {
                giftValue = 0;
            }
            GameData.setUserLevel(giftValue);
        } else if ("reset_Season_Division".equals(giftName)) {
            // The division value is one-based. 0 or below sets division 0 without resetting season
            // progress. 3 sets division 2. Values above the maximum are ignored.
            if (giftValue <= 0) {
                GameData.setDivision(0);
                GameData.saveSeason();
            } else {
                giftValue--;
                if (giftValue <= GameData.getMaxDivision()) {
                    GameData.setDivision(giftValue);
                    GameData.resetSeasonProgress();
                    GameData.saveSeason();
                }
            }
        } else if ("reset_Player_Team".equals(giftName)) {
            // The team is cleared and rebuilt in order, and the cached lineup and reserves are
            // dropped last so they are rebuilt from the new squads.
            GameData.clearTeam();
            resetTeamProgress();
            GameData.createDefaultTeam();
            GameData.mainSquad = GameData.buildSquad(GameData.squadTemplate);
            GameData.reserveSquad = GameData.buildReserves();
            GameData.fillSquad(GameData.mainSquad, 12, 22);
            GameData.fillSquad(GameData.reserveSquad, 3, 34);
            GameData.setFormation(GameData.formation);
            GameData.updateTeam();
            GameData.refreshTeam();
            GameData.cachedLineup = null;
            GameData.cachedReserves = null;
        } else if ("reset_Profile".equals(giftName)) {
            resetProfile();
        } else if ("give_Coins".equals(giftName)) {
            giveCurrency(0, giftValue);
        } else if ("give_Cash".equals(giftName)) {
            giveCurrency(1, giftValue);
        } else if ("give_Energy".equals(giftName)) {
            // energy is capped at 99: ask the player before going over it
            if (CurrencyManager.getEnergy() + giftValue > 99) {
                try {
                    final JSONObject robject = new JSONObject();
                    robject.put("pop_text_id", 3212);
                    GameState.openPopup(GameState.createPopup(112, robject), false);
                    pendingEnergy = giftValue;
                } catch (final Exception ex) {
                }
            } else {
                giveItem(2, giftValue);
            }
        } else if ("give_Stamina_Drink".equals(giftName)) {
            giveItem(4, giftValue);
        } else if ("give_Medical_Kit".equals(giftName)) {
            giveItem(3, giftValue);
        } else if ("give_Training_Point".equals(giftName)) {
            int training = GameData.getTrainingPoints();
            // A negative gift never takes the balance below 0. With 5 points and a gift of −8,
            // only 5 are removed.
            if (giftValue < 0 && training + giftValue < 0) {
                GameData.addPoints(0, -training);
            } else {
                GameData.addPoints(0, giftValue);
            }
            trainingPointsChanged = true;
        } else if ("give_Gold_Player_Card".equals(giftName)) {
            // Card gifts repeat once per unit, so a zero or negative value gives no cards.
            for (int i = 0; i < giftValue; i++) {
                givePlayerCard(7);
            }
        } else if ("give_Silver_Player_Card".equals(giftName)) {
            for (int i = 0; i < giftValue; i++) {
                givePlayerCard(MathUtil.random(5, 7));
            }
        } else if ("give_Black_Player_Card".equals(giftName)) {
            for (int i = 0; i < giftValue; i++) {
                givePlayerCard(8);
            }
        } else if ("give_Normal_Player_Card".equals(giftName)) {
            for (int i = 0; i < giftValue; i++) {
                givePlayerCard(MathUtil.random(1, 5));
            }
        }
    }

    /**
     * Stores one record per gift in the body. Each record holds the same id and the whole
     * compressed body, with state 0. Any failure drops the remaining gifts without notice.
     */
    private static void receivePremiumGift(JSONObject robject) {
        try {
            new StringBuffer().append("=============  GetGiftPremium  ===========, ----- ").append(robject.toString());
            GameState.debugLog();
            final String cmd = robject.getString("id");
            final String response = robject.getString("body");
            final JSONObject j = new JSONObject(GameState.decompressResponse(response));
            final JSONObject[] array = android.support.v4.a.d.d(j, "gifts");
            for (int i = 0; i < array.length; i++) {
                // A gift without a name throws here, which stops the loop.
                array[i].getString("name");
                final JSONObject obj = new JSONObject();
                obj.put("id", cmd);
                obj.put("gifts", response);
                obj.put("state", 0);
                storeGift(obj, cmd);
            }
        } catch (final Exception ex) {
        }
    }
}
