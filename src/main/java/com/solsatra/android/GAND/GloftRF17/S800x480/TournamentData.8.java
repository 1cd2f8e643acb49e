package com.solsatra.android.GAND.GloftRF17.S800x480;
import com.solsatra.android2d.popup.PopupManager;
import org.json.JSONException;

// Screen handlers for the social tournament views and the state they share.
public final class TournamentData implements SaveFileNames, CheatText, GameTables, Callback, SkillIdTable,
                                             RowLayout, GameTimer, RoleTables, SkillTable, EventTable {
private static String currentTitle;
public static String credentialName;
public static String credentialTitle;
private static String scoreText;
public static int stage;
/**
 * Byte 0 is tested for 0 and -1 before a match starts. Bytes 1 and 2 form the 16-bit NPC score
 * seed, low byte first.
 */
private static byte[] npcData;
public static int mode;
public static int startTime;
private static byte flag;
private static byte[] avatarData;
public static byte[] badgeData;
private static byte[] blockA;
private static int blockAFlag;
private static byte[] blockB;
private static int blockBFlag;
private static byte[] blockC;
private static int blockCFlag;
/**
 * Layout as read below: byte 0 is the player's side (0 or 1), bytes 1 and 2 are the states of the
 * two sides, and bytes 3–4 and 5–6 are the two score pairs. At least 7 bytes are needed.
 */
public static byte[] matchState;
private static boolean needsRefresh;
private static String bestScoreLbName;
private static String cupKey;
private static String alternateTitle;
public static int timeOffset;
private static int selectedSlot;
public static int activeCount;
private static int phase;
private static byte[][] nameBytes;
private static String[] credentials;
private static int[] nameLengths;
private static byte[][] cachedDescBytes;
public static String[] names;
private static int[] cachedDescLens;
private static byte[][] cachedInfoBytes;
public static String[] cachedInfos;
private static int[] cachedInfoLens;
private static boolean forceRefresh;
private static int leftIndex;
private static int primaryB;
private static int[] scoresA;
private static int[] scoresB;
private static int[] totalScores;
public static int hoursLeft;
public static int minutesLeft;
private static int lastPollTime;
private static long startTime2;
public static String headerText;

/**
 * Screen handler driven by event: 0 sets up the layout, 1 handles popups and input, 2 paints, 3
 * records the return screen on leaving.
 */
public static void runSocialTournamentScreen(int event) {
    int i;
    if(event == 0) {
        DrawUtil.initLayout(74);
        setupHeader(74, 2);
        DrawUtil.prepareLayout(74);
        DrawUtil.setVisible(74, 45, false);
        DrawUtil.setVisible(74, 6, false);
        DrawUtil.setVisible(74, 7, false);
        updateButtons(false, true);
        CrmPointcuts.triggerPointcut("enter_section_Social_Tournament");
    }
    if(event == 3) {
        GameState.lastScreen = GameState.returnScreen;
        CrmPointcuts.triggerPointcut("exit_section_Social_Tournament");
    }
    if(event == 1) {
        // A popup was answered: handle its result instead of the screen input
        if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
            i = GameState.popupResult.optInt("pop_id", -1);
            int j = GameState.popupResult.optInt("pop_text_id", -1);
            // Texts 414 and 2376 are the ones these screens raise for the opponent check and for
            // being offline. Answering either leads to state 140, as back does.
            if(111 == i && (j == 414 || j == 2376)) {
                GameState.changeState(140);
            }
            // Removing the result makes this branch run only once per answer. On the next frame,
            // normal input handling resumes.
            GameState.popupResult.remove("pop_result");
            GameState.popupResult.remove("pop_text_id");
        } else {
            DrawUtil.updateLayout(74, GameState.inputState);
            updateButtons(false, true);
            // Qualifiers are requested at most once per 60 units of server time. lastPollTime is
            // set before the request.
            if(getServerTime() - lastPollTime > 60) {
                lastPollTime = getServerTime();
                requestQualifiers(bestScoreLbName);
                (new StringBuffer("++++++++  GetTournamentQualifiers     +++++++")).append(bestScoreLbName);
                GameState.showConnecting();
            }
            i = Clock.pollAction();
            // Actions 18, 5 and 11 all count as a press on the touched element. Resetting its
            // state to 0 afterwards releases it.
            if(i == 18 || i == 5 || i == 11) {
                if(GameState.touch.elementId == 47) {
                    GameState.changeState(82);
                }
                DrawUtil.setElementState(DrawUtil.activeLayout, GameState.touch.elementId, 0);
            }
            if(i == 19) {
                // While an exit is pending, the back action only dismisses the popup. It returns
                // before the state change and the element reset.
                if(GridScreen.exitRequested) {
                    if(PopupManager.dismissPopup()) {
                        GameState.showConnecting();
                    }
                    return;
                }
                GameState.changeState(140);
                GameState.returnScreen = 0;
                DrawUtil.setElementState(DrawUtil.activeLayout, GameState.touch.elementId, 0);
            }
        }
    }
    if(event == 2) {
        DrawUtil.paintLayout(74);
        DrawUtil.drawElement(74, 52, 0, 0);
        DrawUtil.paintElement(74, 53);
        DrawUtil.setText(headerText, 74, 33);
        DrawUtil.setText(GameData.getTitleText(0), 74, 34);
        DrawUtil.drawText(GameState.getText(2160), 74, 11, 0, 0);
        drawBitmap(74, 35, avatarData, 100);
        GameState.drawName(GameState.profile.getName().toString(), 74, 32, -1, 0, 0, 100);
    }
}

/**
 * Ranking view of the current match. Each update it reads the side states and scores from
 * matchState, settles sides after a day in stage 2, and counts down the hours left.
 */
public static void runTournamentRankingScreen(int event) throws JSONException {
    int i;
    int j;
    if(event == 0) {
        DrawUtil.initLayout(74);
        // The stored lengths must not exceed their buffers, or new String throws. The bytes are
        // decoded with the platform default charset.
        currentTitle = new String(blockA, 0, blockAFlag);
        credentialName = new String(blockB, 0, blockBFlag);
        credentialTitle = new String(blockC, 0, blockCFlag);
        setupHeader(74, 2);
        // Language 17 gets its own value for parameter 6 of element 54.
        if(GameState.languageId == 17) {
            DrawUtil.setParam(74, 54, 6, 336);
        }
        DrawUtil.prepareLayout(74);
        GameState.resetPopupButtons();
        GameState.setPopupButtons(new int[] {54, 55});
        showSlot(74, 42, -1);
        // The notice is shown only once. Flag 5 stays set after the first showing.
        if(hasSlotName(42, currentTitle) && !GameState.isFlagSet(5)) {
            GameState.showPopup(42, 54, 55, true, true, null, GameState.getText(3007));
            GameState.setFlag(5, true);
        }
        resetWaitingStates();
        // The same three parameters are set again in every update while the stage is not 2. Keep
        // both places in step.
        if(stage != 2) {
            DrawUtil.setParam(74, 6, 6, 2);
            DrawUtil.setParam(74, 6, 8, 3);
            DrawUtil.setParam(74, 6, 10, 2);
        }
        GameState.selectedItems[0] = -1;
        GameState.scrollMode = 5;
        GameState.scrollOffset = 0;
        GameState.dragging = false;
        GameState.scrolling = false;
        GameData.loadTeam();
        updateButtons(false, true);
        CrmPointcuts.triggerPointcut("enter_section_Social_Tournament");
    }
    if(event == 3) {
        GameState.lastScreen = GameState.returnScreen;
        CrmPointcuts.triggerPointcut("exit_section_Social_Tournament");
    }
    if(event == 1) {
        // A popup was answered: handle its result instead of the screen input
        if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
            i = GameState.popupResult.optInt("pop_id", -1);
            j = GameState.popupResult.optInt("pop_text_id", -1);
            if(111 == i && (j == 414 || j == 2376)) {
                GameState.changeState(140);
            }
            GameState.popupResult.remove("pop_result");
            GameState.popupResult.remove("pop_text_id");
        } else {
            DrawUtil.updateLayout(74, GameState.inputState);
            if(stage != 2) {
                DrawUtil.setParam(74, 6, 6, 2);
                DrawUtil.setParam(74, 6, 8, 3);
                DrawUtil.setParam(74, 6, 10, 2);
            }
            GameState.updateScroll(74);
            if(GameState.needsSync()) {
                forceRefresh = true;
                refreshDisplay(true);
            }
            updateButtons(false, true);
            // The first byte tells on which side the player stands; the other side is mirrored
            if(matchState[0] == 0) {
                leftIndex = matchState[1];
                primaryB = matchState[2];
                scoresA[0] = matchState[3];
                scoresA[1] = matchState[4];
                scoresB[0] = matchState[5];
                scoresB[1] = matchState[6];
            } else if(matchState[0] == 1) {
                leftIndex = matchState[2];
                primaryB = matchState[1];
                scoresA[0] = matchState[6];
                scoresA[1] = matchState[5];
                scoresB[0] = matchState[4];
                scoresB[1] = matchState[3];
            }
            i = Clock.pollAction();
            if(i == 18 || i == 5 || i == 11) {
                if(GameState.touch.elementId == 7) {
                    if(!GameState.isOnline()) {
                        GameState.showMessage(2376);
                        return;
                    }
                    if(stage == 2) {
                        // A new match is checked only when a title is set and either npcData[0] is
                        // 0 or 1800 has passed since startTime2. Inside that check, -1 loads again
                        // and anything else goes to state 72. In every other case loading starts
                        // directly.
                        if(!currentTitle.equals(" ") && (npcData[0] == 0 || getServerTime() - startTime2 >= 1800L)) {
                            if(npcData[0] == -1) {
                                (new StringBuffer("++++++++  NPC no update     +++++++")).append(npcData[0]).append("++++    ").append(npcData[1]).append("++++    ").append(npcData[2]);
                                GameState.showConnecting();
                                startLoading(npcData, currentTitle);
                            } else {
                                GameState.changeState(72);
                            }
                        } else {
                            startLoading(npcData, currentTitle);
                        }
                        GameState.returnScreen = 34;
                    } else if(stage == 4 && getServerTime() - startTime <= 169200) {
                        if(getServerTime() - startTime > 86400) {
                            phase = 1;
                            requestRanking(alternateTitle);
                        } else {
                            requestRanking(cupKey);
                        }
                        GameState.changeState(75);
                        GameState.returnScreen = 33;
                    }
                } else if(GameState.touch.elementId == 47) {
                    GameState.changeState(82);
                } else if(GameState.touch.elementId == 45) {
                    if(!GameState.isOnline()) {
                        GameState.showPopup(42, 54, 55, true, true, null, GameState.getText(2376));
                    } else {
                        requestMatch(currentTitle);
                    }
                }
                DrawUtil.setElementState(DrawUtil.activeLayout, GameState.touch.elementId, 0);
            } else if(i == 19) {
                if(GridScreen.exitRequested) {
                    if(PopupManager.dismissPopup()) {
                        GameState.showConnecting();
                    }
                    return;
                }
                GameState.changeState(140);
                GameState.returnScreen = 0;
                DrawUtil.setElementState(DrawUtil.activeLayout, GameState.touch.elementId, 0);
            } else if(i == 6) {
                // Action 6 records a win directly, using the current server time and startTime.
                recordWin(getServerTime(), startTime);
            }
            // Hours and minutes left in the current day
            int[] nowParts = toDateParts(getServerTime() - timeOffset);
            int[] startParts = toDateParts(startTime);
            if(nowParts[2] == startParts[2]) {
                minutesLeft = 59 - nowParts[4];
                hoursLeft = 23 - nowParts[3];
            } else {
                minutesLeft = 0;
                hoursLeft = 0;
            }
            // Once a day has passed in stage 2, unresolved sides are settled. States 0 and 2
            // become 4, and state 3 becomes 1 with a generated NPC score.
            if(stage == 2 && getServerTime() - startTime >= 86400) {
                if(matchState[1] == 0 || matchState[1] == 2) {
                    matchState[1] = 4;
                }
                if(matchState[1] == 3) {
                    matchState[1] = 1;
                    // The & 255 masks keep negative bytes from sign-extending. For example,
                    // npcData[1] = 0x34 and npcData[2] = 0x12 give the seed 0x1234. The generated
                    // scores are cut to a byte when stored.
                    int[] leftScore = generateNpcScore(npcData[1] & 255 | (npcData[2] & 255) << 8, flag);
                    matchState[3] = (byte)leftScore[0];
                    matchState[4] = (byte)leftScore[1];
                }
                if(matchState[2] == 0 || matchState[2] == 2) {
                    matchState[2] = 4;
                }
                if(matchState[2] == 3) {
                    matchState[2] = 1;
                    int[] rightScore = generateNpcScore(npcData[1] & 255 | (npcData[2] & 255) << 8, flag);
                    matchState[5] = (byte)rightScore[0];
                    matchState[6] = (byte)rightScore[1];
                }
            }
            if(stage == 2 && matchState[1] != 0 && matchState[1] != 5 && matchState[2] != 0 && matchState[2] != 5) {
                if(checkWinner(matchState[1], matchState[2], scoresA, scoresB, false, matchState[0])) {
                    recordWin(getServerTime(), startTime);
                } else {
                    recordLoss(getServerTime(), startTime);
                }
                refreshDisplay(true);
            }
            // For a first byte of 0 or 1 this is the same state chosen above. j keeps it so
            // leftOpen can test whether the player's own side is still 0.
            j = leftIndex = matchState[matchState[0] + 1];
            boolean leftOpen = j == 0;
            totalScores[0] = scoresA[0] + scoresB[0];
            totalScores[1] = scoresA[1] + scoresB[1];
            // Language 17 prints the totals in reverse order, so the pair reads the same way in a
            // mirrored layout.
            if(GameState.languageId == 17) {
                scoreText = (new StringBuffer()).append(totalScores[1]).append(":").append(totalScores[0]).toString();
            } else {
                scoreText = (new StringBuffer()).append(totalScores[0]).append(":").append(totalScores[1]).toString();
            }
            if(stage == 4) {
                DrawUtil.setVisible(74, 30, true);
                DrawUtil.setVisible(74, 31, true);
            } else if(stage == 3) {
                DrawUtil.setVisible(74, 36, true);
                DrawUtil.setVisible(74, 37, true);
            }
            // Buttons 6 and 7 are hidden when the player's side is no longer open (except in stage
            // 4) or when the 169200 window has closed.
            if(!leftOpen && stage != 4 || getServerTime() - startTime > 169200) {
                DrawUtil.setVisible(74, 6, false);
                DrawUtil.setVisible(74, 7, false);
            } else {
                DrawUtil.setVisible(74, 6, true);
                DrawUtil.setVisible(74, 7, true);
            }
            if(leftIndex == 1 || primaryB == 1) {
                DrawUtil.setVisible(74, 19, false);
            }
            if(needsRefresh) {
                needsRefresh = false;
                refreshDisplay(true);
            }
            if(checkOpponent(currentTitle)) {
                GameState.showPopup(42, 54, 55, true, true, null, GameState.getText(414));
            }
        }
    }
    if(event == 2) {
        DrawUtil.paintLayout(74);
        DrawUtil.setText(headerText, 74, 33);
        DrawUtil.setText(GameData.getTitleText(0), 74, 34);
        GameState.drawName(GameState.profile.getName().toString(), 74, 32, -1, 0, 0, 100);
        drawBitmap(74, 35, avatarData, 100);
        DrawUtil.setText(credentialName, 74, 39);
        DrawUtil.setText(credentialTitle, 74, 40);
        GameState.drawName(currentTitle, 74, 38, -1, 0, 0, 100);
        drawBitmap(74, 41, badgeData, 100);
        // State 1 shows a side's score pair. States 4 and 2 show text 253 instead.
        if(leftIndex == 1) {
            DrawUtil.setText((new StringBuffer()).append(scoresA[0]).toString(), 74, 22);
            DrawUtil.setText(GameState.getText(266), 74, 21);
            DrawUtil.setText((new StringBuffer()).append(scoresA[1]).toString(), 74, 23);
        } else if(leftIndex == 4 || leftIndex == 2) {
            DrawUtil.setText(GameState.getText(253), 74, 21);
        }
        if(primaryB == 1) {
            DrawUtil.setText((new StringBuffer()).append(scoresB[0]).toString(), 74, 25);
            DrawUtil.setText(GameState.getText(266), 74, 24);
            DrawUtil.setText((new StringBuffer()).append(scoresB[1]).toString(), 74, 26);
        } else if(primaryB == 4 || primaryB == 2) {
            DrawUtil.setText(GameState.getText(253), 74, 24);
        }
        if(leftIndex == 1 || primaryB == 1) {
            DrawUtil.drawElement(74, 20, 0, 0);
            DrawUtil.setText(scoreText, 74, 27);
        }
        // The time left is shown only while at least one side is still in state 0.
        String timeLeftText = GameState.format(GameState.getText(2219), new String[] { (new StringBuffer()).append(hoursLeft).toString(), (new StringBuffer()).append(minutesLeft).toString()});
        if(leftIndex == 0 || primaryB == 0) {
            DrawUtil.drawElement(74, 15, 0, 0);
            DrawUtil.drawElement(74, 16, 0, 0);
            DrawUtil.setText(timeLeftText, 74, 17);
        }
        if(stage == 4) {
            if((leftIndex == 4 && primaryB == 4) || (leftIndex == 2 && primaryB == 2)) {
                DrawUtil.drawText(GameState.getText(2224), 74, 11, 0, 0);
            } else if(leftIndex == 4 || leftIndex == 2) {
                DrawUtil.drawText(GameState.getText(2220), 74, 11, 0, 0);
            } else if(DrawUtil.isVisible(74, 7)) {
                DrawUtil.drawText(GameState.getText(2221), 74, 11, 0, 0);
            } else {
                DrawUtil.drawText(GameState.getText(2380), 74, 11, 0, 0);
            }
        } else if(stage == 3) {
            if((leftIndex == 4 && primaryB == 4) || (leftIndex == 2 && primaryB == 2)) {
                DrawUtil.drawText(GameState.getText(2225), 74, 11, 0, 0);
            } else if(leftIndex != 4 && leftIndex != 2) {
                DrawUtil.drawText(GameState.getText(2222), 74, 11, 0, 0);
            } else {
                DrawUtil.drawText(GameState.getText(2223), 74, 11, 0, 0);
            }
        } else if(!(leftIndex != 1 && leftIndex != 2 && primaryB != 1 && primaryB != 2)) {
            if(leftIndex != 1 && leftIndex != 2) {
                if(primaryB == 2) {
                    DrawUtil.drawText(GameState.getText(2273), 74, 11, 0, 0);
                } else if(primaryB == 1) {
                    DrawUtil.drawText(GameState.getText(2218), 74, 11, 0, 0);
                }
            } else if(primaryB != 1 && primaryB != 2) {
                if(leftIndex == 2) {
                    DrawUtil.drawText(GameState.getText(2272), 74, 11, 0, 0);
                } else if(leftIndex == 1) {
                    DrawUtil.drawText(GameState.getText(2217), 74, 11, 0, 0);
                }
            }
        } else {
            DrawUtil.drawText(GameState.getText(2159), 74, 11, 0, 0);
        }
        GameState.drawPopups(74, 42);
    }
}

/**
 * Reward view. mode picks the icon and text: 0 uses 194 and 2162, 1 uses 193 and 2264.
 */
public static void runTournamentRewardScreen(int event) {
    int i;
    if(event == 0) {
        DrawUtil.initLayout(76);
        setupHeader(76, 2);
        DrawUtil.prepareLayout(76);
        i = 0;
        // A mode other than 0 or 1 leaves the icon at 0 and does not set parameter 8 of element 9.
        switch(mode) {
            case 0:
                i = 194;
                DrawUtil.setParam(76, 9, 8, 2162);
                break;
            case 1:
                i = 193;
                DrawUtil.setParam(76, 9, 8, 2264);
        }
        DrawUtil.setParam(76, 20, 6, i);
        updateButtons(false, true);
        CrmPointcuts.triggerPointcut("enter_section_Social_Tournament");
    }
    if(event == 3) {
        GameState.lastScreen = GameState.returnScreen;
        CrmPointcuts.triggerPointcut("exit_section_Social_Tournament");
    }
    if(event == 1) {
        // A popup was answered: handle its result instead of the screen input
        if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
            i = GameState.popupResult.optInt("pop_id", -1);
            int j = GameState.popupResult.optInt("pop_text_id", -1);
            if(111 == i && (j == 414 || j == 2376)) {
                GameState.changeState(140);
            }
            GameState.popupResult.remove("pop_result");
            GameState.popupResult.remove("pop_text_id");
        } else {
            DrawUtil.updateLayout(76, GameState.inputState);
            if(getServerTime() - lastPollTime > 60) {
                if(getServerTime() - startTime > 86400 && phase == 1) {
                    pollRanking(alternateTitle);
                } else {
                    pollRanking(cupKey);
                }
            }
            updateButtons(false, true);
            i = Clock.pollAction();
            if(i == 18 || i == 5 || i == 11) {
                if(GameState.touch.elementId != 14 && GameState.touch.elementId == 24) {
                    GameState.changeState(82);
                }
                DrawUtil.setElementState(DrawUtil.activeLayout, GameState.touch.elementId, 0);
            }
            if(i == 19) {
                if(GridScreen.exitRequested) {
                    if(PopupManager.dismissPopup()) {
                        GameState.showConnecting();
                    }
                    return;
                }
                GameState.changeState(140);
                GameState.returnScreen = 0;
                DrawUtil.setElementState(DrawUtil.activeLayout, GameState.touch.elementId, 0);
            }
        }
    }
    if(event == 2) {
        DrawUtil.paintLayout(76);
        DrawUtil.setText(headerText, 76, 16);
        DrawUtil.setText(GameData.getTitleText(0), 76, 17);
        GameState.drawName(GameState.profile.getName().toString(), 76, 15, -1, 0, 0, 100);
        switch(mode) {
            case 0:
                DrawUtil.drawText(GameState.getText(2162), 76, 9, 0, 0);
                break;
            case 1:
                DrawUtil.drawText(GameState.getText(2264), 76, 9, 0, 0);
        }
        DrawUtil.drawElement(76, 22, 0, 0);
        DrawUtil.paintElement(76, 18);
    }
}

/**
 * Team view. On entry it rebuilds the slot strings from their byte buffers and fills the player's
 * own slot from the profile.
 */
public static void runTournamentTeamScreen(int event) {
    int i;
    if(event == 0) {
        boolean hasEntry = false;
        // Looks for any non-empty credential. If there is none, the state changes, but the layout
        // setup below still runs in this call.
        for(i = 0; i < credentials.length; i++) {
            if(credentials[i] != null && !"".equals(credentials[i])) {
                hasEntry = true;
            }
        }
        if(!hasEntry) {
            GameState.changeState(75);
        }
        DrawUtil.initLayout(75);
        setupHeader(75, 2);
        DrawUtil.prepareLayout(75);
        // activeCount must not exceed the length of any of these parallel arrays.
        for(i = 0; i < activeCount; i++) {
            credentials[i] = new String(nameBytes[i], 0, nameLengths[i]);
            names[i] = new String(cachedDescBytes[i], 0, cachedDescLens[i]);
            cachedInfos[i] = new String(cachedInfoBytes[i], 0, cachedInfoLens[i]);
            // The player's own slot is filled from the profile when it is still empty
            if(credentials[selectedSlot] == null || "".equals(credentials[selectedSlot])) {
                credentials[selectedSlot] = GameState.profile.getName().toString();
                // The length counts encoded bytes, not characters, so a multi-byte name takes more
                // room. The target buffer must hold that many bytes, or arraycopy throws.
                nameLengths[selectedSlot] = credentials[selectedSlot].getBytes().length;
                System.arraycopy(credentials[selectedSlot].getBytes(), 0, nameBytes[selectedSlot], 0, nameLengths[selectedSlot]);
                credentials[selectedSlot] = GameState.profile.getName().toString();
                names[selectedSlot] = GameData.getLastName();
                cachedDescLens[selectedSlot] = names[selectedSlot].getBytes().length;
                System.arraycopy(names[selectedSlot].getBytes(), 0, cachedDescBytes[selectedSlot], 0, cachedDescLens[selectedSlot]);
                cachedInfos[selectedSlot] = GameData.getFirstName();
                cachedInfoLens[selectedSlot] = cachedInfos[selectedSlot].getBytes().length;
                System.arraycopy(cachedInfos[selectedSlot].getBytes(), 0, cachedInfoBytes[selectedSlot], 0, cachedInfoLens[selectedSlot]);
                loadSlotFlag();
                refreshDisplay(true);
            }
        }
        DrawUtil.setVisible(75, 8, false);
        DrawUtil.setVisible(75, 9, false);
        DrawUtil.setVisible(75, 99, true);
        GameData.loadTeam();
        refreshSlot();
        updateButtons(false, true);
        CrmPointcuts.triggerPointcut("enter_section_Social_Tournament");
    }
    if(event == 3) {
        GameState.lastScreen = GameState.returnScreen;
        CrmPointcuts.triggerPointcut("exit_section_Social_Tournament");
    }
    if(event == 1) {
        // A popup was answered: handle its result instead of the screen input
        if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
            i = GameState.popupResult.optInt("pop_id", -1);
            int j = GameState.popupResult.optInt("pop_text_id", -1);
            if(111 == i && (j == 414 || j == 2376)) {
                GameState.changeState(140);
            }
            GameState.popupResult.remove("pop_result");
            GameState.popupResult.remove("pop_text_id");
        } else {
            DrawUtil.updateLayout(75, GameState.inputState);
            updateButtons(false, true);
            DrawUtil.setVisible(75, 148, false);
            // Together with element 148 this hides elements 136 to 147. Both calls overlap on
            // 137–146.
            for(i = 0; i <= 10; i++) {
                DrawUtil.setVisible(75, 137 + i, false);
                DrawUtil.setVisible(75, 136 + i, false);
            }
            if(getServerTime() - lastPollTime > 60) {
                if(getServerTime() - startTime > 86400 && phase == 1) {
                    pollRanking(alternateTitle);
                } else {
                    pollRanking(cupKey);
                }
            }
            i = Clock.pollAction();
            if(i == 18 || i == 5 || i == 11) {
                if(GameState.touch.elementId != 9 && GameState.touch.elementId == 158) {
                    GameState.changeState(82);
                }
                DrawUtil.setElementState(DrawUtil.activeLayout, GameState.touch.elementId, 0);
            }
            if(i == 19) {
                if(GridScreen.exitRequested) {
                    if(PopupManager.dismissPopup()) {
                        GameState.showConnecting();
                    }
                    return;
                }
                GameState.changeState(140);
                GameState.returnScreen = 0;
                DrawUtil.setElementState(DrawUtil.activeLayout, GameState.touch.elementId, 0);
            }
        }
    }
    if(event == 2) {
        DrawUtil.paintLayout(75);
        DrawUtil.setText(GameState.getText(2161), 75, 18);
        short layoutValue = DrawUtil.getParam(75, 18, 5);
        i = DrawUtil.getParam(75, 18, 6);
        GameState.fonts[layoutValue].prepareText(GameState.getText(i));
        i = DrawUtil.getTextWidth(layoutValue, GameState.getText(i));
        // For example, with x 400 and a text 120 wide, the frame name goes to 340, or to 460 for
        // language 17.
        layoutValue = DrawUtil.getParam(75, 18, 2);
        // Centre the frame name under the title, mirrored for right-to-left text
        DrawUtil.setParam(75, 17, 2, 17 == GameState.languageId?layoutValue - i / 2:layoutValue + i / 2);
        DrawUtil.drawLabel(getCurrentFrameName(), 75, 17, 0);
        drawSlots(75, 101, 105);
        refreshPanelA();
        GameState.getText(2163);
        // Once every slot is filled, text 2164 is shown with two dates built from timeOffset.
        // Before that, text 2162 is shown.
        DrawUtil.drawText(activeCount == nameBytes.length?GameState.format(GameState.getText(2164), new String[] {
            formatDate(timeOffset, true), formatDate(timeOffset, false)
        }):GameState.getText(2162), 75, 13, 0, 0);
    }
}
}
