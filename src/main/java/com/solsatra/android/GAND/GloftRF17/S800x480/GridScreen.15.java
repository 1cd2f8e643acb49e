package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * All state is static, so every use shares one grid, one selection and one list.
 */
public final class GridScreen implements Refreshable, LevelTable, Drawable, Resettable, Updatable, Inputable, Pausable, Tables
{
    public static GameState activeMenu;
    /**
     * Indexed [side][row]; -1 marks an empty entry.
     */
    private static int[][] listTextIds;
    private static int[][] listTextGroups;
    private static int[][] listMinutes;
    static int[] cachedCoords;
    private static int activeSide;
    private static boolean flipEnabled;
    private static boolean flipLocked;
    /**
     * Indexed by position, not by value.
     */
    private static boolean[] slotSelected;
    /**
     * The value 0 to 3 at each of four positions; handleFlip only exchanges entries, so it stays a
     * permutation once it is one.
     */
    static byte[] slotOrder;
    /**
     * Set on input type 1; cleared on type 2 and after a swap.
     */
    private static int dragStartX;
    private static int dragStartY;
    static int originX;
    static int originY;
    private static int scrollOffset;
    /**
     * Number of list rows; five are visible at a time.
     */
    private static int listCount;

    // Handles touch input on the four card slots; returns true once two selected slots were swapped.
    static boolean handleFlip()
    {
        boolean swapped;
        // When disabled or locked no input is processed and nothing is redrawn.
        if (!GridScreen.flipEnabled)
        {
            swapped = false;
        }
        else if (GridScreen.flipLocked)
        {
            swapped = false;
        }
        else
        {
            final int inputType = GameState.touchState[0];
            int hY;
            int hX;
            int startY;
            int startX;
            // Type 1 records the start point, type 3 measures the offset from it, type 2 clears
            // it; hX and hY are non-zero only on type 3.
            if (inputType == 1)
            {
                startX = GridScreen.dragStartX = GameState.touchX;
                startY = GridScreen.dragStartY = GameState.touchY;
                hY = 0;
                hX = 0;
            }
            else if (inputType == 3)
            {
                startX = GridScreen.dragStartX;
                startY = GridScreen.dragStartY;
                hX = GameState.touchX - GridScreen.dragStartX;
                hY = GameState.touchY - GridScreen.dragStartY;
            }
            else
            {
                // Any other type leaves all state untouched.
                if (inputType != 2)
                {
                    return false;
                }

                GridScreen.dragStartX = 0;
                GridScreen.dragStartY = 0;
                hY = 0;
                hX = 0;
                startY = 0;
                startX = 0;
            }

            int firstSlot = 0;
            int secondSlot = 0;
            int thirdSlot = 0;
            int fourthSlot = 0;
            // Positions holding values 0, 1, 2 and anything else. slotOrder must be a permutation
            // of 0 to 3; a missing value leaves its variable at position 0.
            for (int k = 0; k < 4; k++)
            {
                if (GridScreen.slotOrder[k] == 0)
                {
                    firstSlot = k;
                }
                else if (GridScreen.slotOrder[k] == 1)
                {
                    secondSlot = k;
                }
                else if (GridScreen.slotOrder[k] == 2)
                {
                    thirdSlot = k;
                }
                else
                {
                    fourthSlot = k;
                }
            }

            // Selection changes on a press, or on a move whose stored start still equals the press
            // point. A move can only select a slot, never deselect it, since each branch then
            // requires the slot to be unselected.
            if ((inputType == 1) || ((inputType == 3) && (startX == GameState.pressX) && (startY == GameState.pressY)))
            {
                if ((inputType == 1) && !GridScreen.activeMenu.isOnFirstSlot(startX, startY) && !GridScreen.activeMenu.isOnSecondSlot(startX, startY) && !GridScreen.activeMenu.isOnThirdSlot(startX, startY) && !GridScreen.activeMenu.isOnFourthSlot(startX, startY))
                {
                    GridScreen.clearSelection();
                }
                else if ((GridScreen.activeMenu.isOnFirstSlot(startX, startY)) && ((inputType == 1) || (!GridScreen.slotSelected[firstSlot])))
                {
                    GridScreen.slotSelected[firstSlot] = (!GridScreen.slotSelected[firstSlot]);
                }
                else if ((GridScreen.activeMenu.isOnSecondSlot(startX, startY)) && ((inputType == 1) || (!GridScreen.slotSelected[secondSlot])))
                {
                    GridScreen.slotSelected[secondSlot] = (!GridScreen.slotSelected[secondSlot]);
                }
                else if ((GridScreen.activeMenu.isOnThirdSlot(startX, startY)) && ((inputType == 1) || (!GridScreen.slotSelected[thirdSlot])))
                {
                    GridScreen.slotSelected[thirdSlot] = (!GridScreen.slotSelected[thirdSlot]);
                }
                else if ((GridScreen.activeMenu.isOnFourthSlot(startX, startY)) && ((inputType == 1) || (!GridScreen.slotSelected[fourthSlot])))
                {
                    GridScreen.slotSelected[fourthSlot] = (!GridScreen.slotSelected[fourthSlot]);
                }
            }

            // From here on secondSlot holds the slot to highlight, or -1 for none.
            if ((inputType == 3) && GameState.isInRect(GameState.touchX, GameState.touchY, DrawUtil.getElementProp(9, 9, 2), DrawUtil.getElementProp(9, 9, 3), DrawUtil.getElementProp(9, 9, 5), DrawUtil.getElementProp(9, 9, 6)))
            {
                // Only the first selected slot, in the order of values 0, 1, 2, 3, follows the
                // finger: its two elements take the offset from the drag start. secondSlot then
                // becomes the slot under the finger, or -1 when over the dragged slot itself or no
                // slot. The area tested above is read with props 2, 3, 5, 6, which computeBounds
                // uses as x, y, width and height.
                if (GridScreen.slotSelected[firstSlot])
                {
                    DrawUtil.setElementProp(9, firstSlot + 14, 16, hX);
                    DrawUtil.setElementProp(9, firstSlot + 14, 17, hY);
                    DrawUtil.setElementProp(9, firstSlot + 18, 13, hX);
                    DrawUtil.setElementProp(9, firstSlot + 18, 14, hY);

                    // Over the slot holding value 1, secondSlot already holds that position and is
                    // left as is.
                    if (!GridScreen.activeMenu.isOnSecondSlot(GameState.touchX, GameState.touchY))
                    {
                        if (GridScreen.activeMenu.isOnThirdSlot(GameState.touchX, GameState.touchY))
                        {
                            secondSlot = thirdSlot;
                        }
                        else if (GridScreen.activeMenu.isOnFourthSlot(GameState.touchX, GameState.touchY))
                        {
                            secondSlot = fourthSlot;
                        }
                        else
                        {
                            secondSlot = -1;
                        }
                    }
                }
                else if (GridScreen.slotSelected[secondSlot])
                {
                    DrawUtil.setElementProp(9, secondSlot + 14, 16, hX);
                    DrawUtil.setElementProp(9, secondSlot + 14, 17, hY);
                    DrawUtil.setElementProp(9, secondSlot + 18, 13, hX);
                    DrawUtil.setElementProp(9, secondSlot + 18, 14, hY);

                    if (GridScreen.activeMenu.isOnFirstSlot(GameState.touchX, GameState.touchY))
                    {
                        secondSlot = firstSlot;
                    }
                    else if (GridScreen.activeMenu.isOnThirdSlot(GameState.touchX, GameState.touchY))
                    {
                        secondSlot = thirdSlot;
                    }
                    else if (GridScreen.activeMenu.isOnFourthSlot(GameState.touchX, GameState.touchY))
                    {
                        secondSlot = fourthSlot;
                    }
                    else
                    {
                        secondSlot = -1;
                    }
                }
                else if (GridScreen.slotSelected[thirdSlot])
                {
                    DrawUtil.setElementProp(9, thirdSlot + 14, 16, hX);
                    DrawUtil.setElementProp(9, thirdSlot + 14, 17, hY);
                    DrawUtil.setElementProp(9, thirdSlot + 18, 13, hX);
                    DrawUtil.setElementProp(9, thirdSlot + 18, 14, hY);

                    if (GridScreen.activeMenu.isOnFirstSlot(GameState.touchX, GameState.touchY))
                    {
                        secondSlot = firstSlot;
                    }
                    else if (!GridScreen.activeMenu.isOnSecondSlot(GameState.touchX, GameState.touchY))
                    {
                        if (GridScreen.activeMenu.isOnFourthSlot(GameState.touchX, GameState.touchY))
                        {
                            secondSlot = fourthSlot;
                        }
                        else
                        {
                            secondSlot = -1;
                        }
                    }
                }
                else if (GridScreen.slotSelected[fourthSlot])
                {
                    DrawUtil.setElementProp(9, fourthSlot + 14, 16, hX);
                    DrawUtil.setElementProp(9, fourthSlot + 14, 17, hY);
                    DrawUtil.setElementProp(9, fourthSlot + 18, 13, hX);
                    DrawUtil.setElementProp(9, fourthSlot + 18, 14, hY);

                    if (GridScreen.activeMenu.isOnFirstSlot(GameState.touchX, GameState.touchY))
                    {
                        secondSlot = firstSlot;
                    }
                    else if (!GridScreen.activeMenu.isOnSecondSlot(GameState.touchX, GameState.touchY))
                    {
                        if (GridScreen.activeMenu.isOnThirdSlot(GameState.touchX, GameState.touchY))
                        {
                            secondSlot = thirdSlot;
                        }
                        else
                        {
                            secondSlot = -1;
                        }
                    }
                }
                else
                {
                    secondSlot = -1;
                }
            }
            else
            {
                // Outside a drag inside the area every offset returns to zero, so no slot stays
                // displaced.
                for (int i = 0; i < 4; i++)
                {
                    DrawUtil.setElementProp(9, i + 14, 16, 0);
                    DrawUtil.setElementProp(9, i + 14, 17, 0);
                    DrawUtil.setElementProp(9, i + 18, 13, 0);
                    DrawUtil.setElementProp(9, i + 18, 14, 0);
                }

                // A move that leaves the area drops the whole selection.
                if (inputType == 3)
                {
                    GridScreen.clearSelection();
                    secondSlot = -1;
                }
                else if (inputType == 2)
                {
                    if (!GridScreen.activeMenu.isOnFirstSlot(GameState.releaseX, GameState.releaseY) && !GridScreen.activeMenu.isOnSecondSlot(GameState.releaseX, GameState.releaseY) && !GridScreen.activeMenu.isOnThirdSlot(GameState.releaseX, GameState.releaseY) && !GridScreen.activeMenu.isOnFourthSlot(GameState.releaseX, GameState.releaseY))
                    {
                        GridScreen.clearSelection();
                        secondSlot = -1;
                    }
                    else if ((GridScreen.activeMenu.isOnFirstSlot(GameState.releaseX, GameState.releaseY)) && ((GridScreen.slotSelected[secondSlot]) || (GridScreen.slotSelected[thirdSlot]) || (GridScreen.slotSelected[fourthSlot])))
                    {
                        GridScreen.slotSelected[firstSlot] = true;
                        secondSlot = -1;
                    }
                    else if ((GridScreen.activeMenu.isOnSecondSlot(GameState.releaseX, GameState.releaseY)) && ((GridScreen.slotSelected[firstSlot]) || (GridScreen.slotSelected[thirdSlot]) || (GridScreen.slotSelected[fourthSlot])))
                    {
                        GridScreen.slotSelected[secondSlot] = true;
                        secondSlot = -1;
                    }
                    else if ((GridScreen.activeMenu.isOnThirdSlot(GameState.releaseX, GameState.releaseY)) && ((GridScreen.slotSelected[firstSlot]) || (GridScreen.slotSelected[secondSlot]) || (GridScreen.slotSelected[fourthSlot])))
                    {
                        GridScreen.slotSelected[thirdSlot] = true;
                        secondSlot = -1;
                    }
                    else
                    {
                        if ((GridScreen.activeMenu.isOnFourthSlot(GameState.releaseX, GameState.releaseY)) && ((GridScreen.slotSelected[firstSlot]) || (GridScreen.slotSelected[secondSlot]) || (GridScreen.slotSelected[thirdSlot])))
                        {
                            GridScreen.slotSelected[fourthSlot] = true;
                        }

                        secondSlot = -1;
                    }
                }
                else
                {
                    secondSlot = -1;
                }
            }

            // Each frame pair is (unselected, selected); position 0 and the position holding value
            // 2 have their own pairs, and a combined pair is used when they coincide.
            for (int k = 0; k < 4; k++)
            {
                if (k + 14 == 14)
                {
                    if (k == thirdSlot)
                    {
                        DrawUtil.setElementProp(9, k + 14, 6, GridScreen.slotSelected[k] ? 46 : 45);
                    }
                    else
                    {
                        DrawUtil.setElementProp(9, k + 14, 6, GridScreen.slotSelected[k] ? 19 : 18);
                    }
                }
                else if (k == thirdSlot)
                {
                    DrawUtil.setElementProp(9, k + 14, 6, GridScreen.slotSelected[k] ? 48 : 47);
                }
                else
                {
                    DrawUtil.setElementProp(9, k + 14, 6, GridScreen.slotSelected[k] ? 17 : 16);
                }

                DrawUtil.setElementProp(9, k + 18, 9, GridScreen.slotSelected[k] ? 1 : 0);
            }

            // The slot under the finger gets the selected look for this call only; slotSelected is
            // not changed.
            if (secondSlot >= 0)
            {
                if (secondSlot + 14 == 14)
                {
                    if (secondSlot == thirdSlot)
                    {
                        DrawUtil.setElementProp(9, secondSlot + 14, 6, 46);
                    }
                    else
                    {
                        DrawUtil.setElementProp(9, secondSlot + 14, 6, 19);
                    }
                }
                else if (secondSlot == thirdSlot)
                {
                    DrawUtil.setElementProp(9, secondSlot + 14, 6, 48);
                }
                else
                {
                    DrawUtil.setElementProp(9, secondSlot + 14, 6, 17);
                }

                DrawUtil.setElementProp(9, secondSlot + 18, 9, 1);
            }

            // no1 ends as the lowest selected position and no2 as the highest; with three or four
            // selected, only those two positions swap.
            int n = 0;
            int no2 = -1;
            int no1 = -1;

            for (int k = 0; k < 4; k++)
            {
                if (GridScreen.slotSelected[k])
                {
                    n++;

                    if (no1 == -1)
                    {
                        no1 = k;
                    }
                    else
                    {
                        no2 = k;
                    }
                }
            }

            if (n < 2)
            {
                swapped = false;
            }
            else
            {
                // Swapping the values can move value 2, so thirdSlot is looked up again before the
                // frames are reset.
                final byte swap = GridScreen.slotOrder[no1];
                GridScreen.slotOrder[no1] = GridScreen.slotOrder[no2];
                GridScreen.slotOrder[no2] = swap;
                for (int k = 0; k < 4; k++)
                {
                    if (GridScreen.slotOrder[k] == 2)
                    {
                        thirdSlot = k;
                    }
                }

                // The layout and indicators are rebuilt from the new order; then every slot is
                // drawn unselected, the selection is cleared and the drag start reset.
                GridScreen.activeMenu.refreshLayout(GridScreen.cachedCoords);
                GridScreen.drawIndicators(9, 18, GridScreen.activeSide == 1);
                for (int k = 0; k < 4; k++)
                {
                    if (k + 14 == 14)
                    {
                        if (k == thirdSlot)
                        {
                            DrawUtil.setElementProp(9, k + 14, 6, 45);
                        }
                        else
                        {
                            DrawUtil.setElementProp(9, k + 14, 6, 18);
                        }
                    }
                    else if (k == thirdSlot)
                    {
                        DrawUtil.setElementProp(9, k + 14, 6, 47);
                    }
                    else
                    {
                        DrawUtil.setElementProp(9, k + 14, 6, 16);
                    }

                    DrawUtil.setElementProp(9, k + 18, 9, 0);
                }

                GridScreen.clearSelection();
                GridScreen.dragStartX = 0;
                GridScreen.dragStartY = 0;
                swapped = true;
            }
        }

        return swapped;
    }

    private static void clearSelection()
    {
        for (int i = 0; i < 4; i++)
        {
            GridScreen.slotSelected[i] = false;
        }
    }

    private static void drawHeader()
    {
        // Side 1 takes the first of each pair; any other side takes the second.
        boolean firstSide = GridScreen.activeSide == 1;
        DrawUtil.setElementProp(9, 60, 6, firstSide ? 2500 : 2501);
        DrawUtil.setElementProp(9, 61, 6, firstSide ? 397 : 398);
        GridScreen.drawIndicators(9, 18, firstSide);
        GridScreen.drawCardSlots();
    }

    // Each slot owns three element ids (two-value pair, two-value pair, single value), two elements each.
    static void drawCardSlots()
    {
        int[] elementIds = { 46, 48, 50, 22, 30, 32, 34, 36, 38, 40, 42, 44 };
        int selectedColor;
        int tableRow;
        if (GridScreen.activeSide == 1)
        {
            selectedColor = 339;
            tableRow = 0;
        }
        else
        {
            selectedColor = 340;
            tableRow = 1;
        }

        for (int i = 0; i < 4; i++)
        {
            // Each table row holds four entries per slot value, so value v uses columns 4v to
            // 4v+3: first value, its flag, second value or -1, its flag. Value 2 reads columns 8
            // to 11.
            if (LevelTable.frameTable[tableRow][(GridScreen.slotOrder[i] << 2) + 2] == -1)
            {
                // With no second value only the single-value pair is shown. Each id is toggled
                // along with id + 1, so slot 1 toggles 22, 23, 30, 31, 32 and 33.
                for (int j = 0; j < 2; j++)
                {
                    DrawUtil.setElementVisible(9, elementIds[i * 3] + j, false);
                    DrawUtil.setElementVisible(9, elementIds[i * 3 + 1] + j, false);
                    DrawUtil.setElementVisible(9, elementIds[i * 3 + 2] + j, true);
                }

                // A flag of 1 takes the side's colour (339 for side 1, 340 otherwise); any other
                // flag gives 338.
                DrawUtil.setElementProp(9, elementIds[i * 3 + 2], 6, LevelTable.frameTable[tableRow][(GridScreen.slotOrder[i] << 2) + 1] == 1 ? selectedColor : 338);
                DrawUtil.setElementProp(9, elementIds[i * 3 + 2] + 1, 6, LevelTable.frameTable[tableRow][GridScreen.slotOrder[i] << 2]);
            }
            else
            {
                for (int j = 0; j < 2; j++)
                {
                    DrawUtil.setElementVisible(9, elementIds[i * 3] + j, true);
                    DrawUtil.setElementVisible(9, elementIds[i * 3 + 1] + j, true);
                    DrawUtil.setElementVisible(9, elementIds[i * 3 + 2] + j, false);
                }

                DrawUtil.setElementProp(9, elementIds[i * 3], 6, LevelTable.frameTable[tableRow][(GridScreen.slotOrder[i] << 2) + 1] == 1 ? selectedColor : 338);
                DrawUtil.setElementProp(9, elementIds[i * 3] + 1, 6, LevelTable.frameTable[tableRow][GridScreen.slotOrder[i] << 2]);
                DrawUtil.setElementProp(9, elementIds[i * 3 + 1], 6, LevelTable.frameTable[tableRow][(GridScreen.slotOrder[i] << 2) + 3] == 1 ? selectedColor : 338);
                DrawUtil.setElementProp(9, elementIds[i * 3 + 1] + 1, 6, LevelTable.frameTable[tableRow][(GridScreen.slotOrder[i] << 2) + 2]);
            }
        }
    }

    public static void onIdle()
    {
    }

    private static void closeScreen()
    {
        GameState.menuSelection = 0;

        if (GameState.subState == 16)
        {
            if (GameState.isOnlineTracking())
            {
                GameState.trackEvent("258061");
            }
            else if (GameState.isLocalTracking())
            {
                GameState.trackEvent("258078");
            }

            // activeTeam must be 0 or 1 for 1 - activeTeam to flip it; both teams also swap who is
            // controlled before the match is set up again.
            BoardData.activeTeam = 1 - BoardData.activeTeam;
            BoardData.homeTeam.controlled = !BoardData.homeTeam.controlled;
            BoardData.awayTeam.controlled = !BoardData.awayTeam.controlled;
            BoardData.configure(2, BoardData.activeTeam, 0, 1536);
            GameState.prepareMatch();
            GameState.matchPaused = false;
            GameState.pendingAction = Updatable.RESUME_ACTION;
            GameState.pendingParam = 13;
            GameState.setScreen(3);
        }
        else
        {
            if (GameState.isLocalTracking())
            {
                GameState.trackEvent("258079");
            }

            // An exception from switching screens is swallowed, so the menu flag and the subState
            // update below still run.
            try
            {
                if (GameState.menuSource == 2)
                {
                    GameState.setScreen(24);
                }
                else if (GameState.menuSource == 3)
                {
                    GameState.setScreen(30);
                }
                else if (GameState.menuSource == 1)
                {
                    GameState.setScreen(5);
                }
                else if (GameState.menuSource == 4)
                {
                    GameState.setScreen(125);
                }
                else if (GameState.menuSource == 5)
                {
                    // A stageIndex below 2 or equal to 5, or a choiceIndex other than 0 and 1,
                    // leaves the screen unchanged; loadConfig runs in every case.
                    if ((Game.stageIndex >= 2) && (Game.stageIndex < 5))
                    {
                        GameState.setScreen(74);
                    }
                    else if (Game.stageIndex > 5)
                    {
                        if (Game.choiceIndex == 0)
                        {
                            GameState.setScreen(77);
                        }
                        else if (Game.choiceIndex == 1)
                        {
                            GameState.setScreen(80);
                        }
                    }

                    Game.loadConfig();
                }
                else if (GameState.menuSource == 6)
                {
                    ScoreTracker.openMenu();
                }
                else if (GameState.menuSource == 7)
                {
                    GameState.setScreen(96);
                    // Set after setScreen; the last statement of this method copies it into
                    // subState.
                    GameState.nextSubState = 36;
                }
                else
                {
                    GameState.setScreen(5);
                }
            }
            catch (Exception ignored)
            {
            }

            if (GameState.menuSource == 1)
            {
                GameState.setMenuActive(true);
            }
        }

        GameState.subState = GameState.nextSubState;
    }

    // Draws the visible rows (five at a time) of the two-column list, with scroll arrows.
    private static void drawScrollList()
    {
        int scrollPixels = DrawUtil.getScrollPixels(17, 22);
        int rowHeight = DrawUtil.getRowHeight(17, 22);
        // Pixel offset within a row. Java's % keeps the dividend's sign, so 70 pixels with
        // 30-pixel rows gives 10 and -70 gives -10.
        int y = scrollPixels % rowHeight;
        int firstRow = DrawUtil.getScrollRow(17, 22) + GridScreen.scrollOffset;

        // A positive offset at the first row and a negative one at the last full page are dropped,
        // so the list cannot be pulled past either end.
        if (((firstRow <= 0) && (y > 0)) || ((firstRow >= GridScreen.listCount - 5) && (y < 0)))
        {
            y = 0;
        }

        int h = GameState.clamp(firstRow, 0, GridScreen.listCount - 5);
        // With fewer than five rows listCount - 5 is negative (3 rows give -2); this keeps the
        // first drawn row at 0.
        if (h < 0)
        {
            h = 0;
        }

        DrawUtil.beginClip(17, 22);

        for (int p = 0; p < GridScreen.listCount; p++)
        {
            int rowY = (p - h) * rowHeight + y;

            // Rows from one row height above to six below the top are drawn, so partly scrolled
            // rows still show; the clip cuts off the rest.
            if ((rowY >= -rowHeight) && (rowY <= rowHeight * 6))
            {
                for (int side = 0; side <= 1; side++)
                {
                    // -1 marks no entry for that side in this row.
                    if (GridScreen.listTextIds[side][p] != -1)
                    {
                        // The user team's side uses elements 29 to 32, the other side 25 to 28.
                        DrawUtil.drawElement(17, side == BoardData.userTeam ? 29 : 25, 0, rowY);

                        int l = side == BoardData.userTeam ? 32 : 28;

                        DrawUtil.drawElementText(GameState.textTables[GridScreen.listTextGroups[side][p]][GridScreen.listTextIds[side][p]], 17, l, rowY);

                        DrawUtil.drawElement(17, side == BoardData.userTeam ? 30 : 26, 0, rowY);

                        int minuteElement = side == BoardData.userTeam ? 31 : 27;

                        // A trailing apostrophe is appended, so 45 becomes "45'".
                        DrawUtil.drawElementText(new StringBuffer().append(GridScreen.listMinutes[side][p]).append("'").toString(), 17, minuteElement, rowY);
                    }
                }
            }
        }

        // The clip goes back to the full screen so later drawing is not confined to the list.
        Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

        // Arrows appear only with more than five rows; at either end only one of the two is drawn.
        if (GridScreen.listCount > 5)
        {
            if (GridScreen.scrollOffset <= 0)
            {
                DrawUtil.drawElement(17, 24, 0, 0);
            }
            else if (GridScreen.scrollOffset >= GridScreen.listCount - 5)
            {
                DrawUtil.drawElement(17, 23, 0, 0);
            }
            else
            {
                DrawUtil.drawElement(17, 23, 0, 0);
                DrawUtil.drawElement(17, 24, 0, 0);
            }
        }
    }

    private static void drawCellState(int id, int team, int index, int column, int x, int y)
    {
        byte un = GameState.teamRosters[team][index];
        BoardData board = BoardData.homeTeam;

        // The board follows awayView, not the team argument.
        if (GameState.awayView)
        {
            board = BoardData.awayTeam;
        }

        int rating = GameState.getPlayerRating(team, un);

        // Player records hold 105 entries each and 3150 per team, so team 1, player 2 reads offset
        // 3150 + 210 + 96 = 3456. States are checked in this priority order and only the first
        // match is drawn.
        if (GameState.playerData[(team * 3150) + (un * 105) + 96] == 1)
        {
            DrawUtil.setElementProp(108, 24, 6, 405);
        }
        else if (board.injured[un])
        {
            DrawUtil.setElementProp(108, 24, 6, 402);
        }
        else if ((rating < 11) && (board.fatigued[un]))
        {
            DrawUtil.setElementProp(108, 24, 6, 403);
        }
        else
        {
            // With no state, return before drawing so no frame from an earlier call is shown.
            if (!board.suspended[un])
            {
                return;
            }

            DrawUtil.setElementProp(108, 24, 6, 404);
        }

        DrawUtil.drawElement(108, 24, x, y);
    }

    public static String getLabel(int textId, boolean editMode)
    {
        String label;
        // Ids 0 to 21 map to text id + 115, with id 0 switching text in edit mode; ids 25 to 36
        // and all others give an empty string.
        switch (textId)
        {
            case 0:
                label = editMode ? GameState.getText(2145) : GameState.getText(115);
                break;

            case 1:
                label = GameState.getText(116);
                break;

            case 2:
                label = GameState.getText(117);
                break;

            case 3:
                label = GameState.getText(118);
                break;

            case 4:
                label = GameState.getText(119);
                break;

            case 5:
                label = GameState.getText(120);
                break;

            case 6:
                label = GameState.getText(121);
                break;

            case 7:
                label = GameState.getText(122);
                break;

            case 8:
                label = GameState.getText(123);
                break;

            case 9:
                label = GameState.getText(124);
                break;

            case 10:
                label = GameState.getText(125);
                break;

            case 11:
                label = GameState.getText(126);
                break;

            case 12:
                label = GameState.getText(127);
                break;

            case 13:
                label = GameState.getText(128);
                break;

            case 14:
                label = GameState.getText(129);
                break;

            case 15:
                label = GameState.getText(130);
                break;

            case 16:
                label = GameState.getText(131);
                break;

            case 17:
                label = GameState.getText(132);
                break;

            case 18:
                label = GameState.getText(133);
                break;

            case 19:
                label = GameState.getText(134);
                break;

            case 20:
                label = GameState.getText(135);
                break;

            case 21:
                label = GameState.getText(136);
                break;

            case 22:
                label = GameState.getText(141);
                break;

            case 23:
                label = GameState.getText(2152);
                break;

            case 24:
                label = GameState.getText(2106);
                break;

            case 37:
                label = GameState.getText(2663);
                break;

            case 38:
                label = GameState.getText(2121);
                break;

            case 39:
                label = GameState.getText(2662);
                break;

            default:
                label = "";
                break;
        }

        return label;
    }

    // Scales a module position of frame (index + 180) to the given size and stores it in originX/originY.
    private static void computeOrigin(int index, int slot, int anchorX, int anchorY, int actW, int actH)
    {
        int fb = index + 180;
        Sprite sm = DrawUtil.sprites[5];
        int oW = sm.getFrameWidth(fb, 0);
        int oH = sm.getFrameHeight(fb, 0);
        int dW = sm.getFrameModuleX(fb, slot + 1);
        int dH = sm.getFrameModuleY(fb, slot + 1);
        // Multiplying before dividing keeps integer precision: module x 50 in a 200-wide frame
        // scaled to 800 gives 200 plus anchorX.
        GridScreen.originX = dW * actW / oW + anchorX;
        GridScreen.originY = dH * actH / oH + anchorY;
    }

    static void drawItem(int anchorX, int slot, int anchorY, int index)
    {
        drawItemAt(anchorX, slot, anchorY, 0, 0, index);
    }

    public static void drawDefaultPanel(int anchorX, int slot, int anchorY, int index, int actW, int actH)
    {
        drawPanel(100, slot, -1, -1, anchorY, index, 0, 0);
    }

    private static void setFlag(int value, boolean on)
    {
        switch (value)
        {
            case 82:
                GameState.firstOption = on;
                break;

            case 349:
                GameState.secondOption = on;
                break;

            case 2241:
                GameState.thirdOption = on;
                break;

            case 2274:
                GameState.sliderOption = on;
                // This option also captures the slider position from element 23 of screen 41 and
                // marks it dirty.
                GameState.sliderX = DrawUtil.getElementValue(41, 23, 2);
                GameState.sliderY = DrawUtil.getElementValue(41, 23, 3);
                GameState.sliderDirty = true;
                break;

            default:
                break;
        }
    }

    public static void drawBoxChecked(int anchorX, int anchorY, int width, int height)
    {
        drawBox(anchorX, anchorY, width, height, true);
    }

    static void drawOption(int anchorX, int slot, int anchorY, int index)
    {
        drawOptionAt(anchorX, slot, anchorY, 0, 0, index);
    }

    private static void drawBadge(int anchorX, int x, int y, int size)
    {
        Sprite bM = DrawUtil.sprites[10];
        int frame = anchorX + 1;

        // A negative index draws nothing; otherwise frame 339 is painted last, on top of frame
        // index + 1.
        if (anchorX >= 0)
        {
            bM.paintFrame(frame, x, y, size, size, 0.0F);
            bM.paintFrame(339, x, y, size, size, 0.0F);
        }
    }

    public static int[] computeBounds(int screenId, int elementId, int rows, int index)
    {
        int[] bounds = new int[4];
        short boxX = DrawUtil.getElementProp(screenId, elementId, 2);
        short boxY = DrawUtil.getElementProp(screenId, elementId, 3);
        short boxW = DrawUtil.getElementProp(screenId, elementId, 5);
        short boxH = DrawUtil.getElementProp(screenId, elementId, 6);
        // The box splits into five columns and the given rows, so rows must not be 0. The first
        // two results place module 1 centred in a cell, the last two are the full cell size: width
        // 500 gives 100-wide cells, and a 60-wide module starts at box x + 20.
        int cellW = boxW / 5;
        int cellH = boxH / rows;
        Sprite sprite = DrawUtil.sprites[10];
        int a = boxX + (cellW - sprite.getModuleWidth(1) * 100 / 100) / 2;
        int b = boxY + (cellH - sprite.getModuleHeight(1) * 100 / 100) / 2;
        bounds[0] = a;
        bounds[1] = b;
        bounds[2] = cellW;
        bounds[3] = cellH;
        return bounds;
    }

    private static void drawStats(int itemId, int screenId, int unused1, int unused2)
    {
        int[] stats = new int[3];
        getStatValues(itemId, stats);
        for (int i = 0; i < 3; i++)
        {
            // The three values go to elements 55 to 57, as text and as prop 9.
            DrawUtil.setElementProp(screenId, i + 55, 9, statFrame(stats[i]));
            DrawUtil.setElementText(new StringBuilder(String.valueOf(stats[i])).toString(), screenId, i + 55);
        }

        if (isStatDetailShown())
        {
            int total = GameState.getTotal(itemId);
            String totalText = new StringBuffer().append(total).toString();
            // Language 17 puts a prefix before the total instead of a trailing slash.
            DrawUtil.setElementText(GameState.languageId == 17 ? new StringBuffer("\u53cd").append(totalText).toString()
                    : new StringBuffer().append(totalText).append("/").toString(), screenId, 63);
            DrawUtil.setElementText(new StringBuffer().append(GameState.formatValue(PlayerProfile.getPoints(PlayerProfile.getCurrentSlot()))).toString(), screenId, 64);
        }
    }

    static void computeDefaultOrigin(int index, int slot, int unused1, int unused2)
    {
        // Scales to the width and height of element 5 on screen 0, with no anchor offset.
        computeOrigin(index, slot, 0, 0, DrawUtil.getElementProp(0, 5, 5), DrawUtil.getElementProp(0, 5, 6));
    }
}
