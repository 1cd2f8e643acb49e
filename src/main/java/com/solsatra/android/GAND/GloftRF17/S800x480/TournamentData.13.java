package com.solsatra.android.GAND.GloftRF17.S800x480;
import com.solsatra.android2d.popup.PopupManager;
import org.json.JSONException;
import org.json.JSONObject;

public final class TournamentData implements SaveFileNames, CheatText, GameTables, Callback, SkillIdTable, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {

    public static byte[][] slotImages;
    static byte[] pendingData;
    /**
     * Selects which screen handleDuelScreen draws underneath: 0 or 1.
     */
    public static int mode;
    private static byte[] flags2;
    private static int flagIndex;
    private static int pendingSize;
    private static String pendingName;
    private static int firstIndex;
    private static int selectedIndex2;
    private static String[] credentials;
    public static String[] names;
    public static String[] cachedInfos;
    private static byte[] badgeCounts;
    /**
     * Each entry's optional "_type" tracks its local state. Absent means the row buttons are
     * shown. 3 means an action was sent and is awaiting its result. 4 means it failed, and the
     * update step clears it back to absent. 1 and 2 show a fixed text instead of buttons.
     */
    private static JSONObject[] arrJosnObject;
    public static int visibleRows;
    private static int requestState;
    static String selectedCredential;
    private static boolean awaitingCredential;

    /**
     * Dispatches on phase. 0 sets up layer 40, 1 handles input and results, 2 draws, and 3 commits
     * nextMenuIndex as the menu index on leaving.
     */
    public static void handleRequestScreen(int state) throws JSONException {
        int i;
        if (state == 0) {
            GuiLayerManager.initLayer(40);
            GuiLayerManager.setLayerActive(40, true);
            GameState.requestScreenTime = (int) Clock.getMillis();
            if (!GameState.isOnline()) {
                GameState.showMessage(2376);
            }
            visibleRows = GuiLayerManager.getVisibleRowCount(40, 39);
            GameState.scrollOffset = 0;
            // The old list is kept unless no request is outstanding and nothing is loading, so
            // rows marked during a pending action survive re-entry.
            if (requestState == 0 && !GameState.isLoading) {
                arrJosnObject = null;
            }
            GameState.fetchData(5);
            awaitingCredential = false;
            selectedCredential = null;
            int i2 = 0;
            // Requests whose requester is already in friends, or sits in pendingJson with value 0,
            // get action 2 with _type 2 sent once. Marking them 2 locally keeps later entries to
            // this screen from resending.
            while (arrJosnObject != null && i2 < arrJosnObject.length) {
                String targetID = arrJosnObject[i2].getJSONObject("requester").getString("credential");
                if (!(!GameState.friends.has(targetID) && !(GridScreen.pendingJson.has(targetID) && GridScreen.pendingJson.getInt(targetID) == 0))) {
                    if (!arrJosnObject[i2].has("_type") || arrJosnObject[i2].getInt("_type") != 2) {
                        String idFriend = arrJosnObject[i2].getString("id");
                        GameState.sendAction(2, new JSONObject().put("id", idFriend).put("_type", 2));
                        arrJosnObject[i2].put("_type", 2);
                    }
                }
                i2++;
            }
            GameState.resetInput();
            GameState.setSoftkeys(new int[]{59, 60});
        }
        if (state == 1) {
            // A pending popup result is consumed on its own; this frame skips layer update and
            // input. Popup 111 with text 414 or 2376 leaves to screen 5.
            if (GameState.popupState != null && GameState.popupState.has("pop_result")) {
                int popupId = GameState.popupState.optInt("pop_id", -1);
                int popupTextId = GameState.popupState.optInt("pop_text_id", -1);
                if (111 == popupId && (popupTextId == 414 || popupTextId == 2376)) {
                    GameState.changeScreen(5);
                    GameState.nextMenuIndex = 0;
                }
                GameState.popupState.remove("pop_result");
                GameState.popupState.remove("pop_text_id");
                return;
            }
            GuiLayerManager.updateLayer(40, GameState.elapsedTime);
            GameState.handleInput(40);
            // After a profile request, this waits while loading. A non-null profile moves to
            // screen 95. If loading ended with no profile, a popup is shown instead, with text
            // depending on connectivity.
            if (awaitingCredential) {
                if (GameState.isLoading || GameState.profileData != null) {
                    if ((pendingData = GameState.profileData) != null) {
                        GameState.changeScreen(95);
                        selectedIndex2 = -1;
                        awaitingCredential = false;
                    }
                } else {
                    GameState.showPopup(8, 59, 60, true, true, null, GameState.getText(GameState.isOnline() ? 414 : 2376));
                    selectedIndex2 = -1;
                    awaitingCredential = false;
                    HitRegion.clearAllHighlighted();
                }
            }
            // A 404 status is not reported as an error; any other non-OK status after loading
            // shows 414.
            if (!(GameState.isLoading || GameState.isStatusOk(GameState.getStatus()) || GameState.getStatus() == 404)) {
                GameState.showMessage(414);
            }
            // buttons 14-18, 28-32 and 34-38 belong to the visible rows
            if (GameState.pressedButton == null || GameState.pressedButton.touchState != 1) {
                GridScreen.focusedSlot = -1;
            } else if (GameState.pressedButton.elementId >= 14 && GameState.pressedButton.elementId <= 18) {
                GridScreen.focusedSlot = GameState.pressedButton.elementId - 14;
            } else if (GameState.pressedButton.elementId < 28 || GameState.pressedButton.elementId > 32) {
                GridScreen.focusedSlot = (GameState.pressedButton.elementId < 34 || GameState.pressedButton.elementId > 38) ? -1 : (GameState.pressedButton.elementId - 34) + 20;
            } else {
                GridScreen.focusedSlot = (GameState.pressedButton.elementId - 28) + 10;
            }
            int key = Clock.getLastKey();
            if (key == 18 || key == 5 || key == 11) {
                if (GameState.pressedButton.elementId == 9) {
                    if (GameState.isOnline()) {
                        String[] requesterCredentials = new String[arrJosnObject.length];
                        // The bulk action covers only entries still without _type and sends _type
                        // 2 for each. Entries already marked are left as they are.
                        for (int i3 = 0; i3 < arrJosnObject.length; i3++) {
                            if (!arrJosnObject[i3].has("_type")) {
                                String idFriend = arrJosnObject[i3].getString("id");
                                requesterCredentials[i3] = arrJosnObject[i3].getString("requester_credential");
                                GameState.sendAction(2, new JSONObject().put("id", idFriend).put("_type", 2));
                                arrJosnObject[i3].put("_type", 3);
                                requestState = 0;
                            }
                        }
                    } else {
                        GameState.showMessage(2376);
                        return;
                    }
                } else if (GameState.pressedButton.elementId == 11) {
                    if (GameState.isOnline()) {
                        // Same bulk pass as above but sending _type 1, followed by layer
                        // transition code 10.
                        for (i = 0; i < arrJosnObject.length; i++) {
                            if (!arrJosnObject[i].has("_type")) {
                                String idFriend = arrJosnObject[i].getString("id");
                                GameState.sendAction(2, new JSONObject().put("id", idFriend).put("_type", 1));
                                arrJosnObject[i].put("_type", 3);
                                requestState = 0;
                            }
                        }
                        GuiLayerManager.transitionCode = 10;
                    } else {
                        GameState.showMessage(2376);
                        return;
                    }
                } else if (GameState.pressedButton.elementId >= 14 && GameState.pressedButton.elementId <= 18) {
                    // List index = button offset + scrollOffset. For example, element 16 with
                    // scrollOffset 3 opens entry 5.
                    i = (GameState.pressedButton.elementId - 14) + GameState.scrollOffset;
                    if (GameState.isOnline()) {
                        String idFriend = arrJosnObject[i].getJSONObject("requester").getString("credential");
                        selectedIndex2 = i;
                        selectedCredential = idFriend;
                        GameState.profileData = null;
                        // The row stays highlighted and scrolling stays frozen until the profile
                        // reply is handled.
                        GameState.sendAction(12, new JSONObject().put("Credential", selectedCredential));
                        HitRegion.setAllHighlighted();
                        awaitingCredential = true;
                    } else {
                        GameState.showMessage(2376);
                        return;
                    }
                } else if (GameState.pressedButton.elementId >= 28 && GameState.pressedButton.elementId <= 32) {
                    i = (GameState.pressedButton.elementId - 28) + GameState.scrollOffset;
                    // Only entries without _type act, so a second tap on a row that is already
                    // pending or finished sends nothing.
                    if (!arrJosnObject[i].has("_type")) {
                        if (GameState.isOnline()) {
                            String idFriend = arrJosnObject[i].getString("id");
                            arrJosnObject[i].getString("requester_credential");
                            GameState.sendAction(2, new JSONObject().put("id", idFriend).put("_type", 2));
                            arrJosnObject[i].put("_type", 3);
                            requestState = 0;
                        } else {
                            GameState.showMessage(2376);
                            return;
                        }
                    }
                } else if (GameState.pressedButton.elementId >= 34 && GameState.pressedButton.elementId <= 38) {
                    i = (GameState.pressedButton.elementId - 34) + GameState.scrollOffset;
                    if (!arrJosnObject[i].has("_type")) {
                        if (GameState.isOnline()) {
                            String idFriend = arrJosnObject[i].getString("id");
                            GameState.sendAction(2, new JSONObject().put("id", idFriend).put("_type", 1));
                            arrJosnObject[i].put("_type", 3);
                            requestState = 0;
                        } else {
                            GameState.showMessage(2376);
                            return;
                        }
                    }
                } else if (GameState.pressedButton.elementId == 49) {
                    if (GameState.isOnline()) {
                        GameState.changeScreen(46);
                    } else {
                        GameState.showMessage(2376);
                        return;
                    }
                } else if (GameState.pressedButton.elementId == 46) {
                    if (GameState.isOnline()) {
                        GameState.changeScreen(96);
                        GameState.nextMenuIndex = 36;
                    } else {
                        GameState.showMessage(2376);
                        return;
                    }
                } else if (GameState.pressedButton.elementId == 55) {
                    GameState.changeScreen(94);
                }
                GuiLayerManager.setButtonState(40, GameState.pressedButton.elementId, 0);
            } else if (key == 19) {
                // Back is ignored until the layer is idle. With exitRequested set, it only
                // dismisses the popup and stays on this screen.
                if (GuiLayerManager.isLayerIdle(40)) {
                    if (GridScreen.exitRequested) {
                        if (PopupManager.dismissPopup()) {
                            GameState.onPopupClosed();
                        }
                        return;
                    }
                    GameState.changeScreen(5);
                    GameState.nextMenuIndex = 0;
                    if (GameState.pressedButton != null) {
                        GuiLayerManager.setButtonState(40, GameState.pressedButton.elementId, 0);
                    }
                }
            }
            // Scrolling is suspended while a profile request is outstanding.
            if (!awaitingCredential) {
                if (arrJosnObject == null || arrJosnObject.length <= visibleRows) {
                    GuiLayerManager.setScrollEnabled(40, 39, false);
                } else {
                    GuiLayerManager.setScrollEnabled(40, 39, true);
                }
                if (GuiLayerManager.isListTouched(40, 39)) {
                    int delta = GuiLayerManager.getScrollDelta(40, 39);
                    // While dragging, rows stay highlighted. The accumulated delta is applied only
                    // on release, clamped to 0..max(0, length - visibleRows); 8 entries with 5
                    // visible allows 0..3.
                    if (GuiLayerManager.isDragging(40, 39)) {
                        HitRegion.setAllHighlighted();
                    } else {
                        if (delta != 0) {
                            GuiLayerManager.resetScrollDelta(40, 39);
                            GameState.scrollOffset += delta;
                            GameState.scrollOffset = GameState.clamp(GameState.scrollOffset, 0, MathUtil.max(0, arrJosnObject.length - visibleRows));
                        }
                        HitRegion.clearAllHighlighted();
                        updateFriendButtons();
                    }
                } else {
                    HitRegion.clearAllHighlighted();
                    updateFriendButtons();
                }
            }
            // A failure resets every _type 4 entry so its buttons return. Once the message is
            // shown, all still-pending _type 3 entries are reset as well.
            boolean hadFailure = false;
            int k = 0;
            while (arrJosnObject != null && arrJosnObject.length > k) {
                if (arrJosnObject[k].has("_type") && arrJosnObject[k].getInt("_type") == 4) {
                    arrJosnObject[k].remove("_type");
                    hadFailure = true;
                }
                k++;
            }
            if (hadFailure) {
                GameState.showMessage(414);
                for (i = 0; arrJosnObject != null && arrJosnObject.length > i; i++) {
                    if (arrJosnObject[i].has("_type") && arrJosnObject[i].getInt("_type") == 3) {
                        arrJosnObject[i].remove("_type");
                    }
                }
            }
        }
        if (state == 2) {
            GuiLayerManager.drawLayer(40);
            int mailCount = countUnreadMail();
            if (mailCount != 0) {
                GuiLayerManager.drawElement(GuiLayerManager.currentLayer, 57, 0, 0);
                GuiLayerManager.setText(new StringBuffer().append(mailCount).toString(), GuiLayerManager.currentLayer, 58);
            }
            // An empty list shows a loading indicator while loading, otherwise an empty-list
            // label.
            if (arrJosnObject == null || arrJosnObject.length == 0) {
                if (GameState.isLoading) {
                    GuiLayerManager.drawElement(40, 42, 0, 0);
                    GuiLayerManager.drawLabel(40, 43);
                } else {
                    GuiLayerManager.drawLabel(40, 44);
                }
            } else {
                GuiLayerManager.updateScroll(40, 39);
                int scrollRange = GuiLayerManager.getScrollPixels(40, 39);
                int rowHeight = GuiLayerManager.getRowHeight(40, 39);
                // pixel offset of the partly scrolled row
                int pixelOffset = scrollRange % rowHeight;
                int slotIndex = GameState.scrollOffset + GuiLayerManager.getScrollDelta(40, 39);
                int maxScroll = arrJosnObject != null ? arrJosnObject.length - visibleRows : 0;
                if (maxScroll < 0) {
                    maxScroll = 0;
                }
                // At either end of the list the partial-row offset is dropped, so the first row
                // cannot be pulled below the top and the last row cannot be pushed above the
                // bottom.
                if ((slotIndex <= 0 && pixelOffset > 0) || (slotIndex >= maxScroll && pixelOffset < 0)) {
                    pixelOffset = 0;
                }
                // From here on maxScroll holds the index of the first drawn entry: slotIndex
                // clamped to 0..max(0, length - visibleRows).
                maxScroll = GameState.clamp(slotIndex, 0, maxScroll);
                int idx2 = 0;
                while (arrJosnObject != null && idx2 < arrJosnObject.length) {
                    int slotIdx = idx2 - maxScroll;
                    int rowY = (slotIdx * rowHeight) + pixelOffset;
                    // Only rows at least partly inside the list area are drawn. With rowHeight 80
                    // and visibleRows 5, rowY runs from -79 to 399.
                    if (rowY > (-rowHeight) && rowY < visibleRows * rowHeight) {
                        boolean showButtons;
                        i = GuiLayerManager.getElementParam(40, 12, 2);
                        int y1 = rowY + GuiLayerManager.getElementParam(40, 12, 3);
                        if (GridScreen.focusedSlot != -1 && GridScreen.focusedSlot == idx2 - GameState.scrollOffset) {
                            GuiLayerManager.sprites[2].paintFrame(473, i, y1);
                        } else {
                            GuiLayerManager.sprites[2].paintFrame(472, i, y1);
                        }
                        JSONObject requester = arrJosnObject[idx2].getJSONObject("requester");
                        String credential = requester.getString("credential");
                        String displayName = requester.getString("name");
                        // A name identical to the credential is not displayed.
                        if (credential.equals(displayName)) {
                            displayName = "";
                        }
                        GuiLayerManager.drawText(displayName, 40, 19, rowY);
                        GameState.drawUserPicture(credential, 40, 20, 21, rowY, 60);
                        if (!arrJosnObject[idx2].has("_type")) {
                            showButtons = true;
                        } else {
                            showButtons = false;
                            switch (arrJosnObject[idx2].getInt("_type")) {
                                case 1:
                                    GuiLayerManager.drawElement(40, 22, 0, rowY);
                                    GuiLayerManager.drawText(GameState.getText(2052), 40, 23, rowY);
                                    break;
                                case 2:
                                    GuiLayerManager.drawElement(40, 22, 0, rowY);
                                    GuiLayerManager.drawText(GameState.getText(2671), 40, 23, rowY);
                                    break;
                                case 3:
                                    GuiLayerManager.drawElement(40, 24, 0, rowY);
                                    break;
                                case 4:
                                    GuiLayerManager.drawText(GameState.getText(414), 40, 23, rowY);
                                    break;
                                default:
                                    showButtons = true;
                                    break;
                            }
                        }
                        if (showButtons) {
                            GuiLayerManager.getElementParam(40, 12, 2);
                            GuiLayerManager.getElementParam(40, 12, 3);
                            if (awaitingCredential && selectedIndex2 == idx2) {
                                GuiLayerManager.drawElement(40, 13, 0, rowY);
                            }
                            int x2 = GuiLayerManager.getElementParam(40, 27, 2);
                            int y2 = rowY + GuiLayerManager.getElementParam(40, 27, 3);
                            if (GridScreen.focusedSlot == -1 || GridScreen.focusedSlot != (idx2 - GameState.scrollOffset) + 10) {
                                GuiLayerManager.sprites[2].paintFrame(478, x2, y2);
                            } else {
                                GuiLayerManager.sprites[2].paintFrame(479, x2, y2);
                            }
                            int x3 = GuiLayerManager.getElementParam(40, 33, 2);
                            int y3 = GuiLayerManager.getElementParam(40, 33, 3) + rowY;
                            if (GridScreen.focusedSlot != -1 && GridScreen.focusedSlot == (idx2 - GameState.scrollOffset) + 20) {
                                GuiLayerManager.sprites[2].paintFrame(477, x3, y3);
                            } else {
                                GuiLayerManager.sprites[2].paintFrame(476, x3, y3);
                            }
                        }
                    }
                    idx2++;
                }
                // Row drawing may narrow the clip, so the full-screen clip is restored before the
                // softkeys are drawn.
                Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            }
            GameState.drawSoftkeys(40, 8);
        }
        if (state == 3) {
            GameState.menuIndex = GameState.nextMenuIndex;
        }
    }

    public static void handleDuelScreen(int state) throws JSONException {
        int id_data = 25;
        int id_button = 35;
        int id_button2 = 36;
        if (state == 0) {
            GuiLayerManager.initLayer(78);
            GameState.opponentCredential = "";
            // firstIndex and pendingSize index the credentials, names, cachedInfos and slotImages
            // arrays, with -1 meaning an empty slot. The opponent is whichever slot is not the
            // local user. If neither matches, opponentCredential stays "" and every length() > 1
            // check below skips its popup.
            if (firstIndex >= 0 && GameState.localUser.getCredential().toString().equals(credentials[firstIndex])) {
                if (pendingSize >= 0) {
                    GameState.opponentCredential = credentials[pendingSize];
                }
            } else if (pendingSize >= 0 && GameState.localUser.getCredential().toString().equals(credentials[pendingSize])) {
                if (firstIndex >= 0) {
                    GameState.opponentCredential = credentials[firstIndex];
                }
                // When the local user is the second slot, the popup and softkey ids switch from
                // 25/35/36 to 29/33/34.
                id_data = 29;
                id_button = 33;
                id_button2 = 34;
            }
            if (GameState.language == 17) {
                GuiLayerManager.setElementParam(78, 33, 6, 335);
                GuiLayerManager.setElementParam(78, 35, 6, 336);
            }
            GuiLayerManager.layoutLayer(78);
            configureButtons(78, 25, 29);
            GameState.resetInput();
            GameState.setSoftkeys(new int[]{35, 36, 33, 34});
            // This popup appears at most once while flag 4 stays set.
            if (GameState.opponentCredential.length() > 1 && updateStatusForName(id_data, GameState.opponentCredential) && !GameState.getFlag(4)) {
                GameState.showPopup(id_data, id_button, id_button2, true, true, null, GameState.getText(3007));
                GameState.setFlag(4, true);
            }
        }
        if (state == 1) {
            GuiLayerManager.updateLayer(78, GameState.elapsedTime);
            GameState.handleInput(78);
            // A consumed action sets the current entry of flags2 and marks the data for saving.
            if (GameState.consumeAction()) {
                flags2[flagIndex] = (byte) 1;
                setDirty(true);
            }
            int key = Clock.getLastKey();
            if (key == 18 || key == 5 || key == 11) {
                if (GameState.pressedButton.elementId == 24) {
                    GameState.changeScreen(GameState.previousScreen);
                }
                if (GameState.pressedButton != null) {
                    GuiLayerManager.setButtonState(GuiLayerManager.currentLayer, GameState.pressedButton.elementId, 0);
                }
            } else if (key == 19) {
                if (GridScreen.exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.onPopupClosed();
                    }
                    return;
                }
                GameState.changeScreen(GameState.previousScreen);
                if (GameState.pressedButton != null) {
                    GuiLayerManager.setButtonState(GuiLayerManager.currentLayer, GameState.pressedButton.elementId, 0);
                }
            } else if (key == 9) {
                if (GameState.isOnline()) {
                    sendFriendRequest(GameState.opponentCredential);
                } else {
                    GameState.showPopup(id_data, id_button, id_button2, true, true, null, GameState.getText(2376));
                }
                if (GameState.pressedButton != null) {
                    GuiLayerManager.setButtonState(GuiLayerManager.currentLayer, GameState.pressedButton.elementId, 0);
                }
            }
            if (GameState.opponentCredential.length() > 1 && consumeFriendState(GameState.opponentCredential)) {
                GameState.showPopup(id_data, id_button, id_button2, true, true, null, GameState.getText(414));
            }
        }
        if (state == 2) {
            // The mode-0 or mode-1 screen is drawn first, then layer 78 on top of it.
            if (mode == 0) {
                handleTournamentEvent(2);
            } else {
                if (mode == 1) {
                    socialTournamentResultsScreen(2);
                }
            }
            GuiLayerManager.drawLayer(78);
            GuiLayerManager.drawPanel(78, 23);
            GuiLayerManager.setText(pendingName, 78, 8);
            if (firstIndex != -1 || pendingSize != -1) {
                if (firstIndex != -1) {
                    GuiLayerManager.setText(names[firstIndex], 78, 17);
                    GuiLayerManager.setText(cachedInfos[firstIndex], 78, 18);
                    findSlotIndex(78, 19, slotImages[firstIndex], 100);
                    GameState.drawUserPictureScaled(credentials[firstIndex], 78, 4, -1, 0, 0, 100);
                    // badgeCounts[1] and [2] hold the state of the first and second slot. State 1
                    // shows that slot's pair ([3],[4] or [5],[6]) separated by text 266, and state
                    // 2 or 4 shows text 253.
                    if (badgeCounts[1] == (byte) 1) {
                        GuiLayerManager.setText(new StringBuffer().append(badgeCounts[3]).toString(), 78, 10);
                        GuiLayerManager.setText(GameState.getText(266), 78, 11);
                        GuiLayerManager.setText(new StringBuffer().append(badgeCounts[4]).toString(), 78, 12);
                    } else if (badgeCounts[1] == (byte) 4 || badgeCounts[1] == (byte) 2) {
                        GuiLayerManager.setText(GameState.getText(253), 78, 11);
                    }
                }
                if (pendingSize != -1) {
                    GuiLayerManager.setText(names[pendingSize], 78, 20);
                    GuiLayerManager.setText(cachedInfos[pendingSize], 78, 21);
                    findSlotIndex(78, 22, slotImages[pendingSize], 100);
                    GameState.drawUserPictureScaled(credentials[pendingSize], 78, 5, -1, 0, 0, 100);
                    if (badgeCounts[2] == (byte) 1) {
                        GuiLayerManager.setText(new StringBuffer().append(badgeCounts[5]).toString(), 78, 13);
                        GuiLayerManager.setText(GameState.getText(266), 78, 14);
                        GuiLayerManager.setText(new StringBuffer().append(badgeCounts[6]).toString(), 78, 15);
                    } else if (badgeCounts[2] == (byte) 4 || badgeCounts[2] == (byte) 2) {
                        GuiLayerManager.setText(GameState.getText(253), 78, 14);
                    }
                }
                // Totals add both slots' pairs. For example, [3]=2 and [5]=1 give 3. Language 17
                // prints the pair in reverse order.
                if ((firstIndex != -1 && badgeCounts[1] == (byte) 1) || (pendingSize != -1 && badgeCounts[2] == (byte) 1)) {
                    int attack = badgeCounts[3] + badgeCounts[5];
                    int roleSum = badgeCounts[4] + badgeCounts[6];
                    String role = GameState.language == 17 ? new StringBuffer().append(roleSum).append(GameState.getText(266)).append(attack).toString() : new StringBuffer().append(attack).append(GameState.getText(266)).append(roleSum).toString();
                    GuiLayerManager.drawElement(78, 9, 0, 0);
                    GuiLayerManager.setText(role, 78, 16);
                }
                // Softkeys are drawn only when at least one slot is filled.
                GameState.drawSoftkeys(78, id_data);
            }
        }
    }
}
