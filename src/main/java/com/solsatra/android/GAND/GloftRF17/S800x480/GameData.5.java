package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.popup.PopupManager;
import org.json.JSONObject;

/**
 * Each screen handler takes evt 0 to build the menu on entry, 1 to handle input each frame, 2 to
 * draw, and 3 on leaving.
 */
public final class GameData implements SaveFileNames, CheatText, GameTables, Callback, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {
    public static GameCanvas mainScreen;
    public static String playerName;
    public static String codeSource;
    public static short saveSeedA;
    public static short saveSeedB;
    public static String playerName2;
    static int rankBefore;
    static int rankAfter;
    public static InfoPanel connection;
    public static InfoPanel displayPanel;
    static boolean auctionMode;
    private static int selectedSlot;
    private static int[] lineupSnapshot;
    private static int stage;
    private static TitleSpinner playState;
    public static int[][] bonusTable;
    public static int[][] bonusTable2;
    public static int[][] bonusTable3;
    public static int[][] bonusTable4;
    public static int[][] bonusTable5;
    /**
     * Nine slots, filled by loadCredentials.
     */
    private static JSONObject[] cachedSaves = new JSONObject[9];
    public static byte[] saveBuffer = null;
    private static int[] selectedIndices;
    private static int selectedCount;
    private static int rankStatKey;
    private static int bonusFour;
    private static int divisionIndex;
    public static int selectedPlayer;
    public static LotteryCard[] lotteryPlayers;
    public static boolean hintShown;
    private static int[][] itemStats;
    private static String[] entryNames;

    public static void updateRankScreen(int evt)
    {
        int initialRank;
        int finalRank;

        if (evt == 0)
        {
            MenuManager.openMenu(89);

            for(int i = 12; i <= 17; i++)
            {
                MenuManager.setElementVisible(89, i, false);
            }

            // Social elements 15..17 are visible only while buildMenu runs. All of 12..17 are
            // hidden right after, and 15..17 come back only when the rank stat rose.
            if (GameCanvas.isSocialEnabled())
            {
                for (int j = 15; j <= 17; j++)
                {
                    MenuManager.setElementVisible(89, j, true);
                }
            }

            MenuManager.buildMenu(89);

            for (int i = 12; i <= 17; i++)
            {
                MenuManager.setElementVisible(89, i, false);
            }

            try
            {
                divisionIndex = getDivisionIndex();
                GameCanvas.statsCached = false;
                rankBefore = GameCanvas.getStat(rankStatKey);
                applyRankUpdate();
                rankAfter = GameCanvas.getStat(rankStatKey);
                // Runs only when both reads and the update succeed. Otherwise rankBefore and
                // rankAfter keep their values from the previous visit.
                storeProgress(true);
            }
            catch (Exception e)
            {
                // keep whatever ranks were read so far
            }

            for (int n = 20; n <= 32; n++)
            {
                MenuManager.setElementVisible(89, n, false);
            }

            // A rise in the stat shows elements 20..24, an equal value shows 29..32, and a fall
            // shows 25..28.
            if (rankBefore < rankAfter)
            {
                initialRank = 20;
                finalRank = 24;
            }
            else if (rankBefore == rankAfter)
            {
                initialRank = 29;
                finalRank = 32;

                // A stat value of 49 is shown as 50.
                if (rankAfter == 49)
                {
                    MenuManager.setElementParam(89, 32, 6, 3215);
                    MenuManager.setElementParam(89, 31, 8, 3216);
                }
            }
            else
            {
                initialRank = 25;
                finalRank = 28;
            }

            for (int element = initialRank; element <= finalRank; element++)
            {
                MenuManager.setElementVisible(89, element, true);
            }

            // A negative previous rank means there is none. Element 34 is hidden here and, when
            // drawn, gets text 322 instead of the number in element 35.
            if (rankBefore < 0)
            {
                MenuManager.setElementVisible(89, 34, false);
            }

            if (rankBefore < rankAfter && GameCanvas.isSocialEnabled())
            {
                for (int j3 = 15; j3 <= 17; j3++)
                {
                    MenuManager.setElementVisible(89, j3, true);
                }
            }

            GameCanvas.clearSoftKeys();
            GameCanvas.setSoftKeys(new int[] { 18, 19 });
            GameCanvas.refreshSoftKeys();
        }

        if (evt == 3)
        {
            GameCanvas.backState = GameCanvas.returnState;
        }

        if (evt == 1)
        {
            MenuManager.updateButtons(89, GameCanvas.buttonTouch);

            GameCanvas.handleMenuInput(89);

            final int command = Clock.pollAction();

            switch (command)
            {
                case 18:
                case 5:
                case 11:
                    if (GameCanvas.pressedButton.id == 11)
                    {
                        if (selectedCount > 0)
                        {
                            UnitListScreen.loadItems(selectedIndices, selectedCount);
                            MathUtil.sort(selectedIndices);

                            // remove from the highest index down so the lower ones stay valid
                            for (int j = selectedIndices.length; j > selectedIndices.length - selectedCount; j--)
                            {
                                deletePlayer(selectedIndices[j - 1]);
                            }

                            saveTeam();
                            loadTeam();
                            GameCanvas.setState(132);
                            bonusFour = 132;
                        }
                        else
                        {
                            onContinue();
                            bonusFour = 41;
                        }
                    }
                    else if (GameCanvas.pressedButton.id == 16)
                    {
                        if (rankBefore < rankAfter && GameCanvas.isSocialEnabled())
                        {
                            if (!GameCanvas.isLoggedIn())
                            {
                                GameCanvas.showConfirmPopup(GameCanvas.pressedButton.id, 18, 19, true, true, null, GameCanvas.getText(2376));
                            }
                            else
                            {
                                // Ranks are shown 1-based, hence the + 1.
                                String s = GameCanvas.formatText(GameCanvas.getRawText(2093, false), new String[] { GameCanvas.getPlayerName(), GameCanvas.toText(rankAfter + 1) });
                                String s1 = GameCanvas.getRawText(2096, false);
                                String s2 = GameCanvas.formatText(s1, new String[] { GameCanvas.getPlayerName(), getTitleText(0), GameCanvas.toText(rankBefore + 1), GameCanvas.toText(divisionIndex) });
                                String s3 = GameCanvas.getRawText(2099, false);
                                GameCanvas.sharePost(s, s2, s3, "1_Promotion.png");
                            }
                        }
                    }

                    MenuManager.setButtonFrame(89, GameCanvas.pressedButton.id, 0);
                    break;
                default:
                    break;
            }

            if (GameCanvas.isShareLocked() && GameCanvas.isSocialEnabled())
            {
                for (int k = 15; k <= 17; k++)
                {
                    MenuManager.setElementVisible(89, k, false);
                }
            }
        }

        if (evt == 2)
        {
            MenuManager.drawMenu(89);

            String s4 = new StringBuffer().append(rankBefore + 1).toString();

            if (rankBefore < 0)
            {
                MenuManager.setElementText(GameCanvas.getText(322), 89, 34);
            }
            else
            {
                MenuManager.setElementText(s4, 89, 35);
            }

            MenuManager.setElementText(new StringBuffer().append(rankAfter + 1).toString(), 89, 38);

            GameCanvas.drawSoftKeys(89, 13);
        }
    }

    public static void updateLotteryScreen(int evt)
    {
        if (evt == 0)
        {
            MenuManager.openMenu(54);
            MenuManager.buildMenu(54);

            GridScreen.currentPlayer = 0;

            GameCanvas.listOffset = 0;
            GridScreen.focusIndex = -1;
            GameCanvas.menuTimer = 0;

            // This snapshot is compared every frame against a fresh pickScheduleEntry to notice a
            // schedule change.
            lineupSnapshot = pickScheduleEntry();

            refreshPlayers();
            updatePlayerRanks();

            // Card positions come from elements 8..11, so lotteryPlayers needs at least four
            // entries.
            for (int i = 0; i < 4; i++)
            {
                final short x = MenuManager.getElementParam(54, i + 8, 2);
                final short y = MenuManager.getElementParam(54, i + 8, 3);

                lotteryPlayers[i].setPosition(x, y);
            }

            for (int j = 18; j <= 24; j++)
            {
                MenuManager.setElementVisible(54, j, false);
            }

            // auctionMode is shared with updateAuctionScreen, which sets it from rule value 98;
            // each screen sets it again on entry.
            auctionMode = (GameCanvas.isEventActive() && (eventRules[GameCanvas.eventIndex][1] == 97));

            if (auctionMode)
            {
                HitRegion.setAllHighlighted();

                for (int k = 0; k < lotteryPlayers.length; k++)
                {
                    lotteryPlayers[k].menu.disable();
                }

                // In auction mode only the second card accepts taps.
                lotteryPlayers[1].menu.enable();
            }

            CrmPointcuts.triggerPointcut("enter_section_Player_Lottery");
        }

        if (evt == 1)
        {
            MenuManager.updateButtons(54, GameCanvas.buttonTouch);

            if (GameCanvas.reloadRequested)
            {
                updateLotteryScreen(0);
                GameCanvas.reloadRequested = false;
            }

            final int[] lottary = pickScheduleEntry();

            try
            {
                // Any differing entry rebuilds the screen. An entry appearing or disappearing
                // switches to state 97, as does any exception, such as a fresh array shorter than
                // the snapshot.
                if (lineupSnapshot != null && lottary != null)
                {
                    for (int i = 0; i < lineupSnapshot.length; ++i)
                    {
                        if (lineupSnapshot[i] != lottary[i])
                        {
                            updateLotteryScreen(0);
                            return;
                        }
                    }
                }
                else if ((lineupSnapshot == null && lottary != null) || (lineupSnapshot != null && lottary == null))
                {
                    GameCanvas.setState(97);
                    return;
                }
            }
            catch (Exception e)
            {
                GameCanvas.setState(97);
                return;
            }

            for (int i = 0; i < lotteryPlayers.length; i++)
            {
                // There is no break, so if several cards report a tap, the last one sets
                // selectedPlayer.
                if (lotteryPlayers[i].handleTap())
                {
                    GameCanvas.setState(98);
                    selectedPlayer = i;
                }
            }

            final int action = Clock.pollAction();

            switch (action)
            {
                case 18:
                case 5:
                case 11:
                    if (GameCanvas.pressedButton.id == 13)
                    {
                        GameCanvas.closeScreen();
                    }

                    MenuManager.setButtonFrame(MenuManager.currentMenu, GameCanvas.pressedButton.id, 0);
                    break;
                case 19:
                    if (GridScreen.exitRequested)
                    {
                        if (PopupManager.dismissPopup())
                        {
                            GameCanvas.closeScreen();
                        }

                        return;
                    }

                    // Back is ignored in auction mode.
                    if (!auctionMode)
                    {
                        GameCanvas.setState(5);
                    }

                    break;
                default:
                    break;
            }
        }

        if (evt == 2)
        {
            MenuManager.drawMenu(54);

            for (int i = 0; i < 4; i++)
            {
                lotteryPlayers[i].render();
            }

            if (auctionMode)
            {
                for (int i = 18; i <= 24; i++)
                {
                    MenuManager.drawElement(54, i, 0, 0, true);
                }
            }
        }
    }

    public static void updateAuctionScreen(int evt)
    {
        if (evt == 0)
        {
            MenuManager.openMenu(55);

            MenuManager.buildMenu(55);

            auctionMode = (GameCanvas.isEventActive() && eventRules[GameCanvas.eventIndex][1] == 98);

            Ball.initPool();

            // Sprite 18 is loaded once and kept across visits; on exit it is released only when
            // lowMemory is set.
            if (MenuManager.loadedSprites[18] == null)
            {
                ResourcePack.open("/4");

                MenuManager.loadedSprites[18] = GameCanvas.loadSprite(18);

                ResourcePack.close();
            }

            ResourcePack.open("/5");

            // Both loads must happen between the open and the close of pack "/5".
            GameCanvas.setSpriteData(ResourcePack.loadData(4));
            GameCanvas.setFrameData(ResourcePack.loadData(3));

            ResourcePack.close();

            displayPanel.setData(connection.rawData, connection.displayName);

            stage = selectedPlayer;

            // Lottery type 5 starts at stage 4. Every stage up to 4 advances to 5 on the first
            // unpaused update.
            if (GameCanvas.lotteryType == 5)
            {
                stage = 4;

                for (int i = 0; i < 4; i++)
                {
                    if (selectedPlayer == i)
                    {
                        lotteryPlayers[i].io = 103;
                    }
                    else
                    {
                        lotteryPlayers[i].io = -1;
                    }
                }
            }

            GameCanvas.setAnimStage(stage);
        }

        if (evt == 3)
        {
            Ball.releasePool();

            GameCanvas.releaseSprites();

            playState = null;

            if (GameCanvas.lowMemory)
            {
                if (MenuManager.loadedSprites[18] != null)
                {
                    MenuManager.loadedSprites[18].release();

                    MenuManager.loadedSprites[18] = null;
                }
            }
        }

        if (evt == 1)
        {
            if (ScreenConfig.soundEnabled)
            {
                if (GameCanvas.isSoundPlaying(41))
                {
                    if (GameCanvas.soundStartTime != -1L)
                    {
                        // Sound 41 is stopped once it has played more than 3500 ms; -1 marks no
                        // running timer.
                        if (System.currentTimeMillis() - GameCanvas.soundStartTime > 3500L)
                        {
                            GameCanvas.soundStartTime = -1L;

                            GameCanvas.stopSound(41);
                        }
                    }
                }
            }

            MenuManager.updateTouchButtons(55, GameCanvas.buttonTouch);

            for (int i = 0; i <= Ball.poolCount - 1; i++)
            {
                Ball.ballPool[i].updateByType();
            }

            if (playState != null)
            {
                final int delta = Clock.getFrameDelta();

                playState.spinner.update(delta);
                PlayerPool.updatePlayers(delta);
            }

            // While paused, the balls and spinner still advance but the stage does not.
            if (GameCanvas.paused)
            {
                mainScreen.updatePause();

                return;
            }

            if (stage <= 4)
            {
                for (int i = 0; i < 4; i++)
                {
                    if (selectedPlayer == i)
                    {
                        lotteryPlayers[i].io = 103;
                    }
                    else
                    {
                        lotteryPlayers[i].io = -1;
                    }
                }

                stage = 5;

                GameCanvas.setAnimStage(5);
            }
            else if (stage == 5)
            {
                // The popup gets selectedSlot in auction mode, otherwise the lottery type.
                int n = auctionMode ? selectedSlot : GameCanvas.lotteryType;

                TextMessageScreen.showTextPopup(GameCanvas.getText(2929), 2834, null, n);

                GameCanvas.playSound(4);
                GameCanvas.saveProfile();

                // Moving to stage 6 makes the popup, sound and profile save run only once.
                ++stage;

                if (GameCanvas.isEventActive())
                {
                    GameCanvas.trackEvent("258066");
                }
            }
        }

        if (evt == 2)
        {
            MenuManager.drawMenu(55);

            if (stage == 5)
            {
                MenuManager.drawElementAt(55, 1, 0, 0);
            }

            // Ball 0 is drawn under the spinner particles and the remaining balls over them.
            Ball.ballPool[0].renderFrame();

            if (playState != null)
            {
                final TitleSpinner s = playState;

                for (int i = 0; i < PlayerPool.players.length; ++i)
                {
                    if (PlayerPool.players[i].isActive())
                    {
                        // pick the frame by elapsed time and shrink the sprite as time runs out
                        final int frameW = s.activity.getFrameCount(s.state);
                        // The frame index grows with elapsed time: with 8 frames, lifetime 2000
                        // and 500 left, 8 * 1500 / 2000 = 6. Lifetime must not be zero here.
                        final int n = frameW * (PlayerPool.players[i].getLifetime() - PlayerPool.players[i].getTimeLeft()) / PlayerPool.players[i].getLifetime();
                        final int d2 = s.activity.getFrameAt(s.state, n);
                        final Environment2 tO = PlayerPool.players[i].getPosition();
                        // Scale falls from 150 at 2000 time left down to 0; 1000 left gives 75.
                        final int d3 = PlayerPool.players[i].getTimeLeft() * 150 / 2000;

                        s.activity.drawScaled(d2, tO.getX(), tO.getY(), d3, d3, 0.0f);
                    }
                }
            }

            for (int i = 1; i <= Ball.poolCount - 1; i++)
            {
                Ball.ballPool[i].renderFrame();
            }
        }
    }

    private static String getStrategyName(int n)
    {
        String s = null;
        switch(n)
        {
            case 0:
                s = "Realistic";
                break;

            case 1:
                s = "Advanced";
                break;

            case 2:
                s = "Top_100";
                break;

            case 3:
                s = "Young_talent";
                break;

            case 4:
                s = "National";
                break;

            case 5:
                s = "Double_Addition";
                break;

            case 6:
                s = "Forward";
                break;

            case 7:
                s = "Midfield";
                break;

            case 8:
                s = "High_Probability";
                break;

            case 9:
                s = "Backcourt";
                break;

            default:
                break;
        }

        return s;
    }

    /**
     * Linear scan; an empty list gives false.
     */
    private static boolean isInShortList(int n)
    {
        boolean b = false;
        final short[] c = GameCanvas.getShortList(true);

        for(int i = 0; i < c.length; i++)
        {
            if(n == c[i])
            {
                b = true;
                break;
            }
        }

        return b;
    }

    private static int getRatingLevelAt(int n)
    {
        // Records are 32 bytes long and start at 98565. Byte 27 of record n is read unsigned, so n
        // = 2 reads 98656.
        return getRatingLevel(GameCanvas.teamData[98565 + n * 32 + 27] & 0xFF);
    }

    /**
     * An unknown n falls back to the id for 0, whereas getStrategyName returns null.
     */
    public static String getStrategyEventId(int n)
    {
        String s;
        switch(n)
        {
            case 0:
                s = "237285";
                break;

            case 1:
                s = "237286";
                break;

            case 2:
                s = "237287";
                break;

            case 3:
                s = "237288";
                break;

            case 4:
                s = "242926";
                break;

            case 5:
                s = "237289";
                break;

            case 6:
                s = "252569";
                break;

            case 7:
                s = "252570";
                break;

            case 8:
                s = "237291";
                break;

            case 9:
                s = "252571";
                break;

            default:
                s = "237285";
                break;
        }

        return s;
    }

    public static String getStrategyResultEventId(int n)
    {
        String s;
        switch(n)
        {
            case 0:
                s = "252594";
                break;

            case 1:
                s = "252583";
                break;

            case 2:
                s = "252596";
                break;

            case 3:
                s = "252591";
                break;

            case 4:
                s = "252590";
                break;

            case 5:
                s = "252585";
                break;

            case 6:
                s = "252587";
                break;

            case 7:
                s = "252588";
                break;

            case 8:
                s = "252586";
                break;

            case 9:
                s = "252584";
                break;

            default:
                s = "252594";
                break;
        }

        return s;
    }

    public static void updateSettingsScreen(int evt)
    {
        if (evt == 0)
        {
            MenuManager.openMenu(21);

            if (GameCanvas.inGame)
            {
                for (int i = 5; i <= 7; i++)
                {
                    MenuManager.setElementVisible(21, i, false);
                }
            }
            else
            {
                for (int j = 3; j <= 4; j++)
                {
                    MenuManager.setElementVisible(21, j, false);
                }
            }

            MenuManager.buildMenu(21);
            // Must run before the saveBuffer reads below.
            loadSaveSettings();

            MenuManager.setElementParam(21, 56, 6, saveBuffer[72]);
            // Bytes 74 and 75 are passed with an offset of 20, so a stored 0 becomes 20.
            MenuManager.setElementParam(21, 58, 6, saveBuffer[74] + 20);
            MenuManager.setElementParam(21, 55, 6, saveBuffer[73]);
            MenuManager.setElementParam(21, 57, 6, saveBuffer[75] + 20);

            hintShown = false;
        }

        if (evt == 3)
        {
            GameCanvas.backState = GameCanvas.returnState;
        }

        if (evt == 1)
        {
            // A frame carrying a popup result only removes it, so no button is handled in that
            // frame.
            if (GameCanvas.popupResult != null && GameCanvas.popupResult.has("pop_result"))
            {
                GameCanvas.popupResult.remove("pop_result");
                return;
            }

            MenuManager.updateButtons(21, GameCanvas.buttonTouch);

            final int command = Clock.pollAction();

            switch(command)
            {
                case 18:
                case 5:
                case 11:
                    if (GameCanvas.pressedButton.id == 15)
                    {
                        GameCanvas.optionTab = 0;

                        GameCanvas.setState(31);

                        // returnState 46 sends each sub screen back here.
                        GameCanvas.returnState = 46;
                    }
                    else if (GameCanvas.pressedButton.id == 21)
                    {
                        GridScreen.hasPresetSelection = 1;

                        GameCanvas.setState(103);

                        GameCanvas.returnState = 46;
                    }
                    else if (GameCanvas.pressedButton.id == 31)
                    {
                        GameCanvas.optionTab = 1;

                        GameCanvas.setState(31);

                        GameCanvas.returnState = 46;
                    }
                    else if (GameCanvas.pressedButton.id == 37)
                    {
                        GameCanvas.optionTab = 2;

                        GameCanvas.setState(31);

                        GameCanvas.returnState = 46;
                    }
                    else if (GameCanvas.pressedButton.id == 43)
                    {
                        GameCanvas.setState(36);

                        GameCanvas.returnState = 46;
                    }
                    else if (GameCanvas.pressedButton.id == 49)
                    {
                        GameCanvas.setState(37);

                        GameCanvas.returnState = 46;
                    }
                    else if (GameCanvas.pressedButton.id == 4)
                    {
                        saveState();

                        if (GameCanvas.inGame)
                        {
                            resetGame();
                        }
                        else
                        {
                            GameCanvas.setState(5);
                        }
                    }

                    MenuManager.setButtonFrame(MenuManager.currentMenu, GameCanvas.pressedButton.id, 0);
                    break;
                case 19:
                    if (GridScreen.exitRequested)
                    {
                        if (PopupManager.dismissPopup())
                        {
                            GameCanvas.closeScreen();
                        }

                        return;
                    }

                    // Outside a game, back saves and leaves for state 5; inside a game it only
                    // resets the button frame.
                    if (!GameCanvas.inGame)
                    {
                        saveState();

                        TournamentData.refreshSlot();

                        GameCanvas.setState(5);

                        GameCanvas.returnState = 0;
                    }

                    if (GameCanvas.pressedButton != null)
                    {
                        MenuManager.setButtonFrame(MenuManager.currentMenu, GameCanvas.pressedButton.id, 0);
                    }

                    break;
                default:
                    break;
            }
        }

        if (evt == 2)
        {
            MenuManager.drawMenu(MenuManager.currentMenu);

            GameCanvas.drawElementBackground(MenuManager.currentMenu, 13, -1);

            drawBonusGroup(MenuManager.currentMenu, 47, saveBuffer[10], saveBuffer[11], saveBuffer[12], saveBuffer[13], saveBuffer[14]);

            final String b = GameCanvas.getTeamName(saveSeedA);

            GridScreen.drawTeamLogo(saveSeedA, MenuManager.currentMenu, 19, 100);
            MenuManager.setElementText(b, MenuManager.currentMenu, 18);

            GameCanvas.getTeamName(saveSeedB);

            MenuManager.setElementText(playerName2, MenuManager.currentMenu, 12);
            MenuManager.setElementText(playerName, MenuManager.currentMenu, 35);
            MenuManager.setElementText(codeSource, MenuManager.currentMenu, 41);
        }
    }

    private static int getItemCost(int n)
    {
        return GameCanvas.getStat(itemStats[n][4]);
    }

    private static String getEntryName(int n)
    {
        // n above 9 gives null, and 9 gives title text 0.
        return n > 9 ? null : n == 9 ? getTitleText(0) : TournamentData.sanitizeAlphanumeric(entryNames[n]);
    }

    /**
     * Each fallback runs only while the value is still an error code. The world arena result is
     * applied whenever matches are pending or wa_score is present, error or not. jsonResponse must
     * not be null.
     */
    public static int resolveId(int rawValue, JSONObject jsonResponse)
    {
        if (GameCanvas.isErrorCode(rawValue))
        {
            rawValue = submitProfile();
        }

        if (GameCanvas.isErrorCode(rawValue))
        {
            rawValue = TournamentData.submitLeaderboardScore(rawValue);
        }

        final int waScore = jsonResponse.optInt("wa_score", -1);

        if (WorldArenaScreen.getPendingMatches() > 0 || waScore >= 0)
        {
            rawValue = WorldArenaScreen.applyResult(rawValue, jsonResponse);
        }

        if (GameCanvas.isErrorCode(rawValue))
        {
            rawValue = getFallbackId();
        }

        return rawValue;
    }

    public static int getBonusValue(int n)
    {
        int n2 = 0;
        int n3 = -1;

        switch(n)
        {
            case 0:
                n3 = 5310;
                break;

            case 1:
                n3 = 5345;
                break;

            case 2:
                n3 = 5355;
                break;

            case 3:
                n3 = 5323;
                break;

            default:
                break;
        }

        if(n3 != -1)
        {
            // Each value int sits one byte after the counter byte that getBonusCount reads, as
            // with 5309 and 5310.
            n2 = Clock.readInt(saveBuffer, n3);
        }

        return n2;
    }

    public static int getBonusCount(int n)
    {
        int n2 = -1;
        int n3 = -1;

        switch(n)
        {
            case 0:
                n3 = 5309;
                break;

            case 1:
                n3 = 5344;
                break;

            case 2:
                n3 = 5354;
                break;

            case 3:
                n3 = 5322;
                break;

            default:
                break;
        }

        if(n3 != -1)
        {
            // An unknown n gives -1, and a missing save buffer gives 0.
            n2 = saveBuffer == null ? 0 : (int)GameCanvas.decodeByte(saveBuffer[n3]);
        }

        return n2;
    }

    public static int getBonusLevel(int n)
    {
        return getBonusCount(n) + 1;
    }

    public static boolean canUpgradeBonus(int n)
    {
        boolean b = false;

        if(!isBonusMaxed(n))
        {
            b = true;

            final int n2 = getBonusCount(0);

            switch(n)
            {
                case 0:
                    for(int i3 = 1; i3 <= 3; i3++)
                    {
                        // Bonus 0 may rise only when each of bonuses 1..3 is strictly ahead of it,
                        // and bonuses 1..3 may rise only while not ahead of bonus 0. With bonus 0
                        // at 2, bonus 1 can reach 3 but no further until bonus 0 catches up.
                        if(getBonusCount(i3) <= n2)
                        {
                            b = false;
                            break;
                        }
                    }

                    return b;
                case 1:
                case 2:
                case 3:
                    if(getBonusCount(n) > n2)
                    {
                        b = false;
                        return b;
                    }

                    break;

                default:
                    return b;
            }
        }

        return b;
    }

    public static int getBonusCost(int n)
    {
        return GameCanvas.getStat(bonusTable[n][4]);
    }

    public static boolean isBonusMaxed(int n)
    {
        int n2 = 0;

        switch(n)
        {
            case 0:
                n2 = bonusTable.length - 1;
                break;

            case 1:
                n2 = bonusTable2.length - 1;
                break;

            case 2:
                n2 = bonusTable3.length - 1;
                break;

            case 3:
                n2 = bonusTable4.length - 1;
                break;

            default:
                break;
        }

        return getBonusCount(n) >= n2;
    }

    public static boolean incrementBonus(int n)
    {
        int n2 = -1;

        int n3;

        switch(n)
        {
            case 0:
                n3 = 5309;
                break;

            case 1:
                n3 = 5344;
                break;

            case 2:
                n3 = 5354;
                break;

            case 3:
                n3 = 5322;
                break;

            default:
                n3 = -1;
                break;
        }

        if(n3 == -1)
        {
            n2 = 0;
        }
        else
        {
            // The counter is decoded, raised by one and re-encoded; as a byte it wraps from 127 to
            // -128. The method returns false only for an unknown n, which changes nothing.
            saveBuffer[n3] = GameCanvas.encodeByte((byte)(GameCanvas.decodeByte(saveBuffer[n3]) + 1));
            saveTeam();
            n2 = 1;
        }

        return n2 != 0;
    }

    public static void upgradeBonus(int n)
    {
        applyBonusUpgrade(n, 0, false);

        incrementBonus(n);

        saveTeam();
    }

    public static int getBonusSlot(int n)
    {
        // Four consecutive ints start at 5328. n = 3 reads 5340..5343, which ends just before the
        // counter of bonus 1 at 5344.
        return Clock.readInt(saveBuffer, 5328 + (n << 2));
    }

    public static int pickBonusLevel(int n)
    {
        int n2 = 0;
        int n3 = 0;
        final int bonusCount = getBonusCount(3);

        // Walks columns 6, 5 and 4 of the bonusTable4 row for the current level of bonus 3, adding
        // them until the running sum exceeds n. Column 6 gives 3, column 5 gives 2 and column 4
        // gives 1. If the sum never exceeds n the result is 0, so it always fits one two-bit slot.
        // Example: weights 2, 3, 5 and n = 3 give sums 2 then 5, returning 2.
        for(int i2 = 6; i2 >= 4; i2--)
        {
            n3 += bonusTable4[bonusCount][i2];

            if(n3 > n)
            {
                n2 = i2 + 1 - 4;
                break;
            }
        }

        return n2;
    }

    public static void packBonusSlots(int n)
    {
        int n2 = 0;

        // The packed byte is rewritten only while the int slot for n reads zero.
        if(getBonusSlot(n) == 0)
        {
            final int pickBonusLevel = pickBonusLevel(n);

            // each of the four slots takes two bits
            for(int i2 = 0; i2 < 4; i2++)
            {
                if(i2 == n)
                {
                    // Slot i occupies bits 2i and 2i+1. With n = 2 and level 3 this ORs in 3 << 4
                    // = 0x30, and the other three slots are copied back unchanged.
                    n2 |= pickBonusLevel << (i2 << 1);
                }
                else
                {
                    n2 |= getPackedSlot(i2) << (i2 << 1);
                }
            }

            // Four two-bit slots fill exactly eight bits, so the narrowing cast loses nothing.
            saveBuffer[5327] = (byte)n2;
        }
    }

    public static int getPackedSlot(int n)
    {
        // The byte is sign-extended before the shift, so the & 0x3 is what keeps slot 3 (shift 6)
        // to two bits.
        return (saveBuffer[5327] >> (n << 1)) & 0x3;
    }

    public static int sumBonusRow(int n)
    {
        int n2 = 0;

        for(int i2 = 4; i2 <= 6; i2++)
        {
            n2 += bonusTable4[n][i2];
        }

        return n2;
    }

    public static String formatBonusRange(int n)
    {
        int n2 = 0;
        int n3 = 0;
        int n4 = 0;
        int n5 = 0;

        // n3 ends as the lowest nonzero column among 4..6 of the row, minus 4, and n5 as the
        // highest. Both stay 0 when the row is all zero.
        for(int i2 = 0; i2 <= 2; i2++)
        {
            if(bonusTable4[n][6 - i2] != 0)
            {
                n3 = 2 - i2;
            }

            if(bonusTable4[n][i2 + 4] != 0)
            {
                n5 = i2;
            }
        }

        // n2 becomes the first nonzero column of bonusTable5 row n3, and n4 the last nonzero
        // column of row n5. They are shown 1-based, so columns 1 and 4 print as "2-5".
        for(int i3 = 0; i3 <= 6; i3++)
        {
            if(bonusTable5[n3][6 - i3] != 0)
            {
                n2 = 6 - i3;
            }

            if(bonusTable5[n5][i3 + 0] != 0)
            {
                n4 = i3;
            }
        }

        // Language 17 prints the same range with its two ends swapped.
        return GameCanvas.languageId == 17 ? new StringBuffer().append(n4 + 1).append("-").append(n2 + 1).toString() : new StringBuffer().append(n2 + 1).append("-").append(n4 + 1).toString();
    }

    public static int findBonusIndex(int n)
    {
        int n2;

        // Returns the first row whose columns 4..6 sum to more than n, or bonusTable4.length when
        // no row does.
        for(n2 = 0; n2 < bonusTable4.length && sumBonusRow(n2) <= n; n2++);

        return n2;
    }

    /**
     * The first pass only counts usable entries. The second fills cachedSaves in order and stops
     * after n; slots already filled are skipped but still counted. Any exception abandons the rest
     * and keeps the slots filled so far.
     */
    public static void loadCredentials(String json, int n)
    {
        try
        {
            final JSONObject jsonObject = new JSONObject(GameCanvas.decodeString(json));
            final JSONObject[] jsonObjects = android.support.v4.a.d.d(jsonObject, "json");

            if(jsonObjects.length > 0)
            {
                int useCount = 0;

                for(int i = 0; i < jsonObjects.length; i++)
                {
                    if(tryLoadTeamData(jsonObjects[i]) && jsonObjects[i].has("credential"))
                    {
                        useCount++;
                    }
                }

                if(useCount > 0)
                {
                    int index = 0;

                    for(int i = 0; i < jsonObjects.length; i++)
                    {
                        if(tryLoadTeamData(jsonObjects[i]) && jsonObjects[i].has("credential"))
                        {
                            // n above 9 reaches past the nine slots, and the resulting exception
                            // ends the load.
                            if(index >= n)
                            {
                                return;
                            }

                            if(cachedSaves[index] == null)
                            {
                                final JSONObject jsonObject2 = jsonObjects[i];
                                final JSONObject obj = new JSONObject(GameCanvas.decodeString(jsonObject2.getString("_teamDataKey")));

                                obj.put("credential", jsonObject2.getString("credential"));
                                // Server milliseconds become whole hours, so 7,200,000 ms gives 2.
                                obj.put("time", (int)(Clock.getServerTime() / 1000L / 60L / 60L));
                                obj.put("state", 0);
                                obj.put("_verD", jsonObject2.has("_verD") ? jsonObject2.getInt("_verD") : 0);

                                if(jsonObject2.has("_linkKey"))
                                {
                                    obj.put("_linkKey", jsonObject2.getString("_linkKey"));

                                    TournamentData.recordFacebookCredential(jsonObject2.optString("credential", null), jsonObject2.getJSONObject("_linkKey"));
                                }

                                cachedSaves[index] = obj;
                            }

                            index++;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // malformed saves are ignored
        }
    }
}
