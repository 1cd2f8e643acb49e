/*
 * Confirmation popup on screen 93 with a yes region (9) and a no region (6), built from a JSON
 * config. Choosing yes can spend secondary currency to grant primary currency, and can save cloud
 * info; a result of 1 is recorded when either succeeds or when the popup has neither. Choosing no,
 * or event 19, records result 0. onExit then queues a reward popup (screen 118) if currency was
 * granted, and returns false in that case.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class IapConfirmPopup extends MenuScreen
{
    private int popTextId = 0;

    private String popText = "";

    private String popTitle = "";

    private int confirmYesId = 0;

    private int confirmNoId = 0;

    private int iapAmount = -1;

    private String cloudInfo = null;

    private boolean rewardGranted = false;

    public IapConfirmPopup(JSONObject popConfig)
    {

        super.openScreen(93, 0);

        // Only the key's presence matters here. With an id, popText is set to null, so
        // paintOverlay resolves the text through getText on each draw.
        if (popConfig.has("pop_text_id"))
        {
            popTextId = popConfig.optInt("pop_text_id");
            popText = null;
        }
        else
        {
            popTextId = -1;
            // optString without a default gives an empty string when pop_text is also absent.
            popText = popConfig.optString("pop_text");
        }

        popTitle = popConfig.optString("pop_title", null);
        // -1 marks each absent key. iapAmount -1 turns off the purchase, its label and the reward
        // popup.
        confirmYesId = popConfig.optInt("Confirm Yes ID", -1);
        confirmNoId = popConfig.optInt("Confirm No ID", -1);
        iapAmount = popConfig.optInt("IAP NEC", -1);
        cloudInfo = popConfig.optString("cc_cloud_info", null);
    }

    @Override
    public final void onEnter()
    {
        super.onEnter();

        activeScreen.setVisible(4, false);

        // The yes and no labels are replaced only when the config supplies text ids, and element 1
        // gets text 2930 only when a purchase amount is set.
        if (confirmYesId != -1)
        {
            activeScreen.showMessage(10, 6, confirmYesId);
        }

        if (confirmNoId != -1)
        {
            activeScreen.showMessage(7, 6, confirmNoId);
        }

        if (iapAmount != -1)
        {
            activeScreen.showMessage(1, 6, 2930);
        }
    }

    @Override
    public final boolean onExit()
    {
        boolean closePopup = false;

        // The reward goes out only after a successful purchase in updateLogic. Its amount uses the
        // same ratio as the grant: for example, iapAmount 5 and a ratio of 10 give a reward of 50.
        if (iapAmount != -1 && rewardGranted)
        {
            try
            {
                JSONObject rewardConfig = new JSONObject();
                rewardConfig.put("reward type", new int[]{GameState.rewardTable[0][0]});
                rewardConfig.put("reward amount", new int[]{iapAmount * CurrencyManager.getRatio()});

                MenuScreen rewardPopup = GameState.createScreen(118, rewardConfig);

                if (this.hasParent())
                {
                    // A parent takes the reward popup into its queue; with no parent, the popup is
                    // pushed directly.
                    parent.enqueue(rewardPopup);
                }
                else
                {
                    GameState.pushScreen(rewardPopup, true);
                }
            }
            catch (Exception e)
            {
            }
        }

        // Stays open only while a granted reward popup takes over
        if (iapAmount == -1 || !rewardGranted)
        {
            closePopup = true;
        }
        return closePopup;
    }

    @Override
    public final void updateLogic()
    {

        HitRegion touchRegion;
        int event = GameState.getEventCode();

        switch (event)
        {
            case 18:
            case 5:
            case 11:

                touchRegion = activeScreen.activeWidget;
                // With no active widget, regionId is -1, which matches neither branch below:
                // pop_id is recorded but the popup does not finish.
                int regionId = (touchRegion == null) ? -1 : touchRegion.id;

                putCheatInt("pop_id", 112);

                if (popTextId != -1)
                {
                    putCheatInt("pop_text_id", popTextId);
                }

                if (regionId == 9)
                {
                    // shouldClose starts true only for a plain confirm with no purchase and no
                    // cloud info. If a purchase fails and there is no cloud info, it stays false
                    // and no result is recorded.
                    boolean shouldClose = (iapAmount == -1 && cloudInfo == null);

                    // Short-circuiting means purchaseSecondary is never called when no amount was
                    // configured.
                    if (iapAmount != -1 && CurrencyManager.purchaseSecondary(iapAmount))
                    {
                        CurrencyManager.gainPrimary(iapAmount * CurrencyManager.getRatio());

                        GameState.reportEvent(
                                new StringBuffer().append(iapAmount * CurrencyManager.getRatio()).toString(),
                                "242927",
                                "0",
                                new StringBuffer().append(Engine.getTeamDateOffset()).toString(),
                                new StringBuffer().append(iapAmount).toString(),
                                "0");

                        rewardGranted = true;
                        shouldClose = true;
                    }

                    // The cloud branch runs whether or not a purchase happened or succeeded. It
                    // sets anonLevel to 9, where CloudRestorePopup uses 16.
                    if (cloudInfo != null)
                    {
                        CloudSave.saveData(cloudInfo, "cc_cloud");
                        GameState.playSfx(85);

                        TournamentData.anonLevel = 9;

                        TournamentData.retryDeadline = TournamentData.getServerTime();

                        shouldClose = true;
                    }

                    if (shouldClose)
                    {
                        putCheatInt("pop_result", 1);
                        putCheatFlag("finish", true);
                    }
                }
                else if (regionId == 6)
                {
                    putCheatInt("pop_result", 0);
                    putCheatFlag("finish", true);
                }
                break;

            // Event 19 records 0 regardless of the active widget and never purchases or saves.
            case 19:
                putCheatFlag("finish", true);
                putCheatInt("pop_id", 112);

                if (popTextId != -1)
                {
                    putCheatInt("pop_text_id", popTextId);
                }
                putCheatInt("pop_result", 0);
                break;
        }
    }

    @Override
    public final void paintOverlay()
    {
        activeScreen.drawTitle(popTitle, 1, 0, 0);
        // popText is null exactly when an id was configured, so the id is looked up only in that
        // case.
        activeScreen.drawText((popText == null) ? GameState.getText(popTextId) : popText, 4, 0, 0);
    }
}
