/*
 * Holds the game's economy settings in one lazily created instance: getInstance() returns it,
 * load() fills it from a JSON object, and other classes read the fields directly. Most top-level
 * keys carry a small JSON text, and a parse helper pulls one field out of it. Prices, taxes and
 * the login reward use Cash, match costs use Energy, rewards use Card_Amount, lottery prices use
 * Coins or Cash, and lottery timers use Count_Down. A key absent from the object leaves its field
 * as it was. The two lottery prices are stored through GameState.encodeValue and are read back
 * with GameState.decodeValue.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class GameConfig
        implements GameTables
{

    private static GameConfig instance = null;
    /**
     * Resources in the order the reward parsers scan them. The loop bound of 11 equals this
     * array's length, and an entry's place in the id and amount arrays follows this order, not the
     * order of the JSON keys.
     */
    private final String resourceNames[] = {
        "Cash", "Coins", "Stamina_pack", "Medical_kit", "Energy", "Training_Point", "Gold_Player_card", "Silver_Player_card", "Black_Player_card", "Normal_Player_card", 
        "Card_Amount"
    };
    /**
     * Read from the Cash field of the _Energy text.
     */
    int energyPrice;
    // Other name of energyPrice, kept equal to it: the price of currency 2.
    int tertiaryPrice;
    int staminaDrinkPrice;
    // Other name of staminaDrinkPrice, kept equal to it: the price of currency 4.
    int fifthPrice;
    int medicalKitPrice;
    // Other name of medicalKitPrice, kept equal to it: the price of currency 3.
    int fourthPrice;
    /**
     * Both taxes and the name change cost come from the Cash field of their texts.
     */
    int auctionSellTax;
    int auctionBuyTax;
    int nameChangeCost;
    int loginSnsReward;
    // Other name of loginSnsReward, kept equal to it.
    int loginReward;
    /**
     * These four costs come from the Energy field of their texts.
     */
    int seasonMatchCost;
    int cupMatchCost;
    int seasonSkipCost;
    int friendChallengeCost;
    /**
     * Filled from the keys of the nested _WA_Match_Cost object, each from its Energy field.
     */
    int waMatchCost0105;
    int waMatchCost0610;
    int waMatchCost1115;
    int waMatchCost1620;
    int waMatchCost2125;
    int waMatchCost26;
    int americanRewards;
    // Other name of americanRewards, kept equal to it: the cards a cup's bonus gives.
    int overallRewards;
    /**
     * Parallel arrays: ids from TournamentData.getItemRow and amounts at the same index. They stay
     * null until a reward key is loaded.
     */
    int tutorialRewardIds[];
    int tutorialRewardAmounts[];
    int firstLaunchRewardIds[];
    int firstLaunchRewardAmounts[];
    /**
     * Stored encoded; decode with GameState.decodeValue before use.
     */
    int lotteryRealisticPrice;
    int lotteryAdvancePrice;
    /**
     * Read from Count_Down and used by PlayerSlot as the full wait between free draws.
     */
    int realisticTimer;
    int advanceTimer;

    /**
     * Starts every number at 0 and every reward array at null. Each alias is assigned after its
     * source, so the pairs start out equal.
     */
    public GameConfig()
    {
        energyPrice = 0;
        tertiaryPrice = energyPrice;
        staminaDrinkPrice = 0;
        fifthPrice = staminaDrinkPrice;
        medicalKitPrice = 0;
        fourthPrice = medicalKitPrice;
        auctionSellTax = 0;
        auctionBuyTax = 0;
        nameChangeCost = 0;
        loginSnsReward = 0;
        loginReward = loginSnsReward;
        seasonMatchCost = 0;
        cupMatchCost = 0;
        seasonSkipCost = 0;
        friendChallengeCost = 0;
        waMatchCost0105 = 0;
        waMatchCost0610 = 0;
        waMatchCost1115 = 0;
        waMatchCost1620 = 0;
        waMatchCost2125 = 0;
        waMatchCost26 = 0;
        americanRewards = 0;
        overallRewards = americanRewards;
        lotteryRealisticPrice = 0;
        lotteryAdvancePrice = 0;
        realisticTimer = 0;
        advanceTimer = 0;
        tutorialRewardIds = null;
        tutorialRewardAmounts = null;
        firstLaunchRewardIds = null;
        firstLaunchRewardAmounts = null;
    }

    /**
     * Returns the Coins field of a JSON text. A missing key, a non-numeric value, or null or
     * malformed text all give 0, because the exception is dropped.
     */
    private static int parseCoins(String s)
    {
        int i = 0;
        try
        {
            i = (new JSONObject(s)).optInt("Coins", 0);
        }
        catch(Exception _ex) { }
        return i;
    }

    /**
     * Same as parseCoins for the Cash field; for example {"Cash":25} gives 25 and {"Coins":25}
     * gives 0.
     */
    private static int parseCash(String s)
    {
        int i = 0;
        try
        {
            i = (new JSONObject(s)).optInt("Cash", 0);
        }
        catch(Exception _ex) { }
        return i;
    }

    /**
     * Same as parseCoins for the Energy field.
     */
    private static int parseEnergy(String s)
    {
        int i = 0;
        try
        {
            i = (new JSONObject(s)).optInt("Energy", 0);
        }
        catch(Exception _ex) { }
        return i;
    }

    /**
     * Same as parseCoins for the Card_Amount field.
     */
    private static int parseCardAmount(String s)
    {
        int i = 0;
        try
        {
            i = (new JSONObject(s)).optInt("Card_Amount", 0);
        }
        catch(Exception _ex) { }
        return i;
    }

    /**
     * Same as parseCoins for the Count_Down field.
     */
    private static int parseCountDown(String s)
    {
        int i = 0;
        try
        {
            i = (new JSONObject(s)).optInt("Count_Down", 0);
        }
        catch(Exception _ex) { }
        return i;
    }

    /**
     * Rebuilds both first-launch arrays sized by the object's key count and fills them in
     * resourceNames order. Keys not in resourceNames still count toward the length, so their
     * trailing entries stay 0. For example {"Coins":50,"Cash":5,"Gift":1} gives length 3, ids
     * [row(Cash), row(Coins), 0] and amounts [5, 50, 0]. A null or malformed text throws before
     * the arrays are replaced, so the old ones stay.
     */
    private void parseFirstLaunchRewards(String s)
    {
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            int i = jsonobject.length();
            firstLaunchRewardIds = new int[i];
            firstLaunchRewardAmounts = new int[i];
            int j = 0;
            for(int k = 0; k < 11 && j < i; k++)
                if(jsonobject.has(resourceNames[k]))
                {
                    firstLaunchRewardIds[j] = TournamentData.getItemRow(resourceNames[k]);
                    firstLaunchRewardAmounts[j] = jsonobject.optInt(resourceNames[k], 0);
                    j++;
                }

        }
        catch(Exception _ex) { }
    }

    public static GameConfig getInstance()
    {
        if(instance == null)
            instance = new GameConfig();
        return instance;
    }

    /**
     * Applies each known key on its own. A missing key or a null text skips the field, but a text
     * without the expected inner field sets it to 0. The whole body sits in one try, so an
     * exception stops the keys after it while fields already set keep their new values. optString
     * also returns a nested object as its JSON text, so a value may be given as a string or as an
     * object.
     */
    public final void load(JSONObject jsonobject)
    {
        try
        {
            if(jsonobject.has("_Energy"))
            {
                String s = jsonobject.optString("_Energy", null);
                if(s != null)
                    energyPrice = parseCash(s);
                tertiaryPrice = energyPrice;
            }
            if(jsonobject.has("_Stmina_Drink"))
            {
                String s1 = jsonobject.optString("_Stmina_Drink", null);
                if(s1 != null)
                    staminaDrinkPrice = parseCash(s1);
                fifthPrice = staminaDrinkPrice;
            }
            if(jsonobject.has("_Medical_Kit"))
            {
                String s2 = jsonobject.optString("_Medical_Kit", null);
                if(s2 != null)
                    medicalKitPrice = parseCash(s2);
                fourthPrice = medicalKitPrice;
            }
            if(jsonobject.has("_Auction_Sell_Tax"))
            {
                String s3 = jsonobject.optString("_Auction_Sell_Tax", null);
                if(s3 != null)
                    auctionSellTax = parseCash(s3);
            }
            if(jsonobject.has("_Auction_Buy_Tax"))
            {
                String s4 = jsonobject.optString("_Auction_Buy_Tax", null);
                if(s4 != null)
                    auctionBuyTax = parseCash(s4);
            }
            if(jsonobject.has("_Change_Player_Name_Cost"))
            {
                String s5 = jsonobject.optString("_Change_Player_Name_Cost", null);
                if(s5 != null)
                    nameChangeCost = parseCash(s5);
            }
            if(jsonobject.has("_Reward_Login_SNS"))
            {
                String s6 = jsonobject.optString("_Reward_Login_SNS", null);
                if(s6 != null)
                    loginSnsReward = parseCash(s6);
                loginReward = loginSnsReward;
            }
            if(jsonobject.has("_Season_Match_Cost"))
            {
                String s7 = jsonobject.optString("_Season_Match_Cost", null);
                if(s7 != null)
                    seasonMatchCost = parseEnergy(s7);
            }
            if(jsonobject.has("_Cup_Match_Cost"))
            {
                String s8 = jsonobject.optString("_Cup_Match_Cost", null);
                if(s8 != null)
                    cupMatchCost = parseEnergy(s8);
            }
            if(jsonobject.has("_Season_Skip_Cost"))
            {
                String s9 = jsonobject.optString("_Season_Skip_Cost", null);
                if(s9 != null)
                    seasonSkipCost = parseEnergy(s9);
            }
            if(jsonobject.has("_Friend_Challenge_Cost"))
            {
                String s10 = jsonobject.optString("_Friend_Challenge_Cost", null);
                if(s10 != null)
                    friendChallengeCost = parseEnergy(s10);
            }
            // This value must be a real nested object, because optJSONObject gives null for a
            // string. Each inner key is optional, and a failure inside stops only the later ones
            // of these six, not the rest of load.
            if(jsonobject.has("_WA_Match_Cost"))
            {
                JSONObject jsonobject1 = jsonobject.optJSONObject("_WA_Match_Cost");
                if(jsonobject1 != null)
                    try
                    {
                        if(jsonobject1.has("0105"))
                        {
                            String s21 = jsonobject1.optString("0105", null);
                            if(s21 != null)
                                waMatchCost0105 = parseEnergy(s21);
                        }
                        if(jsonobject1.has("0610"))
                        {
                            String s20 = jsonobject1.optString("0610", null);
                            if(s20 != null)
                                waMatchCost0610 = parseEnergy(s20);
                        }
                        if(jsonobject1.has("1115"))
                        {
                            String s19 = jsonobject1.optString("1115", null);
                            if(s19 != null)
                                waMatchCost1115 = parseEnergy(s19);
                        }
                        if(jsonobject1.has("1620"))
                        {
                            String s18 = jsonobject1.optString("1620", null);
                            if(s18 != null)
                                waMatchCost1620 = parseEnergy(s18);
                        }
                        if(jsonobject1.has("2125"))
                        {
                            String s17 = jsonobject1.optString("2125", null);
                            if(s17 != null)
                                waMatchCost2125 = parseEnergy(s17);
                        }
                        if(jsonobject1.has("26"))
                        {
                            String s16 = jsonobject1.optString("26", null);
                            if(s16 != null)
                                waMatchCost26 = parseEnergy(s16);
                        }
                    }
                    catch(Exception _ex) { }
            }
            // Parsed inline the same way as parseFirstLaunchRewards. Its own try keeps a bad value
            // here from stopping the keys after it.
            if(jsonobject.has("_Reward_Finish_Tutorial"))
            {
                String s11 = jsonobject.optString("_Reward_Finish_Tutorial", null);
                try
                {
                    JSONObject jsonobject2 = new JSONObject(s11);
                    int i = jsonobject2.length();
                    tutorialRewardIds = new int[i];
                    tutorialRewardAmounts = new int[i];
                    int j = 0;
                    for(int k = 0; k < 11 && j < i; k++)
                        if(jsonobject2.has(resourceNames[k]))
                        {
                            tutorialRewardIds[j] = TournamentData.getItemRow(resourceNames[k]);
                            tutorialRewardAmounts[j] = jsonobject2.optInt(resourceNames[k], 0);
                            j++;
                        }

                }
                catch(Exception _ex) { }
            }
            if(jsonobject.has("_Reward_First_Launch"))
            {
                String s12 = jsonobject.optString("_Reward_First_Launch", null);
                parseFirstLaunchRewards(s12);
            }
            if(jsonobject.has("_Euro_Rewards"))
            {
                String s13 = jsonobject.optString("_Euro_Rewards", null);
                if(s13 != null)
                    parseCardAmount(s13);
            }
            // overallRewards is copied inside this block, so it changes only when the key is
            // present.
            if(jsonobject.has("_American_Rewards"))
            {
                String s14 = jsonobject.optString("_American_Rewards", null);
                if(s14 != null)
                    americanRewards = parseCardAmount(s14);
            overallRewards = americanRewards;
            }
            // The realistic price is read from the Coins field and the advanced one from the Cash
            // field. PlayerSlot decodes both before showing or spending them.
            if(jsonobject.has("_Lottery_Player_Realistic_Price"))
            {
                String s15 = jsonobject.optString("_Lottery_Player_Realistic_Price", null);
                if(s15 != null)
                    lotteryRealisticPrice = GameState.encodeValue(parseCoins(s15));
            }
            if(jsonobject.has("_Lottery_Player_Advance_Price"))
            {
                String s14 = jsonobject.optString("_Lottery_Player_Advance_Price", null);
                if(s14 != null)
                    lotteryAdvancePrice = GameState.encodeValue(parseCash(s14));
            }
            // PlayerSlot subtracts the time since the last free draw from these to schedule the
            // countdown notifications.
            if(jsonobject.has("_Lottery_Player_Realistic_Timer"))
            {
                String s13 = jsonobject.optString("_Lottery_Player_Realistic_Timer", null);
                if(s13 != null)
                    realisticTimer = parseCountDown(s13);
            }
            if(jsonobject.has("_Lottery_Player_Advance_Timer"))
            {
                String s12 = jsonobject.optString("_Lottery_Player_Advance_Timer", null);
                if(s12 != null)
                    advanceTimer = parseCountDown(s12);
            }
        }
        catch(Exception _ex) { }
    }
}
