/*
 * Popup on screen 96 that draws a customer care URL. On event codes 18, 5, 11 or 19 it only logs
 * text 2376 when offline; when online it sets a pending care URL (with urlMode 2) and/or a locale.
 * paintOverlay then picks careUrl from the pending URL or a fallback text, formats it and draws it
 * in element 4.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android.wrapper.DeviceInfo;

public final class ShowToastPopup extends MenuScreen
{
    public ShowToastPopup()
    {
        super.openScreen(96, 0);
    }

    @Override
    public final void onEnter()
    {
        super.onEnter();

        GameState.clearPending();
        activeScreen.showMessage(4, 21, 0);
    }

    @Override
    public final void updateLogic()
    {
        String setCarrierLocale;

        // These labels are set every frame. When both conditions hold, text 354 replaces 201
        // because it is written second.
        if (GameState.useLocale)
        {
            activeScreen.showMessage(7, 6, 201);
        }

        if (GameState.hasCareLink || GameState.careFallback)
        {
            activeScreen.showMessage(7, 6, 354);
        }

        int event = GameState.getEventCode();

        try
        {
            if (event == 18 || event == 5 || event == 11 || event == 19)
            {
                // Offline input only logs, so neither the URL nor the locale changes.
                if (!GameState.isOnline())
                {
                    String msg = GameState.getText(2376);
                    GameState.platform.log(new StringBuffer("Show_Toast_ ").append(msg).toString());
                }
                else
                {
                    if (GameState.hasCareLink || GameState.careFallback)
                    {
                        GameState.pendingUrl = GridScreen.buildCustomerCareUrl();
                        GameState.urlMode = 2;
                    }

                    if (GameState.useLocale)
                    {
                        // The country property is kept only when it is exactly "BR". Any other
                        // value, null included, is replaced by the full locale, and "en" is used
                        // when that is null as well.
                        setCarrierLocale = System.getProperty("microedition.locale.country");
                        if (!"BR".equals(setCarrierLocale))
                        {
                            setCarrierLocale = System.getProperty("microedition.locale");
                        }
                        if (setCarrierLocale == null)
                        {
                            setCarrierLocale = "en";
                        }
                        GameState.setLocale(DeviceInfo.normalizeLocale(setCarrierLocale));
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public final void paintOverlay()
    {
        // In fallback mode, a pending URL set by updateLogic replaces whatever careUrl held
        // before.
        if (GameState.careFallback && GameState.pendingUrl != null)
        {
            GameState.careUrl = GameState.pendingUrl;
        }

        // A null or empty URL falls back to text 2642 when the locale flag is set, and to 2643
        // otherwise.
        if (GameState.careUrl == null || GameState.careUrl.equals(""))
        {
            if (GameState.useLocale)
            {
                GameState.careUrl = GameState.getText(2642);
            }
            else
            {
                GameState.careUrl = GameState.getText(2643);
            }
        }

        GameState.careUrl = GameState.formatText(GameState.careUrl);
        activeScreen.drawText(GameState.careUrl, 4, 0, 0);
    }
}
