/*
 * Yes/no popup on screen 93 that sets GameState.winner from the chosen region and enables push
 * notifications only when winner is true. Every closing path records pop_id 113 with finish,
 * pauses the game and plays sound 5, and event 19 acts like choosing a region other than 9.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.push.PushNotificationHandler;

public final class ResultPopup extends MenuScreen
{
    public ResultPopup()
    {
        super.openScreen(93, 0);
    }

    @Override
    public final void onEnter()
    {
        super.onEnter();

        // Element 4 is given text 2156 and made visible, and the no (7) and yes (10) labels get
        // texts 2052 and 2051.
        activeScreen.showMessage(4, 8, 2156);

        activeScreen.setVisible(4, true);

        activeScreen.showMessage(7, 6, 2052);
        activeScreen.showMessage(10, 6, 2051);
    }

    @Override
    public final void updateLogic()
    {
        HitRegion hit;
        int event = GameState.getEventCode();

        switch (event)
        {
            case 18:
            case 5:
            case 11:
                hit = activeScreen.activeWidget;
                int regionId = (hit == null) ? -1 : hit.id;

                // Regions other than 9 set winner to false and record a result of 0, and the popup
                // still closes.
                if (regionId == 9)
                {
                    GameState.winner = true;
                    putCheatInt("pop_result", 1);
                }
                else
                {
                    GameState.winner = false;
                    putCheatInt("pop_result", 0);
                }
                // Push notifications follow winner, so they are turned off by every path that
                // records result 0.
                PushNotificationHandler.setEnabled(GameState.winner);

                putCheatInt("pop_id", 113);
                putCheatFlag("finish", true);

                // Pausing and the sound come after the result is recorded, and they happen the
                // same way on both paths.
                GameState.setPaused(true);

                GameState.playSfx(5);
                break;

            case 19:
                GameState.winner = false;
                putCheatInt("pop_result", 0);
                PushNotificationHandler.setEnabled(GameState.winner);

                putCheatInt("pop_id", 113);
                putCheatFlag("finish", true);

                GameState.setPaused(true);

                GameState.playSfx(5);
                break;
        }
    }

    @Override
    public final void paintOverlay()
    {
        activeScreen.drawLabel(GameState.getText(2062), 1);
    }
}
