package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.device.DeviceState;
import org.json.JSONException;
import org.json.JSONObject;

// Screen update routines for the main, warning and lineup screens.
// Members used here but declared in other parts of this class:
//   private static void drawCounterRows(int a, int b, int c)
//   private static void drawGridRows(int a, int b, int c)
//   public static int[] findStatsByName(String name)
//   public static String formatPair(int a, int b)
//   private static void drawPlayerSlots(int slot)
//   private static void toggleSelection(int slot)
//   public static String getCodeString(int slot)
//   private static void drawActionButtons()
//   private static void handleSelection()
//   private static void startMatchSelection()
//   private static void updateFade()
//   private static void handleItemTap()
//   private static void assignSlots()
//   private static void updateButtonStates()
//   private static void navigateNext()
//   private static void drawScrollList()
//   static void drawAt(int a, int b, int c, int d)
//   private static void drawStats(int a, int b, int c, int d)
public final class GridScreen implements CheatText, GameTables, Callback, RowLayout, GameTimer, RoleTables, SkillTable, EventTable
{
    public static GameState activeMenu;

    private static int viewMode = 0;

    public static int[] columnWidths;
    private static int[] cachedStats;
    /**
     * Team index at the centre of the carousel; drag deltas are applied relative to it.
     */
    public static int selectedIndex2;
    /**
     * Set while the carousel is dragged, and cleared once the delta has been applied.
     */
    private static boolean hasPendingRefresh;
    private static int selectedIndex;
    private static int fadeState = -1;
    private static int dragState;
    private static int listOffset;
    private static int entryCount;
    private static int[][] cellTextIds;
    private static int[][] cellColors;
    private static int[][] cellValues;
    private static boolean[][] cellEnabled;
    private static boolean[][] cellSelected;
    public static boolean exitRequested;
    public static boolean pendingSectionReset;
    public static boolean inputLocked;
    public static boolean showPrompt;

    /**
     * Runs one phase of the team-select screen on layer 108, chosen by screenState: 0 sets the
     * screen up, 1 handles input, 2 paints and 3 leaves. Other values do nothing. Phase 3 restores
     * currentScreen from previousScreen, so the buttons below that open other screens record
     * previousScreen first.
     */
    public static void updateMainScreen(int screenState)
    {
        if (screenState == 0)
        {
            GuiLayerManager.openLayer(108);
            for (int i = 194; i <= 207; i++) {
                GuiLayerManager.setEnabled(108, i, false);
            }

            GuiLayerManager.setAllEnabled(108, true);

            // Broadly disables 3..191 first. The narrower setEnabled calls that follow take effect
            // only because they come after it.
            for (int i = 3; i <= 191; i++) {
                GuiLayerManager.setEnabled(108, i, false);
            }

            GuiLayerManager.setEnabled(108, 209, false);
            for (int i = 5; i <= 16; i++) {
                GuiLayerManager.setEnabled(108, i, true);
            }

            for (int i = 58; i <= 62; i++) {
                GuiLayerManager.setEnabled(108, i, true);
            }

            for (int i = 109; i <= 110; i++) {
                GuiLayerManager.setEnabled(108, i, true);
            }

            for (int i = 55; i <= 57; i++) {
                GuiLayerManager.setEnabled(108, i, false);
            }

            GuiLayerManager.setEnabled(108, 63, false);
            GuiLayerManager.setEnabled(108, 111, true);

            for (int i = 43; i <= 53; i++) {
                GuiLayerManager.setEnabled(108, i, true);
            }

            GuiLayerManager.setEnabled(108, 17, true);
            GuiLayerManager.setEnabled(108, 155, true);
            GuiLayerManager.setProperty(108, 7, 6, 36);
            GuiLayerManager.setProperty(108, 9, 6, 37);
            GuiLayerManager.setProperty(108, 11, 6, 36);
            GuiLayerManager.setEnabled(108, 18, true);
            GuiLayerManager.setEnabled(108, 19, true);
            GuiLayerManager.setProperty(108, 113, 6, 42);
            selectedIndex = -1;
            hasPendingRefresh = false;
            fadeState = -1;
            viewMode = 0;
            drawCounterRows(108, 54, 43);

            int[] teams = GameState.selectedTeams;
            for (int i = 0; i < Board.homeTeam.stats.length; i++)
            {
                // cachedStats must already be allocated with at least as many slots as the home
                // team's stats.
                cachedStats[i] = Board.homeTeam.stats[i];
            }

            selectedIndex2 = GameState.selectedTeams[0];
            GameState.clearSoftKeys();
            GameState.setSoftKeys(new int[] { 181, 182, 183, 184, 185, 186 });
            dragState = 0;
        }

        if (screenState == 1)
        {
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result"))
            {
                int popupId = GameState.popupResult.optInt("pop_id", -1);
                int result = GameState.popupResult.optInt("pop_result", -1);
                int textId = GameState.popupResult.optInt("pop_text_id", -1);
                // When popupId is 111 the first clause always holds, so only popup 111 with text
                // 414 or 2376 leaves this screen: to state 140 in mode 6, otherwise to state 5.
                // Any other popup result is consumed and ignored.
                if ((112 != popupId || result != 1) && 111 == popupId && (textId == 414 || textId == 2376))
                {
                    if (GameState.gameMode == 6)
                    {
                        GameState.setState(140);
                    }
                    else
                    {
                        GameState.setState(5);
                    }
                }

                // pop_result is removed so the same answer is not handled again next frame.
                // Returning skips all touch handling for this frame.
                GameState.popupResult.remove("pop_result");
                if (GameState.popupResult.has("pop_text_id"))
                {
                    GameState.popupResult.remove("pop_text_id");
                }

                return;
            }
            GuiLayerManager.beginTouch(108, GameState.inputState);
            updateButtonStates();
            int event = Clock.getLastEvent();
            if (event == 18 || event == 5 || event == 11)
            {
                toggleSelection(GameState.pressedElement.elementId);

                if (GameState.pressedElement.elementId == 4)
                {
                    startMatchSelection();
                }
                else if (GameState.pressedElement.elementId == 86 || GameState.pressedElement.elementId == 108)
                {
                    handleItemTap();
                }
                else if (GameState.pressedElement.elementId == 66)
                {
                    assignSlots();
                }
                else if (GameState.pressedElement.elementId == 110)
                {
                    GameState.showPopup(63, 183, 184, true, true, null, GameState.getString(2751));
                    GameState.popupDuration = 15000L;
                }
                else if (GameState.pressedElement.elementId == 70)
                {
                    // Flips viewMode between 0 and 1.
                    viewMode = 1 - viewMode;
                }
                else if (GameState.pressedElement.elementId == 10)
                {
                    GameState.setState(65);
                    GameState.previousScreen = GameState.currentScreen;
                }
                else if (GameState.pressedElement.elementId == 12)
                {
                    GameState.setState(64);
                    GameState.previousScreen = GameState.currentScreen;
                }
                else if (GameState.pressedElement.elementId == 8)
                {
                    GameState.setState(67);
                    GameState.previousScreen = GameState.currentScreen;
                }
                if (GameState.pressedElement != null)
                {
                    GuiLayerManager.setElementState(GuiLayerManager.touchedLayer, GameState.pressedElement.elementId, 0);
                }
            }
            else if (event == 19)
            {
                // After an exit request every press is swallowed. The screen is left only once
                // DeviceState.isReady(), and the return also skips the carousel, soft-key, fade
                // and endTouch steps for this frame.
                if (exitRequested)
                {
                    if (DeviceState.isReady())
                    {
                        GameState.leaveScreen();
                    }
                    return;
                }

                handleSelection();
                if (GameState.pressedElement != null)
                {
                    GuiLayerManager.setElementState(GuiLayerManager.touchedLayer, GameState.pressedElement.elementId, 0);
                }
            }

            if (GuiLayerManager.isScrolling(108, 155))
            {
                HitRegion.setAllHighlighted();
                hasPendingRefresh = true;
            }
            else
            {
                HitRegion.clearAllHighlighted();

                for (int i = 128; i <= 132; i++) {
                    GuiLayerManager.setEnabled(108, i, false);
                }

                GuiLayerManager.setEnabled(108, 147, false);
                GuiLayerManager.setEnabled(108, 150, false);
                GuiLayerManager.setEnabled(108, 153, false);

                for (int i = 172; i <= 174; i++) {
                    GuiLayerManager.setEnabled(108, i, false);
                }

                GuiLayerManager.setEnabled(108, 10, false);

                int scrollDelta = GuiLayerManager.getScrollDelta(108, 155);
                if (scrollDelta != 0 && hasPendingRefresh)
                {
                    // wrap the new team index into [0, teamCount)
                    int team;
                    if ((team = (scrollDelta + selectedIndex2) % GameState.teamCount) < 0) {
                        // For example, with teamCount 20, selectedIndex2 1 and delta -3, (-2) % 20
                        // is -2 in Java, and adding 20 gives 18. One addition is enough because %
                        // already brings the value into (-teamCount, teamCount). teamCount must be
                        // positive; if it is zero, % throws ArithmeticException.
                        team += GameState.teamCount;
                    }

                    GameState.selectedTeams[0] = team;
                    Board.homeTeam.selectTeam(GameState.selectedTeams[0]);
                    columnWidths = findStatsByName(GameState.selectedTeamCodes[0]);
                    pendingSectionReset = true;
                    // The carousel's centre moves to the new team so the next drag is measured
                    // from it.
                    selectedIndex2 = GameState.selectedTeams[0];
                    drawCounterRows(108, 54, 43);
                    hasPendingRefresh = false;
                    GuiLayerManager.inputDelay = 12;
                }
            }

            GameState.updateSoftKeys(108);
            updateFade();
            GuiLayerManager.endTouch(108, GameState.inputState);
        }

        if (screenState == 2)
        {
            if (GameState.currentScreen == 11)
            {
                activeMenu.drawBackground();
            }

            GuiLayerManager.paintLayer(108);
            boolean compact = GameState.compactLayout;
            drawPlayerSlots(compact ? 1 : 0);
            drawStats(compact ? 1 : 0, 108, 55, 63);
            GuiLayerManager.clipToElement(108, 155);

            GuiLayerManager.drawElement(108, 144, 0, 0);

            // Draws five carousel rows centred on selectedIndex2. While a drag is armed, the live
            // delta is added so the rows follow the finger before the selection is applied.
            for (int row = -2; row <= 2; row++)
            {
                int scroll = GuiLayerManager.getScrollOffset(108, 155);
                int itemSize = GuiLayerManager.getItemSize(108, 155);
                // Only the part of the scroll within one item is kept, and it keeps its sign. With
                // itemSize 60 and offset 130, scroll becomes 10, so row -1 is drawn at y = -50.
                scroll %= itemSize;
                int team;
                if ((team = ((hasPendingRefresh ? GuiLayerManager.getScrollDelta(108, 155) : 0) + selectedIndex2 + row) % GameState.teamCount) < 0) {
                    team += GameState.teamCount;
                }

                int y = row * itemSize + scroll;
                GuiLayerManager.setProperty(108, 149, 6, team + 33);
                GuiLayerManager.drawElementFrame(108, 149, 0, y);

                int textId = GameState.findStringId(getCodeString(team));
                GuiLayerManager.drawTextId(textId, 108, 151, 0, y);
            }

            // Restores full-screen clipping after clipToElement so the elements below are not cut
            // to the carousel area.
            Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            GuiLayerManager.drawElement(108, 158, 0, 0);
            GuiLayerManager.drawElement(108, 159, 0, 0);
            GuiLayerManager.drawElement(108, 169, 0, 0);
            GuiLayerManager.drawElement(108, 170, 0, 0);
            GuiLayerManager.drawElementBase(108, 113);
            GuiLayerManager.drawElement(108, 112, 0, 0);
            drawActionButtons();
            GameState.drawSoftKeys(108, 115);
        }

        if (screenState == 3)
        {
            // This test must run before currentScreen is overwritten below; on screen 27 the team
            // is saved on exit.
            if (GameState.currentScreen == 27)
            {
                GameData.syncTeamHeader();
                GameData.saveTeam();
            }

            GameState.currentScreen = GameState.previousScreen;
        }
    }

    /**
     * Runs one phase of the post-match stats screen on layer 18, using the same 0..2 phases as
     * updateMainScreen. Host and guest use different soft keys, friend button and popup layer.
     */
    public static void updateWarningScreen(int screenState) throws JSONException
    {
        int leftKey = !GameState.isHost ? 64 : 66;
        int rightKey = !GameState.isHost ? 65 : 67;
        int friendButton = !GameState.isHost ? 16 : 12;
        int popupLayer = !GameState.isHost ? 13 : 9;
        if (screenState == 0)
        {
            GuiLayerManager.openLayer(18);
            for (int i = 54; i <= 61; i++) {
                GuiLayerManager.setEnabled(18, i, true);
            }

            if (GameState.languageId == 17)
            {
                GuiLayerManager.setProperty(18, 64, 6, 335);
                GuiLayerManager.setProperty(18, 66, 6, 336);
            }

            GuiLayerManager.layoutLayer(18);
            if (GameState.gameMode == 5 && GameState.currentScreen != 16)
            {
                showPrompt = false;
                TournamentData.activeFlag = false;
                TournamentData.refresh(true);
                int elapsed = TournamentData.getServerTime() - TournamentData.startTime;
                // Match kinds 19 and 20 skip the time window, so showPrompt stays false for them.
                if (GameState.matchKind != 20 && GameState.matchKind != 19)
                {
                    // The window is a multiple of 86400 that depends on mode and stage. In mode 0,
                    // stage 8 allows 4x, stage 7 allows 3x, stage 6 allows 2x and other stages 1x.
                    // In mode 1, stage 8 allows 3x, stage 7 allows 2x and other stages 1x. Any
                    // other mode never sets showPrompt.
                    if (TournamentData.mode == 0)
                    {
                        if (TournamentData.stage == 8)
                        {
                            if (elapsed < 345600)
                            {
                                showPrompt = true;
                            }
                        }
                        else if (TournamentData.stage == 7)
                        {
                            if (elapsed < 259200)
                            {
                                showPrompt = true;
                            }
                        }
                        else if (TournamentData.stage == 6)
                        {
                            if (elapsed < 172800)
                            {
                                showPrompt = true;
                            }
                        }
                        else if (elapsed < 86400)
                        {
                            showPrompt = true;
                        }
                    }
                    else if (TournamentData.mode == 1)
                    {
                        if (TournamentData.stage == 8)
                        {
                            if (elapsed < 259200)
                            {
                                showPrompt = true;
                            }
                        }
                        else if (TournamentData.stage == 7)
                        {
                            if (elapsed < 172800)
                            {
                                showPrompt = true;
                            }
                        }
                        else if (elapsed < 86400)
                        {
                            showPrompt = true;
                        }
                    }

                    // The prompt also needs a connection, and a home-side win clears it again
                    // after notifying pending items.
                    if (showPrompt && GameState.isOnline())
                    {
                        TournamentData.advanceMatchState();
                        if (GameState.getGoals(Board.homeTeam.teamId) > GameState.getGoals(Board.awayTeam.teamId) && GameState.gameMode == 5)
                        {
                            TournamentData.notifyPendingItems(TournamentData.getServerTime(), TournamentData.startTime);
                            showPrompt = false;
                        }
                    }
                }
            }

            TournamentData.drawHeader(18, 9, 13);
            GameState.clearSoftKeys();
            GameState.setSoftKeys(new int[] { 64, 65, 66, 67 });
            if ((GameState.gameMode == 5 || GameState.gameMode == 4 || GameState.gameMode == 6) && GameState.currentScreen != 16 && !GameState.isGuest() && GameState.opponentName != null)
            {
                // Tip 3 is shown at most once because setTipShown records it. Unlike the lineup
                // screen, guests are excluded here.
                if (TournamentData.updateStatusForName(popupLayer, GameState.opponentName) && !GameState.isTipShown(3))
                {
                    GameState.showPopup(popupLayer, leftKey, rightKey, true, true, null, GameState.getString(3007));
                    GameState.setTipShown(3, true);
                }
            }

            for (int i = 68; i <= 70; i++) {
                GuiLayerManager.setEnabled(18, i, false);
            }

            if (inputLocked)
            {
                for (int i = 54; i <= 61; i++) {
                    GuiLayerManager.setEnabled(18, i, false);
                }
            }

            if (!inputLocked)
            {
                if (MatchTypeScreen.lastMode == 2)
                {
                    int sideRank = Board.sides[0].rank;
                    int warningType = 0;
                    // The report type is 2 for leave warnings plus 1 for lag warnings: 1 means lag
                    // only, 2 leave only, 3 both.
                    if (GameData.leaveWarnings > 0) {
                        warningType = 2;
                    }

                    if (GameData.lagWarnings > 0) {
                        warningType++;
                    }

                    if (warningType > 0)
                    {
                        JSONObject warning = new JSONObject();
                        warning.put("match warning type", warningType);
                        int request = GameState.buildRequest(147, warning);
                        GameState.sendRequest(request, false);
                    }

                    // Both counters are reset whether or not a report was sent, so each warning is
                    // reported at most once.
                    GameData.leaveWarnings = 0;
                    GameData.lagWarnings = 0;
                }
            }

            GameState.onScreenEntered();
        }

        if (screenState == 1)
        {
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result"))
            {
                // textId is read before pop_text_id is removed. Closing popup 414 or 2376 leaves
                // the screen: modes 5 and 6 go to state 140, other modes to state 5.
                int textId = GameState.popupResult.optInt("pop_text_id", -1);
                GameState.popupResult.remove("pop_result");
                if (GameState.popupResult.has("pop_text_id"))
                {
                    GameState.popupResult.remove("pop_text_id");
                    if (textId == 414 || textId == 2376)
                    {
                        if (GameState.gameMode == 5 || GameState.gameMode == 6)
                        {
                            GameState.setState(140);
                        }
                        else
                        {
                            GameState.setState(5);
                        }
                    }
                }

                return;
            }
            GuiLayerManager.processTouch(18, GameState.inputState);
            if (GameState.gameMode == 6)
            {
                TournamentData.update();
            }

            GameState.updateSoftKeys(18);
            if (GameState.currentScreen == 16) {
                activeMenu.updateReplay();
            }

            int event = Clock.getLastEvent();
            if (event == 18 || event == 5 || event == 11)
            {
                if (GameState.pressedElement.elementId == 53)
                {
                    navigateNext();
                }
                else if (GameState.pressedElement.elementId == 60)
                {
                    GameState.setState(20);
                }
                else if (GameState.pressedElement.elementId == 57)
                {
                    GameState.setState(19);
                }
                else if (GameState.pressedElement.elementId == friendButton)
                {
                    if (!GameState.isOnline())
                    {
                        // The offline text 2376 is one of the ids that leaves the screen when its
                        // popup is closed.
                        GameState.showPopup(popupLayer, leftKey, rightKey, true, true, null, GameState.getString(2376));
                    }
                    else
                    {
                        TournamentData.sendFriendRequest(GameState.opponentName);
                    }
                }

                // The pressed element is reset to state 0 after dispatch whichever branch ran.
                GuiLayerManager.setElementState(GuiLayerManager.touchedLayer, GameState.pressedElement.elementId, 0);
            }

            if ((GameState.gameMode == 5 || GameState.gameMode == 4 || GameState.gameMode == 6) && GameState.currentScreen != 16 && GameState.opponentName != null)
            {
                // Called every frame. Each reported change opens popup 414, and closing that popup
                // leaves the screen.
                boolean friendChanged = TournamentData.consumeFriendState(GameState.opponentName);
                if (friendChanged) {
                    GameState.showPopup(popupLayer, leftKey, rightKey, true, true, null, GameState.getString(414));
                }
            }

            if (GameState.isBackPressed()) {
                GameState.backRequested = true;
            }

            boolean backPending = GameState.backRequested;
        }

        if (screenState == 2)
        {
            GuiLayerManager.paintLayer(18);
            int localFlag = GameState.getTeamFlag(Board.localSide);
            // The last argument is twice bonusPoints plus 50; for example, bonusPoints 5 gives 60.
            drawAt(localFlag, 18, 4, (ScreenConfig.bonusPoints << 1) + 50);
            int remoteFlag = GameState.getTeamFlag(1 - Board.localSide);
            drawAt(remoteFlag, 18, 5, (ScreenConfig.bonusPoints << 1) + 50);
            GuiLayerManager.setText(GameState.teamNames[Board.localSide], 18, 6);
            GuiLayerManager.setText(GameState.teamNames[1 - Board.localSide], 18, 7);
            if ((GameState.gameMode == 5 || GameState.gameMode == 4 || GameState.gameMode == 6 || GameState.gameMode == 7) && GameState.currentScreen != 16)
            {
                // The host's name always goes in slot 2 and the guest's in slot 3, whichever
                // device draws it.
                GameState.drawPlayerName(GameState.isHost ? GameState.localUser.getDisplayName().toString() : GameState.opponentName, 18, 2, 2, 0, ScreenConfig.fadeStep + 60);
                GameState.drawPlayerName(GameState.isHost ? GameState.opponentName : GameState.localUser.getDisplayName().toString(), 18, 3, 3, 0, ScreenConfig.fadeStep + 60);
            }

            GuiLayerManager.setText(formatPair(GameState.getGoals(Board.homeTeam.teamId), GameState.getGoals(Board.awayTeam.teamId)), 18, 8);
            if (!inputLocked)
            {
                // Each stat row puts the local side one element id above the remote side: 24/23,
                // 27/26 and so on up to 48/47. Row 8 is formatted as a percentage.
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.localSide][0]), 18, 24);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.remoteSide][0]), 18, 23);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.localSide][1]), 18, 27);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.remoteSide][1]), 18, 26);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.localSide][2]), 18, 30);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.remoteSide][2]), 18, 29);
                Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.localSide][3]), 18, 33);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.remoteSide][3]), 18, 32);
                Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.localSide][4]), 18, 36);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.remoteSide][4]), 18, 35);
                Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.localSide][5]), 18, 39);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.remoteSide][5]), 18, 38);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.localSide][6]), 18, 42);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.remoteSide][6]), 18, 41);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.localSide][7]), 18, 45);
                GuiLayerManager.setText(String.valueOf(GameState.matchStats[Board.remoteSide][7]), 18, 44);
                GuiLayerManager.setText(GameState.formatPercent(String.valueOf(GameState.matchStats[Board.localSide][8])), 18, 48);
                GuiLayerManager.setText(GameState.formatPercent(String.valueOf(GameState.matchStats[Board.remoteSide][8])), 18, 47);
            }
            else
            {
                // When locked, elements 68..70 are force-drawn in place of the stat rows, even
                // though setup disabled them.
                for (int i = 68; i <= 70; i++) {
                    GuiLayerManager.drawElementForced(18, i, 0, 0, true);
                }
            }

            GameState.drawSoftKeys(18, popupLayer);
        }
    }

    /**
     * Runs one phase of the goal-list screen on layer 17. Setup builds per-side tables from the
     * match events, and painting either uses drawScrollList or the lineup entries from
     * MatchSimulator.
     */
    public static void updateLineupScreen(int screenState) throws JSONException
    {
        int leftKey = !GameState.isHost ? 44 : 42;
        int rightKey = !GameState.isHost ? 45 : 43;
        int friendButton = !GameState.isHost ? 20 : 16;
        int popupLayer = !GameState.isHost ? 17 : 13;
        if (screenState == 0)
        {
            GuiLayerManager.openLayer(17);
            if (GameState.languageId == 17)
            {
                GuiLayerManager.setProperty(17, 44, 6, 335);
                GuiLayerManager.setProperty(17, 42, 6, 336);
            }

            GuiLayerManager.layoutLayer(17);
            TournamentData.drawHeader(17, 13, 17);
            GameState.clearSoftKeys();
            GameState.setSoftKeys(new int[] { 42, 43, 44, 45 });
            if ((GameState.gameMode == 5 || GameState.gameMode == 4 || GameState.gameMode == 6) && GameState.currentScreen != 16 && GameState.opponentName != null)
            {
                if (TournamentData.updateStatusForName(popupLayer, GameState.opponentName))
                    if (!GameState.isTipShown(3))
                    {
                        GameState.showPopup(popupLayer, leftKey, rightKey, true, true, null, GameState.getString(3007));
                        GameState.setTipShown(3, true);
                    }
            }

            listOffset = 0;
            // The list holds one entry per goal scored by either team.
            entryCount = GameState.getGoals(Board.homeTeam.teamId) + GameState.getGoals(Board.awayTeam.teamId);
            cellTextIds = new int[2][entryCount];
            cellColors = new int[2][entryCount];
            cellValues = new int[2][entryCount];
            cellEnabled = new boolean[2][entryCount];
            cellSelected = new boolean[2][entryCount];

            for (int side = 0; side < 2; side++)
            {
                for (int i = 0; i < entryCount; i++)
                {
                    // -1 means no squad player matched this event.
                    cellTextIds[side][i] = -1;
                    cellEnabled[side][i] = false;
                    cellSelected[side][i] = false;
                }
            }

            int[] counts = new int[] { 0, 0 };

            // each match event takes 6 bytes: side, player id, team, minute, ...
            for (int e = 0; e < GameState.matchEventCount; e++)
            {
                int side;
                // Each record is six ints starting at e * 6. Element 0 must be 0 or 1 because it
                // indexes the side arrays, and counts[side] is that side's next free row.
                cellColors[side = GameState.matchEvents[e * 6]][counts[side]] = GameState.matchEvents[e * 6 + 2];

                for (int p = 0; p < GameState.squadSizes[cellColors[side][counts[side]]]; p++)
                    if (GameState.matchEvents[e * 6 + 1] == GameState.playerTable[cellColors[side][counts[side]] * 3150 + p * 105 + 26])
                    {
                        cellTextIds[side][counts[side]] = p;
                    }

                // The row is enabled only when the side in element 0 differs from the team in
                // element 2.
                if (GameState.matchEvents[e * 6] != GameState.matchEvents[e * 6 + 2])
                {
                    cellEnabled[side][counts[side]] = true;
                }

                if (GameState.matchEvents[e * 6 + 3] != -2)
                    if (GameState.matchEvents[e * 6 + 3] == -1)
                    {
                        cellValues[side][counts[side]] = GameState.extraTimePlayed ? 120 : 90;
                    }
                    else
                    {
                        cellValues[side][counts[side]] = GameState.matchEvents[e * 6 + 3];
                    }

                if (GameState.matchEvents[e * 6 + 3] == -2 || GameState.matchEvents[e * 6 + 3] == -1)
                {
                    cellSelected[side][counts[side]] = true;
                }

                counts[side]++;
            }

            // With five or fewer entries the list never needs scrolling, so its scroll element is
            // disabled.
            if (entryCount <= 5)
            {
                GuiLayerManager.setEnabled(17, 22, false);
            }
        }

        if (screenState == 1)
        {
            GuiLayerManager.processTouch(17, GameState.inputState);
            GameState.updateSoftKeys(17);
            if (GameState.currentScreen == 16) {
                activeMenu.updateReplay();
            }

            int event = Clock.getLastEvent();
            if (event == 18 || event == 5 || event == 11)
            {
                if (GameState.pressedElement.elementId == 4)
                {
                    navigateNext();
                }
                else if (GameState.pressedElement.elementId == 40)
                {
                    GameState.setState(20);
                }
                else if (GameState.pressedElement.elementId == 35)
                {
                    GameState.setState(18);
                }
                else if (GameState.pressedElement.elementId == friendButton)
                {
                    if (!GameState.isOnline())
                    {
                        GameState.showPopup(popupLayer, leftKey, rightKey, true, true, null, GameState.getString(2376));
                    }
                    else
                    {
                        TournamentData.sendFriendRequest(GameState.opponentName);
                    }
                }

                GuiLayerManager.setElementState(GuiLayerManager.touchedLayer, GameState.pressedElement.elementId, 0);
            }

            if ((GameState.gameMode == 5 || GameState.gameMode == 4 || GameState.gameMode == 6) && GameState.currentScreen != 16)
            {
                boolean friendChanged = TournamentData.consumeFriendState(GameState.opponentName);
                if (friendChanged) {
                    GameState.showPopup(popupLayer, leftKey, rightKey, true, true, null, GameState.getString(414));
                }
            }

            if (GameState.isBackPressed()) {
                GameState.backRequested = true;
            }

            boolean backPending = GameState.backRequested;
            int scrollDelta = GuiLayerManager.getScrollDelta(17, 22);
            // The drag delta is folded into listOffset only after the drag ends, and the scroll is
            // reset so it is not counted twice.
            if (!GuiLayerManager.isScrolling(17, 22) && scrollDelta != 0)
            {
                GuiLayerManager.resetScroll(17, 22);
                listOffset += scrollDelta;
                if (MatchTypeScreen.lastMode == 2)
                {
                    // MatchSimulator.instance must be non-null here when lastMode is 2.
                    listOffset = GameState.clamp(listOffset, 0, MatchSimulator.instance.lineup.length - 5);
                }
                else
                {
                    listOffset = GameState.clamp(listOffset, 0, entryCount - 5);
                }

                // With fewer than five entries the clamp's upper bound is negative, so the offset
                // is forced back to 0.
                if (listOffset < 0) {
                    listOffset = 0;
                }
            }
        }
        if (screenState == 2)
        {
            GuiLayerManager.paintLayer(17);
            int localFlag = GameState.getTeamFlag(Board.localSide);
            drawAt(localFlag, 17, 8, (ScreenConfig.bonusPoints << 1) + 50);
            int remoteFlag = GameState.getTeamFlag(1 - Board.localSide);
            drawAt(remoteFlag, 17, 9, (ScreenConfig.bonusPoints << 1) + 50);
            GuiLayerManager.setText(GameState.teamNames[Board.localSide], 17, 10);
            GuiLayerManager.setText(GameState.teamNames[1 - Board.localSide], 17, 11);
            if ((GameState.gameMode == 5 || GameState.gameMode == 4 || GameState.gameMode == 6 || GameState.gameMode == 7) && GameState.currentScreen != 16)
            {
                GameState.drawPlayerName(GameState.isHost ? GameState.localUser.getDisplayName().toString() : GameState.opponentName, 17, 6, 6, 0, ScreenConfig.fadeStep + 60);
                GameState.drawPlayerName(GameState.isHost ? GameState.opponentName : GameState.localUser.getDisplayName().toString(), 17, 7, 7, 0, ScreenConfig.fadeStep + 60);
            }

            GuiLayerManager.setText(formatPair(GameState.getGoals(Board.homeTeam.teamId), GameState.getGoals(Board.awayTeam.teamId)), 17, 12);
            // Mode 1, or a last match type of 1, uses the scroll list. Otherwise the rows come
            // from MatchSimulator's lineup, which is skipped when no instance exists.
            if (GameState.gameMode == 1 || MatchTypeScreen.lastMode == 1)
            {
                drawScrollList();
            }
            else
            {
                GuiLayerManager.clipToElement(17, 22);
                if (MatchSimulator.instance != null)
                {
                    JSONObject[] lineup = MatchSimulator.instance.lineup;

                    for (int index = 0; index < lineup.length; index++)
                    {
                        int scroll = GuiLayerManager.getScrollOffset(17, 22);
                        int itemSize = GuiLayerManager.getItemSize(17, 22);

                        scroll %= itemSize;
                        JSONObject[] entries;
                        int maxOffset = (entries = MatchSimulator.instance.lineup).length - 5;
                        if (maxOffset < 0) {
                            maxOffset = 0;
                        }

                        // Includes the live drag delta so rows move during a drag before
                        // listOffset is updated.
                        int offset = listOffset + GuiLayerManager.getScrollDelta(17, 22);
                        // no partial scroll past either end of the list
                        if ((offset <= 0 && scroll > 0) || (offset >= maxOffset && scroll < 0))
                        {
                            scroll = 0;
                        }

                        // For example, with itemSize 40, offset 2, index 3 and scroll 10, y is (3
                        // - 2) * 40 + 10 = 50.
                        int y = (index - GameState.clamp(offset, 0, maxOffset)) * itemSize + scroll;
                        // Only rows from one item above the list to six items down are drawn; the
                        // rest fall outside the clip.
                        if (y >= -itemSize && y <= 6 * itemSize && index >= 0 && index < entries.length)
                        {
                            JSONObject entry;
                            if ((entry = entries[index]) != null)
                            {
                                GuiLayerManager.drawElement(17, 33, 0, y);
                                int teamSlot;
                                // A negative mainTeamId is treated as team 0.
                                if ((teamSlot = entry.optInt("mainTeamId", 0)) < 0)
                                {
                                    teamSlot = 0;
                                }

                                if (!GameState.isHost)
                                {
                                    // On the guest the team slot flips 0 and 1 so the rows match
                                    // the swapped host and guest layout.
                                    teamSlot ^= 1;
                                }

                                // Each team uses four consecutive element ids: slot 0 uses 25..28
                                // and slot 1 uses 29..32.
                                teamSlot <<= 2;
                                GuiLayerManager.drawElement(17, 25 + teamSlot, 0, y);
                                GuiLayerManager.drawElement(17, 26 + teamSlot, 0, y);
                                GuiLayerManager.drawTextAt(entry.optInt("time") + "'", 17, 27 + teamSlot, y);
                                GuiLayerManager.drawTextAt(entry.optString("displayPlayerName"), 17, 28 + teamSlot, y);
                            }
                        }
                    }

                    drawGridRows(17, 22, 33);
                    Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                    // Elements 23 and 24 are drawn only when the list is longer than five. At the
                    // top only 24 is drawn, at the end only 23, and in between both.
                    if (lineup.length > 5)
                    {
                        if (listOffset <= 0)
                        {
                            GuiLayerManager.drawElement(17, 24, 0, 0);
                        }
                        else if (listOffset >= lineup.length - 5)
                        {
                            GuiLayerManager.drawElement(17, 23, 0, 0);
                        }
                        else
                        {
                            GuiLayerManager.drawElement(17, 23, 0, 0);
                            GuiLayerManager.drawElement(17, 24, 0, 0);
                        }
                    }
                }
            }

            GameState.drawSoftKeys(17, popupLayer);
        }
    }

}
