/*
 * Shows a popup on screen 92 whose title, text and optional cloud save come from a JSON config,
 * and on any of event codes 18, 5, 11 or 19 records a finished result of 1. The constructor reads
 * the config once; onEnter hides elements 1 and 4 and sizes element 4 from the wrapped text;
 * paintOverlay either opens two shop views when iap_tnc is set, or draws the title and then draws
 * or shops the text. When cloud info is present, the result step also saves it, resets the
 * tournament sync flags and sends a restore request.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class CloudRestorePopup extends MenuScreen
{
    private int popTextId = 0;

    private String popText = "";

    private String popTitle = "";

    private String cloudInfo = null;

    private boolean iapTnc = false;

    public CloudRestorePopup(JSONObject popConfig)
    {

        super.openScreen(92, 0);

        popTextId = popConfig.optInt("pop_text_id", -1);
        // A text id other than -1 wins and is resolved through GameState.getText. Otherwise
        // pop_text is used, and it stays null when that key is absent too, so an explicit id of -1
        // behaves like a missing id.
        popText = (popTextId != -1) ? GameState.getText(popTextId) : popConfig.optString("pop_text", null);
        popTitle = popConfig.optString("pop_title", null);
        // A null cloudInfo, meaning the key is absent, is what turns off the whole
        // save-and-restore branch in updateLogic.
        cloudInfo = popConfig.optString("cc_cloud_info", null);
        iapTnc = popConfig.optBoolean("iap_tnc", false);
    }

    @Override
    public final void onEnter()
    {
        super.onEnter();

        activeScreen.setVisible(1, false);
        activeScreen.setVisible(4, false);

        activeScreen.showMessage(4, 18, 1);
        activeScreen.showMessage(4, 19, 1);

        // Three slot values of element 4 feed the wrap: index 7 picks the font and scale entry,
        // and indexes 5 and 6 are passed as the wrap width and height.
        short quantityIdx = activeScreen.getSlotIndex(4, 7);
        short slotWidth = activeScreen.getSlotIndex(4, 5);
        short slotHeight = activeScreen.getSlotIndex(4, 6);

        short[] wrappedLines = GameState.fonts[quantityIdx].wrapText(
                popText, slotWidth, slotHeight, GameState.fontScales[quantityIdx] / GameState.fontScaleBase);

        // Slot (4, 21) receives the height of the wrapped lines (their count is entry 0).
        activeScreen.showMessage(4, 21,
                (short) GameState.fonts[quantityIdx].getLinesHeight(wrappedLines[0]));
    }

    @Override
    public final void updateLogic()
    {

        int event = GameState.getEventCode();

        // All four codes are treated alike, and the recorded result is always 1.
        if (event == 18 || event == 5 || event == 11 || event == 19)
        {
            putCheatFlag("finish", true);
            putCheatInt("pop_id", 111);
            putCheatInt("pop_result", 1);

            if (popTextId != -1)
            {
                putCheatInt("pop_text_id", popTextId);
            }

            if (cloudInfo != null)
            {
                // The raw JSON string is saved under "cc_cloud" before it is parsed. If parsing
                // fails below, the save, sound and flag changes have already taken effect and only
                // the request is lost.
                CloudSave.saveData(cloudInfo, "cc_cloud");
                GameState.playSfx(85);

                TournamentData.cloudSynced = false;
                TournamentData.cloudRestored = false;

                TournamentData.anonLevel = 16;
                TournamentData.retryDeadline = TournamentData.getServerTime();

                try
                {
                    JSONObject saveInfo = new JSONObject(cloudInfo);
                    JSONObject requestParams = new JSONObject();

                    // optString with no default gives an empty string when the cloud info has no
                    // "id".
                    requestParams.put("id", saveInfo.optString("id"));
                    requestParams.put("type", "MandatoryRestoreSave");

                    GameState.sendRequest(18, requestParams);
                }
                catch (Exception e)
                {
                }
            }

            // Exit only happens here if some other code has already set pendingExit, for example
            // WifiConnectionPopup when no update link is available.
            if (GameState.pendingExit)
            {
                GameState.exitApp();
            }
        }
    }

    @Override
    public final void paintOverlay()
    {
        if (iapTnc)
        {
            // In this mode neither the title nor the text is drawn. The first view shows the
            // product found for "Cash", and the second shows the default product with mode
            // argument 4.
            GameState.openShop(ProductCatalog.findProduct(0, "Cash", 0),
                    -1, activeScreen.groupId, 1, 0);
            GameState.openShop(ProductCatalog.getDefaultProduct(),
                    -1, activeScreen.groupId, 4, 0);
        }
        else
        {
            activeScreen.drawTitle(popTitle, 1, 0, 0);
            // The null check comes first because popTitle is null when the config had no
            // pop_title. A title equal to text 2458 makes popText go to the shop view instead of
            // being drawn.
            boolean isShopPopup = (popTitle != null) && popTitle.equals(GameState.getText(2458));

            if (isShopPopup)
            {
                GameState.openShop(popText, -1, activeScreen.groupId, 4, 0);
            }
            else
            {
                activeScreen.drawText(popText, 4, 0, 0);
            }
        }
    }
}
