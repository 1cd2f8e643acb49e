package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public final class GridScreen implements Refreshable, GameTables, Renderable, Tables, Updatable, GameConstants, MenuConstants, UiConstants
{
    /** Per row: first and last id of the range expanded by buildExpandedRanges */
    public static int[][] gridValues;
    /** Expanded id ranges per row, -1 past the end of the range */
    private static int[][] cellIds;
    /** Currently selected item index */
    private static int selectedIndex;
    private static int lastTouchX;
    private static int menuCursor;
    public static boolean screenDirty;
    static int[] activeFlags = {0, 0};
    /** 0 shows the status icons of the list, otherwise the ratings */
    private static int viewMode = 0;
    static int focusIndex;
    static int currentPlayer;
    private static int dragState;
    private static Hashtable bannedFragments;

    private static void drawSlotList(int slotSet, int screenW, int startX, int startY, int width, int height)
    {
        // Rows are lineup entries 11 and up, so the first 11 entries never appear in this list;
        // rowCount is 0 or less when the set has no more than 11 entries, and then no row is
        // drawn.
        int rowCount = GameState.teamSizes[slotSet] - 11;
        int cellHeight = DrawUtil.getCellWidth(screenW, 135);
        int scrollRemainder = DrawUtil.getScrollRemainder(screenW, 135) % cellHeight;
        int slot = DrawUtil.getScrollBase(screenW, 135);
        // lastTouxhX here holds the number of whole rows that fit in the view, not a touch
        // position; the culling and end tests below depend on it.
        lastTouchX = DrawUtil.getCellCount(screenW, 135, 6) / cellHeight;
        int firstRow = slot + GameState.scrollOffset;
        // A partial scroll offset is dropped when it would pull past the first row or past the
        // last full page, so the list cannot be dragged beyond either end.
        if ((firstRow <= 0 && scrollRemainder > 0) || (firstRow >= rowCount - lastTouchX && scrollRemainder < 0))
        {
            scrollRemainder = 0;
        }
        // Clamping only happens when the list is longer than the view; if every row fits, firstRow
        // keeps its computed value.
        if (rowCount - lastTouchX > 0)
        {
            firstRow = GameState.clamp(firstRow, 0, rowCount - lastTouchX);
        }
        DrawUtil.resetClip(screenW, 135);
        boolean atStart = false;
        boolean atEnd = false;
        // The list is drawn in three passes (backgrounds and status, then icons, then text) so
        // every row's text sits above the sprites of its neighbours; the culling test must stay
        // the same in all three.
        for (int k = 0; k < rowCount; k++)
        {
            // With cellHeight 40, firstRow 2 and no remainder, row 2 lands at 0 and row 0 at -80,
            // which the test below skips.
            int rowOffset = (k - firstRow) * cellHeight + scrollRemainder;
            if (k == 0)
            {
                if (rowOffset == 0)
                {
                    atStart = true;
                } else
                if (rowOffset == -cellHeight * (rowCount - lastTouchX))
                {
                    atEnd = true;
                }
            }
            // Rows more than one cell above the view or below its last visible slot are skipped;
            // one row past each edge is still drawn for partly visible rows.
            if (rowOffset < -cellHeight || rowOffset > lastTouchX * cellHeight)
            {
                continue;
            }
            byte p[] = getCellBytes(slotSet, k + 11);
            byte rank = p[34];
            byte playerId = GameState.lineup[slotSet][k + 11];
            if (k % 2 == 0)
            {
                DrawUtil.drawSprite(screenW, 114, 0, rowOffset);
            }
            if (isSlotActive(k + 11))
            {
                DrawUtil.drawSprite(screenW, 115, 0, rowOffset);
            }
            Engine.drawRankIcon(rank, menuCursor, 116, 0, rowOffset);
            Engine.readPlayerField(slotSet, playerId, rank);
            if (viewMode == 0)
            {
                byte statusPlayer = GameState.lineup[slotSet][k + 11];
                BoardData table = BoardData.defaultTable;
                if (GameState.altTable)
                {
                    table = BoardData.altTable;
                }
                // Only the first matching status is shown, in this priority: locked on screen 13,
                // field 96 set to 1, marked, warned, flagged.
                if (GameState.screenId == 13 && GameState.isMatchLocked(slotSet, statusPlayer))
                {
                    DrawUtil.setLabel(screenW, 123, 6, 384);
                    DrawUtil.drawSprite(screenW, 123, 0, rowOffset);
                } else
                if (GameState.playerData[slotSet * 3150 + statusPlayer * 105 + 96] == 1)
                {
                    DrawUtil.setLabel(screenW, 123, 6, 388);
                    DrawUtil.drawSprite(screenW, 123, 0, rowOffset);
                } else
                if (table.markedPlayers[statusPlayer])
                {
                    DrawUtil.setLabel(screenW, 123, 6, 385);
                    DrawUtil.drawSprite(screenW, 123, 0, rowOffset);
                } else
                if (table.warnedPlayers[statusPlayer])
                {
                    DrawUtil.setLabel(screenW, 123, 6, 386);
                    DrawUtil.drawSprite(screenW, 123, 0, rowOffset);
                } else
                if (table.flaggedPlayers[statusPlayer])
                {
                    DrawUtil.setLabel(screenW, 123, 6, 387);
                    DrawUtil.drawSprite(screenW, 123, 0, rowOffset);
                }
                if (p[95] == 1)
                {
                    DrawUtil.drawSprite(screenW, 120, 0, rowOffset);
                }
            } else
            {
                Engine.drawText(screenW, 127, Engine.getRatingLevel(GameState.playerData[slotSet * 3150 + playerId * 105 + 44] & 0xff), 0, rowOffset);
            }
            drawSelected(k + 11, screenW, 124, 0, rowOffset);
        }
        for (int l = 0; l < rowCount; l++)
        {
            int rowOffset = (l - firstRow) * cellHeight + scrollRemainder;
            if (l == 0)
            {
                if (rowOffset == 0)
                {
                    atStart = true;
                } else
                if (rowOffset == -cellHeight * (rowCount - lastTouchX))
                {
                    atEnd = true;
                }
            }
            if (rowOffset < -cellHeight || rowOffset > lastTouchX * cellHeight)
            {
                continue;
            }
            byte playerId = GameState.lineup[slotSet][l + 11];
            if (viewMode == 0)
            {
                drawIcon(screenW, playerId, 125, 125, 0, rowOffset);
            }
        }

        for (int i1 = 0; i1 < rowCount; i1++)
        {
            int rowOffset = (i1 - firstRow) * cellHeight + scrollRemainder;
            if (i1 == 0)
            {
                if (rowOffset == 0)
                {
                    atStart = true;
                } else
                if (rowOffset == -cellHeight * (rowCount - lastTouchX))
                {
                    atEnd = true;
                }
            }
            if (rowOffset < -cellHeight || rowOffset > lastTouchX * cellHeight)
            {
                continue;
            }
            byte rank = getCellBytes(slotSet, i1 + 11)[34];
            byte playerId = GameState.lineup[slotSet][i1 + 11];
            Engine.drawLabelAt(rank, menuCursor, 116, 0, rowOffset);
            String s1 = "";
            s1 = s1 + Engine.readPlayerField(slotSet, playerId, rank);
            DrawUtil.drawString(s1, menuCursor, 119, 0, rowOffset);
            if (viewMode == 0)
            {
                DrawUtil.drawString(GameState.labels[slotSet][playerId], screenW, 118, 0, rowOffset);
            }
        }

        Painter.setClip(0, 0, GameState.clipW, GameState.clipH);
        int selected = getSelectedIndex();
        // The info panel only appears for a selected row from entry 11 onward, matching the rows
        // this list draws.
        if (selected != -1 && selected >= 11)
        {
            byte selectedPlayer = GameState.lineup[slotSet][selected];
            drawPlayerInfo(screenW, selected, slotSet, GameState.labels[slotSet][selectedPlayer]);
            if (GameState.isSuspended(0, selectedPlayer) && 67 == GameState.mode && !GameState.busy)
            {
                int rankValue = GameState.getRank(0, selectedPlayer);
                DrawUtil.drawLabel(GameState.formatString(GameState.getText(2736), rankValue), menuCursor, 95);
            }
        }
        // Sprite 169 alone is shown at the start of a scrollable list, none when all rows fit, 170
        // alone at the end, and both in between.
        if (atStart && rowCount > lastTouchX)
        {
            DrawUtil.drawSprite(screenW, 169, 0, 0);
        } else
        if (atStart && rowCount <= lastTouchX)
        {
            ;
        } else
        if (atEnd)
        {
            DrawUtil.drawSprite(screenW, 170, 0, 0);
        } else
        {
            DrawUtil.drawSprite(screenW, 169, 0, 0);
            DrawUtil.drawSprite(screenW, 170, 0, 0);
        }
    }

    /** Splits '|'-separated bytes into lowercased entries keyed by their index. */
    public static void loadStringTable(byte data[])
    {
        StringBuffer buffer = new StringBuffer("");
        int i = 0;
        // Each byte becomes the char of the same value 0 to 255; keys are the entry index as a
        // decimal string, so "0", "1" and so on.
        for (int j = 0; j < data.length; j++)
        {
            // Text after the final '|' is never stored, and two '|' in a row store an empty
            // string.
            if ((char)(data[j] & 0xff) == '|')
            {
                // bannedFragments must already hold a table before this runs; the same key
                // overwrites an earlier entry.
                bannedFragments.put((new StringBuffer()).append(i).toString(), buffer.toString().toLowerCase());
                buffer = new StringBuffer("");
                i++;
            } else
            {
                buffer.append((char)(data[j] & 0xff));
            }
        }
    }

    static void buildExpandedRanges()
    {
        // Each row holds 20 cells, so a range longer than 20 ids keeps only its first 20.
        cellIds = new int[17][20];
        for (int a = 0; a < 17; a++)
        {
            // The range is inclusive: [5, 8] gives 5, 6, 7, 8 and then -1; if the last id is below
            // the first, the whole row is -1.
            int span = gridValues[a][1] - gridValues[a][0];
            for (int j = 0; j < 20; j++)
            {
                if (j <= span)
                {
                    cellIds[a][j] = gridValues[a][0] + j;
                } else
                {
                    cellIds[a][j] = -1;
                }
            }

        }
    }

    private static boolean resetFlags()
    {
        // The soft key flags are left alone in states 2, 3 and 4; elsewhere a key is enabled
        // unless its mode is 1.
        if (GameState.state != 4 && GameState.state != 3 && GameState.state != 2)
        {
            GameState.leftEnabled = GameState.leftMode != 1;
            GameState.rightEnabled = GameState.rightMode != 1;
        }
        GameState.pendingAction = 0;
        GameState.prevScreen = GameState.screenId;
        screenDirty = false;
        // rankBonus is raised before the save, and a failing save is ignored, so the bonus stays
        // raised either way.
        if (GameState.state == 7)
        {
            try
            {
                Engine.rankBonus++;
                Engine.saveSeasonData();
            }
            catch (Exception e) { }
        }
        // Always returns true.
        return true;
    }

    public static void restartGame()
    {
        // The team flags and menu mode are set before refreshState(), and the key modes, page and
        // next state after it.
        initSelection(82, 176);
        updateTeamFlags();
        MenuController.lastMode = 1;
        GameState.state = 1;
        GameState.loaded = false;
        GameState.refreshState();
        GameState.leftMode = 1;
        GameState.rightMode = 1;
        GameState.pageIndex = 0;
        GameState.nextState = 2;
    }

    public static void openMainMenu()
    {
        resetFlags();
        if (GameState.state == 5)
        {
            Game.activeFlag = true;
            Game.setActive(true);
        }
        // The first call with social features on sends request 148 and sets awaitingLogin; later
        // calls open screen 13 directly.
        if (!GameState.awaitingLogin && GameState.socialEnabled)
        {
            GameState.awaitingLogin = true;
            GameState.loginPending = true;
            GameState.sendRequest(GameState.buildRequest(148, (JSONObject) null), false);
        } else
        {
            GameState.openScreen(13, Updatable.defaultMode);
        }
    }

    public static void openTargetScreen()
    {
        resetFlags();
        GameState.gotoScreen(123);
    }

    private static void updateTeamFlags()
    {
        activeFlags[0] = 0;
        activeFlags[1] = 0;
        // playerSlot values are used 1-based here; a slot of 0 would index -1.
        if (GameTables.pathSteps[GameState.playerSlot[6] - 1] == GameTables.pathSteps[GameState.playerSlot[0] - 1])
        {
            activeFlags[1] = 1;
        }
    }

    private static void drawActionButtons()
    {
        int selected = getSelectedIndex();
        boolean hasSelection = selected != -1;
        // The action panels need mode 67, no busy flag, and state 4, 5 or 6 or screen 27.
        boolean onMatchScreen = 67 == GameState.mode && !GameState.busy && (GameState.state == 4 || GameState.state == 5 || GameState.state == 6 || GameState.screenId == 27);
        boolean showTeamInfo = hasSelection && onMatchScreen && GameState.isSuspended(0, GameState.lineup[0][selected]);
        boolean showAltInfo = hasSelection && onMatchScreen && GameState.state != 1;
        int color = ScreenConfig.enemyLimit;
        String s = "";
        if (showAltInfo)
        {
            DrawUtil.drawLabel(GameState.joinLabel(GameState.formatNumber(StatLimits.getLimit(2, 0)), GameState.formatNumber(StatLimits.getFifthValue())), 108, 91);
            // At width 480 the separator is replaced by a text drawn from the cell count.
            if (ScreenConfig.screenWidth != 480)
            {
                DrawUtil.setLabel(108, 92, 10, color);
                DrawUtil.drawSeparator(108, 92);
            } else
            {
                DrawUtil.drawTextCentered(GameState.getText(DrawUtil.getCellCount(108, 92, 6)), 108, 92);
            }
            s = "" + (StatLimits.getFifthValue() == 0 ? "\\61" : "1");
            DrawUtil.setLabel(108, 93, 10, color);
            DrawUtil.drawLabel(s, 108, 93);
        }

        if (showTeamInfo)
        {
            DrawUtil.drawLabel(GameState.joinLabel(GameState.formatNumber(StatLimits.getLimit(1, 0)), GameState.formatNumber(StatLimits.getFourthValue())), 108, 100);
            DrawUtil.setLabel(108, 101, 10, color);
            DrawUtil.drawSeparator(108, 101);
            s = "" + (StatLimits.getFourthValue() == 0 ? "\\61" : "1");
            DrawUtil.setLabel(108, 102, 10, color);
            DrawUtil.drawLabel(s, 108, 102);
        }

        if (!hasSelection && onMatchScreen)
        {
            DrawUtil.drawLabel(GameState.joinLabel(GameState.formatNumber(StatLimits.getLimit(2, 0)), GameState.formatNumber(StatLimits.getFifthValue())), 108, 77);
            DrawUtil.setLabel(108, 78, 10, color);
            DrawUtil.drawSeparator(108, 78);
            int sum = Engine.sumRosterSlots(0);
            // The roster sum gets the "\\6" prefix only when it is greater than getFifthValue().
            String s1 = "" + (StatLimits.getFifthValue() < sum ? "\\6" + GameState.formatNumber(sum) : GameState.formatNumber(sum));
            DrawUtil.setLabel(108, 79, 10, color);
            DrawUtil.drawLabel(s1, 108, 79);
        }
    }

    private static void handleSelection()
    {
        GameState.altTable = false;
        if (GameState.screenId == 13 || GameState.screenId == 11)
        {
            if (!canProceed())
            {
                return;
            }
            GameState.gotoScreen(11);
        } else
        if (GameState.screenId == 15)
        {
            // Index 0 cannot be chosen on screen 15; it only shows message 2155.
            if (selectedIndex == 0)
            {
                GameState.showMessage(2155);
            } else
            {
                if (!canProceed())
                {
                    return;
                }
                currentPlayer = selectedIndex;
                if (focusIndex != currentPlayer)
                {
                    int newIndex = currentPlayer;
                    // Unit.actionMode is saved here and written back after beginTurn() so the swap
                    // does not change it.
                    int savedMode = Unit.actionMode;
                    Unit oldUnit = BoardData.activeUnit;
                    if (Unit.nearestEnemy != null)
                    {
                        // Ball.blocked is read before endTurn() and written back after it, so the
                        // ending turn leaves that flag as it was.
                        boolean savedBlocked = Ball.blocked;
                        Unit.nearestEnemy.endTurn();
                        Ball.blocked = savedBlocked;
                    }
                    BoardData.playerIndex = newIndex;
                    (new StringBuffer()).append("kick player change to:").append(BoardData.playerIndex);
                    GameState.flushPending();
                    BoardData.activeUnit = BoardData.userTeam.units[BoardData.playerIndex];
                    // In phase 5 the outgoing unit takes over the incoming unit's hit delay,
                    // health and stamina, with the copy fields set to match.
                    if (BoardData.phase == 5)
                    {
                        oldUnit.hitDelay = BoardData.activeUnit.hitDelay;
                        oldUnit.health = oldUnit.healthCopy = BoardData.activeUnit.health;
                        oldUnit.stamina = oldUnit.staminaCopy = BoardData.activeUnit.stamina;
                        for (int i = 0; i < 11; i++)
                        {
                            Unit teammate = oldUnit.world.units[i];
                            // Only the first teammate with hitDelay 13 aimed at the incoming
                            // unit's slot is redirected to the outgoing unit's slot.
                            if (teammate.hitDelay == 13 && teammate.targetSlot == BoardData.activeUnit.slotIndex)
                            {
                                teammate.targetSlot = oldUnit.slotIndex;
                                break;
                            }
                        }

                    }
                    // The new player takes over the old one's position and role
                    int posX = BoardData.activeUnit.posX;
                    BoardData.activeUnit.posX = oldUnit.posX;
                    oldUnit.posX = posX;
                    int posY = BoardData.activeUnit.posY;
                    BoardData.activeUnit.posY = oldUnit.posY;
                    oldUnit.posY = posY;
                    int role = BoardData.activeUnit.role;
                    BoardData.activeUnit.role = oldUnit.role;
                    oldUnit.role = role;
                    BoardData.activeUnit.setMode(oldUnit.mode);
                    BoardData.activeUnit.map.clearSlot(BoardData.activeUnit.slotIndex);
                    int dx = Ball.current.posX - BoardData.activeUnit.posX;
                    int dy = Ball.current.posY - BoardData.activeUnit.posY;
                    BoardData.activeUnit.heading2 = Unit.directionOctant(dx, dy);
                    BoardData.activeUnit.distance = GameState.computeDistance(dx, dy);
                    BoardData.activeUnit.resetState2();
                    BoardData.activeUnit.velX = 0;
                    BoardData.activeUnit.velY = 0;
                    BoardData.activeUnit.velZ = 0;
                    BoardData.activeUnit.beginTurn();
                    Unit.actionMode = savedMode;
                    GameState.setUiEnabled(true);
                    GameState.setInputEnabled(true);
                    BoardData.timer = 10000;
                    BoardData.paused = false;
                    // hitDelay is set last, after beginTurn(), so this value is the one that
                    // remains.
                    BoardData.activeUnit.hitDelay = -1;
                }
                GameState.gotoScreen(11);
            }
        } else
        if (GameState.screenId == 27)
        {
            Engine.clearFlags();
            Engine.syncTeamHeader();
            // The team is saved before leaving for screen 108.
            Engine.saveTeam();
            GameState.gotoScreen(108);
            // prevScreen is assigned after the screen change, so 0 is what remains.
            GameState.prevScreen = 0;
        } else
        if (GameState.screenId == 8)
        {
            GameState.gotoScreen(62);
            GameState.prevScreen = 5;
        } else
        if (GameState.state == 2)
        {
            GameState.gotoScreen(15);
        } else
        if (GameState.state == 3)
        {
            GameState.gotoScreen(15);
        } else
        if (GameState.state == 6)
        {
            GameState.gotoScreen(15);
        } else
        if (GameState.state == 7)
        {
            GameState.gotoScreen(15);
        } else
        if (GameState.screenId == 22)
        {
            GameState.gotoScreen(15);
        } else
        if (GameState.screenId == 34)
        {
            GameState.gotoScreen(15);
        }
    }

    private static void startMatchSelection()
    {
        boolean ready = false;
        int cost = Engine.getLevelCost(Engine.getTeamDateOffset());
        int power = GameState.getPartyPower(0);
        // The checks run in a fixed order and only the first failing one shows its message: power
        // above the level cost while idle, then an injured, suspended or unavailable starter among
        // the first 11.
        if (isIdleState() && power > cost)
        {
            GameState.showMessage(2962);
            DrawUtil.alertId = 46;
        } else
        if (GameState.state != 7)
        {
            boolean injured = false;
            for (int l = 0; l < 11; l++)
            {
                if (GameState.isInjured(0, GameState.lineup[0][l]))
                {
                    injured = true;
                    break;
                }
            }

            if (injured)
            {
                GameState.showMessage(2964);
            } else
            {
                boolean suspended = false;
                for (int j1 = 0; j1 < 11; j1++)
                {
                    if (GameState.isSuspended(0, GameState.lineup[0][j1]))
                    {
                        suspended = true;
                        break;
                    }
                }

                if (suspended)
                {
                    GameState.showMessage(2963);
                    DrawUtil.alertId = 46;
                } else
                {
                    boolean unavailable = false;
                    for (int l1 = 0; l1 < 11; l1++)
                    {
                        byte playerId = GameState.lineup[0][l1];
                        // This reads field 96 of set 0, the same flag that gives the status label
                        // 388 in the list.
                        if (GameState.playerData[playerId * 105 + 0 + 96] == 1)
                        {
                            unavailable = true;
                            break;
                        }
                    }

                    if (unavailable)
                    {
                        GameState.showMessage(2648);
                        DrawUtil.alertId = 46;
                    } else
                    {
                        ready = true;
                    }
                }
            }
        } else
        {
            // State 7 skips the lineup checks entirely.
            ready = true;
        }
        // Even with a ready lineup, screens 13, 15, 11 and 27 go no further here.
        if (!ready || GameState.screenId == 13 || GameState.screenId == 15 || GameState.screenId == 11 || GameState.screenId == 27)
        {
            return;
        }
        if (GameState.state == 4 || GameState.state == 7 || GameState.state == 2 || GameState.state == 3 || GameState.state == 5 || GameState.state == 6)
        {
            int matchType;
            if (GameState.state == 6)
            {
                if (!GameState.hasFreeSlot())
                {
                    DrawUtil.drawBadge(menuCursor, GameState.errorCode);
                    GameState.showMessage(2376);
                    return;
                }
                matchType = 2;
            } else
            {
                // Match type is 2 for state 6 (only with a free slot), 1 for states 2 and 3, and 3
                // for states 4, 5 and 7.
                matchType = GameState.state == 2 || GameState.state == 3 ? 1 : 3;
            }
            if (GameState.hasPendingRequests() && GameState.tier == 11)
            {
                GameState.trackEvent("258075");
            }
            try
            {
                JSONObject params = new JSONObject();
                params.put("StateMatchTypeSelection_matchType", matchType);
                GameState.sendRequest(GameState.buildRequest(122, params), false);
            }
            catch (JSONException e) { }
        } else
        if (GameState.screenId == 8)
        {
            openMainMenu();
        }
    }

    private static boolean canProceed()
    {
        int cost = Engine.getLevelCost(Engine.getTeamDateOffset());
        int power = GameState.getPartyPower(0);
        // Uses the same power-against-cost test as startMatchSelection, with message 2965 instead
        // of 2962.
        if (isIdleState() && power > cost)
        {
            GameState.showMessage(2965);
            return false;
        } else
        {
            return true;
        }
    }

    private static void drawIcon(int layoutId, int playerId, int x, int y, int offsetX, int offsetY)
    {
        // Passes -1 as the second drawItemRow argument.
        drawItemRow(layoutId, -1, playerId, x, y, offsetX, offsetY);
    }

    private static void drawScoreLabels()
    {
        DrawUtil.drawNumberAt(5, 21, scrollToPosition(5, 23, 20, 13, 10, GameState.scoreA, false), 0);
        // The shown amount is the score times 10, so a score of 25 is formatted from "250".
        DrawUtil.drawLabel(GameState.displayText = GameState.formatCurrency("" + GameState.scoreA * 10), 5, 14);
        DrawUtil.drawNumberAt(5, 35, scrollToPosition(5, 37, 34, 27, 10, GameState.scoreB, false), 0);
        DrawUtil.drawLabel(GameState.displayText = GameState.formatCurrency("" + GameState.scoreB * 10), 5, 28);
    }

    public static String getWrappedUwFirst()
    {
        return com.solsatra.android.wrapper.DeviceInfo.getUwFirst(GameState.locale);
    }
    public static String getWrappedUwSecond()
    {
        return com.solsatra.android.wrapper.DeviceInfo.getUwSecond(GameState.locale);
    }
    public static String getWrappedUwThird()
    {
        return com.solsatra.android.wrapper.DeviceInfo.getUwThird(GameState.locale);
    }

    public static String getCustomerCareUrl()
    {
        String country = GameState.locale;
        String params = GameState.profile.getInfo().toString();
        if (GameState.isSocialLinked())
        {
            SocialCredential credential = new SocialCredential("facebook", GameState.getSocialId(), GameState.getSocialToken());
            // When linked, the credential is appended to the profile info after a ';'.
            params = new StringBuffer().append(params).append(";").append(credential.toString()).toString();
        }
        String url = SupportUrl.build(GameState.isSocialLinked(), params, false, 0, 2, country, Game.buildId);
        // With either override the URL is rebuilt with the third argument true, and country "PT"
        // is sent as "BR".
        if (GameState.regionOverride || GameState.storeOverride)
        {
            url = SupportUrl.build(GameState.isSocialLinked(), params, true, 0, 2, country.equals("PT") ? "BR" : country, Game.buildId);
        }
        new StringBuffer("CustomerCareURL=").append(url);
        GameState.flushPending();
        return url;
    }

    private static void updateButtonStates()
    {
        boolean zoomOn = false;
        if (GameState.screenId == 13 || GameState.screenId == 15 || GameState.screenId == 11 || GameState.screenId == 27)
        {
            DrawUtil.setVisible(menuCursor, 3, false);
            DrawUtil.setVisible(menuCursor, 4, false);
        } else
        {
            DrawUtil.setVisible(menuCursor, 3, true);
            DrawUtil.setVisible(menuCursor, 4, true);
        }
        if (isIdleState())
        {
            DrawUtil.setVisible(menuCursor, 109, true);
            DrawUtil.setVisible(menuCursor, 110, true);
        } else
        {
            DrawUtil.setVisible(menuCursor, 109, false);
            DrawUtil.setVisible(menuCursor, 110, false);
        }
        int selected = getSelectedIndex();
        boolean hasSelection = selected != -1;
        boolean onMatchScreen = 67 == GameState.mode && !GameState.busy && (GameState.state == 4 || GameState.state == 5 || GameState.state == 6 || GameState.screenId == 27);
        boolean statusActive = hasSelection && onMatchScreen && GameState.isSuspended(0, GameState.lineup[0][selected]);
        boolean inMatch = hasSelection && onMatchScreen && GameState.state != 1;
        boolean showMenu = !hasSelection && !GameState.hasPendingRequests();
        boolean showButtons = !hasSelection && onMatchScreen;
        byte leftBtn = 65;
        // Each loop covers an inclusive id range; 65 to 72 here.
        do
        {
            if (leftBtn > 72)
            {
                break;
            }
            DrawUtil.setVisible(menuCursor, leftBtn, showMenu);
            leftBtn++;
        } while (true);
        // 66 and 68 are set after the loop, so these lines override the value the loop gave them.
        if (GameState.screenId == 13 || GameState.screenId == 15 || GameState.screenId == 11)
        {
            DrawUtil.setVisible(menuCursor, 66, false);
            DrawUtil.setVisible(menuCursor, 68, showMenu);
        } else
        {
            DrawUtil.setVisible(menuCursor, 68, false);
        }
        byte rightBtn = 73;
        do
        {
            if (rightBtn > 76)
            {
                break;
            }
            DrawUtil.setVisible(menuCursor, rightBtn, showButtons);
            rightBtn++;
        } while (true);
        boolean showActionExtra = hasSelection && !GameState.hasPendingRequests();
        byte extraBtn= 85;
        do
        {
            if (extraBtn > 86)
            {
                break;
            }
            DrawUtil.setVisible(menuCursor, extraBtn, showActionExtra && onMatchScreen);
            extraBtn++;
        } while (true);
        byte limitBtn = 87;
        do
        {
            if (limitBtn > 90)
            {
                break;
            }
            DrawUtil.setVisible(menuCursor, limitBtn, inMatch);
            limitBtn++;
        } while (true);
        byte actionBtn = 94;

        do
        {
            if (actionBtn > 99)
            {
                break;
            }
            DrawUtil.setVisible(menuCursor, actionBtn, statusActive);
            actionBtn++;
        } while (true);
        // Id 95 is hidden after the 94 to 99 loop, so it stays hidden whatever statusActive is.
        DrawUtil.setVisible(menuCursor, 95, false);
        byte statusBtn = 107;

        do
        {
            if (statusBtn > 108)
            {
                break;
            }
            DrawUtil.setVisible(menuCursor, statusBtn, hasSelection && !onMatchScreen);
            statusBtn++;
        } while (true);
        // Ids 138 and 139 of layout 108 are shown only while dragState is 2.
        boolean canUseTarget = GridScreen.dragState == 2;
        DrawUtil.setVisible(108, 138, canUseTarget);
        DrawUtil.setVisible(108, 139, canUseTarget);
        if (GridScreen.viewMode == 0)
        {
            DrawUtil.setLabel(menuCursor, 72, 6, 399);
        } else
        {
            DrawUtil.setLabel(menuCursor, 72, 6, 376);
        }
        // zoomOn is never set to true, so this last loop always hides 69 to 72, overriding the
        // earlier loop and the label just placed on 72.
        statusBtn = 69;

        do
        {
            if (statusBtn > 72)
            {
                break;
            }
            DrawUtil.setVisible(menuCursor, statusBtn, zoomOn);
            statusBtn++;
        } while (true);
    }

    private static void handleItemTap()
    {
        // Screen checks and state checks are interleaved; the first branch that matches wins, so
        // order decides which action a tap takes.
        if (GameState.screenId == 13)
        {
            if (selectedIndex >= 0)
            {
                SaveSlotScreen.openSaveSlot(GameState.lineup[0][selectedIndex], selectedIndex);
                GameState.prevScreen = GameState.screenId;
            }
        } else
        if (GameState.screenId == 15)
        {
            if (selectedIndex >= 0)
            {
                SaveSlotScreen.openSaveSlot(GameState.lineup[0][selectedIndex], selectedIndex);
                GameState.prevScreen = GameState.screenId;
            }
        } else
        if (GameState.screenId == 27)
        {
            if (selectedIndex >= 0)
            {
                Engine.selectSlot(GameState.lineup[0][selectedIndex]);
                // Screen 27 records 32 as the previous screen instead of itself.
                GameState.prevScreen = 32;
            }
        } else
        if (GameState.state == 6)
        {
            if (selectedIndex >= 0)
            {
                Engine.selectSlot(GameState.lineup[0][selectedIndex]);
                GameState.prevScreen = GameState.screenId;
            }
        } else
        if (GameState.screenId == 22)
        {
            if (selectedIndex >= 0)
            {
                Engine.selectSlot(GameState.lineup[0][selectedIndex]);
                GameState.prevScreen = GameState.screenId;
            }
        } else
        if (GameState.screenId == 34)
        {
            if (selectedIndex >= 0)
            {
                Engine.selectSlot(GameState.lineup[0][selectedIndex]);
                GameState.prevScreen = GameState.screenId;
            }
        } else
        if (GameState.state == 7)
        {
            if (selectedIndex >= 0)
            {
                SaveSlotScreen.openSaveSlot(GameState.lineup[0][selectedIndex], selectedIndex);
                GameState.prevScreen = GameState.screenId;
            }
        } else
        if (GameState.screenId == 8)
        {
            // Screen 8 and states 2 and 3 call openSaveSlot without the selectedIndex >= 0 test
            // the other branches use.
            SaveSlotScreen.openSaveSlot(GameState.lineup[0][selectedIndex], selectedIndex);
            GameState.prevScreen = GameState.screenId;
        } else
        if (GameState.state == 2)
        {
            SaveSlotScreen.openSaveSlot(GameState.lineup[0][selectedIndex], selectedIndex);
            GameState.prevScreen = GameState.screenId;
        } else
        if (GameState.state == 3)
        {
            SaveSlotScreen.openSaveSlot(GameState.lineup[0][selectedIndex], selectedIndex);
            GameState.prevScreen = GameState.screenId;
        }
    }

    public static boolean hasSpecialItem()
    {
        boolean hasSpecial = false;
        // Only the first 11 entries of set 0 are searched for id 16.
        for(int i = 0; i < 11; i++) {
            if(GameState.lineup[0][i] == 16) {
                hasSpecial = true;
                break;
            }
        }
        return hasSpecial;
    }
}
