package com.solsatra.android.GAND.GloftRF17.S800x480;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solsatra.android2d.core.Platform;

public final class TournamentData implements Callback, CheatText, GameTables, SkillIdTable, RowLayout, GameTimer, RoleTables, SkillTable, EventTable, SharedConstants {

    // local variables
    private static int pageIndex;

    //data
    public static byte playerTeam;
    private static byte cupStage;
    public static boolean eliminated;
    private static int savedSelection;
    private static int messageTextId;
    private static boolean showTable;
    static int opponentTeam;
    static boolean pendingMessage;
    static boolean viewingFromTable;
    public static int selectedColumn;

    //gift
    private static JSONArray giftList;
    public static int giftsRemaining;
    private static int medicalKitCount;
    private static int scoreB;
    private static int coin20kCount;
    private static JSONObject[] giftItems;

    //time
    public static int serverTimeOffset;
    public static int timeShift;
    public static int tournamentStatus;
    private static int profileRequestState;
    public static int tournamentType;
    public static int cupStartTime;

    //leaderboards
    private static String groupBoardName;
    private static String cupBoardName;
    private static String finalBoardName;
    private static int groupBoardTimeout;
    private static int finalBoardTimeout;
    public static int firstNpcIndex;
    private static String[] npcCredentials;
    private static int groupBoardTime;
    private static int finalBoardTime;
    public static boolean restoreRequired;
    private static String nameList;

    //for table draw
    private static int[][][] teamRecords;
    public static int[][] groupTeams;
    private static int[][][] standingRecords;
    private static int[][] standingOrder;

    /**
     * Builds JSON array text for the name list, e.g. {"a","bbbbbbbbbb"} gives ["a","bbbbbbbbbb"].
     * The first entry is always kept with no checks, so names must have at least one element.
     */
    private static String quoteNames(String[] names) {
        // format names string into "\"name1\",\"name2\"" skip empty data
        String sg = new StringBuffer().append('\"').append(names[0]).append('\"').toString();

        for (int i = 1; i < names.length; i++) {
            // Later entries are kept only when non-null, longer than 9 characters, not an NPC name
            // and not the local player's own credential.
            if (names[i] != null
                    && names[i].length() > 9
                    && !isNpcName(names[i])
                    && !names[i].equals(Game.localPlayer.getCredential().toString())) {
                sg += new StringBuffer().append(",\"").append(names[i]).append('\"').toString();
            }
        }

        // format as json array
        sg = new StringBuffer().append('[').append(sg).append(']').toString();
        return sg;
    }

    /**
     * Pads the element vertically only: top moves up 2 and height grows by 4, so the box reaches 2
     * pixels past both edges while left and width stay as laid out.
     */
    private static void drawBorder(int index, int baseindex, boolean sel) {
        short left = MenuLayout.getParam(index, baseindex, 2);
        int top = MenuLayout.getParam(index, baseindex, 3);
        short width = MenuLayout.getParam(index, baseindex, 5);
        int height = MenuLayout.getParam(index, baseindex, 6);

        // The colour is set only for the selected element; otherwise the rectangle uses whatever
        // colour is already current.
        if (sel) {
        	Painter.setColor((255 << 24) | (23 << 16) | (124 << 8) | 216);
        }
        top -= 2;
        height += 2;
        height += 2;

        Painter.drawRect(left, top, width, height);
    }

    /**
     * Takes at most one gift per sender. A body that fails to parse, or a quantity that is not an
     * integer, throws and drops the message with nothing counted or saved.
     */
    private static void handleGiftMessage(JSONObject json) {
        JSONObject tmp;
        String[] stmp;
        String sender_credential;
        String gift_name;
        int gift_quantity;
        try {
            stmp = parseRecordList(json.getString("body"));
            //ret: stmp[0]=sender_credential		stmp[1]=gift_name		stmp[2]=gift_quantity (string)

            sender_credential = stmp[0];
            gift_name = stmp[1];
            gift_quantity = Integer.parseInt(stmp[2]);

            //JSONArray[Substring]=JSONObject{"sender_credential":"from","gift_name":"name","gift_quantity":1(int)}
            tmp = new JSONObject();
            tmp.put("sender_credential", sender_credential);
            tmp.put("gift_name", gift_name);
            tmp.put("gift_quantity", gift_quantity);
            // A sender already present in nameList is ignored, so repeated messages from them add
            // nothing.
            if (nameList.indexOf(sender_credential) < 0) {
                //new sender
                //extend giftList
                giftList.put(tmp);
                //check gift kind for left counter
                if (gift_name.equals("Medical_Kit")) {
                	// Only these three gift names have per-kind counters; any other name still
                	// adds to giftsRemaining.
                	medicalKitCount++;
                } else if (gift_name.equals("Stamina_Drink")) {
                	scoreB++;
                } else if (gift_name.equals("Coin_20K")) {
                	coin20kCount++;
                }
                //increase gift counter for left gift count
                giftsRemaining++;
                //add credential to nameList
                addNameToList(sender_credential);
                removeUnknownGifts();
                saveMyFriendData();
            }
        } catch (Exception e0) {
        }
    }

    private static void drawSeperate(boolean enable, boolean sel) {
        int i_1;

        // The loop sets 54 to 56 first; the two calls below then override 55 and 57, so their
        // order after the loop matters.
        for (i_1 = 54; i_1 <= 56; i_1++) {
            MenuLayout.setVisible(39, i_1, enable);
        }
        MenuLayout.setVisible(39, 57, sel);
        MenuLayout.setVisible(39, 55, (enable && !sel));
    }

    /**
     * Maps a gift item's "name" to a row of Game.itemTable. An unrecognised name falls back to row
     * 0, the same row as the coin gifts. Throws JSONException when "name" is missing.
     */
    private static int getGiftType(int i_1) throws JSONException {
        int index = 0;
        String type = giftItems[i_1].getString("name");

        if ("give_Coins".equals(type) || "reset_Coins".equals(type)) {
            index = 0;
        } else if ("give_Cash".equals(type) || "reset_Cash".equals(type)) {
            index = 1;
        } else if ("give_Energy".equals(type)) {
            index = 8;
        } else if ("give_Training_Point".equals(type)) {
            index = 2;
        } else if ("give_Stamina_Drink".equals(type)) {
            index = 3;
        } else if ("give_Medical_Kit".equals(type)) {
            index = 4;
        } else if ("give_Gold_Player_Card".equals(type)) {
            index = 9;
        } else if ("give_Silver_Player_Card".equals(type)) {
            index = 10;
        } else if ("give_Black_Player_Card".equals(type)) {
            index = 11;
        } else if ("give_Normal_Player_Card".equals(type)) {
            index = 12;
        }
        return Game.itemTable[index][0];
    }

    private static void showResult(int i_1) {
        applyGiftSave(i_1);
        TextMessageScreen.showText(2834, null);
    }

    /**
     * Reuses an existing card of this kind when one is found, otherwise creates and adds a new
     * one. Either way byte 95 of the card is set to 1.
     */
    public static void applyGiftSave(int i_1) {
        byte[] card = CardStore.findCard(i_1, new HashSet(), 0, 0);
        if (card != null) {
            // mark the existing card and reset its slot flag
            card[95] = 1;
            int slot = CardStore.slots[1];
            CardStore.storeCard(card, CardStore.getSlotOffset(Game.getCardSlot(slot)), Game.getCardSlot(slot));
            // cardFlags holds two bytes per slot, hence the offset slot << 1.
            Device.putShort(Game.cardFlags, slot << 1, (short) -1);
            if (i_1 == 8) {
                TextMessageScreen.refreshAfterGift();
            }
        } else {
            byte[] newCard = CardStore.createCard(i_1, 0);
            newCard[95] = 1;
            CardStore.addCard(newCard);
            if (i_1 == 8) {
                TextMessageScreen.refreshAfterGift();
            }
        }
    }

    public static void increaseDates(int delayTime) {
        // delayTime is in minutes and is stored as seconds: 5 adds 300.
        timeShift += delayTime * 60;
    }

    public static Calendar toCalendar(int seconds) {
        // The long multiplier keeps seconds * 1000 from overflowing int.
        Date date = new Date(seconds * 1000L);
        Calendar cal = Calendar.getInstance();
        // Uses the device's default time zone, unlike toDateFields.
        cal.setTime(date);
        return cal;
    }

    // returns year, month (1-based), day, hour, minute, second and day of week
    public static int[] toDateFields(int seconds) {
        Date date = new Date(seconds * 1000L);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The instant set above is kept and the fields are read in GMT. Calendar.MONTH is 0-based,
        // hence the +1.
        cal.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return new int[]{cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND),
                cal.get(Calendar.DAY_OF_WEEK)};
    }

    /**
     * The code argument is overwritten by the request result; it is returned unchanged only when
     * reading "lbName" throws.
     */
    public static int fetchLeaderboard(int code, JSONObject request) {
        try {
            String boardName = request.getString("lbName");
            LeaderboardQuery query = new LeaderboardQuery(boardName, "asc");
            query.setFiltered(false);
            query.setLimit(20);
            Game.awaitRequest(Game.leaderboardService.query(query, new StringBuffer("get").append(boardName).toString(), Game.requestListener),
                    new StringBuffer("get").append(boardName).toString());
            code = Game.getLastResult();

            // Cup and final boards are named with a _4_DAY or _3_DAY suffix; the group board is
            // matched by its bare name.
            boolean cupBoard = boardName.equals(new StringBuffer().append(cupBoardName).append("_4_DAY").toString())
                    || boardName.equals(new StringBuffer().append(cupBoardName).append("_3_DAY").toString());
            boolean finalBoard = boardName.equals(new StringBuffer().append(finalBoardName).append("_4_DAY").toString())
                    || boardName.equals(new StringBuffer().append(finalBoardName).append("_3_DAY").toString());

            if (!Game.isSuccess(code)) {
                // 409 is handled only once a stage has outlasted its waiting time. The cup stage
                // waits 86400 seconds, one day.
                if (code == 409) {
                    // board not available: reset the stage once its waiting time is over
                    if (boardName.equals(groupBoardName) && tournamentStatus == 1 && Game.gameState == 73
                            && getServerTime() - groupBoardTime > groupBoardTimeout) {
                        createNpcCredential();
                        Game.logTrace();
                    } else if (cupBoard && tournamentStatus == 5 && getServerTime() - cupStartTime > 86400
                            || finalBoard && tournamentStatus == 5 && getServerTime() - finalBoardTime > finalBoardTimeout) {
                        // Only NPCs from firstNpcIndex onward are re-initialised.
                        for (int i_1 = firstNpcIndex; i_1 < npcCredentials.length; i_1++) {
                            initNpc(i_1);
                        }
                        initModeArrays();
                        setFlagState(true);
                        setCupFlag(true);
                        if (Game.gameState == 75 || Game.gameState == 76 || Game.gameState == 79) {
                            if (tournamentType == 0) {
                                Game.setState(77);
                            } else if (tournamentType == 1) {
                                Game.setState(80);
                            }
                        }
                    }
                }
            } else if (boardName.equals(groupBoardName) && tournamentStatus == 1) {
                // The group board is stored under its name with "1" appended, e.g. "board" becomes
                // "board1"; cup and final boards use their names as they stand.
                String key = new StringBuffer().append(boardName).append(1).toString();
                Game.putPreference(Game.preferences, key);
                checkQualifiers();
                Game.logTrace();
            } else if (cupBoard && tournamentStatus == 5) {
                Game.putPreference(Game.preferences, boardName);
                checkCupFlag(true);
                Game.logTrace();
            } else if (finalBoard && tournamentStatus == 5) {
                Game.putPreference(Game.preferences, boardName);
                checkCupFlag(false);
                Game.logTrace();
            }
        } catch (JSONException e0) {
        }
        return code;
    }

    public static int deleteSecuredMessage(JSONObject message) {
        // optString yields an empty string rather than throwing when "id" or "type" is absent.
        String id = message.optString("id");
        ServiceRequest req = Game.messageService.delete(new MessageKey("secured", id), "del_secured_message", Game.requestListener);
        Game.logTrace();
        Game.awaitRequest(req, "del_secured_message");
        int result = Game.getLastResult();
        // restoreRequired is set only after the message was actually deleted.
        if (Game.isSuccess(result) && message.optString("type").equals("MandatoryRestoreSave")) {
            restoreRequired = true;
        }
        return result;
    }

    /**
     * Unlike drawBorder, this pads all four sides by 2 pixels.
     */
    private static void drawWideBorder(int index, int baseindex, boolean sel) {
        int left = MenuLayout.getParam(index, baseindex, 2);
        int top = MenuLayout.getParam(index, baseindex, 3);
        int width = MenuLayout.getParam(index, baseindex, 5);
        int height = MenuLayout.getParam(index, baseindex, 6);

        if (sel) {
        	Painter.setColor((255 << 24) | (23 << 16) | (124 << 8) | 216);
        }
        left -= 2;
        top -= 2;
        width += 4;
        height += 4;

        Painter.drawRect(left, top, width, height);
    }

    public static void setServerTime(long millis) {
        // Offset in whole seconds from device time to server time. Server 1000 s against device
        // 990 s gives 10.
        serverTimeOffset = (int) (millis / 1000L) - (int) (Device.currentTimeMillis() / 1000L);
    }

    private static void drawWideSeperate(boolean enable, boolean sel) {
        int i_1;

        // Loop first; 59 and 61 are then overridden, so these calls must follow it.
        for (i_1 = 58; i_1 <= 65; i_1++) {
            MenuLayout.setVisible(39, i_1, enable);
        }
        MenuLayout.setVisible(39, 61, sel);
        MenuLayout.setVisible(39, 59, (enable && !sel));
    }

    private static void requestCupProfiles(String[] names) {
        // comma separated credentials, npc entries skipped
        String sg = names[0];
        for (int i = 1; i < names.length; i++) {
            // Entries must be non-null and longer than 9 characters.
            if (names[i] != null && names[i].length() > 9 && names[i].indexOf("npc") <= 0) {
                sg = new StringBuffer().append(sg).append(",").append(names[i]).toString();
            }
        }
        try {
            JSONObject tmp = new JSONObject();
            tmp.put("Credential", sg);
            tmp.put("tag", "TournamentCupProfiles");
            Game.sendRequest(10, tmp);
        } catch (Exception e0) {
        }
        new StringBuffer("++++++   Seshat_GeBatchTProfile TeamCredential +++++++ ").append(sg);
        Game.logTrace();
        // Set whether or not the request was built, since any exception above is swallowed.
        profileRequestState = 1;
    }

    private static String getGiftName(int i_1) {
        String str = "";

        // Any index other than 0 to 2 returns an empty string, which matches none of the gift
        // names counted in handleGiftMessage.
        switch (i_1) {
            case 0:
                str = "Medical_Kit";
                break;
            case 1:
                str = "Stamina_Drink";
                break;
            case 2:
                str = "Coin_20K";
                break;
            default:
                break;
        }

        return str;
    }

    // phase: 0 init, 1 update, 2 paint, 3 exit
    public static void handlePagedMenu(int phase) {
        if (phase == 0) {
            MenuLayout.currentMenu = -1;
            MenuLayout.load(8);
            MenuLayout.setVisible(8, 301, false);
            MenuLayout.setVisible(8, 302, false);
            for (int i_1 = 3; i_1 <= 5; i_1++) {
                MenuLayout.setVisible(8, i_1, false);
            }
            for (int i_1 = 6; i_1 <= 8; i_1++) {
                MenuLayout.setVisible(8, i_1, true);
            }
            MenuLayout.init(8);
            pageIndex = 0;
            // -1 marks the logged-out view. The navigation arrows are hidden and elements 301 and
            // 302 are shown instead.
            if (!Game.isLoggedIn) {
                pageIndex = -1;
                MenuLayout.setVisible(8, 11, false);
                MenuLayout.setVisible(8, 13, false);
                MenuLayout.setVisible(8, 12, false);
                MenuLayout.setVisible(8, 14, false);
                MenuLayout.setVisible(8, 301, true);
                MenuLayout.setVisible(8, 302, true);
            }
            setRowToggles(pageIndex);
            Game.menuTicks = 0;
            // Sprite 17 is loaded here and released in phase 3; the pack is closed straight after
            // loading.
            ResourcePack.open("/4");
            MenuLayout.sprites[17] = Game.loadSprite(17);
            ResourcePack.close();
        }
        if (phase == 3) {
            if (MenuLayout.sprites[17] != null) {
                MenuLayout.sprites[17].release();
                MenuLayout.sprites[17] = null;
            }
        }
        if (phase == 1) {
            MenuLayout.update(8, Game.frameDelta);
            int action = Device.getAction();
            if (action == 18) {
                if (Game.input.selectedId == 4) {
                    Game.setState(Game.previousState);
                    Game.previousState = -1;
                } else if (Game.input.selectedId == 14) {
                    // Pages run 0 to 9. Both sides clamp, so the %= 10 that follows never changes
                    // the value.
                    if (++pageIndex >= 10) {
                        pageIndex = 9;
                    }
                    setRowToggles(pageIndex %= 10);
                } else if (Game.input.selectedId == 12) {
                    if (--pageIndex <= 0) {
                        pageIndex = 0;
                    }
                    setRowToggles(pageIndex %= 10);
                }
            } else if (action == 19) {
                Game.setState(6);
            }
            Game.menuTicks++;
            // Leaves the logged-out view on the first update. The early return leaves the arrow
            // visibility below unchanged until the next frame.
            if (pageIndex == -1) {
                pageIndex = 0;
                setRowToggles(0);
                MenuLayout.setVisible(8, 301, false);
                MenuLayout.setVisible(8, 302, false);
                return;
            }
            boolean canGoBack = pageIndex > 0 && pageIndex < 10;
            MenuLayout.setVisible(8, 11, canGoBack);
            MenuLayout.setVisible(8, 12, canGoBack);
            boolean canGoForward = pageIndex >= 0 && pageIndex < 9;
            MenuLayout.setVisible(8, 13, canGoForward);
            MenuLayout.setVisible(8, 14, canGoForward);
        }
        if (phase == 2) {
            MenuLayout.paint(8);
            if (pageIndex >= 0) {
                // Shown 1-based, so pages read 1 to 10.
                MenuLayout.drawText(Game.formatText("10", new StringBuffer().append(pageIndex + 1).toString()), 8, 9);
            }
        }
    }

    /**
     * Hides elements 15 to 300, then shows the half-open range [thresholdTable[step],
     * thresholdTable[step + 1]). thresholdTable needs step + 2 entries, so 11 for step 9. A
     * negative step shows nothing.
     */
    private static void setRowToggles(int step) {
        //clear
        for (int j = 15; j < 301; j++) {
            MenuLayout.setVisible(8, j, false);
        }

        //show step
        if (step >= 0) {
            for (int j = GameTables.thresholdTable[step]; j < GameTables.thresholdTable[step + 1]; j++) {
                MenuLayout.setVisible(8, j, true);
            }
        }
    }

    /**
     * groupTeams is 4 rows by 6 columns. Returns the column holding the team, or -1.
     */
    public static int findTeamColumn(int team) {
        for (int i_1 = 0; i_1 < 4; i_1++) {
            for (int j = 0; j < 6; j++) {
                if (groupTeams[i_1][j] == team) {
                    return j;
                }
            }
        }
        return -1;
    }

    private static int[] findTeamRecord(int team) {
        for (int j = 0; j < 6; j++) {
            for (int i_1 = 0; i_1 < 4; i_1++) {
                if (groupTeams[i_1][j] == team) {
                    return teamRecords[i_1][j];
                }
            }
        }
        return null;
    }

    private static int roundSlotCount(int round) {
        // The shift binds looser than the subtraction: rounds 3, 4, 5, 6 give 8, 4, 2, 1.
        return 8 >> round - 3;
    }

    private static int roundPairCount(int round) {
        // Rounds 3, 4, 5, 6 give 4, 2, 1, 0.
        return 4 >> round - 3;
    }

    private static int findTeamIndex(int team) {
        for (int i_1 = 0; i_1 < 4; i_1++) {
            for (int j = 0; j < 6; j++) {
                if (groupTeams[i_1][j] == team) {
                    // Flat index row-major over 6 columns: row 2, column 3 gives 15, so the range
                    // is 0 to 23.
                    return j + i_1 * 6;
                }
            }
        }
        return -1;
    }

    // phase: 0 init, 1 update, 2 paint, 3 exit
    public static void handleStandingsMenu(int phase) {
        if (phase == 0) {
            MenuLayout.load(70);
            // Everything from 9 to 141 is hidden first; the loops below then re-show the parts for
            // the current view.
            for (int i_1 = 9; i_1 <= 141; i_1++) {
                MenuLayout.setVisible(70, i_1, false);
            }
            for (int i_1 = 142; i_1 <= 149; i_1++) {
                MenuLayout.setVisible(70, i_1, showTable);
            }
            for (int i_1 = 163; i_1 <= 169; i_1++) {
                MenuLayout.setVisible(70, i_1, showTable);
            }
            for (int i_1 = 57; i_1 <= 117; i_1++) {
                MenuLayout.setVisible(70, i_1, !showTable);
            }
            MenuLayout.setParam(70, 1, 6, 2440);
            MenuLayout.setParam(70, 116, 6, 196);
            MenuLayout.init(70);
            Game.selectedTeams[0] = playerTeam;
            Game.selectTeam(0, playerTeam, 0);
            selectedColumn = findTeamColumn(playerTeam);
            // The assignment runs even when the result is negative; the opponent slot is filled
            // only for a non-negative result.
            if (!eliminated && (opponentTeam = getOpponent()) >= 0) {
                Game.selectedTeams[1] = opponentTeam;
                Game.selectTeam(1, opponentTeam, 0);
            }
            if (pendingMessage) {
                String text = Game.getText(messageTextId);
                // Text 2517 takes a day label; other messages are shown as they are.
                Game.showPopup(2517 == messageTextId ? Game.insertValue(text, getDayLabel(cupStage, 7)) : text);
                // Cleared so the popup appears once, not on every re-init.
                pendingMessage = false;
            }
            Game.selectedItem = savedSelection;
            Game.scrollOffset = 0;
            if (cupStage < 3) {
                Game.knockoutStarted = false;
                Game.knockoutVisible = false;
            } else {
                Game.knockoutStarted = true;
                Game.knockoutVisible = true;
            }
        }
        if (phase == 3) {
            Game.pendingState = Game.savedPendingState;
            viewingFromTable = false;
        }
        if (phase == 1) {
            MenuLayout.update(70, Game.frameDelta);
            int action = Device.getAction();
            // Actions 18, 5 and 11 all count as a selection; 19 is back.
            if (action != 18 && action != 5 && action != 11) {
                if (action == 19) {
                    // Back is ignored while team icons are still busy.
                    if (TeamIcons.busy) {
                        if (Platform.isBusy()) {
                            Game.logTrace();
                        }
                        return;
                    }
                    Game.setState(141);
                }
            } else {
                if (Game.input.selectedId == 7) {
                    if (!eliminated && cupStage < 7) {
                        // Coming from the table, continue first returns to the pairings view
                        // instead of leaving the menu.
                        if (viewingFromTable) {
                            showTable = false;
                            handleStandingsMenu(0);
                            viewingFromTable = false;
                            return;
                        }
                        Game.setState(15);
                        Game.pendingState = -1;
                    } else {
                        Game.setState(26);
                    }
                } else if (Game.input.selectedId == 190) {
                    showTable = true;
                    handleStandingsMenu(0);
                } else if (Game.input.selectedId == 193) {
                    showTable = false;
                    handleStandingsMenu(0);
                }
                MenuLayout.setElementState(MenuLayout.currentMenu, Game.input.selectedId, 0);
            }
            if (MenuLayout.hasScroll(70, 169)) {
                int step = MenuLayout.getScrollStep(70, 169);
                // While dragging, the rest of the update is skipped for this frame.
                if (MenuLayout.isDragging(70, 169)) {
                    TouchInput.beginDrag();
                    return;
                }
                TouchInput.endDrag();
                if (step != 0) {
                    MenuLayout.resetScroll(70, 169);
                    // Columns are clamped to 0..5, one per group.
                    selectedColumn = Game.clamp(selectedColumn + step, 0, 5);
                }
                for (int i_1 = 0; i_1 < 6; i_1++) {
                    MenuLayout.setParam(70, i_1 + 163, 6, 41);
                }
                // The selected column's element gets param 40 and all others 41.
                MenuLayout.setParam(70, selectedColumn + 163, 6, 40);
            }
            boolean knockout = cupStage >= 3;
            for (int i_1 = 189; i_1 <= 194; i_1++) {
                MenuLayout.setVisible(70, i_1, knockout);
            }
            // The button for the view already shown is hidden, leaving only the one that switches
            // away.
            if (showTable) {
                MenuLayout.setElementState(70, 190, 1);
                MenuLayout.setVisible(70, 190, false);
                MenuLayout.setElementState(70, 193, 0);
            } else {
                MenuLayout.setElementState(70, 193, 1);
                MenuLayout.setVisible(70, 193, false);
                MenuLayout.setElementState(70, 190, 0);
            }
        }
        if (phase == 2) {
            MenuLayout.paint(70);
            if (showTable) {
                MenuLayout.clipTo(70, 169);
                for (int col = 0; col < 6; col++) {
                    int offset = MenuLayout.getScrollOffset(70, 169);
                    int itemSize = MenuLayout.getItemSize(70, 169);
                    int shift = offset % itemSize;
                    int current = MenuLayout.getScrollStep(70, 169) + selectedColumn;
                    // no scrolling past the first and last column
                    if (current <= 0 && shift > 0 || current >= 5 && shift < 0) {
                        shift = 0;
                    }
                    // Only columns within one itemSize of the current one are drawn. With itemSize
                    // 400 and current 2, column 3 sits at 400 + shift and shows only when shift is
                    // negative.
                    int x = (col - Game.clamp(current, 0, 5)) * itemSize + shift;
                    if (x > -itemSize && x < itemSize) {
                        for (int row = 0; row < 4; row++) {
                            // standingOrder gives the group row to draw at each position, so the
                            // display order can differ from groupTeams order.
                            int line = standingOrder[row][col];
                            int[] stats = standingRecords[line][col];
                            // Each row takes a quarter of element 169's height.
                            int y = row * (MenuLayout.getParam(70, 169, 6) / 4);
                            if (row % 2 != 0) {
                                MenuLayout.drawElementAt(70, 151, x, y);
                            }
                            // The first two rows get extra element 153.
                            if (row < 2) {
                                MenuLayout.drawElementAt(70, 153, x, y);
                            }
                            int team = groupTeams[line][col];
                            if (team == playerTeam) {
                                MenuLayout.drawElementAt(70, 161, x, y);
                                MenuLayout.drawHighlightedText(Game.getTeamName(team), 70, 159, x, y, 4);
                                MenuLayout.drawHighlightedText(new StringBuffer().append(stats[0]).toString(), 70, 158, x, y, 4);
                                MenuLayout.drawHighlightedText(new StringBuffer().append(stats[1]).toString(), 70, 157, x, y, 4);
                                MenuLayout.drawHighlightedText(new StringBuffer().append(stats[2]).toString(), 70, 156, x, y, 4);
                                MenuLayout.drawHighlightedText(new StringBuffer().append(stats[3]).toString(), 70, 154, x, y, 4);
                                MenuLayout.drawHighlightedText(new StringBuffer().append(stats[4]).toString(), 70, 155, x, y, 4);
                                MenuLayout.drawHighlightedText(new StringBuffer().append(row + 1).toString(), 70, 162, x, y, 4);
                            } else {
                                MenuLayout.drawTextAt(Game.getTeamName(team), 70, 159, x, y);
                                MenuLayout.drawTextAt(new StringBuffer().append(stats[0]).toString(), 70, 158, x, y);
                                MenuLayout.drawTextAt(new StringBuffer().append(stats[1]).toString(), 70, 157, x, y);
                                MenuLayout.drawTextAt(new StringBuffer().append(stats[2]).toString(), 70, 156, x, y);
                                MenuLayout.drawTextAt(new StringBuffer().append(stats[3]).toString(), 70, 154, x, y);
                                MenuLayout.drawTextAt(new StringBuffer().append(stats[4]).toString(), 70, 155, x, y);
                                MenuLayout.drawTextAt(new StringBuffer().append(row + 1).toString(), 70, 162, x, y);
                            }
                            TeamIcons.drawFlag(team, 70, 160, x, y, (AnimClock.frame << 1) + 50);
                        }
                    }
                }
                // Restores the full-screen clip before drawing outside the scrolled area.
                Painter.setClip(0, 0, Game.screenWidth, Game.screenHeight);
                // Column titles are texts 230 to 235.
                MenuLayout.drawTextAt(Game.getText(selectedColumn + 230), 70, 150, 0, 0);
                if (selectedColumn > 0) {
                    MenuLayout.drawElementAt(70, 196, 0, 0);
                }
                if (selectedColumn < 5) {
                    MenuLayout.drawElementAt(70, 197, 0, 0);
                }
            } else {
                drawPairings();
            }
            // The next-match panel shows only while the player is still in and the stage is below
            // 7; otherwise a status text is shown.
            if (!viewingFromTable && !eliminated && cupStage < 7) {
                MenuLayout.drawElement(70, 185);
                MenuLayout.drawText(getStageTitle(), 70, 184);
                MenuLayout.drawElementAt(70, 174, 0, 0);
                MenuLayout.drawElementAt(70, 179, 0, 0);
                MenuLayout.drawElementAt(70, 172, 0, 0);
                MenuLayout.drawElement(70, 173);
                MenuLayout.drawElement(70, 177);
                MenuLayout.drawElement(70, 182);
                int homeTeam = Game.getPlayerTeam(0);
                int[] homeRecord = findTeamRecord(homeTeam);
                TeamIcons.drawBadge(homeTeam, 70, 175, AnimClock.frame + 70);
                MenuLayout.drawText(Game.getTeamName(homeTeam), 70, 178);
                MenuLayout.drawText(new StringBuffer().append(homeRecord[3]).toString(), 70, 176);
                int awayTeam = Game.getPlayerTeam(1);
                int[] awayRecord = findTeamRecord(awayTeam);
                TeamIcons.drawBadge(awayTeam, 70, 180, AnimClock.frame + 70);
                MenuLayout.drawText(Game.getTeamName(awayTeam), 70, 183);
                MenuLayout.drawText(new StringBuffer().append(awayRecord[3]).toString(), 70, 181);
            } else {
                MenuLayout.drawText(getStatusText(cupStage, eliminated, true, 7), 70, 185);
                MenuLayout.drawTextBox(getStatusText(cupStage, eliminated, false, 7), 70, 195, 0, 0);
            }
        }
    }
}
