/*
 * Shows a sale popup for one roster player and lists the player once confirmed. The constructor
 * takes the player id from its JSON argument, copies that player's 105-byte roster record into
 * playerData, reads a base price from it and sets the bid count to 4. updateLogic steps the count
 * within 0..8 through widgets 18 and 20. Widget 10 charges the sell tax, writes the count and the
 * derived countdown into the record, then stores, saves and reloads the team and reports result 1.
 * Event 19 closes with result 0, and paintOverlay derives its figures from the same count.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.bridge.NativeBridge;
import org.json.JSONException;
import org.json.JSONObject;

public final class AuctionBidScreen extends MenuScreen
implements GameTables, Tables
{
    /**
     * Set to -1 when the JSON key is missing or reading it throws; only a value of 0 or more loads
     * a roster record.
     */
    private int playerId;
    private int price;
    /**
     * Working copy of the roster record; changes reach the team only through storeTeamRecord when
     * the sale is confirmed.
     */
    private byte playerData[];
    /**
     * Kept within 0..8 by the clamps in updateLogic; both the reward and the countdown are derived
     * from it.
     */
    private int bidCount;

    public AuctionBidScreen(JSONObject jsonobject)
    {
        price = 0;
        playerData = new byte[105];
        bidCount = 0;
        super.openScreen(117, 0);
        if(jsonobject != null)
            try
            {
                playerId = jsonobject.optInt("StateAuctionSalePop_playerID", -1);
            }
            catch(Exception exception)
            {
                playerId = -1;
            }
        // With a negative id no record is copied, so playerData stays zero-filled and price stays
        // 0.
        if(playerId >= 0)
        {
            byte record[] = Engine.getRosterRecord(playerId);
            // Copies into this screen's own array, so stepping the count does not touch the roster
            // until the sale is stored.
            System.arraycopy(record, 0, playerData, 0, 105);
            price = Engine.readCount(playerData);
        }
        bidCount = 4;
    }

    @Override
    public final void onEnter()
    {
        super.onEnter();
    }

    @Override
    public final void updateLogic()
    {

        // Events 18, 5 and 11 all act on the active widget; event 19 closes the popup without
        // selling.
        int event = GameState.pollEvent();
        if(event == 18 || event == 5 || event == 11)
        {
            // Stays -1 when no widget is active, so none of the branches below match.
            int hitId = -1;
            HitRegion widget = activeScreen.activeWidget;
            if(widget != null)
                hitId = widget.id;
            if(hitId == 10)
            {
				int sellTax = GameConfig.getInstance().auctionSellTax;
                // The tax is charged before anything is sent or written, so a failed charge
                // returns with the record and team unchanged.
                if(!CurrencyManager.purchaseSecondary(sellTax))
                    return;
                NativeBridge.sendStringEvent(237346, new String[] {
                    (new StringBuffer()).append(Engine.calcPayout(playerData, -1)).toString(), (new StringBuffer()).append(playerData[41]).toString(), "237704", (new StringBuffer()).append(Engine.getTeamDateOffset()).toString(), (new StringBuffer()).append(bidCount).toString()
                });
                GameState.trackTransaction("1", "237330", "0", (new StringBuffer()).append(Engine.getTeamDateOffset()).toString(), (new StringBuffer()).append(sellTax).toString(), "0");
                // Stores the chosen count as a short at offset 35; SaveSlotScreen reads its cost
                // count from the same offset of its record.
                GameState.writeShort(playerData, 35, (short)bidCount);
                // Uses the same computation as paintOverlay, so the stored countdown matches the
                // duration the user saw.
                int countDown = Engine.computeScore(playerData, bidCount);
                Engine.setAuctionTime(playerData, TournamentData.getServerTime() + countDown);
                try
                {
                    JSONObject jsonobject = new JSONObject();
                    // A JSONException only skips this side record; the sale still goes on below.
                    jsonobject.put("count_down", countDown);
                    jsonobject.put("time_then", GameState.currentTimeMillis() / 1000L);
                    GameState.saveJson(jsonobject, "player_sold");
                }
                catch(JSONException jsonexception)
                {
                }
                Engine.setListingTime(playerData, countDown + TournamentData.getServerTime());
                playerData[96] = 1;
                // The record goes into the team first, the team is saved after that, and it is
                // loaded again only after the save.
                Engine.storeTeamRecord(playerData, playerId);
                Engine.saveTeam();
                Engine.loadTeam();
                setBoolResult("finish", true);
                // Result 1 marks a completed sale; the back path reports 0 with the same pop_id
                // 57.
                setIntResult("pop_result", 1);
                setIntResult("pop_id", 57);
            } else
            if(hitId == 18)
            {
                bidCount++;
                // Clamps at the top: a press at 8 makes 9, which is set back to 8.
                if(bidCount >= 8)
                    bidCount = 8;
            } else
            if(hitId == 20)
            {
                bidCount--;
                // Clamps at the bottom, so the count never goes below 0.
                if(bidCount <= 0)
                    bidCount = 0;
            }
        } else
        if(event == 19)
        {
            setBoolResult("finish", true);
            setIntResult("pop_result", 0);
            setIntResult("pop_id", 57);
        }
        // At 0 widgets 19 and 20 are hidden, and at 8 widgets 17 and 18 are hidden; a count back
        // inside 1..7 shows all four again.
        if(bidCount <= 0)
        {
            activeScreen.setVisible(19, false);
            activeScreen.setVisible(20, false);
        } else
        if(bidCount >= 8)
        {
            activeScreen.setVisible(17, false);
            activeScreen.setVisible(18, false);
        } else
        {
            activeScreen.setVisible(19, true);
            activeScreen.setVisible(20, true);
            activeScreen.setVisible(17, true);
            activeScreen.setVisible(18, true);
        }
    }

    @Override
    public final void paintOverlay()
    {
        String s = Engine.getPlayerFullName(playerId);
        activeScreen.drawString(s, 8, 0, 0);
        // The reward is recomputed from the current count and price on every paint, so it follows
        // each step without further state.
        activeScreen.drawTextCentered(GameState.formatNumber(Engine.computeReward(bidCount, price)), 7);
        String s1 = (new StringBuffer()).append(GameConfig.getInstance().auctionSellTax).toString();
        activeScreen.drawTextCentered(s1, 11);
        int countDown = Engine.computeScore(playerData, bidCount);
        activeScreen.drawTextCentered(Engine.formatDuration(countDown), 23);
        // Inserts the same tax string shown at widget 11 into text 2816.
        activeScreen.wrapText(GameState.replaceParam(GameState.getText(2816), s1), 5, 0, 0);
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; each name the callers use hands on to the member that does the work.

    private void setBoolResult(String key, boolean value)
    {
        putCheatFlag(key, value);
    }

    private void setIntResult(String key, int value)
    {
        putCheatInt(key, value);
    }
}
