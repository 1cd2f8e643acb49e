package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class ConfirmPopState extends MenuScreen implements Resettable {
    public ConfirmPopState() {
        super.openScreen(46, 0);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
    }

    @Override
    public final void updateLogic() {
        int action = GameState.pollAction();
        // Confirm and Back both push screen 143. Only confirm sets nextAction 11.
        if (action == 18 || action == 5 || action == 11) {
            GameState.pushScreen(GameState.createScreen(143, (JSONObject) null), true);
            GuiLayerManager.pendingAction = 11;
        } else if (action == 19) {
            GameState.pushScreen(GameState.createScreen(143, (JSONObject) null), true);
        }
    }

    @Override
    public final void paintOverlay() {
        // Display mode 2 uses HUD frame 6; every other mode uses frame 0.
        int hudFrame = GameState.displayMode == 2 ? 6 : 0;
        GridScreen.activeMenu.drawHud(0xC7, GameState.screenWidth >> 1, GameState.screenHeight - 25, hudFrame);
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.

    static void drawTeamIcon(int a0, int a1, int a2, int a3, int a4, int a5) {
        GridScreen.drawTeamIcon(a0, a1, a2, a3, a4, a5);
    }
}
