/*
 * Steps through a tutorial's tip texts, one per confirm or back. The constructor reads the tip
 * type and the int array "tutor text" from the JSON and counts its entries of 0 or above. Each
 * step puts the next text into param 8 of element 1. Past the last counted tip, the screen
 * finishes and ends the flow: finishFlowAlt for tip type 2, finishFlow otherwise.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class TutorialTipState extends MenuScreen {
    private int tipIndex = 0;
    private int tipCount = 0;
    private int tipType;
    private int[] tutorTexts;

    public TutorialTipState(JSONObject obj) {
        tipType = obj.optInt("tip type");
        tutorTexts = (int[]) obj.opt("tutor text");
        // Tips are shown by position from index 0 up to tipCount minus 1, so texts {5, 9, -1} show
        // two tips.
        for (int i = 0; i < tutorTexts.length; i++) {
            if (tutorTexts[i] >= 0) {
                tipCount++;
            }
        }
        super.openScreen(122, 0);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        activeScreen.setParam(1, 8, tutorTexts[tipIndex]);
        GuiLayerManager.pendingAction = 12;
    }

    @Override
    public final void updateLogic() {
        int action = GameState.pollAction();
        // Back advances like region 2. Each confirm or back also runs handleCommands and clears
        // the selected item.
        if (action == 18 || action == 5 || action == 11 || action == 19) {
            HitRegion region = GameState.selectedItem;
            int regionId = region == null ? -1 : region.id;
            if (regionId == 2 || action == 19) {
                GuiLayerManager.pendingAction = 12;
                tipIndex++;
                if (tipIndex >= tipCount) {
                    putCheatFlag("finish", true);
                    if (tipType == 2) {
                        GameState.finishFlowAlt();
                    } else {
                        GameState.finishFlow();
                    }
                } else {
                    activeScreen.setParam(1, 8, tutorTexts[tipIndex]);
                }
            }
            handleCommands();
            GameState.selectedItem = null;
        }
    }

    @Override
    public final void paintOverlay() {
    }
}
