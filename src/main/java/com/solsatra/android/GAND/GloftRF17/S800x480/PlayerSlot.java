/*
 * A tappable lottery slot: it draws an ObjectLayer with a price, currency icon and countdown, and
 * a tap on widget 4 makes a free or paid draw. There are two kinds of slot. The built-in lotteries
 * keyed Lottery_Player_Realistic and Lottery_Player_Advanced are priced from GameConfig. The
 * others are backed by a LotteryPlayer whose first entry gives price, sale price and currency.
 * setPlayer supplies the key and backing player, and setTimer optionally gives the slot its own
 * countdown. The last free-draw times are static, shared by all slots and kept in the
 * GAME_lottery_sav record through syncSaveData.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerSlot extends BobbingSprite
        implements GameTables, GameTables2, EventTable
{

    /**
     * Backing player; null for the two built-in lotteries.
     */
    LotteryPlayer player;
    /**
     * Decides the slot kind: it is compared with the two built-in keys and passed to
     * Engine.parseLotteryMode.
     */
    String playerKey;
    // Other name of playerKey, kept equal to it.
    String playerName;
    /**
     * Server-time seconds. duration above 0 turns on the slot's own countdown from startTime; the
     * -1 set in the constructor leaves it off.
     */
    private int startTime;
    private int duration;
    /**
     * Layer 53 holding the slot's widgets, offset to the slot's position.
     */
    protected ObjectLayer menu;
    /**
     * Shown as text in menu elements 17 and 18.
     */
    int playCount;
    int winCount;
    // Frame the slot shows while the draw is revealed: 103 on the slot drawn, -1 on the others.
    int io;
    /**
     * Server times of the last free draws of the built-in lotteries, 0 until one happens.
     */
    public static int lastRealisticFreeTime = 0;
    public static int lastAdvanceFreeTime = 0;

    /**
     * duration -1 keeps isCoolingDown false and makes drawFrame show getRemainingCooldown until
     * setTimer gives a positive length. frame is passed to registerArea here, before drawFrame
     * reads its four entries for the on-screen test.
     */
    PlayerSlot()
    {
        duration = -1;
        menu = new ObjectLayer(53);
        menu.load();
        GuiLayerManager.sprites[12].registerArea(frame, 8, 0, 0);
        playerKey = null;
        playerName = playerKey;
        anchorX = 0;
        anchorY = 255;
        curveX = 100;
        curveY = 100;
        bobOffset = 0;
        posX = 0;
        posY = 0;
    }

    /**
     * true writes both timers to the record. false reads them back, and when no record exists yet
     * it writes the current values (0 on a first run) so that one exists afterwards.
     * GameState.saveBuffer is shared scratch space: saveTimers must fill it before saveRecord, and
     * a successful load leaves the record bytes in it. A JSONException is dropped and leaves the
     * timers as they were.
     */
    public static void syncSaveData(boolean flag)
    {
        try
        {
            if(flag)
            {
                saveTimers();
                GameState.saveRecord("GAME_lottery_sav", GameState.saveBuffer);
                return;
            }
            byte abyte0[] = GameState.loadRecord("GAME_lottery_sav");
            if(abyte0 != null)
            {
                GameState.saveBuffer = abyte0;
                loadTimers();
                return;
            } else
            {
                // The current values make a round trip through the buffer before it is stored.
                saveTimers();
                loadTimers();
                GameState.saveRecord("GAME_lottery_sav", GameState.saveBuffer);
                return;
            }
        }
        catch(JSONException jsonexception) { }
    }

    /**
     * Replaces GameState.saveBuffer with both timers as JSON, under the keys loadTimers reads.
     */
    private static void saveTimers()
        throws JSONException
    {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("player_reality_last_free_time", lastRealisticFreeTime);
        jsonobject.put("player_advance_last_free_time", lastAdvanceFreeTime);
        GameState.saveBuffer = jsonobject.toString().getBytes();
    }

    /**
     * A missing key reads as 0; malformed bytes throw JSONException to the caller.
     */
    private static void loadTimers()
        throws JSONException
    {
        JSONObject jsonobject = new JSONObject(new String(GameState.saveBuffer));
        lastRealisticFreeTime = jsonobject.optInt("player_reality_last_free_time", 0);
        lastAdvanceFreeTime = jsonobject.optInt("player_advance_last_free_time", 0);
    }

    public final void setPlayer(LotteryPlayer lotteryplayer, String s)
    {
        playerKey = s;
        playerName = playerKey;
        player = lotteryplayer;
    }

    /**
     * i is the start and j the length, both in server seconds; a j above 0 enables the countdown
     * and the isCoolingDown check.
     */
    public final void setTimer(int i, int j)
    {
        startTime = i;
        duration = j;
    }

    /**
     * Keeps the menu layer drawn at the slot's own position.
     */
    @Override
    public final void setPosition(int i, int j)
    {
        super.setPosition(i, j);
        menu.offsetX = posX;
        menu.offsetY = posY;
    }

    /**
     * Needs at least four values, in order initX, x, y and animationId. It marks the slot as sent
     * by the server with action type 119.
     */
    @Override
    public final void setFromData(int ai[])
    {
        fromServer = true;
        actionType = 119;
        initX = ai[0];
        setPosition(ai[1], ai[2]);
        animationId = ai[3];
    }

    /**
     * Draws the mode's background, the fixed widgets, the counts and the texts. Outside state 98
     * it adds the price area: text 2599 once isCoolingDown is true, or else a price from
     * GameConfig or the entry, then the countdown and a currency icon.
     */
    @Override
    public final void drawFrame()
    {
        // Only draw known lottery slots that lie at least partly on screen
        if(("Lottery_Player_Realistic".equals(playerKey) || "Lottery_Player_Advanced".equals(playerKey) || player != null) && frame[0] + posX <= GameState.screenWidth && frame[1] + posY <= GameState.screenHeight && frame[2] + posX + frame[0] >= 0 && frame[3] + posY + frame[1] >= 0)
        {
            // The entry branch below runs only for slots other than the built-ins, and the
            // visibility test admits those only with a non-null player, so dimension is set there.
            Dimension dimension;
            if(player != null)
                dimension = player.getEntry(0);
            else
                dimension = null;
            // mode indexes resourceIdsA, B and C, so it must stay within their length. The switch
            // picks background element j1 and icon param i. Mode 0 gives 0 and 14, modes 1, 4, 6,
            // 7 and 9 give 1 and 13, modes 2, 3, 5 and 8 give 2 and 12, and any other mode gives 0
            // and 0.
            int mode = Engine.parseLotteryMode("Lottery_Player", playerKey);
            int i = 0;
            int j1;
            switch(mode)
            {
            case 0:
                i = 14;
                j1 = 0;
                break;

            default:
                j1 = 0;
                break;

            case 1:
            case 4:
            case 6:
            case 7:
            case 9:
                j1 = 1;
                i = 13;
                break;

            case 2:
            case 3:
            case 5:
            case 8:
                j1 = 2;
                i = 12;
                break;
            }
            menu.drawElement(j1, 0, 0);
            menu.drawElement(13, 0, 0);
            menu.drawElement(14, 0, 0);
            menu.setElementParam(21, 6, i);
            menu.drawElement(21, 0, 0);
            menu.setElementParam(22, 6, GameTables.resourceIdsC[mode]);
            menu.drawElement(22, 0, 0);
            menu.drawElement(15, 0, 0);
            menu.drawText((new StringBuilder()).append(playCount).toString(), 17, 0, 0);
            menu.drawText((new StringBuilder()).append(winCount).toString(), 18, 0, 0);
            menu.drawText(null, 19, 0, 0);
            menu.drawText(null, 20, 0, 0);
            menu.setText(GameState.getText(GameTables.resourceIdsA[mode]), 16);
            menu.drawWrappedText(GameState.getText(GameTables.resourceIdsB[mode]), 23, 0, 0);
            // In state 98 the animated element 3, the price, the countdown and the currency icon
            // are all skipped.
            if(GameState.currentState != 98)
            {
                menu.drawElementAnimated(3, 0, 0);
                // True once the slot's own countdown has run out; text 2599 then takes the price's
                // place.
                if(isCoolingDown())
                {
                    menu.setText(GameState.getText(2599), 6);
                } else
                {
                    String s1;
                    int k1;
                    // Built-in lotteries pay in Cash when lotterySettings[n][1] is 1 and in Coins
                    // otherwise, with the price decoded from GameConfig.
                    if("Lottery_Player_Realistic".equals(playerKey))
                    {
                        if(Engine.lotterySettings[0][1] == 1)
                            s1 = "Cash";
                        else
                            s1 = "Coins";
                        k1 = GameState.decodeValue(GameConfig.getInstance().lotteryRealisticPrice);
                        menu.setText(GameState.formatNumber(k1), 6);
                    } else
                    if("Lottery_Player_Advanced".equals(playerKey))
                    {
                        if(Engine.lotterySettings[1][1] == 1)
                            s1 = "Cash";
                        else
                            s1 = "Coins";
                        k1 = GameState.decodeValue(GameConfig.getInstance().lotteryAdvancePrice);
                        menu.setText(GameState.formatNumber(k1), 6);
                    } else
                    {
                        s1 = dimension.getPrice().getCurrency(0);
                        k1 = (int)dimension.getPrice().getAmount(0);
                        int j = (int)dimension.getSalePrice().getAmount(0);
                        // A dropping price shows the sale price in element 5 and the full price in
                        // element 6, plus elements 7, 24, 25 and 26. A zero amount shows text 3164
                        // instead of a number.
                        if(Engine.isPriceDropping(player, dimension))
                        {
                            String s4;
                            String s5;
                            if(j > 0)
                                s4 = GameState.formatNumber(j);
                            else
                                s4 = GameState.getText(3164);
                            menu.setText(s4, 5);
                            if(k1 > 0)
                                s5 = GameState.formatNumber(k1);
                            else
                                s5 = GameState.getText(3164);
                            menu.setText(s5, 6);
                            menu.drawElement(7, 0, 0);
                            menu.drawElement(24, 0, 0);
                            menu.drawElement(25, 0, 0);
                            menu.drawText(null, 26, 0, 0);
                        } else
                        if(LotteryPlayer.isOnSale(dimension) && j < k1)
                        {
                            String s6;
                            if(j > 0)
                                s6 = GameState.formatNumber(j);
                            else
                                s6 = GameState.getText(3164);
                            menu.setText(s6, 6);
                        } else
                        if(k1 > 0)
                        {
                            menu.setText(GameState.formatNumber(k1), 6);
                        } else
                        {
                            menu.setText(GameState.getText(2599), 6);
                        }
                    }
                    // The countdown is hidden during the tutorial. With its own timer the slot
                    // shows duration + startTime - now; for example start 1000, duration 600 and
                    // now 1300 give 300. Without one it shows getRemainingCooldown.
                    if(!GameState.isTutorialActive())
                    {
                        int i1;
                        if(duration > 0)
                        {
                            menu.drawElement(10, 0, 0);
                            menu.drawElement(11, 0, 0);
                            i1 = duration + startTime - TournamentData.getServerTime();
                            menu.setText(Engine.formatDuration(i1), 12);
                        } else
                        {
                            menu.drawElement(10, 0, 0);
                            menu.drawElement(11, 0, 0);
                            menu.setText(Engine.formatDuration(getRemainingCooldown()), 12);
                        }
                    }
                    // The icon needs a positive price or, for an entry, a positive sale price;
                    // element 8 marks Coins and element 9 any other currency.
                    if(k1 > 0 || dimension != null && dimension.getSalePrice().getAmount(0) > 0.0D)
                        if("Coins".equals(s1))
                            menu.drawElement(8, 0, 0);
                        else
                            menu.drawElement(9, 0, 0);
                }
            }
        }
    }

    /**
     * True only outside the tutorial, with a positive duration, once more than duration seconds
     * have passed since startTime; for example start 1000 and duration 600 turn it true at 1601.
     * purchaseLottery treats true as a free draw.
     */
    public final boolean isCoolingDown()
    {
        return !GameState.isTutorialActive() && duration > 0 && TournamentData.getServerTime() - startTime > duration;
    }

    /**
     * Returns true only when widget 4 is tapped and purchaseLottery succeeds. A handled touch
     * clears the selected item. A widget with colorMode 2 also moves the touch point to
     * Integer.MAX_VALUE, outside any screen area, before the purchase.
     */
    public final boolean handleTap()
    {
        updateByType();
        if(menu.handleTouch())
        {
            GameState.selectedItemId = -1;
            if(menu.activeWidget.colorMode == 2)
            {
                GameState.touchX = 0x7fffffff;
                GameState.touchY = 0x7fffffff;
                if(menu.activeWidget.id == 4)
                    return purchaseLottery();
            }
        }
        return false;
    }

    /**
     * Picks price and currency by mode. Modes 0 and 1 are the built-ins; the others look the
     * player up by key in OfflineItemsManager and use the sale price when it is cheaper. It then
     * takes a free draw when isCoolingDown is true, or else spends through Engine.trySpend. It
     * returns false only when spending fails. Otherwise it tracks the purchase, advances a
     * tutorial step that waits on rule 97, loads the slot data, logs an event and returns true.
     */
    public final boolean purchaseLottery()
    {
        LotteryPlayer lotteryplayer = null;
        boolean flag = false;
        int i = Engine.parseLotteryMode("Lottery_Player", playerKey);
        String s;
        int j;
        Dimension dimension;
        if(i == 0)
        {
            if(Engine.lotterySettings[0][1] == 1)
                s = "Cash";
            else
                s = "Coins";
            j = GameState.decodeValue(GameConfig.getInstance().lotteryRealisticPrice);
            dimension = null;
        } else
        if(i == 1)
        {
            if(Engine.lotterySettings[1][1] == 1)
                s = "Cash";
            else
                s = "Coins";
            j = GameState.decodeValue(GameConfig.getInstance().lotteryAdvancePrice);
            dimension = null;
        } else
        {
            lotteryplayer = OfflineItemsManager.getInstance().getPlayers().findByKey(playerKey);
            dimension = lotteryplayer.getEntry(0);
            j = (int)dimension.getPrice().getAmount(0);
            s = dimension.getPrice().getCurrency(0);
            if(LotteryPlayer.isOnSale(dimension) && dimension.getSalePrice().getAmount(0) < dimension.getPrice().getAmount(0))
            {
                s = dimension.getSalePrice().getCurrency(0);
                j = (int)dimension.getSalePrice().getAmount(0);
            }
        }
        // k is 0 for a free draw, 1 for a paid one
        int k;
        if(!isCoolingDown())
            k = 1;
        else
            k = 0;
        // A free draw restarts the countdown at now, so isCoolingDown turns false until duration
        // passes again. It also records and saves the built-in lottery's last free time, then
        // reschedules notifications for each built-in that has one, from its timer minus the
        // elapsed time. For example advanceTimer 7200 with the last free draw 1800 seconds ago
        // gives count_down 5400.
        if(k == 0)
        {
            startTime = TournamentData.getServerTime();
            if(i == 0)
                lastRealisticFreeTime = startTime;
            else
            if(i == 1)
                lastAdvanceFreeTime = startTime;
            syncSaveData(true);
            if(lastRealisticFreeTime != 0)
            {
                int k1 = GameConfig.getInstance().realisticTimer - (TournamentData.getServerTime() - lastRealisticFreeTime);
                try
                {
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("count_down", k1);
                    jsonobject.put("time_then", TournamentData.getMillis() / 1000L);
                    GameState.scheduleNotification(jsonobject, "realistic_pack");
                }
                catch(JSONException _ex) { }
            }
            if(lastAdvanceFreeTime != 0)
            {
                int l1 = GameConfig.getInstance().advanceTimer - (TournamentData.getServerTime() - lastAdvanceFreeTime);
                try
                {
                    JSONObject jsonobject1 = new JSONObject();
                    jsonobject1.put("count_down", l1);
                    jsonobject1.put("time_then", TournamentData.getMillis() / 1000L);
                    GameState.scheduleNotification(jsonobject1, "advanced_pack");
                }
                catch(JSONException _ex) { }
            }
            GuiLayerManager.pendingAction = 11;
        } else
        if(!Engine.trySpend(s, j))
        {
            return flag;
        }
        if(k != 0)
        {
            // Tracking splits the price by currency: the fifth argument carries the Cash amount
            // and the sixth any other, with the unused one 0. For example 500 Coins sends 0 and
            // 500. Entries from a player report through Engine.showPriceChange instead.
            int l;
            if(s.equals("Cash"))
            {
                l = 0;
            } else
            {
                l = j;
                j = 0;
            }
            if(i == 0)
            {
                GameState.trackPurchase("1", Engine.getLotteryName(i), "0", (new StringBuilder()).append(Engine.getPlayerLevel()).toString(), (new StringBuilder()).append(j).toString(), (new StringBuilder()).append(l).toString());
            } else
            if(i == 1)
            {
                GameState.trackPurchase("1", Engine.getLotteryName(i), "0", (new StringBuilder()).append(Engine.getPlayerLevel()).toString(), (new StringBuilder()).append(j).toString(), (new StringBuilder()).append(l).toString());
            } else
            {
                Engine.showPriceChange(Engine.getLotteryName(i), lotteryplayer, dimension, 0, s.equals("Cash"));
            }
        }
        // The tutorial check runs before loadSlotData, so its second argument reads the step after
        // any advance.
        if(GameState.isTutorialActive() && EventTable.eventRules[GameState.tutorialStep][1] == 97)
            GameState.advanceTutorial();
        Engine.loadSlotData(i, GameState.isTutorialActive() && EventTable.eventRules[GameState.tutorialStep][1] == 98);
        // The event label depends on the connection: special, rank 5 to 6, rank 7, or anything
        // else each map to their own fixed id.
        if(Engine.connection != null)
        {
            String s3;
            if(Engine.connection.special)
            {
                s3 = "237702";
            } else
            {
                int l = Engine.getRank(Engine.connection.itemId);
                if(l > 4 && l <= 6)
                    s3 = "252598";
                else
                if(l > 6 && l <= 7)
                    s3 = "252597";
                else
                    s3 = "237703";
            }
            GameState.trackEvent(Engine.getEventName(i), "205678", "", 1, s3, 0, 0, 0);
        }
        return true;
    }

    /**
     * Walks the repeating schedule. The elapsed time modulo the cycle (the four slot lengths in
     * days, summed, times 86400) is reduced slot by slot until it falls inside one, and what is
     * left of that slot is returned. For example lengths 2, 3, 1 and 1 give a 604800-second cycle,
     * and an offset of 262800 passes slot 0 (172800) and leaves 169200 of slot 1. A cycle of 0
     * days makes the modulo throw ArithmeticException.
     */
    public final int getRemainingCooldown()
    {
        // Seconds since the schedule's reference time; the schedule repeats over the summed slot lengths in days
        int i = TournamentData.getServerTime() - 946828800;
        int j = 0;
        for(int l = 0; l < 4; l++)
            j += Engine.scheduleSlots[l][2];

        int i1 = i % (j * 86400);
        for(int k = 0; k < 4; k++)
        {
            if(i1 >= Engine.scheduleSlots[k][2] * 86400)
            {
                i1 -= Engine.scheduleSlots[k][2] * 86400;
                continue;
            }
            int k1 = Engine.scheduleSlots[k][2] * 86400 - i1;
            if(isLotteryAvailable())
            {
                // Engine.lastDrawTime is in milliseconds, so server time is scaled up before the
                // difference goes back to seconds. A positive result shorter than the slot's
                // remainder wins.
                int j1 = (int)((Engine.lastDrawTime - (long)TournamentData.getServerTime() * 1000L) / 1000L);
                if(j1 > 0 && j1 < k1)
                    k1 = j1;
            }
            return k1;
        }

        return -1;
    }

    /**
     * False for the built-in slots, which have no player; otherwise whether the price of the first
     * entry is dropping.
     */
    public final boolean isLotteryAvailable()
    {
        if(player != null)
            return Engine.isPriceDropping(player, player.getEntry(0));
        else
            return false;
    }

    /**
     * The price of a draw on this slot, as drawFrame shows it: the configured price for the two
     * built-in lotteries, otherwise the price of the player's first entry, or its sale price while
     * the sale is cheaper. 0 for a slot with nothing to draw.
     */
    public final int getValue()
    {
        if("Lottery_Player_Realistic".equals(playerKey))
            return GameState.decodeValue(GameConfig.getInstance().lotteryRealisticPrice);
        if("Lottery_Player_Advanced".equals(playerKey))
            return GameState.decodeValue(GameConfig.getInstance().lotteryAdvancePrice);
        if(player == null)
            return 0;
        Dimension dimension = player.getEntry(0);
        int price = (int)dimension.getPrice().getAmount(0);
        int salePrice = (int)dimension.getSalePrice().getAmount(0);
        if(LotteryPlayer.isOnSale(dimension) && salePrice < price)
            return salePrice;
        return price;
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    public final boolean isAvailable()
    {
        return isLotteryAvailable();
    }

    public final boolean isUnlocked() {
        return isAvailable();
    }
}
