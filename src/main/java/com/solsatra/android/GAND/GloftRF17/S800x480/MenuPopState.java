/*
 * Popup for screen 91, with animation 2245 on element 1: region 3 triggers a tournament round, and
 * region 7 reloads the saved team and opens the step dialog with auto and skip modes off. Any tap,
 * or event 19, finishes it.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class MenuPopState extends MenuScreen {
    public MenuPopState() {
        super.openScreen(91, 0);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        ui.setAnimation(1, 8, 2245);
    }

    @Override
    public final void updateLogic() {
        int regionId = -1;
        switch (GameState.getEventType()) {
            case 18:
            case 5:
            case 11: {
                if (ui.activeRegion != null) {
                    regionId = ui.activeRegion.id;
                }

                if (regionId == 3) {
                    TournamentData.triggerRound();
                } else if (regionId == 7 && Engine.ensureMyTeamSaved()) {
                    Engine.loadTeam();
                    TournamentData.setAutoMode(false);
                    TournamentData.setSkipMode(false);
                    TournamentData.showStepDialog();
                }

                putCheatFlag("finish", true);
                break;
            }
            case 19: {
                putCheatFlag("finish", true);
                break;
            }
        }
    }
}
