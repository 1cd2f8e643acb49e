/*
 * Summarises the cloud save "cc_cloud" before a restore. The constructor reads 14 entries in the
 * order of saveFileNames, takes currency values, team details and play time from three of them
 * into saveInfo, and closes the store. An exception ends the reading, leaving whatever keys were
 * already filled. updateLogic restores with widget 38, deletes the save and goes to state 5 with
 * widget 41, and returns to state 356 on event 19. paintOverlay formats the saveInfo keys, using
 * optString and optInt defaults for any that are missing.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class TeamInfoScreen extends MenuScreen
implements SaveFileNames
{
    /**
     * Holds display values keyed by label; it is filled only in the constructor.
     */
    private JSONObject saveInfo;

    public TeamInfoScreen()
    {
        super.openScreen(99, 0);
        saveInfo = new JSONObject();
        try
        {
            // A non-zero open result returns with saveInfo empty, so paintOverlay shows empty
            // strings and zeros.
            if(CloudSave.open("cc_cloud") != 0)
                return;
            try
            {
            // Entry i is matched to saveFileNames[i] purely by read order, so the store must hold
            // the entries in that order.
            for(int i = 0; i < 14; i++)
            {
                byte data[] = CloudSave.readNext();
                if(SaveFileNames.saveFileNames[i].equals("currency_sav"))
                {
                    // Entries of one byte or less are skipped.
                    if(data != null && data.length > 1)
                    {
                        JSONObject jsonobject = new JSONObject(new String(data));
                        // getInt throws when a key is missing; the outer catch then ends the whole
                        // loop, though the finally block still closes the store.
                        saveInfo.put("coin", CurrencyManager.formatCurrency(jsonobject.getInt("soft_currency")));
                        saveInfo.put("cash", CurrencyManager.formatCurrency(jsonobject.getInt("hard_currency")));
                        saveInfo.put("energy count", GameState.decodeValue(jsonobject.getInt("energy")));
                        saveInfo.put("total medikit", GameState.decodeValue(jsonobject.getInt("medikit")));
                        saveInfo.put("total sta liquid", GameState.decodeValue(jsonobject.getInt("stamina")));
                    }
                } else
                if(SaveFileNames.saveFileNames[i].equals("save_myTeam"))
                {
                    if(data != null && data.length > 1)
                    {
                        // 24-bit big-endian length prefix
                        int length = (data[0] & 0xff) << 16;
                        // For example, bytes 0x00, 0x12, 0x34 give 0x1234, which is 4660 bytes of
                        // team data starting at offset 3.
                        length += (data[1] & 0xff) << 8;
                        length += data[2] & 0xff;
                        length &= 0xffffff;
                        byte teamData[] = new byte[length];
                        // A length larger than the bytes that follow throws, which ends the read
                        // like any other exception.
                        System.arraycopy(data, 3, teamData, 0, length);
                        // A zero stays 0 without decoding, and a decoded negative value is shown
                        // as 0.
                        int itemCount = GameState.readInt(teamData, 58);
                        if(itemCount != 0)
                            itemCount = GameState.decodeValue(itemCount);
                        if(itemCount < 0)
                            itemCount = 0;
                        saveInfo.put("total item", itemCount);
                        saveInfo.put("team name", Engine.readNameSlot(0, teamData));
                        saveInfo.put("player number", teamData[21]);
                        // Stored from 0, shown from 1.
                        saveInfo.put("division", teamData[15] + 1);
                        saveInfo.put("user name", Engine.readNameAt(0, teamData));
						saveInfo.put("team level", Engine.getLevelForXp(Engine.readTeamValue(teamData)));
                        // Reads the team level that was just put, falling back to 1, so it must
                        // come after the line above.
                        saveInfo.put("team leader", Engine.getLevelCost(this.saveInfo.optInt("team level", 1)));
                        byte[] ratingBytes = new byte[30];
                        byte[] statBytes = new byte[3150];
                        // The stat block at 2069 is 3150 bytes long and ends at 5219, exactly
                        // where the 30 rating bytes start.
                        System.arraycopy(teamData, 5219, ratingBytes, 0, 30);
                        System.arraycopy(teamData, 2069, statBytes, 0, 3150);
                        this.saveInfo.put("team overall", GameState.computeTeamOverall(ratingBytes, statBytes));
                    }
                } else
                if((SaveFileNames.saveFileNames[i].equals("RF2017")) && data != null && data.length > 1)
                    saveInfo.put("total play time", GameState.readInt(data, 158));
            }
            }
            finally
            {
            // Runs even when parsing throws, so the store is closed on every path past a
            // successful open.
            CloudSave.close();
            }
        }
        catch(Exception exception) { }
    }

    @Override
    public final void onEnter()
    {
        super.onEnter();
        activeScreen.setVisible(8, false);
        activeScreen.setVisible(9, false);
        activeScreen.setVisible(10, false);
        activeScreen.setVisible(11, false);
        activeScreen.setVisible(13, false);
        activeScreen.setVisible(16, false);
        activeScreen.setVisible(18, false);
        activeScreen.setVisible(26, false);
        activeScreen.setVisible(27, false);
        activeScreen.setVisible(28, false);
        activeScreen.setVisible(29, false);
        activeScreen.setVisible(30, false);
        activeScreen.setVisible(31, false);
    }

    @Override
    public final void updateLogic()
    {
        int event = GameState.pollEvent();
        if(event == 18 || event == 5 || event == 11)
        {
            int hitId = -1;
            HitRegion widget = activeScreen.activeWidget;
            if(widget != null)
                hitId = widget.id;
            if(hitId == 38)
            {
                // The backup is applied before the game reloads.
                CloudSave.applyRestore();
                GameState.reloadGame(true, false);
                
            } 
            else if(hitId == 41)
            {
            	 // The cloud copy is deleted before moving to state 5.
            	 CloudSave.delete("cc_cloud");
                 GameState.setState(5);
            }
            // Set on every press event, even when neither 38 nor 41 was hit.
            setBoolResult("finish", true);
        }
        if(event == 19)
            GameState.returnToState(356);
    }

    @Override
    public final void paintOverlay()
    {
        // Text 369 is followed by the team level.
        activeScreen.drawTextCentered((new StringBuffer()).append(GameState.getText(369)).append(saveInfo.optString("team level")).toString(), 8);
        activeScreen.drawTextCentered(saveInfo.optString("user name"), 9);
        activeScreen.drawTextCentered(saveInfo.optString("team name"), 10);
        // Shows the team leader value against the team overall, both formatted as numbers.
        activeScreen.drawTextCentered(GameState.formatRatio(GameState.formatNumber(saveInfo.optInt("team leader")), GameState.formatNumber(saveInfo.optInt("team overall"))), 11);
        // The player count is shown against a fixed 30.
        activeScreen.drawTextCentered(GameState.formatRatio("30", saveInfo.optString("player number")), 13);
        activeScreen.drawTextCentered(GameState.formatParams(GameState.getText(2102), new String[] {
            saveInfo.optString("division")
        }), 16);
        activeScreen.drawTextCentered(Engine.formatDuration(saveInfo.optInt("total play time")), 18);
        activeScreen.drawTextCentered(saveInfo.optString("coin"), 26);
        activeScreen.drawTextCentered(saveInfo.optString("cash"), 27);
        activeScreen.drawTextCentered(GameState.formatCount(saveInfo.optInt("energy count")), 28);
        activeScreen.drawTextCentered(GameState.formatCount(saveInfo.optInt("total medikit")), 29);
        activeScreen.drawTextCentered(GameState.formatCount(saveInfo.optInt("total sta liquid")), 30);
        activeScreen.drawTextCentered(GameState.formatCount(saveInfo.optInt("total item")), 31);
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; each name the callers use hands on to the member that does the work.

    private void setBoolResult(String key, boolean value)
    {
        putCheatFlag(key, value);
    }
}
