/*
 * A prompt screen: confirm opens screen 146, tracks event 258087 and ends the current flow, while
 * back shows text 356. The constructor hides elements 12, 13, 20, 21, 28 and 29, and paintOverlay
 * adds nothing to the layout's own drawing.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class MessageState extends MenuScreen implements Resettable {
    public MessageState() {
        super.openScreen(35, 0);
        activeScreen.setVisible(12, false);
        activeScreen.setVisible(13, false);
        activeScreen.setVisible(20, false);
        activeScreen.setVisible(21, false);
        activeScreen.setVisible(28, false);
        activeScreen.setVisible(29, false);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
    }

    @Override
    public final void updateLogic() {
        int action = GameState.pollAction();
        if (action == 18 || action == 5 || action == 11) {
            GameState.openScreenById(146);
            GameState.trackEvent("258087");
            GameState.finishFlow();
        } else if (action == 19) {
            GameState.showMessage(356);
        }
    }

    @Override
    public final void paintOverlay() {
    }
}
