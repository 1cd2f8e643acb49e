/*
 * Confirms selling the slots flagged in pendingSales, for a price read from the opening JSON. On
 * region 12 it copies each flagged record and starts SalePopSendTask to report them. It then
 * deletes those players, saves and reloads the team, and credits the price; event 19 declines
 * instead. After a confirmation only, onExit builds a screen-118 reward popup showing the price,
 * queues it on the parent or pushes it, and returns false.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.lang.reflect.Array;

import org.json.JSONObject;

public final class PlayerSalePopState extends MenuScreen {
    /**
     * One slot per player, and a positive value marks that slot for sale; indices 0 to 29 read
     * roster records, while 30 to 59 read cached records 0 to 29.
     */
    public static int[] pendingSales = new int[60];
    /**
     * Copies of the flagged records, 105 bytes per slot, filled before the send task starts and
     * read by that task on its own thread.
     */
    byte[][] saleBuffers;
    long price;
    private boolean confirmed;
    public PlayerSalePopState(final JSONObject jsonObject) {
        this.confirmed = false;
        super.openScreen(118, 0);
        if (jsonObject != null) {
            try {
                // A missing key or a JSON failure gives 0; with a null object, price keeps its
                // default of 0.
                this.price = jsonObject.optLong("StatePlayerSalePop_price", 0L);
            }
            catch (Exception ex) {
                this.price = 0L;
            }
        }
    }
    @Override
    public final void onEnter() {
        super.onEnter();
        this.confirmed = false;
    }
    @Override
    public final boolean onExit() {
        super.onExit();
        // Only a confirmed sale chains the reward popup, titled with text 3166 and carrying the
        // first reward type with the price cast to int.
        if (this.confirmed) {
            MenuScreen screen = null;
            try {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", GameState.getText(3166));
                jsonObject.put("message_textID", 2442);
                jsonObject.put("reward type", new int[] { GameState.rewardTypes[0][0] });
                jsonObject.put("reward amount", new int[] { (int) this.price });
                screen = GameState.createScreen(118, jsonObject);
            }
            catch (Exception ex) {}
            if (this.hasParent()) {
                parent.enqueue(screen);
            }
            else {
                GameState.pushScreen(screen, true);
            }
            return false;
        }
        return !this.confirmed;
    }
    @Override
    public final void updateLogic() {
        switch (GameState.getEventType()) {
            case 18:
            case 5:
            case 11: {
                if (((ui.activeRegion == null) ? -1 : ui.activeRegion.id) == 12) {
                    if (PlayerSalePopState.pendingSales != null) {
                        // Array.newInstance allocates all 60 rows at 105 bytes each, so every
                        // copied record must fit in 105 bytes.
                        this.saleBuffers = (byte[][])Array.newInstance(Byte.TYPE, new int[] { PlayerSalePopState.pendingSales.length, 105 });
                        for (int i = PlayerSalePopState.pendingSales.length - 1; i >= 0; --i) {
                            if (PlayerSalePopState.pendingSales[i] > 0) {
                                byte[] array;
                                if (i < 30) {
                                    array = Engine.getRosterRecord(i);
                                }
                                else {
                                    array = Engine.getCachedRecord(i - 30);
                                }
                                if (array != null) {
                                    System.arraycopy(array, 0, this.saleBuffers[i], 0, array.length);
                                }
                            }
                        }
                        (new Thread(new SalePopSendTask(this))).start();
                        // Deletion happens after the records were copied into saleBuffers, so the
                        // send task reads the copies rather than the deleted entries.
                        for (int j = PlayerSalePopState.pendingSales.length - 1; j >= 0; --j) {
                            if (PlayerSalePopState.pendingSales[j] > 0) {
                                Engine.deletePlayer(j);
                            }
                        }
                        Engine.saveTeam();
                        Engine.loadTeam();
                        // The whole price is credited once, however many slots were flagged.
                        CurrencyManager.gainPrimary((int)this.price);
                    }
                    // Setting confirmed to true is what makes onExit chain the reward popup.
                    this.putCheatInt("pop_result", 1);
                    this.putCheatFlag("finish", true);
                    this.putCheatInt("pop_id", 58);
                    this.confirmed = true;
                    break;
                }
                break;
            }
            case 19: {
                this.putCheatInt("pop_result", 0);
                this.putCheatFlag("finish", true);
                this.putCheatInt("pop_id", 58);
                this.confirmed = false;
                break;
            }
        }
    }
    @Override
    public final void paintOverlay() {
        // The price is formatted for the current language into label 7.
        ui.setLabel(GameState.formatLong(this.price, GameState.language), 7);
    }
}
