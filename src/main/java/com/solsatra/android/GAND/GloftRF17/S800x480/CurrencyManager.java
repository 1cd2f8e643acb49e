package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages all game currency operations.
 *
 * This class handles:
 * - Balances for 8 currency slots, stored encoded
 * - Purchases, opening a popup when funds are short
 * - Persistence of the balances
 * - Cost lookups and the cost ratio
 * - Formatted currency display
 */
public final class CurrencyManager implements GameTables {
    /**
     * Null until assigned; adjustCurrency reads [0][0], [1][0] and [2][0].
     */
    public static int[][] limitsTable;

    public static int[][] costTable;

    public static int[][] rewardTable;

    /**
     * Encoded balances for the 8 currency slots.
     * 0=Primary, 1=Secondary; slots 6 and 7 add up primary and secondary spent on purchases.
     */
    private static int[] currencyValues = new int[8];

    /**
     * Gets the decoded cost at position [group][index] from the cost table.
     * @param shielder Group index in the cost table
     * @param slot Index within the group
     * @return The cost value as an integer
     */
    public static int getCostValue(int shielder, int slot) {
        return GameState.decodeValue(costTable[shielder][slot]);
    }

    /**
     * Gets the limit value at position [group][index] from the limits table.
     * @param shielder Group index in the limits table
     * @param slot Index within the group
     * @return The limit value
     */
    public static int getLimit(int shielder, int slot) {
        return limitsTable[shielder][slot];
    }

    /**
     * Decodes and formats a currency value as a display string.
     * @param start Encoded currency value
     * @return Formatted currency string
     */
    public static String formatCurrency(int start) {
        return GameState.formatAmount(GameState.decodeValue(start));
    }

    /**
     * Returns the current balance for a specific currency type.
     * @param index Index of the currency (0-7)
     * @return Current value of that currency
     */
    public static int getCurrencyValue(int index) {
        // Balances stay encoded in memory and in the save record, so read them only through this
        // method.
        return GameState.decodeValue(currencyValues[index]);
    }

    /**
     * Overwrites the secondary currency balance and syncs to storage.
     * @param cashVal New value for secondary currency
     */
    public static void setSecondary(int cashVal) {
        // The old encoded value is kept so a failed save restores it, keeping memory and storage
        // in step.
        int oldCash = currencyValues[1];
        currencyValues[1] = GameState.encodeValue(cashVal);
        if (!syncCurrency(true))
            currencyValues[1] = oldCash;
    }

    /**
     * Overwrites the primary currency balance and syncs to storage.
     * @param coinVal New value for primary currency
     */
    public static void setPrimary(int coinVal) {
        int oldCoin = currencyValues[0];
        currencyValues[0] = GameState.encodeValue(coinVal);
        if (!syncCurrency(true))
            currencyValues[0] = oldCoin;
    }

    /**
     * Adds to the tertiary (third) currency type.
     * @param oweMoney Positive value to add (negative to subtract)
     * @return Status: 0=success, 1=error, 2=insufficient funds
     */
    public static int addTertiary(int oweMoney) {
        return adjustCurrency(2, oweMoney);
    }

    /**
     * Spends primary currency. When it is short, opens popup 112 with the
     * missing amount and the offer that covers it.
     * On success the amount is added to slot 6.
     * @param openCryINfo Amount of primary currency to spend
     * @return true if purchase successful, false otherwise
     */
    public static boolean purchasePrimary(int openCryINfo) {
        boolean locked = true;
        // Spending is a negative adjustment. Status 2 means the balance would drop below zero, and
        // nothing was changed.
        int sold = adjustCurrency(0, -openCryINfo);
        if (sold == 2) {
            try {
                JSONObject pold = new JSONObject();
                int left = openCryINfo - getCurrencyValue(0);
                int cash = 0;
                // Finds the smallest count whose value covers the shortfall: with ratio 1000 and
                // 2500 missing, cash becomes 3 and the offer is 3000.
                while (left > ratio * cash)
                    cash++;
                pold.put("pop_text", GameState.formatText(GameState.getText(2931), new String[] {
                                GameState.formatNumber(left, GameState.language),
                                GameState.formatNumber(ratio * cash, GameState.language),
                                GameState.formatNumber(cash, GameState.language) }));
                pold.put("IAP NEC", cash);
                GameState.showPopup(GameState.createPopup(112, pold), false);
            } catch (Exception e) {
            }
        }
        // A save failure (status 1) also takes the failure branch, but shows no popup. Pending
        // command -2 makes the next handleCommands() clear it without running anything.
        if (sold == 0) {
            adjustCurrency(6, openCryINfo);
            GameState.runCommand(42);
        } else {
            GameState.runCommand(46);
            GuiLayerManager.pendingAction = -2;
            locked = false;
        }
        return locked;

    }

    /**
     * Spends secondary currency. When it is short, opens popup 111 with the
     * missing amount. On success the amount is added to slot 7.
     * @param amount Amount of secondary currency to spend
     * @return true if purchase successful, false otherwise
     */
    public static boolean purchaseSecondary(int amount) {
        boolean locked = true;
        int sold = adjustCurrency(1, -amount);
        if (sold == 2) {
            try {
                JSONObject pold = new JSONObject();
                pold.put("pop_text", GameState.insertText(GameState.getText(3218),
                        String.valueOf(amount - getCurrencyValue(1))));
                GameState.showPopup(GameState.createPopup(111, pold), false);
            } catch (Exception e) {
            }
        }
        if (sold == 0) {
            adjustCurrency(7, amount);
            GameState.runCommand(45);
        } else {
            GameState.runCommand(46);
            GuiLayerManager.pendingAction = -2;
            locked = false;
        }
        return locked;
    }

    /**
     * Saves all balances when isSaving is true. Otherwise loads them from
     * storage, or saves the current balances when nothing is stored.
     * @return true if successful, false otherwise
     */
    public static boolean syncCurrency(boolean isSaving) {
        // Only JSONException is caught, and then the result is false. Loading keeps the current
        // value for any key missing from the record and copies stored values as they are, since
        // they were saved encoded.
        boolean syncComplete = false;
        try {
            if (isSaving) {
                saveCurrency();
                GameState.saveRecord("GAME_currency_sav", GameState.currencySaveData);
            } else {
                byte[] bytes = GameState.loadRecord("GAME_currency_sav");
                if (bytes != null) {
                    GameState.currencySaveData = bytes;
                    JSONObject pldo = new JSONObject(new String(GameState.currencySaveData));
                    for (int i = 0; i < currencyValues.length; i++) {
                        if (pldo.has(currencyKeys[i]))
                            currencyValues[i] = pldo.getInt(currencyKeys[i]);
                    }
                } else {
                    saveCurrency();
                    GameState.saveRecord("GAME_currency_sav", GameState.currencySaveData);
                }
            }
            syncComplete = true;
        } catch (JSONException e) {
        }
        return syncComplete;
    }

    /**
     * Sets all balances to zero, then loads the stored balances.
     * @return true if sync successful
     */
    public static boolean resetCurrency() {
        // Zeroing first makes keys missing from the record load as 0. When no record exists, these
        // zeros are what gets saved.
        for (int i = 0; i < currencyValues.length; i++)
            currencyValues[i] = GameState.encodeValue(0);
        return syncCurrency(false);
    }

    /**
     * Adjusts primary currency by the specified amount, running command 42
     * first when enabled.
     * @param maxHP Positive amount to add, negative to subtract
     * @return Status: 0=success, 1=save error, 2=insufficient funds
     */
    public static int gainPrimary(int maxHP) {
        // The command runs before the adjustment, whatever its outcome.
        if (GuiLayerManager.notifyEnabled)
            GameState.runCommand(42);
        int march = adjustCurrency(0, maxHP);
        return march;
    }

    /**
     * Adjusts secondary currency by the specified amount, running command 45
     * first when enabled.
     * @param maxMP Positive amount to add, negative to subtract
     * @return Status: 0=success, 1=save error, 2=insufficient funds
     */
    public static int gainSecondary(int maxMP) {
        if (GuiLayerManager.notifyEnabled)
            GameState.runCommand(45);
        int march = adjustCurrency(1, maxMP);
        return march;
    }

    /**
     * Generic currency adjustment by index.
     * Special handling for specific currency types:
     * - Index 2: Capped at 99; dropping below limitsTable[0][0] from at or above it
     *   sets the timer to the server time, reaching the limit clears it
     * - Index 3: Capped at limitsTable[1][0]
     * - Index 4: Capped at limitsTable[2][0]
     * A negative result is not stored.
     * @param cashIndex Which currency to adjust (0-7)
     * @param amount Positive amount to add, negative to subtract
     * @return Status: 0=success, 1=save error, 2=insufficient funds
     */
    public static int adjustCurrency(int cashIndex, int amount) {
        int status;
        // 99 is the cap for slot 2: a sum above it leaves newValue at 99, e.g. 95 + 10 gives 99.
        int newValue = 99;
        int oldValue = currencyValues[cashIndex];
        int curr = GameState.decodeValue(currencyValues[cashIndex]) + amount;
        if (cashIndex == 2) {
            if (curr <= 99) {
                newValue = curr;
            }
            // Reaching the limit clears a running timer (cupIndex -1). Falling from at or above
            // the limit to below it starts the timer at server time: with limit 5, spending 1 from
            // 5 gives 4, and 4 - (-1) = 5 marks the crossing.
            if (newValue >= limitsTable[0][0] && TournamentData.cupIndex > 0) {
                TournamentData.setCupIndex(-1);
            } else if (newValue >= 0 && newValue < limitsTable[0][0] && newValue - amount >= limitsTable[0][0]) {
                TournamentData.setCupIndex(TournamentData.getServerTime());
            }
        } else if (cashIndex == 4) {
            if (curr > limitsTable[2][0]) {
                newValue = limitsTable[2][0];
            } else {
                newValue = curr;
            }
        } else if (cashIndex == 3 && curr > limitsTable[1][0]) {
            newValue = limitsTable[1][0];
        } else {
            newValue = curr;
        }
        // A negative result is rejected with nothing written, so no balance goes below zero.
        if (newValue < 0) {
            status = 2;
        } else {
            currencyValues[cashIndex] = GameState.encodeValue(newValue);
            // Written encoded, then saved; if the save fails, the in-memory value is rolled back.
            if (!syncCurrency(true)) {
                currencyValues[cashIndex] = oldValue;
                status = 1;
            } else {
                status = 0;
            }
        }
        return status;
    }

    /**
     * Gets the primary currency balance.
     * @return Current primary currency value
     */
    public static int getPrimaryValue() {
        return getCurrencyValue(0);
    }

    /**
     * Gets the secondary currency balance.
     * @return Current secondary currency value
     */
    public static int getSecondaryValue() {
        return getCurrencyValue(1);
    }

    /**
     * Buys units of currency 2 with secondary currency at the configured
     * price and reports the purchase.
     * @param count Number of units to buy
     * @return true if the secondary currency was spent and the units were added
     */
    public static boolean buyTertiary(int count) {
        int price = GameConfig.getInstance().tertiaryPrice;
        // Secondary currency is spent first. The units are added and the purchase is reported only
        // after that succeeds.
        boolean bought = purchaseSecondary(count * price);
        if (bought) {
            bought = adjustCurrency(2, count) == 0;
            GameState.trackPurchase(String.valueOf(count), "237335", "0",
                    String.valueOf(Engine.getCurrentLevel()), String.valueOf(price * count), "0");
        }
        return bought;
    }

    /**
     * Buys units of currency 3 with secondary currency at the configured
     * price and reports the purchase.
     * @param count Number of units to buy
     * @return true if the secondary currency was spent and the units were added
     */
    public static boolean buyFourth(int count) {
        int price = GameConfig.getInstance().fourthPrice;
        boolean bought = purchaseSecondary(count * price);
        if (bought) {
            bought = adjustCurrency(3, count) == 0;
            GameState.trackPurchase(String.valueOf(count), "237315", "0",
                    String.valueOf(Engine.getCurrentLevel()), String.valueOf(price * count), "0");
        }
        return bought;
    }

    /**
     * Buys units of currency 4 with secondary currency at the configured
     * price and reports the purchase.
     * @param count Number of units to buy
     * @return true if the secondary currency was spent and the units were added
     */
    public static boolean buyFifth(int count) {
        int price = GameConfig.getInstance().fifthPrice;
        boolean bought = purchaseSecondary(count * price);
        if (bought) {
            bought = adjustCurrency(4, count) == 0;
            GameState.trackPurchase(String.valueOf(count), "237313", "0",
                    String.valueOf(Engine.getCurrentLevel()), String.valueOf(price * count), "0");
        }
        return bought;
    }

    /**
     * Formats the primary currency balance.
     */
    public static String getPrimaryText() {
        return formatCurrency(currencyValues[0]);
    }

    /**
     * Adds to currency 2 without going past limitsTable[0][0]; starts the
     * timer when the result stays below that limit.
     */
    public static int gainTertiary(int verify) {
        // The gain is clamped to the room left below limitsTable[0][0]: with limit 5, balance 3
        // and gain 4, only 2 is added.
        int radians = limitsTable[0][0] - getCurrencyValue(2);
        if (radians <= verify) {
            verify = Math.max(radians, 0);
        }
        // The timer starts only when the result stays below the limit; landing exactly on it does
        // not start the timer.
        if (getCurrencyValue(2) + verify < limitsTable[0][0])
            TournamentData.setCupIndex(TournamentData.getServerTime());
        int march = adjustCurrency(2, verify);
        return march;
    }

    public static boolean purchaseTertiary(int openCryINfo) {
        boolean locked = false;
        int sold = adjustCurrency(2, -openCryINfo);
        if (sold == 2) {
            try {
                JSONObject pold = new JSONObject();
                pold.put(RewardLadderScreen.typeKey, 2);
                GameState.showPopup(GameState.createPopup(121, pold), false);
            } catch (Exception e) {
            }
        }
        if (sold == 0) {
            // Both commands run on the next handleCommands().
            GuiLayerManager.pendingAction = 11;
        } else {
            GuiLayerManager.pendingAction = 46;
        }
        locked = sold == 0;
        return locked;
    }

    public static int getTertiaryValue() {
        return (getCurrencyValue(2));
    }

    public static int gainFourth(int amount) {
        return adjustCurrency(3, amount);
    }

    /**
     * Spends one unit of currency 3.
     */
    public static boolean purchaseFourth(int openCryINfo) {
        boolean locked = false;
        int sold = adjustCurrency(3, -1);
        if (sold == 2) {
            try {
                JSONObject pold = new JSONObject();
                pold.put(RewardLadderScreen.typeKey, 3);
                GameState.showPopup(GameState.createPopup(121, pold), false);
            } catch (Exception e) {
            }
        }
        locked = sold == 0;
        return locked;
    }

    public static int getFourthValue() {
        return (getCurrencyValue(3));
    }

    public static int gainFifth(int amount) {
        return adjustCurrency(4, amount);
    }

    public static boolean purchaseFifth(int openCryINfo) {
        boolean locked = false;
        int sold = adjustCurrency(4, -openCryINfo);
        if (sold == 2) {
            try {
                JSONObject pold = new JSONObject();
                pold.put(RewardLadderScreen.typeKey, 4);
                GameState.showPopup(GameState.createPopup(121, pold), false);
            } catch (Exception e) {
            }
        }
        locked = sold == 0;
        return locked;
    }

    public static int getFifthValue() {
        return (getCurrencyValue(4));
    }

    /**
     * Serializes currency balances to JSON and stores as byte array.
     * Internal helper for persistence.
     */
    private static void saveCurrency() throws JSONException {
        // Writes the encoded values under currencyKeys, which needs at least 8 entries. The bytes
        // use the platform default charset, as does the load in syncCurrency.
        JSONObject pldo = new JSONObject();
        for (int i = 0; i < currencyValues.length; i++)
            pldo.put(currencyKeys[i], currencyValues[i]);
        GameState.currencySaveData = pldo.toString().getBytes();
    }

    /**
     * Ratio of cost [0][1] to cost [0][0], used to size the offer when primary
     * currency is short.
     */
    private static int ratio;

    public static void updateRatio() {
        if (costTable != null) {
            // Integer division truncates: costs 1050 and 100 give 10. ratio stays 0 until the cost
            // table is set and this is called.
            ratio = getCostValue(0, 1) / getCostValue(0, 0);
        }
    }

    public static int getRatio() {
        return ratio;
    }

    public static int getSixthValue() {
        return (getCurrencyValue(6));
    }

    public static int getSeventhValue() {
        return (getCurrencyValue(7));
    }

    static {
        // Every slot starts as an encoded zero, the same form all writes use.
        for (int i = 0; i < CurrencyManager.currencyValues.length; i++) {
            CurrencyManager.currencyValues[i] = GameState.encodeValue(0);
        }
    }

    /**
     * Formats a plain value, tagging it when it is 0 or exceeds the limit.
     * @param tailsLost The value to format
     * @param currMoreToRaise Threshold for tagging
     * @param abbrev Tag value appended after the formatted text
     * @return Formatted string with embedded tag if 0 or over limit, or plain text otherwise
     */
    public static String formatTagged(int tailsLost, int currMoreToRaise, int abbrev) {
        // Tagged output is backslash-6, the amount, a backslash and the tag: value 0 with tag 3
        // gives \6 + formatAmount(0) + \3.
        return (tailsLost == 0 || tailsLost > currMoreToRaise)
                ? (new StringBuffer("\\6")).append(GameState.formatAmount(tailsLost)).append("\\")
                        .append(abbrev)
                        .toString()
                : GameState.formatAmount(tailsLost);
    }

    /**
     * Formats a count out of a total as "count/total", the count tagged as formatTagged does
     * when it is 0 or over the total.
     * @param count The count shown first
     * @param total The total, shown after the slash
     * @param abbrev Tag value appended after a tagged count
     * @return Formatted fraction string
     */
    public static String formatFraction(int count, int total, int abbrev) {
        return new StringBuffer(formatTagged(count, total, abbrev)).append("/")
                .append(GameState.formatAmount(total)).toString();
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    static void setCoins(int a0) {
        setPrimary(a0);
    }
    static void setCash(int a0) {
        setSecondary(a0);
    }
    static int getEnergy() {
        return getTertiaryValue();
    }
    static int addTertiaryCapped(int a0) {
        return gainTertiary(a0);
    }
    static int addFourth(int a0) {
        return gainFourth(a0);
    }
    static int addFifth(int a0) {
        return gainFifth(a0);
    }
    static int add(int a0, int a1) {
        return adjustCurrency(a0, a1);
    }
    static int add(int a0) {
        return gainPrimary(a0);
    }
    static int getAmount(int a0) {
        return getCurrencyValue(a0);
    }
}
