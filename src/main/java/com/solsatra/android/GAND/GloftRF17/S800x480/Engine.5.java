package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the static state and phase handlers for the league result, match result and reward table
 * screens. Each handler takes a phase (0 load, 1 update, 2 paint, 3 leave) and tests the phases in
 * the order 0, 3, 1, 2.
 */
public final class Engine
    implements GameConstants, TextIds, SoundIds, ScreenIds, ItemIds, StateIds, RoleTables, MenuIds, EventTable
{

    public static int trophyIndex;
    /**
     * Holds one row per tier. Column 0 is the progress threshold, and columns 1 to 7 are the
     * chances for item types 1 to 7, read as a running sum against a roll.
     */
    static int rewardChanceTable[][];
    private static int finalRank;
    private static int positionPrimaryReward;
    private static int positionSecondaryReward;
    private static int rankPrimaryReward;
    private static int rankSecondaryReward;
    private static int leaguePosition;
    private static int rankTextId;
    private static int matchBonusTypes[];
    private static int bonusTotal;
    private static int rewardItems[];
    public static int winExperience;
    public static int drawExperience;
    public static int lossExperience;
    private static int experienceGained;
    private static int bonusState;
    private static int bonusTimer;
    private static int bonusRevealIndex;
    private static int bonusCountStep;
    private static int bonusCounted;
    private static int scrollOffset;
    private static int arrowOffset;
    private static int scrollLimit;
    public static int levelRewardTable[][];
    public static int playerLevel;
    private static int leagueLevel;
    private static int careerPoints;
    private static int pendingState;
    private static boolean unlockFlags[];
    private static byte storedRecords[][];
    private static boolean summaryShown;
    private static boolean trophyShared;
    public static final int textPadding;
    private static int bonusRevealDelay;
    private static int bonusCountDivisor;

    /**
     * Maps a bonus type to its slot, and fromBonusSlot reverses this for the eight listed types.
     * Any other type maps to slot 0, which fromBonusSlot turns into type 2, so unknown types come
     * back as 2.
     */
    private static int toBonusSlot(int type)
    {
        int slot = 0;
        switch(type)
        {
        case 1:
            slot = 6;
            break;

        case 3:
            slot = 7;
            break;

        case 4:
            slot = 3;
            break;

        case 6:
            slot = 8;
            break;

        case 8:
            slot = 1;
            break;

        case 12:
            slot = 4;
            break;

        case 14:
            slot = 2;
            break;

        case 19:
            slot = 5;
            break;

        default:
            break;
        }
        return slot;
    }

    private static int fromBonusSlot(int slot)
    {
        int type = 0;
        switch(slot)
        {
        case 0:
            type = 2;
            break;

        case 1:
            type = 8;
            break;

        case 2:
            type = 14;
            break;

        case 3:
            type = 4;
            break;

        case 4:
            type = 12;
            break;

        case 5:
            type = 19;
            break;

        case 6:
            type = 1;
            break;

        case 7:
            type = 3;
            break;

        case 8:
            type = 6;
            break;

        default:
            break;
        }
        return type;
    }

    // phase: 0 load, 1 update, 2 paint, 3 leave
    public static void updateLeagueResultScreen(int phase) throws JSONException
    {
        int gapMultiplier = 1;
        if(phase == 0)
        {
            Layout.load(82);
            summaryShown = false;
            trophyShared = false;
            Layout.reset(82);
            for(int element = 16; element <= 21; element++)
                Layout.setVisible(82, element, false);

            for(int element = 30; element <= 35; element++)
                Layout.setVisible(82, element, false);

            int level = Game.unmask(leagueLevel);
            positionPrimaryReward = getPositionPrimaryReward(getLeaguePosition(), level);
            positionSecondaryReward = getPositionSecondaryReward(getLeaguePosition(), level);
            int rankIndex;
            // A negative finalRank uses reward row 0. Otherwise the rows run backwards, so
            // finalRank 2 uses row 3 (5 - 2). Rows 0 to 5 match the six rank rows on the reward
            // table screen.
            if(finalRank < 0)
                rankIndex = 0;
            else
                rankIndex = 5 - finalRank;
            rankPrimaryReward = getRankPrimaryReward(rankIndex, level);
            rankSecondaryReward = getRankSecondaryReward(rankIndex, level);
            boolean firstPlace;
            // leaguePosition is stored as part of this test. Later code reports it as
            // leaguePosition + 1 and unlocks achievement 0 when it is 0.
            if((leaguePosition = getLeaguePosition()) == 0)
                firstPlace = true;
            else
                firstPlace = false;
            Layout.setVisible(82, 14, firstPlace);
            int rank = finalRank;
            int groupSize = getGroupSize(1);
            int textId;
            // Text 397 is chosen only when unlockFlags[1] is set and the rank is negative.
            // Otherwise the id counts down from the last rank: with a group size of 6 and rank 2
            // it is 5 - 2 + 398 = 401.
            if(unlockFlags[1] && rank < 0)
            {
                textId = 397;
            } else
            {
                groupSize--;
                textId = groupSize - rank + 398;
            }
            rankTextId = textId;
            Layout.setVisible(82, 28, rankTextId == 397);
            Layout.setParam(82, 36, 8, rankTextId);
            if(Game.isSocialEnabled() && rankTextId == 397)
            {
                for(int element = 33; element <= 35; element++)
                    Layout.setVisible(82, element, true);

            }
            Layout.setVisible(82, 14, firstPlace);
            Layout.setVisible(82, 15, firstPlace);
            boolean topRank;
            if(rankTextId == 397)
                topRank = true;
            else
                topRank = false;
            Layout.setVisible(82, 28, topRank);
            Layout.setVisible(82, 29, topRank);
            Layout.setVisible(82, 36, false);
            Layout.setParam(82, 37, 8, rankTextId);
            Game.showTicker = false;
            Game.refreshTicker();
            Game.setVisibleButtons(new int[] {
                73, 74
            });
            // These totals are previews: the current balance plus both rewards, built before
            // anything is granted. The rewards reach the balance only when button 7 is pressed.
            MenuStrings.primaryTotalText = UiHelper.formatNumber(CurrencyManager.getPrimaryValue() + positionPrimaryReward + rankPrimaryReward, Game.languageId);
            MenuStrings.primaryCurrentText = UiHelper.formatNumber(CurrencyManager.getPrimaryValue(), Game.languageId);
            MenuStrings.secondaryTotalText = UiHelper.formatNumber(CurrencyManager.getSecondaryValue() + positionSecondaryReward + rankSecondaryReward, Game.languageId);
            MenuStrings.secondaryCurrentText = UiHelper.formatNumber(CurrencyManager.getSecondaryValue(), Game.languageId);
        }
        // Leaving drops the preview strings. Paint reads them, and only phase 0 rebuilds them.
        if(phase == 3)
        {
            Game.transitionState = Game.defaultTransitionState;
            MenuStrings.secondaryCurrentText = null;
            MenuStrings.secondaryTotalText = null;
            MenuStrings.primaryCurrentText = null;
            MenuStrings.primaryTotalText = null;
        }
        if(phase == 1)
        {
            Layout.tick(82, Game.frameTime);
            Game.updateLayoutAnimations(82);
            int event = UiHelper.pollEvent();
            if(event == 18 || event == 5 || event == 11)
            {
                if(Game.touchedButton.buttonId == 7)
                {
                    // All four amounts are credited before the item is added and completeLeague
                    // runs.
                    CurrencyManager.gainPrimary(positionPrimaryReward);
                    CurrencyManager.gainSecondary(positionSecondaryReward);
                    CurrencyManager.gainPrimary(rankPrimaryReward);
                    CurrencyManager.gainSecondary(rankSecondaryReward);
                    int progress = Game.unmask(careerPoints);
                    // highest tier whose threshold the progress reaches
                    int tier = 6;
                    do
                    {
                        // If no tier threshold is reached, tier 0 is used. With thresholds 0, 100,
                        // 200, 400 for tiers 0 to 3, progress 250 stops at tier 2.
                        if(tier < 0)
                        {
                            tier = 0;
                            break;
                        }
                        if(progress >= rewardChanceTable[tier][0])
                            break;
                        tier--;
                    } while(true);
                    // pick an item type by the tier's cumulative chances
                    int roll = Game.randomRange(0, 100);
                    int chanceSum = 0;
                    int itemType = 1;
                    do
                    {
                        // Columns 1 to 7 hold each type's chance, and the first type whose running
                        // sum reaches the roll is chosen. If the sum never reaches the roll, type
                        // 1 is used. With chances 40 and 30 and a roll of 55, 40 falls short and
                        // 70 reaches it, so type 2 is chosen.
                        if(itemType >= 8)
                        {
                            itemType = 1;
                            break;
                        }
                        chanceSum += rewardChanceTable[tier][itemType];
                        if(chanceSum >= roll)
                            break;
                        itemType++;
                    } while(true);
                    byte item[] = generateItem(itemType, -1, 3);
                    item[95] = 1;
                    addInventoryItem(item, null, -1);
                    pendingState = 50;
                    completeLeague();
                    Game.trackReward("237361", 1, "237703", positionSecondaryReward, positionPrimaryReward, 0);
                    Game.trackReward("237362", 0, "", rankSecondaryReward, rankPrimaryReward, 0);
                    if(leaguePosition == 0)
                        Game.unlockAchievement(0);
                    if(rankTextId == 397)
                        Game.unlockAchievement(1);
                    Game.trackEvent("237317", (new StringBuilder()).append(leaguePosition + 1).toString(), Game.unmask(playerLevel));
                    Game.trackEvent("237318", Game.getText(rankTextId), Game.unmask(playerLevel));
                    int types[] = {
                        Game.itemTable[0][0], Game.itemTable[1][0], Game.itemTable[5][0]
                    };
                    int amounts[] = {
                        positionPrimaryReward + rankPrimaryReward, positionSecondaryReward + rankSecondaryReward, 1
                    };
                    JSONObject rewardInfo = new JSONObject();
                    rewardInfo.put("reward type", types);
                    rewardInfo.put("reward amount", amounts);
                    rewardInfo.put("next state", 50);
                    // The message lists both currency totals and one item, and names state 50, the
                    // same value as pendingState.
                    Game.sendMessage(Game.buildMessage(118, rewardInfo), false);
                    if(Game.touchedButton != null)
                        Layout.releaseButton(Layout.currentLayout, Game.touchedButton.buttonId, 0);
                } else
                if(Game.touchedButton.buttonId != 20 && Game.touchedButton.buttonId == 34 && Game.isSocialEnabled() && rankTextId == 397)
                    if(!Game.isSocialLoggedIn())
                    {
                        Game.showLoginPopup(Game.touchedButton.buttonId, 73, 74, true, true, null, Game.getText(2376));
                    } else
                    {
                        String title = Game.formatText(Game.getLocalizedText(2726, false), new String[] {
                            Game.getPlayerName()
                        });
                        String description = Game.getLocalizedText(2097, false);
                        String values[] = new String[2];
                        values[0] = (new StringBuilder()).append(Game.unmask(BoardData.homeTeam.score)).append(Game.getLocalizedText(266, false)).append(Game.unmask(BoardData.awayTeam.score)).toString();
                        int cup = trophyIndex;
                        values[1] = Game.getLocalizedText(RoleTables.codesA[cup], false);
                        Game.postToWall(title, Game.formatText(description, values), Game.getLocalizedText(2099, false), "1_Win_A_Trophy_In_Champion.png");
                        trophyShared = true;
                    }
            }
            // The share buttons are hidden once a share is done. trophyShared is set only after a
            // wall post was started from this screen.
            if(Game.isShareDone() && Game.isSocialEnabled() && trophyShared)
            {
                for(int element = 33; element <= 35; element++)
                    Layout.setVisible(82, element, false);

            }
        }
        if(phase == 2)
        {
            Layout.draw(82);
            Layout.drawTextAt(Game.formatWithNumber(Game.getText(2677), leaguePosition + 1), 82, 36, 0, 0);
            Layout.drawText(UiHelper.formatNumber(positionPrimaryReward, Game.languageId), 82, 49);
            Layout.drawText(UiHelper.formatNumber(positionSecondaryReward, Game.languageId), 82, 58);
            Layout.drawText(UiHelper.formatNumber(rankPrimaryReward, Game.languageId), 82, 55);
            Layout.drawText(UiHelper.formatNumber(rankSecondaryReward, Game.languageId), 82, 61);
            short spriteId = Layout.getResourceParam(82, 67, 5);
            short frameId = Layout.getResourceParam(82, 67, 6);
            int iconWidth = Layout.sprites[spriteId].getFrameWidth(frameId);
            short fontId = Layout.getParam(82, 67, 5);
            float scaleX;
            int direction;
            int widthMultiplier;
            // language 17 is laid out mirrored
            if(Game.languageId == 17)
            {
                // Mirroring flips the icon horizontally and the sign of every offset. The icon
                // moves one extra width away, and the current value moves back by one width.
                scaleX = -100F;
                direction = -1;
                widthMultiplier = 2;
            } else
            {
                scaleX = 100F;
                widthMultiplier = 1;
                direction = 1;
                gapMultiplier = 0;
            }
            String primaryText = MenuStrings.primaryTotalText;
            Layout.drawTextShifted(primaryText, 82, 64, 0, 0);
            // The total text is right-anchored. Its icon sits to the left by the text width, plus
            // one or two icon widths, plus the padding. For text 60 wide, an icon 20 wide, padding
            // 4 and scale 1, left-to-right gives -84 for the icon and -88 for the current value.
            // Mirrored gives -104 and -88, and direction then flips both.
            int primaryOffset = 0 - (Layout.getTextWidth(fontId, primaryText) + iconWidth * widthMultiplier + textPadding);
            Layout.drawElementScaled(82, 67, primaryOffset * direction, 0, scaleX, 100F);
            int primaryCurrentOffset = (int)(primaryOffset + (gapMultiplier * iconWidth - textPadding * ScreenConfig.scale));
            Layout.drawTextShifted(MenuStrings.primaryCurrentText, 82, 70, primaryCurrentOffset * direction, 0);
            String secondaryText = MenuStrings.secondaryTotalText;
            Layout.drawTextShifted(secondaryText, 82, 65, 0, 0);
            int secondaryOffset = 0 - (widthMultiplier * iconWidth + Layout.getTextWidth(fontId, secondaryText) + textPadding);
            Layout.drawElementScaled(82, 68, secondaryOffset * direction, 0, scaleX, 100F);
            int secondaryCurrentOffset = (int)(secondaryOffset + (gapMultiplier * iconWidth - textPadding * ScreenConfig.scale));
            Layout.drawTextShifted(MenuStrings.secondaryCurrentText, 82, 71, secondaryCurrentOffset * direction, 0);
            Game.drawLayoutButton(82, 17);
        }
    }

    // phase: 0 load, 1 update, 2 paint, 3 leave
    public static void updateMatchResultScreen(int phase)
    {
        int widthMultiplier = 2;
        int gapMultiplier = 1;
        int rowHeight = (Layout.getParam(19, 15, 3) - Layout.getParam(19, 17, 3)) / 2;
        if(phase == 0)
        {
            Layout.load(19);
            Layout.reset(19);
            Layout.autoDraw = false;
            int total;
            if(matchBonusTypes == null)
            {
                total = 0;
            } else
            {
                int count = matchBonusTypes.length;
                int level = Game.unmask(leagueLevel);
                total = 0;
                for(int slot = 0; slot < count; slot++)
                    total = getBonusAmount(matchBonusTypes[slot], level) + total;

            }
            bonusTotal = total;
            // The whole bonus is credited here, before any animation runs. The count-up display
            // later subtracts bonusTotal and adds back bonusCounted, so it shows the old balance
            // rising to the new one without crediting anything again.
            CurrencyManager.gainPrimary(total);
            Game.menuSelection = 0;
            rewardItems = null;
            int rewardIndex = lookupBonusIndex(0);
            int bonusAmount = levelRewardTable[rewardIndex][7];
            int itemCount;
            // A positive column 7 in the level reward row adds a leading amount entry, which makes
            // two entries.
            if(bonusAmount > 0)
                itemCount = 2;
            else
                itemCount = 1;
            rewardItems = new int[itemCount];
            if(bonusAmount > 0)
            {
                rewardItems[0] = bonusAmount;
                Game.giveItem(Game.itemTable[2][0], bonusAmount);
            }
            // The last entry always holds an item id: itemTable[4][0] when the roll is under 20,
            // otherwise itemTable[3][0]. The first entry, when there are two, holds an amount of
            // itemTable[2][0], not an id.
            rewardItems[itemCount - 1] = Game.randomRange(0, 100) < 20 ? Game.itemTable[4][0] : Game.itemTable[3][0];
            Game.giveItem(rewardItems[itemCount - 1], 1);
            int experience;
            // Experience compares the home score with the away score: higher is a win, equal is a
            // draw, lower is a loss.
            if(Game.unmask(BoardData.homeTeam.score) > Game.unmask(BoardData.awayTeam.score))
                experience = winExperience;
            else
            if(Game.unmask(BoardData.homeTeam.score) == Game.unmask(BoardData.awayTeam.score))
                experience = drawExperience;
            else
                experience = lossExperience;
            experienceGained = experience;
            applyExperience(experience);
            Layout.setVisible(19, 45, true);
            Layout.setVisible(19, 25, false);
            Layout.setVisible(19, 22, false);
            Layout.setVisible(19, 24, false);
            bonusState = 0;
            bonusRevealIndex = 0;
            // The step divides by bonusCountDivisor as it stands on entry, so the 20 assigned on
            // the next line only applies to later loads. With a total of 400 and a divisor of 20
            // the step is 20, and the count takes 20 update frames.
            bonusCountStep = bonusTotal / bonusCountDivisor;
            bonusCounted = 0;
            bonusCountDivisor = 20;
            bonusRevealDelay = ScreenConfig.frameDelay + 300;
            if(matchBonusTypes != null)
            {
                int count = matchBonusTypes.length;
                int level = Game.unmask(leagueLevel);
                for(int slot = 0; slot < count; slot++)
                {
                    int type = matchBonusTypes[slot];
                    int amount = getBonusAmount(type, level);
                    String eventId = "";
                    // Each bonus type reports under its own event id. A type outside 0 to 9
                    // reports with an empty id.
                    switch(type)
                    {
                    case 0:
                        eventId = "237365";
                        break;

                    case 1:
                        eventId = "237364";
                        break;

                    case 2:
                        eventId = "237366";
                        break;

                    case 3:
                        eventId = "237367";
                        break;

                    case 4:
                        eventId = "237369";
                        break;

                    case 5:
                        eventId = "237370";
                        break;

                    case 6:
                        eventId = "237368";
                        break;

                    case 7:
                        eventId = "237371";
                        break;

                    case 8:
                        eventId = "237372";
                        break;

                    case 9:
                        eventId = "237363";
                        break;

                    default:
                        break;
                    }
                    Game.trackReward(eventId, 0, "", 0, amount, 0);
                }

            }
            Game.trackReward("237363", 0, "", 0, 0, experience);
            Game.trackItemReward("237363", Game.itemTable[2][0], 1);
            Game.trackItemReward("237363", rewardItems[rewardItems.length - 1], 1);
            if(Game.isEventActive() && EventTable.eventRules[Game.currentEventIndex][1] == 43)
                Game.completeEventStep();
            if(ScreenConfig.deviceHeight == 480)
                try
                {
                    Thread.sleep(100L);
                }
                catch(Exception ignored) { }
        }
        if(phase == 3)
        {
            Layout.autoDraw = true;
            Game.transitionState = Game.defaultTransitionState;
        }
        if(phase == 1)
        {
            Layout.tickBackground(19, Game.frameTime);
            int event = UiHelper.pollEvent();
            if(event == 18 || event == 5 || event == 11)
            {
                if(Game.touchedButton.buttonId == 5)
                {
                    if(Game.isEventActive())
                        Game.trackEventStep("258081");
                    // Source 43 applies whenever storedRecords is set, before the veteran check.
                    // Otherwise veterans get 40 and everyone else 41.
                    int expSource = storedRecords != null ? 43 : isVeteran() ? 40 : 41;
                    reportExpGain(experienceGained, expSource);
                } else
                if(Game.touchedButton.buttonId == 1)
                {
                    // Skipping reveals every row and ends the count at once. The balance was
                    // already credited at load, so nothing else needs settling.
                    bonusRevealIndex = matchBonusTypes.length - 1;
                    bonusState = 4;
                    Layout.setVisible(19, 1, false);
                    Layout.pendingSound = 12;
                }
                Layout.releaseButton(Layout.currentLayout, Game.touchedButton.buttonId, 0);
            }
            switch(bonusState)
            {
            // The states are 0 start, 1 reveal rows, 2 show totals, 3 count up, 4 done. Paint
            // draws the totals from state 2 on.
            case 0:
                bonusState = 1;
                Layout.pendingSound = 12;
                break;

            case 1:
                // reveal one bonus row per delay
                if((bonusTimer += Game.frameTime) > bonusRevealDelay)
                {
                    Layout.pendingSound = 12;
                    // Subtracting the delay, instead of zeroing the timer, keeps the leftover time
                    // so uneven frames do not stretch the reveal. Reaching the last row clamps the
                    // index and moves on to the totals.
                    bonusTimer -= bonusRevealDelay;
                    if(++bonusRevealIndex >= matchBonusTypes.length)
                    {
                        bonusRevealIndex = matchBonusTypes.length - 1;
                        bonusState = 2;
                        bonusTimer = 0;
                    }
                }
                break;

            case 2:
                bonusState = 3;
                Layout.setVisible(19, 22, true);
                Layout.setVisible(19, 24, true);
                if(ScreenConfig.deviceHeight == 480 && matchBonusTypes.length == 1)
                    try
                    {
                        Thread.sleep(400L);
                    }
                    catch(Exception ignored) { }
                Layout.pendingSound = 42;
                break;

            case 3:
                // count the bonus total up into the balance
                bonusCounted += bonusCountStep;
                if(bonusTotal <= bonusCounted)
                {
                    bonusState = 4;
                    Layout.setVisible(19, 1, false);
                }
                break;

            default:
                break;
            }
            Layout.tickForeground(19, Game.frameTime);
        }
        if(phase == 2)
        {
            Layout.draw(19);
            Game.drawTeamName(Game.playerIsHome ? Game.opponentInfo.sendCounter().toString() : Game.playerTeamName, 19, 12, 12, 0, ScreenConfig.fadeStep + 60);
            Game.drawTeamName(Game.playerIsHome ? Game.playerTeamName : Game.opponentInfo.sendCounter().toString(), 19, 7, 7, 0, ScreenConfig.fadeStep + 60);
            GridScreen.drawAt(Game.teamLogos[BoardData.playerSide], 19, 11, (ScreenConfig.bonusPoints << 1) + 50);
            GridScreen.drawAt(Game.teamLogos[1 - BoardData.playerSide], 19, 8, (ScreenConfig.bonusPoints << 1) + 50);
            Layout.drawText(Game.teamLabels[BoardData.playerSide], 19, 10);
            Layout.drawText(Game.teamLabels[1 - BoardData.playerSide], 19, 9);
            String text = GridScreen.formatPair(Game.unmask(BoardData.homeTeam.score), Game.unmask(BoardData.awayTeam.score));
            Layout.drawText(text, 19, 13);
            for(int slot = 0; slot < matchBonusTypes.length; slot++)
            {
                if(slot <= bonusRevealIndex)
                {
                    int rowY = slot * rowHeight;
                    int type = matchBonusTypes[slot];
                    // Type 7 uses background 31, types 4 to 6 use 30, and all others use 29.
                    int background = 29;
                    if(type == 7)
                        background = 31;
                    else
                    if(type >= 4 && type <= 6)
                        background = 30;
                    Layout.drawElement(19, background, 0, rowY);
                    int textId;
                    // Text ids follow type + 2884, so type 3 gives 2887. Types 8 and 9 have their
                    // own ids.
                    if(type == 9)
                        textId = 2897;
                    else
                        textId = type + 2884;
                    if(type == 8)
                        textId = 2433;
                    // On 480-tall screens, a label wider than element 27's width (label[7]) is
                    // drawn fitted in element 27. Otherwise it goes to element 48.
                    if(ScreenConfig.deviceHeight == 480)
                    {
                        short label[] = Layout.layouts[19][27];
                        if(Layout.getTextWidth(label[5], Game.getText(textId)) > label[7])
                            Layout.drawTextFitted(Game.getText(textId), 19, 27, 0, rowY);
                        else
                            Layout.drawTextAtY(Game.getText(textId), 19, 48, rowY);
                    } else
                    {
                        Layout.drawTextAtY(Game.getText(textId), 19, 27, rowY);
                    }
                    Layout.drawTextAtY(UiHelper.formatNumber(getBonusAmount(type, Game.unmask(leagueLevel)), Game.languageId), 19, 26, rowY);
                    Layout.drawElement(19, 28, 0, rowY);
                }
            }

            // One entry draws a single item on the first row. Two entries draw the itemTable[2][0]
            // amount first and the item one row below.
            if(rewardItems != null)
                if(rewardItems.length == 1)
                {
                    drawPlayerInfo(rewardItems[0], 1, 0);
                } else
                if(rewardItems.length > 1)
                {
                    drawPlayerInfo(Game.itemTable[2][0], rewardItems[0], 0);
                    drawPlayerInfo(rewardItems[1], 1, rowHeight);
                }
            if(bonusState >= 2)
            {
                Layout.drawElementAnim(19, 22);
                Layout.drawElement(19, 24, 0, 0);
                short spriteId = Layout.getResourceParam(19, 25, 5);
                short frameId = Layout.getResourceParam(19, 25, 6);
                int iconWidth = Layout.sprites[spriteId].getFrameWidth(frameId);
                short fontId = Layout.getParam(19, 21, 5);
                float scaleX;
                int direction;
                // language 17 is laid out mirrored
                if(Game.languageId == 17)
                {
                    scaleX = -100F;
                    direction = -1;
                    if(ScreenConfig.deviceHeight == 480)
                        widthMultiplier = 1;
                    if(ScreenConfig.deviceHeight == 480)
                        gapMultiplier = 0;
                } else
                {
                    scaleX = 100F;
                    widthMultiplier = 1;
                    direction = 1;
                    gapMultiplier = 0;
                }
                // Until the count ends, the shown balance is the pre-bonus value plus what has
                // been counted so far. In state 4 it is the real balance, which also covers the
                // skip button reaching state 4 while bonusCounted is still short of the total.
                if(bonusState != 4)
                    text = UiHelper.formatNumber((CurrencyManager.getPrimaryValue() - bonusTotal) + bonusCounted, Game.languageId);
                else
                if(bonusState == 4)
                    text = UiHelper.formatNumber(CurrencyManager.getPrimaryValue(), Game.languageId);
                Layout.drawTextShifted(text, 19, 20, 0, 0);
                // Unlike the league screen, this offset scales the padding, as the following
                // offset does.
                int totalOffset = (int)(0.0F - (Layout.getTextWidth(fontId, text) + iconWidth * widthMultiplier + textPadding * ScreenConfig.scale));
                Layout.drawElementScaled(19, 25, direction * totalOffset, 0, scaleX, 100F);
                Game.fonts[fontId].cacheText(text);
                int previousOffset = (int)(totalOffset + (gapMultiplier * iconWidth - textPadding * ScreenConfig.scale));
                Layout.drawTextShifted(UiHelper.formatNumber(CurrencyManager.getPrimaryValue() - bonusTotal, Game.languageId), 19, 21, direction * previousOffset, 0);
            }
            Layout.drawText((new StringBuilder()).append(experienceGained).toString(), 19, 43);
        }
    }

    // phase: 0 load, 1 update, 2 paint, 3 leave
    public static void updateRewardTableScreen(int phase)
    {
        if(phase == 0)
        {
            Layout.load(87);
            for(int element = 25; element <= 112; element++)
                Layout.setVisible(87, element, false);

            Layout.setVisible(87, 108, true);
            Layout.reset(87);
            scrollOffset = 0;
            // This is negative when the content element is taller than the viewport, so
            // scrollOffset runs from scrollLimit up to 0.
            scrollLimit = Layout.getParam(87, 108, 6) - Layout.getParam(87, 113, 6);
        }
        if(phase == 3)
            Game.transitionState = Game.defaultTransitionState;
        if(phase == 1)
        {
            Layout.tick(87, Game.frameTime);
            short viewHeight = Layout.getParam(87, 23, 6);
            int contentHeight = Layout.getParam(87, 23, 21) + ScreenConfig.hiscoreIndex;
            int scrollBase = Layout.getScrollBase(87, 24);
            // The second list scrolls only when its content is taller than its view.
            if(contentHeight > viewHeight)
            {
                Layout.updateScroll(24, Layout.layouts[87][24], Game.frameTime);
                int drag = Layout.getDragDelta(87, 24);
                if(!Layout.isDragging(87, 24) && drag != 0)
                {
                    Layout.resetDrag(87, 24);
                    // The range is -(content - view) to 0. For content 500 tall over a 300 view,
                    // the tab stays between -200 and 0.
                    GridScreen.activeTab = Game.clamp(GridScreen.activeTab - drag, -MathUtil.max(0, contentHeight - viewHeight), 0);
                }
                Layout.setParam(87, 23, 20, Game.clamp(scrollBase + GridScreen.activeTab, -MathUtil.max(0, contentHeight - viewHeight), 0));
            }
            int event = UiHelper.pollEvent();
            if(event == 18 || event == 5 || event == 11)
            {
                if(Game.touchedButton.buttonId == 13)
                {
                    closeRewardTable();
                } else
                if(Game.touchedButton.buttonId == 4)
                {
                    Game.changeState(41);
                } else
                if(Game.touchedButton.buttonId == 6)
                    Game.changeState(45);
            } else
            if(event == 19)
            {
                // While an exit is pending, the back event only dismisses the popup (and handles
                // back if that succeeds), then returns before the state change and button release.
                if(GridScreen.exitRequested)
                {
                    if(com.solsatra.android2d.popup.PopupManager.dismissPopup())
                        Game.handleBack();
                    return;
                }
                Game.changeState(5);
                if(Game.touchedButton != null)
                    Layout.releaseButton(87, Game.touchedButton.buttonId, 0);
            }
            // A drag on list 108 is committed only when neither list is being dragged. While
            // either is, all hit regions stay highlighted.
            if(!Layout.isDragging(87, 108) && !Layout.isDragging(87, 24))
            {
                HitRegion.clearAllHighlighted();
                int drag = Layout.getDragDelta(87, 108);
                if(drag != 0)
                {
                    Layout.resetDrag(87, 108);
                    scrollOffset = Game.clamp(scrollOffset - drag, scrollLimit, 0);
                }
            } else
            {
                HitRegion.setAllHighlighted();
            }
        }
        if(phase == 2)
        {
            Layout.draw(87);
            int drag = Layout.getDragDelta(87, 108);
            // Paint adds the uncommitted drag to scrollOffset under the same clamp, so the list
            // follows the finger before update commits the drag.
            int offsetY = Game.clamp(scrollOffset - drag, scrollLimit, 0);
            Layout.endDragFrame(87, 108);
            int level = Game.unmask(leagueLevel);
            Layout.drawElement(87, 111, 0, offsetY);
            Layout.drawElement(87, 112, 0, offsetY);
            Layout.drawElementFrame(87, 107, 0, offsetY);
            short rankTop = Layout.getParam(87, 81, 3);
            int rankRowHeight = Layout.getParam(87, 86, 3) - rankTop;
            for(int rank = 0; rank < 6; rank++)
            {
                int rowY = rankRowHeight * rank + offsetY;
                Layout.drawTextShifted(Game.getText(RoleTables.extraCodes[rank]), 87, 81, 0, rowY);
                int primary = getRankPrimaryReward(rank, level);
                if(primary > 0)
                    Layout.drawTextAtY(Game.formatReward(primary), 87, 79, rowY);
                int secondary = getRankSecondaryReward(rank, level);
                if(secondary > 0)
                    Layout.drawTextAtY(Game.formatReward(secondary), 87, 80, rowY);
            }

            // Icons are drawn in a pass of their own, and only beside non-zero amounts.
            for(int rank = 0; rank < 6; rank++)
            {
                int rowY = rankRowHeight * rank + offsetY;
                if(getRankPrimaryReward(rank, level) > 0)
                    Layout.drawElement(87, 77, 0, rowY);
                if(getRankSecondaryReward(rank, level) > 0)
                    Layout.drawElement(87, 78, 0, rowY);
            }

            int positionLevel = Game.unmask(leagueLevel);
            short positionTop = Layout.getParam(87, 31, 3);
            int positionRowHeight = Layout.getParam(87, 36, 3) - positionTop;
            for(int position = 0; position < 10; position++)
            {
                int rowY = positionRowHeight * position + offsetY;
                if(getPositionPrimaryReward(position, positionLevel) > 0)
                    Layout.drawElement(87, 27, 0, rowY);
                if(getPositionSecondaryReward(position, positionLevel) > 0)
                    Layout.drawElement(87, 28, 0, rowY);
            }

            for(int position = 0; position < 10; position++)
            {
                int rowY = positionRowHeight * position + offsetY;
                int primary = getPositionPrimaryReward(position, positionLevel);
                if(primary > 0)
                    Layout.drawTextAtY(Game.formatReward(primary), 87, 29, rowY);
                int secondary = getPositionSecondaryReward(position, positionLevel);
                if(secondary > 0)
                    Layout.drawTextAtY(Game.formatReward(secondary), 87, 30, rowY);
            }

            for(int position = 0; position < 10; position++)
                Layout.drawTextShifted(Game.getTextWithNumber(2677, position + 1), 87, 31, 0, positionRowHeight * position + offsetY);

            Layout.drawElementFrame(87, 26, 0, offsetY);
            Layout.drawElement(87, 25, 0, offsetY);
            // The full-screen clip is set before the arrows so they are not limited by any clip
            // left from drawing the list.
            Graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
            // The first arrow shows while the list is scrolled away from 0, and the second while
            // it has not reached scrollLimit.
            if(scrollOffset < 0)
                Layout.drawElement(87, 109, 0, arrowOffset);
            if(scrollOffset > scrollLimit)
                Layout.drawElement(87, 110, 0, arrowOffset);
        }
    }

}
