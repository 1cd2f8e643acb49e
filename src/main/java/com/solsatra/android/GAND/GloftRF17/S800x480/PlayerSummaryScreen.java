/*
 * Builds two summaries shown side by side: playerSummary from the local currency and team records,
 * and rivalSummary from entries of the cloud save. The constructor does all the reading and stores
 * each value in a JSONObject, so paintOverlay draws with optString and gets empty text for
 * anything never read. Any exception while reading is swallowed, so a partial read keeps the keys
 * put before it. Confirming sets TournamentData.anonLevel from the constructor options according
 * to the pressed widget and sets the finish flag; back changes state.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class PlayerSummaryScreen extends MenuScreen implements SaveFileNames {
    /**
     * Both maps are created before the try block, so paintOverlay can read them even when loading
     * fails.
     */
    private JSONObject playerSummary;
    private JSONObject rivalSummary;

    private int option1;
    private int option2;

    public PlayerSummaryScreen(JSONObject ob) {
        super.openScreen(101, 0);
        playerSummary = new JSONObject();
        rivalSummary = new JSONObject();
        try {
            //--- get currency-sav data
            byte[] data = GameState.readRecord("GAME_currency_sav");
            // The currency record is JSON text; soft_currency and hard_currency become the
            // formatted coin and cash strings.
            JSONObject stored = new JSONObject(new String(data));

            //--- coin
            playerSummary.put("coin", CurrencyManager.formatCurrency(stored.getInt("soft_currency")));
            //--- cash
            playerSummary.put("cash", CurrencyManager.formatCurrency(stored.getInt("hard_currency")));
            //--- get save_myTeam data
            data = GameState.loadRecord(false, null, "GAME_save_myTeam");
            // The item count is an encoded int at byte offset 58 of the team record; 0 is kept
            // without decoding, and a negative decoded value is shown as 0.
            int pack = GameState.readInt(data, 58);
            pack = pack != 0 ? GameState.decodeValue(pack) : pack;
            //--- total item
            playerSummary.put("total item", pack < 0 ? 0 : pack);
            //--- team name
            playerSummary.put("team name", Engine.readTeamName(0, data));
            //--- player number
            playerSummary.put("player number", data[21]);
            //--- division
            playerSummary.put("division", data[15] + 1);
            //--- user name
            playerSummary.put("user name", Engine.readUserName(0, data));
            //--- team level
            playerSummary.put("team level", Engine.getTeamLevel());
            //--- total play time
            playerSummary.put("total play time", GameState.getTotalPlayTime());

            // Cloud entries are read only when load returns 0; the inner finally closes the cloud
            // save even if parsing throws, and the outer catch then drops the error.
            if (CloudSave.load("game_cloud") == 0) {
                try {
                //--- read cloud save data
                byte[] buffer;
                // Each of the 14 iterations calls nextBuffer once, so the buffer read at step
                // index belongs to saveFileNames[index]; only three names are used and the other
                // buffers are discarded.
                for (int index = 0; index < 14; index++) {
                    //--- get buffer
                    buffer = CloudSave.nextBuffer();
                    if (SaveFileNames.saveFileNames[index].equals("currency_sav")) {

                        // Buffers of length 0 or 1 are treated as absent, leaving those keys unset
                        // so their widgets draw empty text.
                        if (buffer != null && buffer.length > 1) {
                            //--- coin
                            stored = new JSONObject(new String(buffer));
                            rivalSummary.put("coin", CurrencyManager.formatCurrency(stored.getInt("soft_currency")));

                            //--- cash
                            rivalSummary.put("cash", CurrencyManager.formatCurrency(stored.getInt("hard_currency")));

                        }

                    } else if (SaveFileNames.saveFileNames[index].equals("save_myTeam")) {
                        if (buffer != null && buffer.length > 1) {
                            //--- strip 3-byte length header
                            int dataOffset1 = (((((buffer[0] & 255) << 16) + ((buffer[1] & 255) << 8)) + (buffer[2] & 255)) & 16777215);

                            byte[] dataOffset = new byte[dataOffset1];

                            System.arraycopy(buffer, 3, dataOffset, 0, dataOffset1);

                            //--- total item
                            pack = GameState.readInt(dataOffset, 58);
                            pack = pack != 0 ? GameState.decodeValue(pack) : pack;

                            // Same decode and clamp to 0 as the local item count, done in separate
                            // steps.
                            pack = pack < 0 ? 0 : pack;
                            rivalSummary.put("total item", pack);

                            //--- team name
                            rivalSummary.put("team name", Engine.readTeamName(0, dataOffset));

                            //--- player number
                            rivalSummary.put("player number", dataOffset[21]);

                            //--- division
                            rivalSummary.put("division", dataOffset[15] + 1);

                            //--- user name
                            rivalSummary.put("user name", Engine.readUserName(0, dataOffset));


                            //--- team level
                            rivalSummary.put("team level", Engine.teamLevelFor(Engine.readTeamExperience(dataOffset)));

                        }
                    } else if (SaveFileNames.saveFileNames[index].equals("RF2017")) {
                        // Play time is an int at offset 158 of the raw buffer, with no length
                        // header stripped, unlike save_myTeam.
                        if (buffer != null && buffer.length > 1) {
                            //--- total play time
                            rivalSummary.put("total play time", GameState.readInt(buffer, 158));
                        }
                    }
                }

                } finally {
                    CloudSave.close();
                }
            }

        } catch (Exception ignored) {
        }

        // Options are read after the try block, so they are set even when loading fails; missing
        // keys give 0.
        option1 = ob.optInt("option 1", 0);
        option2 = ob.optInt("option 2", 0);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        // Each hidden id is one paintOverlay draws a value at: 31..49 for the local summary and
        // 6..24 for the cloud one.
        activeScreen.setVisible(6, false);
        activeScreen.setVisible(7, false);
        activeScreen.setVisible(12, false);
        activeScreen.setVisible(13, false);
        activeScreen.setVisible(14, false);
        activeScreen.setVisible(15, false);
        activeScreen.setVisible(16, false);
        activeScreen.setVisible(17, false);
        activeScreen.setVisible(24, false);
        activeScreen.setVisible(31, false);
        activeScreen.setVisible(32, false);
        activeScreen.setVisible(37, false);
        activeScreen.setVisible(38, false);
        activeScreen.setVisible(39, false);
        activeScreen.setVisible(40, false);
        activeScreen.setVisible(41, false);
        activeScreen.setVisible(42, false);
        activeScreen.setVisible(49, false);
    }

    @Override
    public final void updateLogic() {
        int key = GameState.getPressedKey();

        if (key == 18 || key == 5 || key == 11) {
            // Widget 27 applies option 2 and widget 52 option 1; any other widget, or none, leaves
            // anonLevel unchanged but still sets the finish flag.
            switch (activeScreen.activeWidget == null ? -1 : activeScreen.activeWidget.id) {
                case 27:
                    TournamentData.anonLevel = option2;
                    break;

                case 52:
                    TournamentData.anonLevel = option1;
                    break;
            }

            putCheatFlag("finish", true);
        } else {
            // Back key 19 leaves through state 356.
            if (key == 19) {
                GameState.changeState(356);
            }
        }
    }

    /**
     * Team level falls back to 1 when absent, and play time uses optInt so it shows 0 when
     * missing; player number and team name go to widgets 40 and 41, mirrored by 15 and 16 in the
     * cloud block.
     */
    @Override
    public final void paintOverlay() {
        //--- draw stats
        //--- level
        activeScreen.drawTextCentered(GameState.formatText(GameState.getText(2832), playerSummary.optString("team level", "1")), 31);
        //--- player name
        activeScreen.drawTextCentered(playerSummary.optString("user name"), 32);
        //--- coin
        activeScreen.drawTextCentered(playerSummary.optString("coin"), 37);
        //--- cash
        activeScreen.drawTextCentered(playerSummary.optString("cash"), 38);
        //--- total item
        activeScreen.drawTextCentered(playerSummary.optString("total item"), 39);
        //--- team name
        activeScreen.drawTextCentered(playerSummary.optString("team name"), 41);
        //--- player number
        activeScreen.drawTextCentered(playerSummary.optString("player number"), 40);
        //--- total play time
        activeScreen.drawTextCentered(Engine.formatTime(playerSummary.optInt("total play time")), 42);
        //--- division
        activeScreen.drawTextCentered(GameState.formatTextArgs(GameState.getText(2102),
                new String[]{playerSummary.optString("division")}), 49);



        //--- cloud save data
        //--- level
        activeScreen.drawTextCentered(GameState.formatText(GameState.getText(2832), rivalSummary.optString("team level", "1")), 6);

        //--- player name
        activeScreen.drawTextCentered(rivalSummary.optString("user name"), 7);

        //--- coin
        activeScreen.drawTextCentered(rivalSummary.optString("coin"), 12);

        //--- cash
        activeScreen.drawTextCentered(rivalSummary.optString("cash"), 13);

        //--- total item
        activeScreen.drawTextCentered(rivalSummary.optString("total item"), 14);

        //--- team name
        activeScreen.drawTextCentered(rivalSummary.optString("team name"), 16);

        //--- player number
        activeScreen.drawTextCentered(rivalSummary.optString("player number"), 15);

        //--- total play time
        activeScreen.drawTextCentered(Engine.formatTime(rivalSummary.optInt("total play time")), 17);

        //--- division
        activeScreen.drawTextCentered(GameState.formatTextArgs(GameState.getText(2102),
                new String[]{rivalSummary.optString("division")}), 24);
    }
}
