/*
 * Connection popup whose layout follows GameState.mode: modes 1 and 2 use screen 95 with error
 * elements 9–17, and modes 4 and 5 use screen 94 with error elements 6–11. A continue tap checks
 * Wi-Fi (only in mode 2 or 5) and then online status. A failure sets the shared blocked flag,
 * shows text 3087 or 3088 in element 2 and starts a 1000 ms countdown; a success starts the update
 * from GameActivityBase's link. Each frame updateLogic rebuilds the screen if the mode changed,
 * then shows either the error group or the normal group from the blocked flag.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.app.GameActivityBase;

public final class WifiConnectionPopup extends MenuScreen
{
    /**
     * The mode the screen was built for, compared with GameState.mode on every frame.
     */
    private int savedMode;

    /**
     * The blocked and retry fields are static, so their state carries over to a new instance of
     * this popup.
     */
    private static boolean wifiBlocked = false;

    private static boolean wifiRetryPending;

    /**
     * Countdown in milliseconds, reset to 1000 on each failed check; element 2 stays hidden while
     * it runs.
     */
    private static int wifiRetryTimer = 1000;

    public WifiConnectionPopup()
    {
        initForMode();
    }

    private void initForMode()
    {
        savedMode = GameState.mode;

        // Modes other than 1, 2, 4 and 5 open no screen here.
        if (GameState.mode == 1 || GameState.mode == 2)
        {
            super.openScreen(95, 0);
        }
        else if (GameState.mode == 4 || GameState.mode == 5)
        {
            super.openScreen(94, 0);
        }
    }

    private void proceedIfConnected()
    {
        // A non-empty link sets the country, starts the update and finishes the popup. A null or
        // empty link instead sets pendingExit, which CloudRestorePopup checks before exiting, and
        // shows alert 3148.
        if (GameActivityBase.getLink() != null && !GameActivityBase.getLink().equals(""))
        {
            GameActivityBase.setCountry(GameState.countryCode);
            GameActivityBase.startUpdate(GameActivityBase.getLink());
            putCheatFlag("finish", true);
        }
        else
        {
            GameState.pendingExit = true;
            GameState.showAlert(3148);
        }
    }

    @Override
    public final void onEnter()
    {
        super.onEnter();

        // Every mode other than 1 or 2, not just 4 and 5, takes the second layout's element range.
        if (GameState.mode == 1 || GameState.mode == 2)
        {
            activeScreen.setVisible(2, false);

            for (int i = 9; i <= 17; i++)
            {
                activeScreen.setVisible(i, false);
            }
        }
        else
        {
            activeScreen.setVisible(2, false);

            for (int i = 6; i <= 11; i++)
            {
                activeScreen.setVisible(i, false);
            }
        }
    }

    @Override
    public final void updateLogic()
    {
        HitRegion hit;

        // After a mode change the screen is reopened and set up again, and that frame's input is
        // not read.
        if (savedMode != GameState.mode)
        {
            initForMode();
            onEnter();
        }
        else
        {
            int event = GameState.getEventCode();

            switch (event)
            {
                case 18:
                case 5:
                case 11:

                    hit = activeScreen.activeWidget;
                    int regionId = (hit == null) ? -1 : hit.id;

                    if (GameState.mode == 1 || GameState.mode == 2)
                    {
                        switch (regionId)
                        {
                            // In this layout regions 4 and 10 close the popup, 13 opens Wi-Fi
                            // settings, and 7 and 16 continue. The other layout has no close
                            // region.
                            case 4:
                            case 10:
                                putCheatFlag("finish", true);
                                wifiBlocked = false;
                                break;

                            case 13:
                                GameState.callPlatform("openWifiSetting");
                                break;

                            case 7:
                            case 16:
                                // Wi-Fi is required only in mode 2; mode 1 goes straight to the
                                // online check.
                                if (!GameState.callPlatform("isConnectedWifi") && GameState.mode == 2)
                                {
                                    wifiBlocked = true;
                                    activeScreen.showMessage(2, 8, 3087);
                                    wifiRetryPending = true;
                                    wifiRetryTimer = 1000;
                                }
                                else if (!GameState.isOnline())
                                {
                                    wifiBlocked = true;
                                    activeScreen.showMessage(2, 8, 3088);
                                    wifiRetryPending = true;
                                    wifiRetryTimer = 1000;
                                }
                                else
                                {
                                    proceedIfConnected();
                                }
                                break;
                        }
                    }
                    else
                    {
                        switch (regionId)
                        {
                            case 4:
                            case 7:
                                // Mirrors the first layout's check, with Wi-Fi required only in
                                // mode 5.
                                if (!GameState.callPlatform("isConnectedWifi") && GameState.mode == 5)
                                {
                                    wifiBlocked = true;
                                    activeScreen.showMessage(2, 8, 3087);
                                    wifiRetryPending = true;
                                    wifiRetryTimer = 1000;
                                }
                                else if (!GameState.isOnline())
                                {
                                    wifiBlocked = true;
                                    activeScreen.showMessage(2, 8, 3088);
                                    wifiRetryPending = true;
                                    wifiRetryTimer = 1000;
                                }
                                else
                                {
                                    proceedIfConnected();
                                }
                                break;

                            case 10:
                                GameState.callPlatform("openWifiSetting");
                                break;
                        }
                    }
                    break;

                case 19:
                    // In modes 1 and 2, event 19 closes the popup and runs a pending restart once
                    // by clearing its flag first. Other modes ask the platform to minimize
                    // instead.
                    if (GameState.mode == 1 || GameState.mode == 2)
                    {
                        putCheatFlag("finish", true);
                        wifiBlocked = false;

                        if (GameState.restartPending)
                        {
                            GameState.restartPending = false;
                            GridScreen.restartGame();
                        }
                    }
                    else
                    {
                        try
                        {
                            GameState.callPlatform("MIDlet://minimize");
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    break;
            }

            // A Wi-Fi connection that is online clears the blocked state every frame, even without input.
            if (GameState.callPlatform("isConnectedWifi") && GameState.isOnline())
            {
                wifiBlocked = false;
            }

            boolean blocked = wifiBlocked;

            if (GameState.mode == 1 || GameState.mode == 2)
            {
                blocked = wifiBlocked;

                if (wifiRetryPending)
                {
                    // With frames of 16 ms, for example, 1000 reaches 0 or below after 63 frames.
                    // From then on element 2 shows the blocked state instead of staying hidden.
                    wifiRetryTimer -= GameState.getDeltaMillis();

                    if (wifiRetryTimer <= 0)
                    {
                        wifiRetryPending = false;
                    }
                    activeScreen.setVisible(2, false);
                }
                else
                {
                    activeScreen.setVisible(2, blocked);
                }
                // The error group is visible only while blocked, and normal elements 3–8 only
                // while not blocked.
                for (int i = 9; i <= 17; i++)
                {
                    activeScreen.setVisible(i, blocked);
                }

                for (int i = 3; i <= 8; i++)
                {
                    activeScreen.setVisible(i, !blocked);
                }
            }
            else
            {
                blocked = wifiBlocked;

                if (wifiRetryPending)
                {
                    wifiRetryTimer -= GameState.getDeltaMillis();

                    if (wifiRetryTimer <= 0)
                    {
                        wifiRetryPending = false;
                    }
                    activeScreen.setVisible(2, false);
                }
                else
                {
                    activeScreen.setVisible(2, blocked);
                }
                // Same rule for the second layout: error elements 6–11 against normal elements
                // 3–5.
                for (int i = 6; i <= 11; i++)
                {
                    activeScreen.setVisible(i, blocked);
                }

                for (int i = 3; i <= 5; i++)
                {
                    activeScreen.setVisible(i, !blocked);
                }
            }

            // Mode 0 has no layout of its own here; when not logged in, the popup simply finishes.
            if (!GameState.loggedIn && GameState.mode == 0)
            {
                putCheatFlag("finish", true);
            }
        }
    }

    @Override
    public final void paintOverlay()
    {
        // With no banner text, element 1 keeps its state and nothing is drawn.
        if (GameState.bannerText == null || GameState.bannerText.equals(""))
        {
            return;
        }

        activeScreen.setVisible(1, false);

        activeScreen.drawText(GameState.bannerText, 1, 0, 0);
    }
}
