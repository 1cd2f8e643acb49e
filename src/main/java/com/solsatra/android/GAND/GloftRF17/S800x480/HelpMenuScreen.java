/*
 * Runs a two-column scrolling help list whose tappable rows are widgets 8 to 14 on the left and 15
 * to 21 on the right, positioned by helpMenuIndex, the number of rows scrolled, kept within 0 to
 * 13. updateLogic highlights the pressed row's background layer and turns a tap into a topic and
 * content index, which it passes through GameState.screenParams to state 139. It also applies
 * finished scroll gestures. paintOverlay draws layers 22 to 85 shifted by the scroll offset.
 * helpMenuIndex goes out in screenParams and comes back through the constructor, so returning from
 * a topic restores the scroll.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class HelpMenuScreen extends MenuScreen {

    private int leftSelection;
    private int rightSelection;
    private int scrollMode;
    private int firstRowIndex;
    private int lastRowIndex;
    private int rowStep;

    private int maxScroll;
    /**
     * These three are static, so they keep their values across instances; maxRowsPerPage is set
     * only in onEnter, which must run before showRows or updateLogic read it.
     */
    private static int selectedTopic = 0;
    private static int rowSpacing;
    private static int maxRowsPerPage;
    private int helpMenuIndex;

    // Opens the help menu, restoring the scroll position passed in, if any.
    public HelpMenuScreen(JSONObject jsonobject) {
        super.openScreen(30, 0);
        if (jsonobject != null) {
            try {
                // A missing key throws and is ignored, leaving the field at its default of 0.
                helpMenuIndex = jsonobject.getInt("helpMenuIndex");
            } catch (JSONException jsonexception) {
            }
        } else {
            helpMenuIndex = 0;
        }
    }

    // Hide all list rows.
    private void hideRows() {
        int i = 8;
        for (; i <= 21; i++) {
            activeScreen.setVisible(i, false);
        }
    }

    // Show the rows that exist at the current scroll position.
    private void showRows() {
        int i = 8;
        for (; i <= 14; i++) {
            // Widget i shows list position helpMenuIndex + (i - 8); with maxRowsPerPage at 10, the
            // left column shows positions 1 to 10, so at helpMenuIndex 3 widgets 8 to 14 cover
            // positions 3 to 9.
            int j = helpMenuIndex + i - 8;
            if (j == 0 || j == maxRowsPerPage + 1 || j > maxRowsPerPage + 1) {
                activeScreen.setVisible(i, false);
                continue;
            } else {
                activeScreen.setVisible(i, true);
            }
        }
        i = 15;
        for (; i <= 21; i++) {
            int j = helpMenuIndex + i - 15;
            // The right column skips positions 0 and 12 and stops after 19, showing 1 to 11 and 13
            // to 19.
            if (j == 0 || j == 12 || j > 19) {
                activeScreen.setVisible(i, false);
                continue;
            } else {
                activeScreen.setVisible(i, true);
            }
        }
    }

    @Override
    public final void onEnter() {
        super.onEnter();

        selectedTopic = 0;
        scrollMode = 1;

        GuiLayerManager.setLayerFlag(activeScreen.groupId, 0, true);
        for (int i = 22; i <= 85; i++) {
            // Layers 22 to 85 have flag 0 cleared unless their value 0 is 214, the same value
            // paintOverlay uses to skip a layer.
            if (214 != GuiLayerManager.getLayerValue(activeScreen.groupId, i, 0)) {
                GuiLayerManager.setLayerFlag(activeScreen.groupId, i, false);
            }
        }

        // maxScroll is the attribute-3 distance between layers 59 and 84 and bounds the drawing
        // offset; rowStep is the same distance between layers 23 and 25, which are two ids apart,
        // as rowSpacing says.
        maxScroll = Math.abs(GuiLayerManager.getLayerValue(activeScreen.groupId, 84, 3) - GuiLayerManager.getLayerValue(activeScreen.groupId, 59, 3));
        rowSpacing = 2;
        firstRowIndex = 45;
        lastRowIndex = 47;
        rowStep = GuiLayerManager.getLayerValue(activeScreen.groupId, 25, 3) - GuiLayerManager.getLayerValue(activeScreen.groupId, 23, 3);
        maxRowsPerPage = 11 - scrollMode;

        // With scrollMode 1, layers 45 to 47 move back by one rowStep, and maxRowsPerPage is 10
        // rather than 11.
        if (scrollMode > 0) {
            for (int i = firstRowIndex; i <= lastRowIndex; i++) {
                activeScreen.setAttribute(i, 3, activeScreen.getAttribute(i, 3) - rowStep * scrollMode);
            }
        }
    }

    @Override
    public final void updateLogic() {
        int i = -1;

        GuiLayerManager.layerPosition(activeScreen.groupId, 86);
        GuiLayerManager.layerSize(activeScreen.groupId, 86);

        // Every row background with value 212 is first reset to its plain look, 148 on the left
        // and HELP_ITEM_NG on the right, so only the row pressed now keeps a highlight.
        for (int w = 23; w <= 47; w++) {
            if (activeScreen.getAttribute(w, 0) == 212) {
                activeScreen.setAttribute(w, 6, 148);
            }
        }
        for (int w = 49; w <= 85; w++) {
            if (activeScreen.getAttribute(w, 0) == 212) {
                activeScreen.setAttribute(w, 6, ScreenConfig.HELP_ITEM_NG);
            }
        }
        HitRegion scaleregion = activeScreen.activeWidget;
        if (scaleregion != null && scaleregion.colorMode == 1) {
            rightSelection = leftSelection = i = -1;
            int k = scaleregion.id;
            // rightSelection is set from (k - 8) + helpMenuIndex for right-column widgets, but
            // below it is only compared with -1.
            if (k >= 8 && k <= 14) {
                i = (k - 8) + helpMenuIndex;
                leftSelection = i;
            } else if (k >= 15 && k <= 21) {
                i = (k - 8) + helpMenuIndex;
                rightSelection = i;
            }
            if (leftSelection != -1) {
                // List positions map to background layers two ids per row: positions up to
                // maxRowsPerPage start at layer 23, so position 3 gives 23 + 2*2 = 27; later
                // positions start at layer 46, with one position skipped.
                int v = k + helpMenuIndex - 8;
                if (v <= maxRowsPerPage) {
                    v--;
                    activeScreen.setAttribute(23 + v * rowSpacing, 6, 149);
                } else {
                    v = v - maxRowsPerPage - 2;
                    activeScreen.setAttribute(46 + v * rowSpacing, 6, 149);
                }
            } else if (rightSelection != -1) {
                // In the right column, positions 1 to 11 start at layer 49 and positions from 13
                // on start at layer 72, so position 13 gives 72.
                int v = k + helpMenuIndex - 15;
                if (v <= 11) {
                    v--;
                    activeScreen.setAttribute(49 + v * rowSpacing, 6, ScreenConfig.HELP_ITEM_ARROW_SHIFT);
                } else {
                    v = v - 11;
                    v -= 2;
                    activeScreen.setAttribute(72 + v * rowSpacing, 6, ScreenConfig.HELP_ITEM_ARROW_SHIFT);
                }
            }
        }
        i = GameState.getScreenId();
        if (i == 18) {
            i = -1;
            if (scaleregion != null) {
                i = scaleregion.id;
            }
            // The same split turns a tap into a topic index (0 or 1 on the left, 2 or 3 on the
            // right) and a zero-based content index; right widget 16 at helpMenuIndex 12 gives
            // position 13, topic 3, content 0.
            if (i >= 8 && i <= 14) {
                int l = i + helpMenuIndex - 8;
                int j1;
                if (l <= maxRowsPerPage) {
                    l--;
                    j1 = 0;
                } else {
                    l = l - maxRowsPerPage - 2;
                    j1 = 1;
                }
                try {
                    GameState.screenParams = new JSONObject();
                    GameState.screenParams.put("helpTopicIndex", j1);
                    GameState.screenParams.put("helpContentIndex", l);
                    GameState.screenParams.put("helpMenuIndex", helpMenuIndex);
                    GameState.setNextState(139);
                } catch (JSONException jsonexception) {
                }
            } else if (i >= 15 && i <= 21) {
                int j1;
                int l = i + helpMenuIndex - 15;
                if (l <= 11) {
                    j1 = 2;
                    l--;
                } else {
                    j1 = 3;
                    l = l - 11;
                    l -= 2;
                }
                try {
                    GameState.screenParams = new JSONObject();
                    GameState.screenParams.put("helpTopicIndex", j1);
                    GameState.screenParams.put("helpContentIndex", l);
                    GameState.screenParams.put("helpMenuIndex", helpMenuIndex);
                    GameState.setNextState(139);
                } catch (JSONException jsonexception1) {
                }
            }
        } else if (i == 19) {
            // Back goes to state 11 when the caller screen was 14, otherwise to state 70.
            if (GameState.callerScreen == 14) {
                GameState.setNextState(11);
            } else {
                GameState.setNextState(70);
            }
        }

        int scroll = GuiLayerManager.consumeScroll(30, 86);
        // Rows are hidden while dragging; afterwards, highlights are cleared and any pending delta
        // is applied and clamped to 0..13 before the rows are shown again.
        if (GuiLayerManager.isScrolling(30, 86)) {
            hideRows();
        } else {
            HitRegion.clearAllHighlighted();
            if (scroll != 0) {
                GuiLayerManager.clearScroll(30, 86);
                helpMenuIndex += scroll;
                if (helpMenuIndex <= 0) {
                    helpMenuIndex = 0;
                } else if (helpMenuIndex >= 13) {
                    helpMenuIndex = 13;
                }
            }
            showRows();
        }
    }

    @Override
    public final void paintOverlay() {
        int i = GuiLayerManager.layerPosition(activeScreen.groupId, 86);
        int j = GuiLayerManager.layerSize(activeScreen.groupId, 86);
        activeScreen.resetScroll(86);
        if (!GuiLayerManager.isScrolling(30, 86)) {
            // When not dragging, the position is reduced modulo the layer size, then one layer
            // size is subtracted per scrolled row and the result is clamped to -maxScroll..0; size
            // 40 at helpMenuIndex 3 with remainder 0 gives -120.
            i %= j;
        }
        i += j * -helpMenuIndex;
        if (i > 0) {
            i = 0;
        } else if (i <= -maxScroll) {
            i = -maxScroll;
        }
        int k = 22;
        for (; k <= 85; k++) {
            // Layers 45 to 47 and layers with value 214 are not drawn here, and with scrollMode 1
            // the test also skips layers 43 and 44.
            if ((k < 45 || k > 47) && 214 != GuiLayerManager.getLayerValue(activeScreen.groupId, k, 0) && (scrollMode == 0 || k >= firstRowIndex || k < firstRowIndex - rowSpacing * scrollMode)) {
                activeScreen.drawRegion(k, 0, i, true);
            }
        }

        Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        // Layer 87 is left out only at index 13 and layer 88 only at index 0, the two ends of the
        // scroll range.
        if (helpMenuIndex == 0) {
            activeScreen.drawRegion(87, 0, 0, true);
        } else if (helpMenuIndex == 13) {
            activeScreen.drawRegion(88, 0, 0, true);
        } else {
            activeScreen.drawRegion(87, 0, 0, true);
            activeScreen.drawRegion(88, 0, 0, true);
        }
    }
}
