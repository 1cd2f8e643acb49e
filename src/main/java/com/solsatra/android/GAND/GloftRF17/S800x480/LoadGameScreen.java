/*
 * Runs screen 31. On entry, if a profile is waiting to be created, it builds one: it picks a team,
 * generates a name of at most nine characters, and derives a short name, code, keys and colours
 * from them. It then shows a popup and sets resultPending. While resultPending is set, updateLogic
 * blocks the navigation buttons until widget 41 or the back action clears it. paintOverlay draws
 * the current name and team each frame.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class LoadGameScreen extends MenuScreen implements RowLayout {
    /**
     * Set while the new-profile popup is up; it blocks ids 4, 15, 26 and 37 and shows item 41.
     */
    private boolean resultPending = false;

    public LoadGameScreen() {
        super.openScreen(31, 0);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        resultPending = false;
        // Hides items 32 to 39 and then shows 36 to 39 again, so the net effect is 32 to 35 hidden
        // and 36 to 39 shown.
        for (int i = 32; i <= 39; i++)
            activeScreen.setItemVisible(i, false);
        for (int i = 36; i <= 39; i++)
            activeScreen.setItemVisible(i, true);
        GameState.closePopups();
        GameState.setVisibleLayers(new int[] {29, 31});
        // pendingProfile is cleared after this block whether or not it ran, so a profile is built
        // at most once per request.
        if (GameState.profileCreationEnabled && Engine.pendingProfile) {
            Engine.clearSaves();
            Engine.resetState(false);
            Engine.profileDirty = true;
            Engine.nameDirty = true;
            Engine.teamDirty = true;
            // A requestId of -1 means no team was preset from the grid. Otherwise the team comes
            // from the country: for example, index 4 or 20 gives 32. Indices 15, 16 and any index
            // not listed fall to randomRange(1, 77).
            if (GridScreen.requestId != -1)
                Engine.saveSeedB = (short) GridScreen.requestId;
            else
                // Default team picked from the country index
                switch (GameState.countryIndex) {
                    case 0:
                        Engine.saveSeedB = 9;
                        break;
                    case 1:
                        Engine.saveSeedB = 12;
                        break;
                    case 2:
                        Engine.saveSeedB = 11;
                        break;
                    case 3:
                        Engine.saveSeedB = 18;
                        break;
                    case 4:
                    case 20:
                        Engine.saveSeedB = 32;
                        break;
                    case 5:
                        Engine.saveSeedB = 40;
                        break;
                    case 6:
                        Engine.saveSeedB = 25;
                        break;
                    case 7:
                        Engine.saveSeedB = 69;
                        break;
                    case 8:
                    case 19:
                        Engine.saveSeedB = 66;
                        break;
                    case 9:
                        Engine.saveSeedB = 70;
                        break;
                    case 10:
                        Engine.saveSeedB = 27;
                        break;
                    case 11:
                        Engine.saveSeedB = 35;
                        break;
                    case 12:
                        Engine.saveSeedB = 24;
                        break;
                    case 13:
                        Engine.saveSeedB = 7;
                        break;
                    case 14:
                        Engine.saveSeedB = 21;
                        break;
                    case 17:
                        Engine.saveSeedB = 74;
                        break;
                    case 18:
                        Engine.saveSeedB = 50;
                        break;
                    default:
                        Engine.saveSeedB = (short) GameState.randomRange(1, 77);
                        break;
                }
            Engine.filterValue = Engine.saveSeedB;
            // Builds the name again until it is at most 9 characters long, the same length passed
            // to writeNameToSave.
            do
                Engine.playerName2 = new String(Engine.buildTemplateData(Engine.filterValue, false, true));
            while (Engine.playerName2.length() > 9);
            Engine.writeNameToSave(Engine.playerName2, 9, 37);
            // The short name and code are derived from the full name, and TournamentData keeps the
            // full name.
            Engine.playerName = Engine.formatShortName(Engine.playerName2);
            Engine.codeSource = Engine.getShortCode();
            Engine.generateKeys();
            Engine.copyUniformColors();
            TournamentData.cachedCode = Engine.playerName2;
            GameState.showPopup(5, 29, 31, false, false, GameState.getText(3095), GameState.getText(3096));
            GameState.popupActive = true;
            resultPending = true;
            GameState.setPopupFocus(0);
        }
        Engine.pendingProfile = false;
        // The welcome screen 148 is shown only once, guarded by welcomeShown.
        if (!GameState.welcomeShown && GameState.welcomeEnabled) {
            GameState.welcomeShown = true;
            GameState.showScreen(GameState.buildScreen(148, (JSONObject) null), false);
        }
    }

    @Override
    public final void updateLogic() {
        // A pending pop_result value is removed together with pop_id, and this frame's input is
        // skipped.
        if (getCheatInt("pop_result") != -1) {
            removeCheatKey("pop_result");
            removeCheatKey("pop_id");
            return;
        }
        GameState.handleScreenInput(31);
        // Actions 5, 11 and 18 act on the widget under focus; when no widget is active the id is
        // -1.
        switch (GameState.getInputAction()) {
            case 5:
            case 11:
            case 18:
                HitRegion hr = activeScreen.activeWidget;
                int id = hr == null ? -1 : hr.id;
                // Id 41 only clears resultPending; item 41 is visible only while it is set.
                if (id == 41) {
                    resultPending = false;
                } else if (id == 4) {
                    if (!resultPending) {
                        setNextScreen(GameState.buildScreen(102, (JSONObject) null));
                        if (GameState.isTrackingEnabled())
                            GameState.trackEvent("258062");
                    }
                } else if (id == 15) {
                    if (!resultPending) {
                        GameState.listIndex = 0;
                        GameState.changeScreen(31);
                        GameState.transitionDelay = 45;
                    }
                } else if (id == 26) {
                    if (!resultPending) {
                        GridScreen.hasPresetSelection = 1;
                        GameState.changeScreen(103);
                        GameState.transitionDelay = 45;
                    }
                } else if (id == 37) {
                    if (!resultPending)
                        GameState.openExtras();
                }
                break;
            // Back closes the new-profile popup if one is pending; otherwise it opens prompt 356.
            case 19:
                if (resultPending) {
                    resultPending = false;
                    GameState.closePopups();
                } else
                    GameState.showPrompt(356);
                break;
        }
        // Runs every frame, so it overrides the visibility of 36 to 39 set in onEnter.
        if (GameState.extrasDisabled()) {
            for (int i = 36; i <= 39; i++)
                activeScreen.setItemVisible(i, false);
            activeScreen.setItemVisible(40, false);
        }
        // Item 41 follows resultPending on every frame.
        if (resultPending)
            activeScreen.setItemVisible(41, true);
        else
            activeScreen.setItemVisible(41, false);
    }

    @Override
    public final void paintOverlay() {
        GameState.drawScreenItem(31, 11, -1);
        GuiLayerManager.setItemLabel(Engine.playerName2, 31, 13);
        // The team icon and team name both come from saveSeedB, the value set in onEnter.
        GridScreen.drawIcon(Engine.saveSeedB, 31, 22, 100);
        GuiLayerManager.setItemLabel(GameState.getEntryName(Engine.saveSeedB), 31, 24);
        GameState.drawItemFrame(31, 5);
    }
}
