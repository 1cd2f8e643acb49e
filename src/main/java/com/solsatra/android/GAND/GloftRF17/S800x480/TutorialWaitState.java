/*
 * A tutorial screen offering a start and a skip. Region 9, accepted from the tenth tick, pushes
 * screen 144. Region 0 or back finishes the screen, resets the active menu and clears gameRunning,
 * and region 0 also tracks event 258059. Leaving the screen saves the game state.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class TutorialWaitState extends MenuScreen implements Resettable {
    private int tickCount;

    public TutorialWaitState() {
        super.openScreen(47, 0);
        tickCount = 0;
    }

    @Override
    public final void onEnter() {
        super.onEnter();
    }

    @Override
    public final void updateLogic() {
        tickCount++;
        int action = GameState.pollAction();
        if (action == 18 || action == 5 || action == 11) {
            HitRegion region = GameState.selectedItem;
            if (region != null) {
                // tickCount is not reset in onEnter, so the 10-tick wait counts from construction.
                if (region.id == 9 && tickCount >= 10) {
                    GameState.pushScreen(GameState.createScreen(144, (JSONObject) null), false);
                } else if (region.id == 0) {
                    putCheatFlag("finish", true);
                    GridScreen.activeMenu.reset();
                    GameState.gameRunning = false;
                    GameState.trackEvent("258059");
                }
                // Every tapped region, matched or not, sets pendingAction to 11.
                GuiLayerManager.pendingAction = 11;
            }
        } else if (action == 19) {
            putCheatFlag("finish", true);
            GridScreen.activeMenu.reset();
            GameState.gameRunning = false;
        }
    }

    @Override
    public final boolean onExit() {
        // A tutorial ended here (gameRunning) stays over in the game's saves.
        GameState.saveState();
        return super.onExit();
    }

    @Override
    public final void paintOverlay() {
        int hudFrame = GameState.displayMode == 2 ? 6 : 0;
        GridScreen.activeMenu.drawHud(0xC7, GameState.screenWidth >> 1, GameState.screenHeight - 25, hudFrame);
    }
}
