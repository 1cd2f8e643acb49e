package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.popup.PopupManager;
import java.util.Hashtable;

import org.json.JSONException;

public final class GridScreen implements CheatText, GameTables, Callback, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {

    private static int focusIndex2;
    static boolean actionPending;
    private static int listStartIndex;
    private static int listEndIndex;
    private static int listCount;
    private static int listCapacity;
    private static int[] iconIds;
    public static int focusedSlot = -1;
    private static int scrollOffset = 0;
    private static int animState = 0;
    private static int originY = -400;
    private static int itemCount2 = 0;
    private static int pageCount = 0;
    private static int fadeState = -1;

    public static boolean exitRequested;
    private static Hashtable allowedWords;

    /**
     * Step 0 builds the two-column layer, step 1 handles input and scrolling, and step 2 draws.
     * The mirrored flag swaps the button ids, the panel, and the action id that sends a friend
     * request.
     */
    public static void setupLayout(int step) throws JSONException {
        int panel = 13;
        int leftButton = 65;
        int rightButton = 66;
        int codeEnd;
        if (!GameState.mirrored) {
            leftButton = 63;
            rightButton = 64;
            codeEnd = 20;
            panel = 17;
        }
        else {
            codeEnd = 16;
        }
        if (step == 0) {
            GuiLayerManager.beginLayer(16);
            if (GameState.layoutMode == 17) {
                GuiLayerManager.setProperty(16, 63, 6, 335);
                GuiLayerManager.setProperty(16, 65, 6, 336);
            }
            GuiLayerManager.endLayer(16);
            GameState.resetView();
            GameState.markDirty(new int[] { 65, 66, 63, 64 });
            TournamentData.applyLayout(16, 13, 17);
            if (GameState.gameMode == 5 || GameState.gameMode == 4 || GameState.gameMode == 6) {
                if (GameState.currentScreen != 16) {
                    if (GameState.playerName != null) {
                        if (TournamentData.updateStatusForName(panel, GameState.playerName)) {
                            // Flag 3 makes this message appear only once.
                            if (!GameState.hasFlag(3)) {
                                GameState.showMessage(panel, leftButton, rightButton, true, true, null, GameState.getString(3007));
                                GameState.setOption(3, true);
                            }
                        }
                    }
                }
            }
            int maxW = 0;
            int cnt = GameState.countItems(0) + 11;
            for (int i = 0; i < cnt; i++) {
                int curW = lookupCellValue(0, i);
                if (curW > maxW)
                    maxW = curW;
            }
            listStartIndex = 0;
            listEndIndex = 0;
            // Visible row count of the list. Scrolling below is clamped so the last page stays
            // full.
            TournamentData.friendCount = GuiLayerManager.getCounter(16, 35);
            listCount = GameState.countItems(Board.activeSide) + 11;
            listCapacity = GameState.countItems((1 - Board.activeSide)) + 11;
            GuiLayerManager.setProperty(16, 31, 6, GameState.columnWidths[Board.activeSide] + 31);
            GuiLayerManager.setProperty(16, 48, 6, GameState.columnWidths[(1 - Board.activeSide)] + 31);
            int l, l1;
            // In mirror mode the left column (33) shows side A and the right column (50) shows
            // side B; otherwise the sides are swapped.
            if (GameState.mirrored) {
                l = Board.sideA.values[Board.sideA.valueIndex];
            } else {
                l = Board.sideB.values[Board.sideB.valueIndex];
            }
            if (GameState.mirrored) {
                l1 = Board.sideB.values[Board.sideB.valueIndex];
            } else {
                l1 = Board.sideA.values[Board.sideA.valueIndex];
            }
            GuiLayerManager.setProperty(16, 33, 6, l);
            GuiLayerManager.setProperty(16, 50, 6, l1);
        }
        if (step == 1) {
            GuiLayerManager.setBackdrop(16, GameState.backdropId);
            GameState.clearOverlay(16);
            int i = Clock.getCurrentId();
            if (i == 18 || i == 5 || i == 11) {
                if (GameState.currentAction.actionId == 4) {
                    navigateNext();
                } else if (GameState.currentAction.actionId == 56) {
                    GameState.changeScreen(18);
                } else if (GameState.currentAction.actionId == 59) {
                    GameState.changeScreen(19);
                } else if (GameState.currentAction.actionId == codeEnd) {
                    if (!GameState.isLoggedIn()) {
                        GameState.showMessage(panel, leftButton, rightButton, true, true, null, GameState.getString(2376));
                    } else {
                        TournamentData.sendFriendRequest(GameState.playerName);
                    }
                }
                GuiLayerManager.dispatchAction(GuiLayerManager.actionTarget, GameState.currentAction.actionId, 0);
            }
            if (GameState.gameMode == 5 || GameState.gameMode == 4 || GameState.gameMode == 6) {
                if (GameState.currentScreen != 16) {
                    if (GameState.playerName != null) {
                        if (TournamentData.consumeFriendState(GameState.playerName)) {
                            GameState.showMessage(panel, leftButton, rightButton, true, true, null, GameState.getString(414));
                        }
                    }
                }
            }
            i = GuiLayerManager.getDelta(16, 35);
            if (!GuiLayerManager.isHeld(16, 35)) {
                if (i != 0) {
                    GuiLayerManager.consumeDelta(16, 35);
                    listStartIndex = GameState.clamp(i + listStartIndex, 0, listCount - TournamentData.friendCount);
                }
            }
            i = GuiLayerManager.getDelta(16, 52);
            if (!GuiLayerManager.isHeld(16, 52)) {
                if (i != 0) {
                    GuiLayerManager.consumeDelta(16, 52);
                    listEndIndex = GameState.clamp(i + listEndIndex, 0, listCapacity - TournamentData.friendCount);
                }
            }
        }
        if (step == 2) {
            GuiLayerManager.flushLayer(16);
            // The offset is twice the bonus points plus 50.
            drawAt(GameState.getSlotValue(Board.activeSide), 16, 8, (ScreenConfig.bonusPoints << 1) + 50);
            drawAt(GameState.getSlotValue((1 - Board.activeSide)), 16, 9, (ScreenConfig.bonusPoints << 1) + 50);
            GuiLayerManager.showIcon(GameState.slotIcons[Board.activeSide], 16, 10);
            GuiLayerManager.showIcon(GameState.slotIcons[(1 - Board.activeSide)], 16, 11);
            if (GameState.gameMode == 5 || GameState.gameMode == 4 || GameState.gameMode == 6 || GameState.gameMode == 7) {
                if (GameState.currentScreen != 16) {
                    GameState.drawTextAt(GameState.mirrored ? GameState.opponentProfile.getName().toString() : GameState.playerName, 16, 6, 6, 0, ScreenConfig.fadeStep + 60);
                    GameState.drawTextAt(GameState.mirrored ? GameState.playerName : GameState.opponentProfile.getName().toString(), 16, 7, 7, 0, ScreenConfig.fadeStep + 60);
                }
            }
            GuiLayerManager.showText(formatPair(GameState.getRating(Board.sideA.score), GameState.getRating(Board.sideB.score)), 16, 12);
            GuiLayerManager.showText(GameState.toText(GameState.slotLabels[Board.activeSide]), 16, 32);
            GuiLayerManager.showText(GameState.toText(GameState.slotLabels[(1 - Board.activeSide)]), 16, 49);
            int l, l1;
            if (GameState.mirrored) {
                l = Board.sideA.values[Board.sideA.valueIndex];
            } else {
                l = Board.sideB.values[Board.sideB.valueIndex];
            }
            if (GameState.mirrored) {
                l1 = Board.sideB.values[Board.sideB.valueIndex];
            } else {
                l1 = Board.sideA.values[Board.sideA.valueIndex];
            }
            // Values are turned into string ids by adding 2248. A 480-wide screen uses the scaled
            // text call.
            if (ScreenConfig.screenWidth != 480) {
                l += 2248;
                GuiLayerManager.showText(GameState.getString(l), 16, 34);
                GuiLayerManager.showText(GameState.getString(l1 + 2248), 16, 51);
            } else {
                l += 2248;
                GuiLayerManager.showTextScaled(GameState.getString(l), 16, 34);
                GuiLayerManager.showTextScaled(GameState.getString(l1 + 2248), 16, 51);
            }
            drawItemList(Board.activeSide, 35);
            drawItemList((1 - Board.activeSide), 52);
            GameState.showPanel(16, panel);
        }
    }

    /**
     * Step 0 fills three toggle rows and hides any unused row up to four, step 1 handles input,
     * step 2 draws, and step 3 leaves the screen.
     */
    public static void runState(int step) {
        if (step == 0) {
            GuiLayerManager.beginLayer(5);
            iconIds = new int[3];
            iconIds[0] = 2274;
            iconIds[1] = 82;
            iconIds[2] = 349;
            int l = iconIds == null ? 0 : iconIds.length;
            // hide the rows that have no icon
            for (int k2 = l; k2 < 4; k2++) {
                int l2 = k2 * 5 + 38;
                for (int i4 = 0; i4 < 5; i4++) {
                    GuiLayerManager.setVisible(5, l2 + i4, false);
                }

            }

            GuiLayerManager.endLayer(5);
            for (int i2 = 0; i2 < l; i2++) {
                drawToggle(i2, iconIds[i2], getFlag(iconIds[i2]));
            }

            actionPending = false;
            GameState.slot1 = GameState.defaultSlot1;
            GameState.slot2 = GameState.defaultSlot2;
            GameState.pendingSlot = -1;
        }
        if (step == 3) {
            GameState.pendingSlot = -1;
            // The screen must change before refresh and save so the saved state holds the new
            // screen.
            GameState.currentScreen = GameState.nextScreen;
            GameState.refresh(true);
            GameState.saveState();
            iconIds = null;
            actionPending = false;
            SoundPlayer.play(GameState.soundId);
            SoundPlayer.play(GameState.soundId);
            // pick the first unlocked item, if any
            int k = 0;
            int i = 0;
            // i keeps the index of the first unlocked item from 0 to 4. If none is found, nothing
            // is set.
            for (; i <= 4; i++) {
                if (GameState.isUnlocked(i)) {
                    k = 1;
                    break;
                }
            }
            if (k != 0) {
                GameState.setItem(i, GameState.getItem(i));
            }
        }
        if (step == 1) {
            GuiLayerManager.setBackdrop(5, GameState.backdropId);
            int i = Clock.getCurrentId();
            if (i == 18 || i == 5 || i == 11) {
                if (GameState.currentAction.actionId == 40) {
                    setFlag(iconIds[0], !getFlag(iconIds[0]));
                    drawToggle(0, iconIds[0], getFlag(iconIds[0]));
                } else if (GameState.currentAction.actionId == 45) {
                    setFlag(iconIds[1], !getFlag(iconIds[1]));
                    drawToggle(1, iconIds[1], getFlag(iconIds[1]));
                } else if (GameState.currentAction.actionId == 50) {
                    setFlag(iconIds[2], !getFlag(iconIds[2]));
                    drawToggle(2, iconIds[2], getFlag(iconIds[2]));
                } else if (GameState.currentAction.actionId == 55) {
                    setFlag(iconIds[3], !getFlag(iconIds[3]));
                    drawToggle(3, iconIds[3], getFlag(iconIds[3]));
                }
                // Restores the default slot and forces a redraw only when the value actually
                // changes.
                if (GameState.currentAction.actionId == 22 && GameState.slot1 != GameState.defaultSlot1) {
                    GameState.slot1 = GameState.defaultSlot1;
                    GuiLayerManager.refreshCounter = 12;
                }
                if (GameState.currentAction.actionId == 36 && GameState.slot2 != GameState.defaultSlot2) {
                    GameState.slot2 = GameState.defaultSlot2;
                    GuiLayerManager.refreshCounter = 12;
                }
                GameState.refresh(true);
                GameState.saveState();
                GuiLayerManager.dispatchAction(GuiLayerManager.actionTarget, GameState.currentAction.actionId, 0);
            } else if (i == 19) {
                // While an exit popup is pending, the frame ends here without layout updates or a
                // tick, and the game resets only once the popup closes.
                if (exitRequested) {
                    if (PopupManager.dismissPopup()) {
                        GameState.resetGame();
                    }
                    return;
                }
                GameState.changeScreen(11);
                GameState.nextScreen = 4;
            }
            applyConfig(5, 23, 37, 20, 34, true);
            Board.tickCount = Board.tickCount + 1L;
        }
        if (step == 2) {
            GuiLayerManager.flushLayer(5);
            drawScoreLabels();
        }
    }

    /**
     * Maps a touch point to a cell index on a grid five cells wide and `rows` high, counted row by
     * row, or returns -1 when the point is outside the element. For example, a 500-wide, 2-row,
     * 100-high element at (0,0) gives 100x50 cells, and the point (230, 60) gives 2 + 1*5 = 7.
     */
    public static int getV(int x, int y, int layer, int element, int rows, int extra) {
        short s = GuiLayerManager.getProperty(layer, element, 2);
        short s1 = GuiLayerManager.getProperty(layer, element, 3);
        short w = GuiLayerManager.getProperty(layer, element, 5);
        short h = GuiLayerManager.getProperty(layer, element, 6);
        if (!GameState.containsPoint(x, y, s, s1, w, h)) {
            return -1;
        } else {
            // cell size of a grid five cells wide
            w /= 5;
            h /= rows;
            int cellX = (x - s) / w;
            int cellY = (y - s1) / h;
            int result = cellX + cellY * 5;
            return result;
        }
    }

    /**
     * Narrows the drawing region by (3 - slot offset) cells of the marker width before drawing the
     * preview element. Offset 3 leaves it whole. The scaled form trims the width; the unscaled
     * form moves the left edge right.
     */
    public static void drawPreview(int idx, int slot, boolean scaled) {
        int s = 51;
        int i0 = GameState.getSlotOffset(slot);
        if (scaled) {
            int r0 = GuiLayerManager.getProperty(41, 51, 2);
            int r1 = GuiLayerManager.getProperty(41, 51, 3);
            int r2 = GuiLayerManager.getProperty(41, 52, 5);
            int r3 = GuiLayerManager.getProperty(41, 52, 6);
            int a0 = GuiLayerManager.layers[r2].getWidth(r3);
            int r4 = GuiLayerManager.getProperty(41, 51, 5);
            int r5 = GuiLayerManager.getProperty(41, 51, 6);
            int a1 = GuiLayerManager.layers[r4].getHeight(r5);
            Painter.drawImage(r0, r1, GuiLayerManager.layers[r4].getWidth(r5) - (3 - i0) * a0, a1);
        } else {
            int r0 = GuiLayerManager.getProperty(41, 81, 5);
            int r1 = GuiLayerManager.getProperty(41, 81, 6);
            int a0 = GuiLayerManager.layers[r0].getWidth(r1);
            int r2 = GuiLayerManager.getProperty(41, 80, 5);
            int r3 = GuiLayerManager.getProperty(41, 80, 6);
            int a1 = GuiLayerManager.layers[r2].getHeight(r3);
            int a2 = GuiLayerManager.layers[r2].getWidth(r3);
            Painter.drawImage(GuiLayerManager.getProperty(41, 80, 2) + (3 - i0) * a0, GuiLayerManager.getProperty(41, 80, 3), a2 - a0 * (3 - i0), a1);
            s = 80;
        }

        GuiLayerManager.drawElement(41, s, 0, 0);
        // Puts the region back to the full screen so later drawing is not cut off.
        Painter.drawImage(0, 0, GameState.offsetX, GameState.offsetY);
    }

    /**
     * Characters with no glyph count 4 pixels wide.
     */
    static int measureText(String s, int font) {
        int w = 0;
        int l = s.length();
        FontRenderer ifont0 = GameState.fonts[font];
        for (int i = 0; i < l; i++) {
            char c = s.charAt(i);
            int v = GameState.glyphIndex(c);
            if (v == -1) {
                w += 4;
            } else {
                w += ifont0.charWidth(c);
            }
        }

        return w;
    }

    /**
     * Draws only for the entry matching fadeState; -1 matches nothing.
     */
    private static void drawSelected(int index, int layer, int element, int x, int y) {
        if (fadeState >= 0 && fadeState == index)
            GuiLayerManager.drawElement(layer, element, x, y);
    }

    /**
     * In layout mode 17, an element flagged by property 17 gets its x permanently replaced by
     * property 18, while its y is read from property 19 without being stored. idx is reduced to
     * its low tileShift bits.
     */
    static void drawFrame(int idx, int render, int slot, int x, int y, int alpha) {
        int i1 = GuiLayerManager.getProperty(render, slot, 2) + x;
        int j1 = GuiLayerManager.getProperty(render, slot, 3) + y;
        if (GameState.layoutMode == 17) {
            if (GuiLayerManager.getProperty(render, slot, 17) == 1) {
                GuiLayerManager.setProperty(render, slot, 2, GuiLayerManager.getProperty(render, slot, 18));
                i1 = GuiLayerManager.getProperty(render, slot, 2) + x;
                j1 = GuiLayerManager.getProperty(render, slot, 19) + y;
            }
        }
        drawHighlight(idx % (1 << RenderConstants.tileShift), i1, j1, alpha);
    }

    /**
     * Row i uses elements 38+5i to 42+5i. The first holds the icon id, and three of the others
     * show the on or off state.
     */
    private static void drawToggle(int i, int v, boolean flag) {
        GuiLayerManager.setProperty(5, i * 5 + 38, 6, v);
        setToggleStates(5, i * 5 + 42, i * 5 + 41, i * 5 + 39, 72, 71, flag);
    }

    /**
     * Draws a 2-pixel-thick line. Axis-aligned lines use one rectangle. Diagonal lines stamp
     * max(dx, dy) + 1 squares, so (0,0) to (4,2) stamps 5. Equal endpoints take the vertical
     * branch with zero height.
     */
    public static void drawLine(int x1, int y1, int x2, int y2, int color) {
        int v1 = MathUtil.abs(x2 - x1);
        int v2 = MathUtil.abs(y2 - y1);
        int v3 = v1 > v2 ? v1 : v2;
        if (x1 == x2) {
            Painter.fillRect(x1 - 1, y1 < y2 ? y1 : y2, 2.0f, v2);
        } else if (y1 == y2) {
            Painter.fillRect(x1 < x2 ? x1 : x2, y1 - 1, v1, 2.0f);
        } else {
            for (int i = 0; i <= v3; i++) {
                Painter.fillRect((x1 - 1) + (x2 - x1) * i / v3, (y1 - 1) + (y2 - y1) * i / v3, 2.0f, 2.0f);
            }
        }
    }

    /**
     * Same position rule as drawFrame, but draws a badge instead of a highlight.
     */
    public static void drawMarker(int idx, int render, int slot, int x, int y, int alpha) {
        int i1 = GuiLayerManager.getProperty(render, slot, 2) + x;
        int j1 = GuiLayerManager.getProperty(render, slot, 3) + y;
        if (GameState.layoutMode == 17) {
            if (GuiLayerManager.getProperty(render, slot, 17) == 1) {
                GuiLayerManager.setProperty(render, slot, 2, GuiLayerManager.getProperty(render, slot, 18));
                i1 = GuiLayerManager.getProperty(render, slot, 2) + x;
                j1 = GuiLayerManager.getProperty(render, slot, 19) + y;
            }
        }
        drawBadge(idx % (1 << RenderConstants.tileShift), i1, j1, alpha);
    }

    /**
     * Lays out list row j at originY + j*rowHeight. The row holds entries 2j and 2j+1, which are
     * drawn only up to focusIndex2. The flag switches to the alternate element and sprite ids.
     */
    private static void drawRow(int i, int j, boolean flag) {
        int k = 13;
        int l = GuiLayerManager.getRowHeight(i, 37) * j;
        int i1 = 15;
        int j1 = 18;
        if (flag) {
            i1 = 16;
            j1 = 19;
        }
        GuiLayerManager.setPosition(i, i1, 0, originY + l);
        GuiLayerManager.setPosition(i, j1, 0, originY + l);
        // The first row is raised by half the sprite height of its element.
        if (j == 0) {
            int k1 = GuiLayerManager.getProperty(i, i1, 6);
            k1 = GuiLayerManager.layers[2].frameOf(k1);
            int l1 = GuiLayerManager.layers[2].getHeight(k1);
            GuiLayerManager.setPosition(i, i1, 0, originY + l - l1 / 2);
            GuiLayerManager.setPosition(i, j1, 0, originY + l - l1 / 2);
        }
        // each row holds two entries
        int i2 = (j << 1) + 0;
        int j2 = GuiLayerManager.getProperty(i, i1, 2);
        int k2 = GuiLayerManager.getProperty(i, i1, 3) + originY + l;
        if (i2 <= focusIndex2) {
            if (focusedSlot != -1 && focusedSlot == i2)
                GuiLayerManager.layers[2].drawSpriteAt(flag ? 15 : 13, j2, k2);
            GuiLayerManager.drawLabel(getLabelText(i2), i, 17, 0, originY + l);
        }
        int l2 = i2 + 1;
        int i3 = GuiLayerManager.getProperty(i, j1, 2);
        int j3 = GuiLayerManager.getProperty(i, j1, 3) + originY + l;
        if (l2 <= focusIndex2) {
            if (focusedSlot != -1 && focusedSlot == l2)
                GuiLayerManager.layers[2].drawSpriteAt(flag ? 17 : k, i3, j3);
            GuiLayerManager.drawLabel(getLabelText(l2), i, 20, 0, originY + l);
        }
    }

    /**
     * Reads one section from a packed buffer. The first short is a count n, followed by n shorts
     * of offsets, so the data area starts at byte 2 + 2n. Each section there is a short length
     * followed by that many bytes. Only indexes 0 and 1 are stored; index 2 reads its length and
     * keeps nothing.
     */
    static void loadSection(byte[] buf, int idx) {
        int i = GameState.readShort(buf, 0) << 1;
        int offset = 2 + i;
        if (idx != 0) {
            // Offset-table entry idx-1 holds where section idx starts, relative to the end of the
            // table. Section 0 needs no entry. For example, with n = 3 the data starts at 8, and a
            // table entry of 10 for idx 1 puts the section at 18.
            int tmpOffset = (idx - 1) << 1;
            tmpOffset += 2;
            i = GameState.readShort(buf, tmpOffset);
            offset += i;
        }
        if (idx == 2) {
            GameState.readShort(buf, offset);
        } else {
            int size = GameState.readShort(buf, offset);
            offset += 2;
            byte[] buff = new byte[size];
            // Throws if the stored length runs past the end of buf, so the table and lengths must
            // agree with the buffer size.
            System.arraycopy(buf, offset, buff, 0, size);
            if (idx == 0) {
                GameState.sectionA = buff;
            } else if (idx == 1) {
                GameState.sectionB = buff;
            }
        }
    }

    /**
     * Sets levelPassed as a side effect: it is true when the line, measured in font 3, is at least
     * the width limit for the current level.
     */
    private static boolean checkTextFit(String line, int maxAttempts) {
        boolean flag;
        if (measureText(line, 3) >= GameTables.animDurationsB[GameState.levelIndex]) {
            flag = true;
            GameState.levelPassed = true;
        } else {
            flag = false;
            GameState.levelPassed = false;
        }
        return flag;
    }

    /**
     * Drives a drop-down list through animState: 0 closed, 1 sliding in, 2 open, 3 sliding out.
     * The 14 entry elements run from idx to idx+13. Elements i..j are shown while closed and
     * hidden while open. Note that i is advanced in place by those loops.
     */
    private static void updateList(int layer, int code, int idx, int i, int j, int k) {
        int x = GuiLayerManager.getProperty(layer, 37, 2);
        int y = GuiLayerManager.getProperty(layer, 37, 3);
        int w = GuiLayerManager.getProperty(layer, 37, 5);
        int h = pageCount * GuiLayerManager.getRowHeight(layer, 37) + 40;
        // a touch outside the open list closes it
        if (TouchInput.isPressed() && !TouchInput.isInside(2, x, y, w, h) && animState == 2) {
            GameState.currentAction = null;
            GameState.currentActionIndex = -1;
            animState = 3;
            GuiLayerManager.refreshCounter = 12;
        }
        switch(animState) {
            default:
                break;

            case 0:
                for (int l = 0; l < 14; l++) {
                    GuiLayerManager.setVisible(layer, idx + l, false);
                }

                GuiLayerManager.setVisible(layer, 37, false);
                for (; i <= j; i++) {
                    GuiLayerManager.setVisible(layer, i, true);
                }

                if (itemCount2 > 1) {
                    GuiLayerManager.setVisible(layer, k, true);
                } else {
                    GuiLayerManager.setVisible(layer, k, false);
                }
                break;

            case 1:
                // Moves 30 per frame from -400, so opening takes 14 frames (13 steps reach -10,
                // and the 14th is clamped to 0). Closing mirrors this.
                originY += 30;
                if (originY >= 0) {
                    originY = 0;
                    animState = 2;
                }
                break;

            case 2:
                // The scroll bar, element 37, appears only when more than 14 entries exist.
                // Entries are hidden while the bar is dragged and shown again on release.
                boolean flag = itemCount2 > 14;
                if (flag) {
                    GuiLayerManager.setVisible(layer, 37, true);
                    int m = GuiLayerManager.getDelta(layer, 37);
                    if (GuiLayerManager.isHeld(layer, 37)) {
                        for (int i1 = 0; i1 < 14; i1++) {
                            GuiLayerManager.setVisible(layer, idx + i1, false);
                        }

                    } else {
                        for (int j1 = 0; j1 < 14; j1++) {
                            GuiLayerManager.setVisible(layer, idx + j1, true);
                        }

                        if (m != 0) {
                            GuiLayerManager.consumeDelta(layer, 37);
                            // Each scroll step moves one row of two entries, so the delta is
                            // doubled and the offset stops where the last 14 entries fill the
                            // view.
                            scrollOffset = GameState.clamp(scrollOffset + (m << 1), 0, (pageCount << 1) - 14);
                        }
                    }
                } else {
                    for (int k1 = 0; k1 < itemCount2; k1++) {
                        GuiLayerManager.setVisible(layer, idx + k1, true);
                    }

                }
                for (; i <= j; i++) {
                    GuiLayerManager.setVisible(layer, i, false);
                }

                break;

            case 3:
                for (int l1 = 0; l1 < 14; l1++) {
                    GuiLayerManager.setVisible(layer, idx + l1, false);
                }

                GuiLayerManager.setVisible(layer, 37, false);
                originY -= 30;
                if (originY <= -400) {
                    originY = -400;
                    animState = 0;
                }
                break;
        }
    }

    /**
     * Stores each entry under its decimal position ("0", "1", ...) in lower case. Only text ended
     * by '|' is stored, so a final entry without a trailing separator is dropped. Each byte
     * becomes one char with no multi-byte decoding. allowedWords must already exist.
     */
    public static void parseStringTable(byte[] buf) {
        int check = 0;
        StringBuffer sb = new StringBuffer("");
        // entries are separated by '|'
        for (int i = 0; i < buf.length; i++) {
            if ((char) (buf[i] & 0xff) == '|') {
                allowedWords.put((new StringBuffer()).append(check).toString(), sb.toString().toLowerCase());
                sb = new StringBuffer("");
                check++;
                continue;
            }
            sb.append((char) (buf[i] & 0xff));
        }
    }
}
