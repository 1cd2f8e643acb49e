package com.solsatra.android.GAND.GloftRF17.S800x480;

// Slot assignment, lottery entry list, list drawing, touch scrolling and tournament status.
// The remaining members of this class are declared in its other parts; those used here are:
//   drawEntry(int, int, int)
//   getCurrencyType(Dimension)
//   ellipsizeText(String, int, int)
//   getCellBytes(int, int)
//   drawCellState(int, int, int, int, int, int)
//   drawIcon(int, int, int, int, int, int)
public final class GridScreen implements CheatText, GameTables, Callback, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {
    private static int itemHeight;
    private static boolean confirmPending;
    private static int cellHeight;
    private static boolean dragging;
    private static int dragState2;
    private static int itemSpacing;
    private static int fadeState = -1;
    private static int dragState;
    private static int pickedIndex;
    private static int selectedItemIndex;
    private static int swipeDivisor;
    private static int[] entryTypes;
    private static int[][] entryData;
    private static int[] entryIndices;
    static byte[] cardOrder;
    private static int targetItemIndex;
    private static int entryCount;

    /**
     * Assigns the current side's cells to slot positions in several passes, then applies the
     * result through Game.swapSlot. Starters, disabled cells and cells flagged at entry 96 are
     * never picked in passes 1, 2 or 4.
     */
    private static void assignSlots() {
        int ABILITY_TABLE = 80;
        // Screen mode 13 is the one trySelectPending switches to.
        if (Game.screenMode == 13 || Game.screenMode == 15 || Game.screenMode == 11) {
            return;
        }
        int side = Game.isSecondHalf ? 1 : 0;
        int[] slots = (TeamRegistry.teams[side].lineupMode == 1) ? GridScreen.altSlotIds : columnWidths;
        int numSlots = Game.teamSizes[side];
        int[] assignment = Game.buildSlotOrder(numSlots, -1);
        boolean[] slotUsed = new boolean[numSlots];
        for (int i = 0; i < numSlots; i++) {
            slotUsed[i] = false;
        }
        // Pass 1: place best available players per slot id
        for (int i = 0; i < slots.length; i++) {
            int ability = slots[i];
            int bestSlot = -1;
            int bestAbility = -1;
            for (int j = 0; j < Game.teamSizes[side]; j++) {
                boolean used   = slotUsed[j];
                boolean starter = TeamRegistry.teams[side].starters[j];
                boolean disabled = TeamRegistry.teams[side].disabled[j];
                // Each side owns 3150 flag entries, 105 per cell, and this reads entry 96 of the
                // cell's block. Side 1, cell 2 gives 3150 + 210 + 96 = 3456.
                boolean spQueued = Game.cellFlags[side * 3150 + j * 105 + 96] == 1;
                boolean eligible = !used && !starter && !disabled && !spQueued;
                if (!eligible || ability != Game.getPlayerId(side, j)) continue;
                int score = PlayerManager.computeValue(side, j, ability);
                // The strict comparison keeps the earliest cell on equal scores. Starting from -1
                // means a score of -1 or below never wins.
                if (bestAbility < score) {
                    bestSlot = j;
                    bestAbility = score;
                }
            }
            assignment[i] = bestSlot;
            if (assignment[i] != -1) {
                slotUsed[assignment[i]] = true;
            }
        }
        // Pass 2: threshold-based refinement for unfilled slots
        while (ABILITY_TABLE >= 0) {
            for (int i = 0; i < slots.length; i++) {
                if (assignment[i] != -1) continue;
                int ability = slots[i];
                int bestSlot = -1;
                int bestAbility = -1;
                for (int j = 0; j < Game.teamSizes[side]; j++) {
                    boolean used   = slotUsed[j];
                    boolean starter = TeamRegistry.teams[side].starters[j];
                    boolean disabled = TeamRegistry.teams[side].disabled[j];
                    boolean spQueued = Game.cellFlags[side * 3150 + j * 105 + 96] == 1;
                    if (used || starter || disabled || spQueued) continue;
                    int flags = Game.getStatFlags(side, j);
                    // `1 << 14 - ability` parses as 1 << (14 - ability), since subtraction binds
                    // tighter than shift. Ability 3 tests bit 11 (0x800). At threshold 0 the flag
                    // test is skipped, so any free cell with a score of at least 0 qualifies.
                    if (ABILITY_TABLE != 0 && (flags & 1 << 14 - ability) == 0) continue;
                    int score = PlayerManager.computeValue(side, j, ability);
                    if (score < ABILITY_TABLE || bestAbility >= score) continue;
                    bestSlot = j;
                    bestAbility = score;
                }
                assignment[i] = bestSlot;
                if (assignment[i] != -1) {
                    slotUsed[assignment[i]] = true;
                }
            }
            int j;
            for (j = 0; j < numSlots && slotUsed[j]; j++) {}
            if (j == numSlots) {
                break;
            }
            if (ABILITY_TABLE > 60) {
                ABILITY_TABLE -= 10;
            } else if (ABILITY_TABLE > 0) {
                ABILITY_TABLE = 0;
            } else {
                break;
            }
        }
        // Pass 3: fill remaining slots with any free cell
        int fillPos = 0;
        for (int i = 0; i < numSlots; i++) {
            if (slotUsed[i]) {
                fillPos++;
            }
        }
        for (int i = 0; i < numSlots; i++) {
            if (!slotUsed[i]) {
                assignment[fillPos++] = i;
                slotUsed[i] = true;
            }
        }
        // Pass 4: reclaim slots for better players if compatible
        for (int i = 0; i < numSlots; i++) {
            slotUsed[i] = false;
        }
        // Only cells in the first 11 positions stay marked, so cells in later positions become
        // free candidates for the upgrade pass below. All 11 entries must hold a real cell index
        // by now, since -1 would index out of range.
        for (int i = 0; i < 11; i++) {
            slotUsed[assignment[i]] = true;
        }
        for (int i = 0; i < slots.length; i++) {
            int cell = assignment[i];
            int id   = slots[i];
            int currentScore = PlayerManager.computeValue(side, cell, slots[i]);
            int newCell = -1;
            for (int j = 0; j < Game.teamSizes[side]; j++) {
                boolean taken  = slotUsed[j];
                boolean starter = TeamRegistry.teams[side].starters[j];
                boolean disabled = TeamRegistry.teams[side].disabled[j];
                boolean spQueued = Game.cellFlags[side * 3150 + j * 105 + 96] == 1;
                boolean eligible = !taken && !starter && !disabled && !spQueued;
                if (!eligible || (Game.getStatFlags(side, j) & 1 << 14 - id) == 0) continue;
                int score = PlayerManager.computeValue(side, j, id);
                // A replacement must carry the slot's flag bit and score strictly higher than the
                // cell it replaces.
                if (currentScore < score) {
                    newCell = j;
                    currentScore = score;
                }
            }
            if (newCell != -1 && newCell != cell) {
                // The old cell is released before the new one is marked, so the counting pass
                // below can place it again.
                slotUsed[cell] = false;
                cell = newCell;
                assignment[i] = cell;
            }
            if (assignment[i] != -1) {
                slotUsed[cell] = true;
            }
        }
        // Pass 5: fill any slots left after reclaim pass
        fillPos = 0;
        for (int i = 0; i < numSlots; i++) {
            if (slotUsed[i]) {
                fillPos++;
            }
        }
        for (int i = 0; i < numSlots; i++) {
            if (!slotUsed[i]) {
                assignment[fillPos++] = i;
                slotUsed[i] = true;
            }
        }
        // Apply: swap cells in Game.slotOrder to match computed assignment
        boolean moved = false;
        for (int i = 0; i < assignment.length; i++) {
            int newCell = assignment[i];
            int oldCell = Game.slotOrder[side][i];
            if (oldCell != newCell) {
                // Only changes within the first 11 positions count as a move. Reordering beyond
                // them alone still shows the dialog below.
                if (i < 11) {
                    moved = true;
                }
                Game.swapSlot(side, newCell, oldCell);
            }
        }
        if (!moved) {
            Game.showDialog(65, 185, 186, true, true, null, Game.getString(3151), 0, 0);
        }
    }

    /**
     * Each pending item is taken at most once: its reference is cleared and its slot is marked
     * claimed, and a pending item whose slot is already claimed is ignored. A and B can both be
     * taken in one call, but only A records pendingIndex and sets hasPendingSwap. While
     * Game.isBusy() this returns false and changes nothing.
     */
    public static boolean trySelectPending() {
        boolean triggered = false;
        if (!Game.isBusy()) {
            boolean chosenA = false;
            if (Game.pendingA != null && Game.pendingA.entry.status == 0 && Game.claimedA[Game.pendingA.slot] == 0) {
                pendingIndex = Game.pendingA.slot;
                Game.claimedA[Game.pendingA.slot] = 1;
                Game.pendingA = null;
                chosenA = true;
                hasPendingSwap = true;
            }
            boolean chosenB = false;
            if (Game.pendingB != null && Game.pendingB.entry.status == 0 && Game.claimedB[Game.pendingB.slot] == 0) {
                Game.claimedB[Game.pendingB.slot] = 1;
                Game.pendingB = null;
                chosenB = true;
            }
            if (chosenA || chosenB) {
                Game.screenMode = 13;
                Game.setScreen(67);
            }
            triggered = chosenA || chosenB;
        }
        return triggered;
    }

    /**
     * True for every game mode except 1, 2 and 3, including 0.
     */
    public static boolean isIdleState() {
        return Game.gameMode != 1 && Game.gameMode != 2 && Game.gameMode != 3;
    }

    /**
     * Disables components 146 to 180 and 8. In screen mode 15 it also disables 7 to 16 except 13,
     * and 128 to 132.
     */
    private static void clearButtons() {
        HitRegion.clearAllHighlighted();
        for (int id = 146; id <= 180; id++) {
            GuiLayerManager.setComponentEnabled(108, id, false);
        }
        GuiLayerManager.setComponentEnabled(108, 8, false);
        if (Game.screenMode == 15) {
            for (int id = 7; id <= 16; id++) {
                if (id != 13) {
                    GuiLayerManager.setComponentEnabled(108, id, false);
                }
            }
            for (int id = 128; id <= 132; id++) {
                GuiLayerManager.setComponentEnabled(108, id, false);
            }
        }
    }

    /**
     * Priority goes to an explicit selectedIndex, then the picked cell while dragState is 2 and no
     * secondary slot is set, then the secondary slot. Returns -1 when none applies.
     */
    private static int getSelectedIndex() {
        int selIdx = -1;
        if (selectedIndex != -1) {
            selIdx = selectedIndex;
        } else if (2 == dragState && pickedIndex != -1 && secondarySlot == -1) {
            selIdx = pickedIndex;
        } else if (2 == dragState && secondarySlot != -1) {
            selIdx = secondarySlot;
        }
        return selIdx;
    }

    private static int fadeTimer = 0;
    private static int anchorX;
    private static int deltaX;
    private static int deltaY;
    private static int secondarySlot;
    private static int extraOffset;
    public static String footerText;
    private static int fallbackDirection;
    private static int listBaseY;
    private static int[] touchHistory;
    private static int itemIndex;
    private static int rowBaseY;
    private static int cellWidth;
    public static int[] columnWidths;
    public static int[] altSlotIds;
    private static int selectedIndex;
    private static boolean hasPendingSwap = false;
    private static int pendingIndex = -1;
    public static int pendingCount;

    /**
     * A negative fadeState means no fade. The timer is not reset on passing 500; the next call
     * takes the else branch and zeroes it.
     */
    private static void updateFade() {
        if (fadeState >= 0) {
            fadeTimer += Game.frameDelta;
            if (fadeTimer >= 500) {
                fadeState = -1;
            }
        } else {
            fadeTimer = 0;
            fadeState = -1;
        }
    }

    static int getFixedZero() {
        return 0;
    }

    private static void drawSelectedDetail() {
        int dragCellY = 0;
        switch (dragState) {
            case 2: {
                int side = Game.isSecondHalf ? 1 : 0;
                int[] slots = Game.isSecondHalf ? altSlotIds : columnWidths;
                int iFixed = 0;
                for (int i = 0; i < Game.teamSizes[side]; i++) {
                    if (pickedIndex != i) {
                        continue;
                    }
                    // The first 11 cells have their own layout rows (components 43 to 53). Later
                    // cells are laid out at component 135's cell size, shifted by extraOffset
                    // rows. Size 40, cell 13 and offset 1 give 40 plus the base y of component
                    // 115.
                    if (i < 11) {
                        iFixed = anchorX;
                        dragCellY = GuiLayerManager.getIntValue(108, i + 43, 3);
                    } else {
                        int cellSize = GuiLayerManager.getCellSize(108, 135);
                        int iOffset = i - 11;
                        iFixed = anchorX;
                        dragCellY = cellSize * (iOffset - extraOffset) + GuiLayerManager.getIntValue(108, 115, 3);
                    }
                    break;
                }
                int x = iFixed + (deltaX - 20);
                int y = deltaY - 20 - ScreenConfig.screenOffsetY + dragCellY;
                int slotIdx = pickedIndex;
                int playerOrder = Game.slotOrder[side][slotIdx];
                int playerTableRow = getCellBytes(side, slotIdx)[34];
                int stat;
                // Positions within the first 11 draw with their slot id; others use byte 34 of the
                // cell's data.
                if (slotIdx < 11) {
                    stat = slots[slotIdx];
                } else {
                    stat = playerTableRow;
                }
                int abilityValue = PlayerManager.computeValue(side, playerOrder, stat);
                String playerName = ellipsizeText(Game.labels[side][playerOrder], 3, 70);
                GuiLayerManager.drawSprite(108, 21, x, y);
                PlayerManager.drawPortrait(stat, 108, 22, x, y);
                GuiLayerManager.drawText(String.valueOf(abilityValue), 108, 28, x, y);
                GuiLayerManager.drawText(playerName, 108, 29, x, y);
                drawCellState(108, side, slotIdx, 24, x, y);
                drawIcon(108, playerOrder, 25, 25, x, y);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Rebuilds up to four entries from the four lottery players. Type 100 marks an empty entry; it
     * sorts last and drawing skips it.
     */
    private static void buildEntryList() {
        PlayerManager.refreshPlayers();
        for (int q = 0; q < 4; q++) {
            entryTypes[q] = 100;
        }
        for (int q = 0; q < 2; q++) {
            for (int p = 0; p < 4; p++) {
                entryData[q][p] = -1;
            }
        }
        int index = 0;
        for (int i = 0; i < 4; i++) {
            String lotteryMode = PlayerManager.lotteryPlayers[i].playerName;
            DimensionList szDim = PlayerManager.lotteryPlayers[i].playerCoach;
            Dimension statusDim = null;
            // Players 2 and 3 are skipped without a coach dimension. Players 0 and 1 go on with
            // statusDim left null.
            if (szDim == null) {
                if (i > 1) {
                    continue;
                }
            } else {
                statusDim = szDim.getDimension(0);
            }
            int lotteryType = PlayerManager.parseLotteryMode("Lottery_Player", lotteryMode);
            switch (i) {
                case 0:
                    if (PlayerManager.lotteryPlayers[i].isAvailable()) {
                        entryTypes[index] = 3;
                        entryIndices[index] = i;
                        index++;
                    }
                    break;
                case 1:
                    if (PlayerManager.lotteryPlayers[i].isAvailable()) {
                        entryTypes[index] = 4;
                        entryIndices[index] = i;
                        index++;
                    }
                    break;
                case 2:
                    // Type 1 stores stat B before stat A, and type 5 the reverse. Player 2 always
                    // writes row 0 of entryData and player 3 row 1, whatever their list position.
                    if (PlayerManager.isPriceDropping(szDim, statusDim)) {
                        if (getCurrencyType(statusDim) != -1) {
                            entryTypes[index] = 1;
                            entryIndices[index] = i;
                            entryData[0][0] = (int) statusDim.statsB().getStat(0);
                            entryData[0][1] = (int) statusDim.statsA().getStat(0);
                            entryData[0][2] = getCurrencyType(statusDim);
                            entryData[0][3] = lotteryType;
                            index++;
                        }
                    } else if (getCurrencyType(statusDim) != -1) {
                        entryTypes[index] = 5;
                        entryIndices[index] = i;
                        entryData[0][0] = (int) statusDim.statsA().getStat(0);
                        entryData[0][1] = (int) statusDim.statsB().getStat(0);
                        entryData[0][2] = getCurrencyType(statusDim);
                        entryData[0][3] = lotteryType;
                        index++;
                    }
                    break;
                case 3:
                    if (PlayerManager.isPriceDropping(szDim, statusDim) && getCurrencyType(statusDim) != -1) {
                        entryTypes[index] = 2;
                        entryIndices[index] = i;
                        entryData[1][0] = (int) statusDim.statsB().getStat(0);
                        entryData[1][1] = (int) statusDim.statsA().getStat(0);
                        entryData[1][2] = getCurrencyType(statusDim);
                        entryData[1][3] = lotteryType;
                        index++;
                    }
                    break;
            }
        }
        entryCount = index;
        // Sorts by type ascending and moves entryIndices along with it. entryData is not moved; it
        // stays keyed by player. Players 0 and 2 (price dropping) give types [3, 1, 100, 100] and
        // indices [0, 2], which sort to [1, 3, 100, 100] and [2, 0]. Positions holding 100 keep
        // whatever indices they had before.
        for (int q = 0; q < entryTypes.length - 1; q++) {
            for (int p = q + 1; p < entryTypes.length; p++) {
                if (entryTypes[q] > entryTypes[p]) {
                    int t1 = entryTypes[q];
                    entryTypes[q] = entryTypes[p];
                    entryTypes[p] = t1;
                    int t2 = entryIndices[q];
                    entryIndices[q] = entryIndices[p];
                    entryIndices[p] = t2;
                }
            }
        }
    }

    /**
     * Entries are drawn through a clip one item wide and tall, placed at the list's x plus
     * listBaseY. Page dots (components from 161, frame 40 when selected and 41 otherwise) appear
     * only with more than one entry. The clip is restored to the full screen at the end.
     */
    private static void drawList() {
        short baseX = GuiLayerManager.getShortValue(3, 146, 2);
        int x = listBaseY + baseX;
        int y = GuiLayerManager.getShortValue(3, 146, 3);
        if (pendingCount > 0) {
            GuiLayerManager.drawSprite(3, 67, 0, 0);
            GuiLayerManager.drawLabel(new StringBuffer().append(pendingCount).toString(), 3, 95);
        }
        Graphics.setClip(x, y, itemSpacing, itemHeight);
        for (int i = 0; i < entryTypes.length; i++) {
            if (x + itemSpacing >= 0 && entryTypes[i] != 100) {
                drawEntry(entryTypes[i], i, entryIndices[i]);
            }
        }
        for (int i = 0; i < entryCount; i++) {
            int dotId = i + 161;
            if (entryCount <= 1) {
                break;
            }
            if (selectedItemIndex == i) {
                GuiLayerManager.setFrame(3, dotId, 6, 40);
            } else {
                GuiLayerManager.setFrame(3, dotId, 6, 41);
            }
            GuiLayerManager.drawSprite(3, dotId, 0, 0);
        }
        Graphics.setClip(0, 0, ByteUtil.getScreenWidth(), ByteUtil.getScreenHeight());
    }

    private static void handleTouchScroll() {
        int count = 0;
        // Counts leading non-empty entries, which relies on buildEntryList having sorted empties
        // to the end.
        for (int i = 0; i < entryTypes.length && entryTypes[i] != 100; i++) {
            count++;
        }
        // A new touch records its start point in rowBaseY and cellHeight. Dragging starts only
        // when that point lies strictly inside the list panel. cellWidth then tracks the last x
        // seen.
        if (GuiLayerManager.isTouched(3, 171) && !confirmPending) {
            confirmPending = true;
            rowBaseY = Game.touchX;
            cellHeight = Game.touchY;
            short x = GuiLayerManager.getShortValue(3, 146, 2);
            short y = GuiLayerManager.getShortValue(3, 146, 3);
            short w = GuiLayerManager.getIntValue(3, 146, 5);
            short h = GuiLayerManager.getIntValue(3, 146, 6);
            int width = GuiLayerManager.panels[w].getWidth(h);
            int height = GuiLayerManager.panels[w].getHeight(h);
            if (rowBaseY > x && rowBaseY < x + width && cellHeight > y && cellHeight < height + y) {
                dragging = true;
            } else {
                dragging = false;
            }
            cellWidth = Game.touchX;
        } else if (!GuiLayerManager.isTouched(3, 171)) {
            confirmPending = false;
            dragging = false;
            if (dragState2 == 0 && fallbackDirection == 0) {
                HitRegion.clearAllHighlighted();
            }
        } else {
            short x = GuiLayerManager.getShortValue(3, 146, 2);
            short y = GuiLayerManager.getShortValue(3, 146, 3);
            short w = GuiLayerManager.getIntValue(3, 146, 5);
            short h = GuiLayerManager.getIntValue(3, 146, 6);
            int width = GuiLayerManager.panels[w].getWidth(h);
            int height = GuiLayerManager.panels[w].getHeight(h);
            // Leaving the panel while held stops the drag, and the snap logic below then runs at
            // once.
            if (Game.touchX <= x || Game.touchX >= x + width || Game.touchY <= y || Game.touchY >= height + y) {
                dragging = false;
            }
        }
        if (dragging) {
            switch (dragState2) {
                case 0:
                    if (cellWidth != Game.touchX) {
                        itemIndex += Game.touchX - cellWidth;
                        dragState2 = 1;
                    }
                    break;
                case 1:
                    itemIndex += Game.touchX - cellWidth;
                    break;
                default:
                    break;
            }
            // The offset is kept in [-(count - 1) * itemSpacing, 0]: with 3 entries and a spacing
            // of 200, that is [-400, 0]. Hitting either bound resets the state to 0.
            int max = -(count - 1) * itemSpacing;
            int min = 0;
            if (itemIndex > min) {
                itemIndex = min;
                dragState2 = 0;
            }
            if (itemIndex < max) {
                itemIndex = -(count - 1) * itemSpacing;
                dragState2 = 0;
            }
            cellWidth = Game.touchX;
            HitRegion.setAllHighlighted();
        } else {
            switch (dragState2) {
                case 1:
                    if (cellWidth - rowBaseY < 0) {
                        // A swipe counts when the finger travelled more than itemSpacing /
                        // swipeDivisor; 200 / 4 means over 50 px. swipeDivisor must be nonzero.
                        // Moving left selects the next item and moving right the previous one.
                        // Zero travel keeps the last target.
                        if (MathUtil.abs(cellWidth - rowBaseY) > itemSpacing / swipeDivisor) {
                            targetItemIndex = selectedItemIndex + 1;
                        } else {
                            targetItemIndex = selectedItemIndex;
                        }
                    } else if (cellWidth - rowBaseY > 0) {
                        if (MathUtil.abs(cellWidth - rowBaseY) > itemSpacing / swipeDivisor) {
                            targetItemIndex = selectedItemIndex - 1;
                        } else {
                            targetItemIndex = selectedItemIndex;
                        }
                    }
                    if (targetItemIndex < 0) {
                        targetItemIndex = 0;
                    } else if (targetItemIndex > count - 1) {
                        targetItemIndex = count - 1;
                    }
                    dragState2 = 2;
                    break;
                case 2: {
                    // Moves 30 px per call and stops exactly on the target. From -350 toward -400
                    // it goes to -380, then -410, which is clamped to -400.
                    int target = -targetItemIndex * itemSpacing;
                    int direction = target > itemIndex ? 30 : -30;
                    itemIndex += direction;
                    if (direction > 0 && itemIndex > target) {
                        itemIndex = target;
                        selectedItemIndex = targetItemIndex;
                        dragState2 = 0;
                    } else if (direction < 0 && itemIndex < target) {
                        itemIndex = target;
                        selectedItemIndex = targetItemIndex;
                        dragState2 = 0;
                    } else if (itemIndex == target) {
                        dragState2 = 0;
                        selectedItemIndex = targetItemIndex;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Both texts are cleared first, so branches that set only footerText leave statusText null.
     * The branches are tested in order and the first match wins.
     */
    public static void updateDateStatus() {
        int[] elapsedParts = TournamentData.toDateParts(TournamentData.getServerTime() - TournamentData.startTime2);
        TournamentData.minutesLeft = 59 - elapsedParts[4];
        TournamentData.hoursLeft = 21 - elapsedParts[3];
        footerText = null;
        TournamentData.statusText = null;
        int[] startParts = TournamentData.toDateParts(TournamentData.startTime);
        int[] nowParts = TournamentData.toDateParts(TournamentData.getServerTime());
        // Parts 3 to 5 are combined as a time of day in seconds; 21:30:15 gives (21*60 + 30)*60 +
        // 15 = 77415. The last condition requires the current date (parts 0 to 2) to differ from
        // the start date.
        if ((nowParts[6] == TournamentData.startWeekDay || nowParts[6] == TournamentData.endWeekDay)
                && elapsedParts[3] < 22
                && (nowParts[3] * 60 + nowParts[4]) * 60 + nowParts[5] >= TournamentData.startTime2
                && (startParts[2] != nowParts[2] || startParts[1] != nowParts[1] || startParts[0] != nowParts[0])) {
            footerText = Game.getString(2242);
            TournamentData.statusText = TournamentData.noticeText;
        } else if (TournamentData.getServerTime() - TournamentData.startTime > (4 - TournamentData.mode) * 86400) {
            footerText = TournamentData.formatNextOpenTime();
        } else if (TournamentData.stage <= 0 || TournamentData.stage > 5) {
            footerText = TournamentData.describeStatus();
        } else if (TournamentData.getServerTime() - TournamentData.startTime > 169200) {
            footerText = TournamentData.formatNextOpenTime();
        } else if (TournamentData.stage == 3) {
            footerText = TournamentData.formatNextOpenTime();
        } else if (TournamentData.stage == 5 && TournamentData.activeCount > 0) {
            footerText = Game.getString(3221);
            TournamentData.statusText = Game.joinStrings(Game.getString(2383), TournamentData.getStartTimeText());
        } else {
            // Reads matchState at index matchState[0] + 1. Values other than 0, 1 and 2 leave
            // statusText null.
            int lastRound = TournamentData.matchState[0] + 1;
            footerText = Game.getString(79);
            if (TournamentData.stage == 4) {
                TournamentData.statusText = Game.joinStrings(Game.getString(2383), TournamentData.getStartTimeText());
            } else if (TournamentData.matchState[lastRound] == 0) {
                TournamentData.statusText = Game.getString(2381);
            } else if (TournamentData.matchState[lastRound] == 1 || TournamentData.matchState[lastRound] == 2) {
                TournamentData.statusText = Game.getString(2382);
            }
        }
    }

    /**
     * Needs three samples; any -1 means too few, and fallbackDirection is returned. It is also
     * returned when the two steps have opposite signs. Otherwise the net travel decides once it
     * reaches 20 px: newest greater than oldest gives 3, smaller gives 2. Less travel keeps the
     * fallback.
     */
    private static int detectSwipeDirection() {
        int dir = fallbackDirection;
        for (int i = 0; i < 3; i++) {
            if (touchHistory[i] == -1) {
                return dir;
            }
        }
        // This loop runs exactly once.
        for (int i = 0; i <= 0; i++) {
            if ((touchHistory[1] - touchHistory[0]) * (touchHistory[2] - touchHistory[1]) < 0) {
                return fallbackDirection;
            }
            if (touchHistory[0] > touchHistory[2]) {
                if (touchHistory[0] - touchHistory[2] >= 20) {
                    dir = 3;
                }
            } else if (touchHistory[2] - touchHistory[0] >= 20) {
                dir = 2;
            }
        }
        return dir;
    }

    private static void clearTouchHistory() {
        for (int i = 0; i < 3; i++) {
            touchHistory[i] = -1;
        }
    }

    /**
     * The newest x sits at index 0 and older ones shift toward index 2. A touchX of 0 is treated
     * as no touch and is not recorded.
     */
    private static void pushTouchHistory() {
        if (Game.touchX != 0) {
            for (int i = 2; i > 0; i--) {
                touchHistory[i] = touchHistory[i - 1];
            }
            touchHistory[0] = Game.touchX;
        }
    }

    /**
     * The selected button is the last position whose cardOrder is 2, or 0 when there is none.
     * Button 14 uses frames 45/18 and the others 47/16.
     */
    private static void drawSlotButtons() {
        int selected = 0;
        for (int s = 0; s < 4; s++) {
            int action = cardOrder[s];
            if (action == 2) {
                selected = s;
            }
        }
        for (int id = 0; id < 4; id++) {
            int touchId   = id + 14;
            int currentFrame;
            if (touchId == 14) {
                currentFrame = (id == selected) ? 45 : 18;
            } else {
                currentFrame = (id == selected) ? 47 : 16;
            }
            GuiLayerManager.setFrame(9, touchId, 6, currentFrame);
        }
        boolean pressed = Game.pressed;
    }

}
