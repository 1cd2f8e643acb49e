/*
 * Runs screen 32, which shows values read from saveBuffer. onEnter copies slots 72 to 75 into
 * parameter 6 of items 16 to 19. paintOverlay draws the bonus group from slots 10 to 14 along with
 * the player name and code. Each exit path in updateLogic sets the finish flag.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class ResultScreen extends MenuScreen implements RowLayout {

    public ResultScreen() {
        super.openScreen(32, 0);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        activeScreen.setItemParam(18, 6, Engine.saveBuffer[72]);
        // Slots 72 and 73 are passed as they are, while slots 74 and 75 have 20 added.
        activeScreen.setItemParam(16, 6, Engine.saveBuffer[74] + 20);
        activeScreen.setItemParam(19, 6, Engine.saveBuffer[73]);
        activeScreen.setItemParam(17, 6, Engine.saveBuffer[75] + 20);
    }

    @Override
    public final void updateLogic() {
        switch (GameState.getInputAction()) {
            case 5:
            case 11:
            case 18:
                HitRegion hr = activeScreen.activeWidget;
                int id = hr == null ? -1 : hr.id;
                // saveState runs after handleCommands and before resetGame, so the state saved is
                // the one from before the reset.
                if (id == 8) {
                    handleCommands();
                    Engine.saveState();
                    Engine.resetGame();
                    putCheatFlag("finish", true);
                    // This break skips the id 4 check below.
                    break;
                }
                if (id == 4) {
                    GameState.changeScreen(100);
                    putCheatFlag("finish", true);
                    GameState.transitionDelay = 45;
                }
                break;
            // Back sets the finish flag without changing screen or saving.
            case 19:
                putCheatFlag("finish", true);
                break;
        }
    }

    @Override
    public final void paintOverlay() {
        Engine.drawBonusGroup(activeScreen.groupId, 26, Engine.saveBuffer[10] , Engine.saveBuffer[11] , Engine.saveBuffer[12] , Engine.saveBuffer[13] , Engine.saveBuffer[14] );
        activeScreen.setItemText(Engine.playerName, 25);
        activeScreen.setItemText(Engine.codeSource, 22);
    }
}
