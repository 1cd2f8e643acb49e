/*
 * Popup for screen 106: region 6 copies the logged-in user id into UserSession, stores the current
 * user and reports result 1, while region 12 reports 0. Event 19 also reports 0 but sets
 * popupActive to true. Every path tags pop_id 134, finishes and closes the state.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android.wrapper.UserSession;

public final class PurchaseConfirmState extends MenuScreen {
    public PurchaseConfirmState() {
        super.openScreen(106, 0);
    }
    @Override
    public final void onEnter() {
        super.onEnter();
    }
    @Override
    public final void updateLogic() {
        switch (GameState.getEventType()) {
            case 18:
            case 5:
            case 11: {
                final int n = (ui.activeRegion == null) ? -1 : ui.activeRegion.id;
                if (n == 6) {
                    try {
                        // A failure in either session call is swallowed, so popupActive is still
                        // cleared and result 1 is still reported.
                        if (GameState.isLoggedIn()) {
                            UserSession.setUserId(GameState.getUserId());
                        }
                        GameState.setCurrentUser(UserSession.getCurrentUser());
                    }
                    catch (Exception ex) {}
                    GameState.popupActive = false;
                    this.putCheatInt("pop_result", 1);
                }
                else if (n == 12) {
                    GameState.popupActive = false;
                    this.putCheatInt("pop_result", 0);
                }
                // This runs for any tap, including one outside regions 6 and 12, which leaves
                // pop_result and popupActive as they were.
                this.putCheatInt("pop_id", 134);
                this.putCheatFlag("finish", true);
                GameState.closeState();
                break;
            }
            case 19: {
                GameState.popupActive = true;
                this.putCheatInt("pop_result", 0);
                this.putCheatInt("pop_id", 134);
                this.putCheatFlag("finish", true);
                GameState.closeState();
                break;
            }
        }
    }
}
