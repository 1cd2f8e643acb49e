/*
 * Shows the result of an experience gain. The constructor reads the old and new level, the exp
 * gained and the follow-up state from a JSON object, works out the tiers and the reward flags that
 * changed, and turns those flags into icon pairs. onEnter picks the level-up or no-level-up layout
 * and shows up to two reward icons. updateLogic counts the displayed exp up toward the real total
 * and handles leaving, while paintOverlay draws the texts and a progress bar from that displayed
 * value. onExit reports a level-up before the screen closes.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class LevelUpScreen extends MenuScreen {
    private int originalLevel;
    private int currentLevel;
    /**
     * Total exp gained; the count-up in updateLogic runs until expShown reaches it.
     */
    private int expAdded;
    private int nextState;
    private int originalTier;
    private int currentTier;
    /**
     * One {[0],[1]} pair per changed reward flag, or null when no flag changed; built once in the
     * constructor and read by onEnter.
     */
    private int[][] rewardIcons;
    /**
     * expShown is the part of expAdded already animated, expStep is how much it grows per
     * updateLogic call, and expDisplay is the exp value that paintOverlay draws from.
     */
    private int expShown;
    private int expStep;
    private int expDisplay;

    public LevelUpScreen(JSONObject params) {
        originalLevel = 1;
        currentLevel = 1;
        expAdded = 0;
        nextState = -1;
        originalTier = 0;
        currentTier = 0;
        rewardIcons = null;
        expShown = 0;
        expStep = 0;
        expDisplay = 0;
        super.openScreen(100, 0);
        originalLevel = params.optInt("originalLevel", 1);
        currentLevel = params.optInt("currentLevel", Engine.getPlayerLevel());
        expAdded = params.optInt("expAdded", 0);
        nextState = params.optInt("nextState", -1);
        // Spreads the count-up over about 50 updateLogic calls. Example: 120 gained gives a step
        // of 2 and 60 calls; 30 gained gives 0, which is raised to 1 so the count still moves.
        expStep = expAdded / 50;
        if (expStep <= 0) {
            expStep = 1;
        }
        originalTier = Engine.tierForLevel(originalLevel);
        currentTier = Engine.tierForLevel(currentLevel);
        int[] gainedBitIds = null;
        // XOR keeps the flag bits that differ between the two levels. Example: 0b000101 and
        // 0b010101 give 0b010000, which becomes the single id 16 below.
        int bitmaskValue = Engine.rewardFlagsForLevel(originalLevel) ^ Engine.rewardFlagsForLevel(currentLevel);
        if (bitmaskValue != 0) {
            List<Integer> list = new ArrayList<Integer>();
            // Only the low six bits are checked. Each set bit becomes its own power-of-two id, in
            // ascending order, matching the six cases in mapRewardIds.
            for (int i = 0; i < 6; ++i) {
                if ((bitmaskValue >> i & 0x1) != 0x0) {
                    list.add(new Integer(1 << i));
                }
            }
            gainedBitIds = new int[list.size()];
            for (int i = 0; i < gainedBitIds.length; ++i) {
                gainedBitIds[i] = (int) list.get(i);
            }
        }
        rewardIcons = mapRewardIds(gainedBitIds);
    }

    /**
     * Returns null for null input, else an n-by-2 int array with one row per id. Ids outside the
     * six listed cases leave their row as 0, 0.
     */
    private static int[][] mapRewardIds(int[] rewardIds) {
        int[][] n;
        if (rewardIds == null) {
            n = null;
        } else {
            int[] array = new int[2];
            array[0] = rewardIds.length;
            array[1] = 2;
            // Same as new int[length][2]; every entry starts at 0.
            final int[][] array2 = (int[][]) Array.newInstance(Integer.TYPE, array);
            for (int i = 0; i < rewardIds.length; ++i) {
                switch (rewardIds[i]) {
                    case 1:
                        array2[i][0] = 2489;
                        array2[i][1] = 201;
                        break;
                    case 2:
                        array2[i][0] = 2440;
                        array2[i][1] = 132;
                        break;
                    case 4:
                        array2[i][0] = 2585;
                        array2[i][1] = 133;
                        break;
                    case 8:
                        array2[i][0] = 2158;
                        array2[i][1] = 134;
                        break;
                    case 16:
                        array2[i][0] = 66;
                        array2[i][1] = 135;
                        break;
                    case 32:
                        array2[i][0] = 2434;
                        array2[i][1] = 130;
                        break;
                }
            }
            n = array2;
        }
        return n;
    }

    @Override
    public final void onEnter() {
        super.onEnter();

        // The layout holds both variants: a level-up hides elements 15 to 26, otherwise 2 to 14
        // are hidden. With no next state to go to, element 18 also gets field 8 set.
        if (currentLevel > originalLevel) {
            for (int i = 15; i <= 26; ++i) {
                activeScreen.setVisible(i, false);
            }
        } else {
            for (int i = 2; i <= 14; ++i) {
                activeScreen.setVisible(i, false);
            }
            if (nextState < 0) {
                activeScreen.setField(18, 8, 2935);
            }
        }

        if (rewardIcons != null) {
            // Only one or two rewards have prepared slots; with three or more, none of the icon
            // elements are made visible. Column 1 goes to the first element of a slot and column 0
            // to the one after it.
            if (rewardIcons.length == 1) {
                activeScreen.setField(31, 6, rewardIcons[0][1]);
                activeScreen.setField(32, 6, rewardIcons[0][0]);
                for (int i = 31; i <= 33; ++i) {
                    activeScreen.setVisible(i, true);
                }
            } else if (rewardIcons.length == 2) {
                for (int i = 0; i < rewardIcons.length; ++i) {
                    // Slots are three elements apart: the first reward uses 34 and 35, the second
                    // uses 37 and 38, and 34 to 39 are then shown together.
                    final int packed = i * 3;
                    activeScreen.setField(packed + 34, 6, rewardIcons[i][1]);
                    activeScreen.setField(packed + 35, 6, rewardIcons[i][0]);
                }
                for (int i = 34; i <= 39; ++i) {
                    activeScreen.setVisible(i, true);
                }
            }
        }

        if (GameState.gameMode == 17) {
            activeScreen.setField(29, 6, 579);
        }
        // Restarts the count-up each time the screen is entered.
        expShown = 0;
        GuiLayerManager.pendingAction = 44;
    }

    @Override
    public final boolean onExit() {
        // Fires only on a level-up, using the level actually reached. Any
        // failure is ignored.
        if (currentLevel > originalLevel) {
            JSONObject obj = new JSONObject();
            try {
                obj.put(Keys.levelKey, currentLevel);
                CrmPointcuts.dispatch(Keys.levelUpKey, obj);
            } catch (Exception e) {
            }
        }
        return super.onExit();
    }

    @Override
    public final void updateLogic() {
        // A press on region 41, or message 19 on its own, ends the screen. An event is tracked
        // when tracking is on, the finish flag is set, and the state changes only if a next state
        // was given.
        switch (GameState.nextMessage()) {
            case 18:
            case 5:
            case 11:
                HitRegion hit = GameState.selectedItem;
                if ((hit == null ? -1 : hit.id) == 41) {
                    if (GameState.hasTracking()) {
                        GameState.trackEvent("258082");
                    }
                    putCheatFlag("finish", true);
                    if (nextState >= 0) {
                        GameState.changeState(nextState);
                    }
                }
                break;
            case 19:
                if (GameState.hasTracking()) {
                    GameState.trackEvent("258082");
                }
                putCheatFlag("finish", true);
                if (nextState >= 0) {
                    GameState.changeState(nextState);
                }
                break;
        }

        // Shows the real exp minus the part not yet animated. Example: real exp 1000, 120 gained
        // and 40 shown give 920; once expShown reaches 120, the real 1000 is used directly.
        if (expShown < expAdded) {
            expShown += expStep;
            expDisplay = Engine.getPlayerExp() - expAdded + expShown;
        } else {
            expDisplay = Engine.getPlayerExp();
        }
    }

    @Override
    public final void paintOverlay() {
        activeScreen.setText(GameState.toText(originalTier), 28);
        activeScreen.setText(GameState.toText(currentTier), 30);

        // The level is derived from the animated exp, so it can tick up while the count runs.
        final int displayTier = Engine.levelForExp(expDisplay);
        if (currentLevel > originalLevel) {
            String lvl_str = GameState.getText(2461);
            lvl_str = GameState.formatArgs(lvl_str, new String[]{GameState.toText(currentLevel)});
            activeScreen.drawText(lvl_str, 6, 0, 0);

            activeScreen.setText(GameState.toText(displayTier), 8);
            activeScreen.setText(GameState.formatGain(expAdded), 9);

            // The bar shows progress within the displayed level, measured from levelExpStart of
            // the level before it, against that level's span from levelExpSpan.
            final int base = Engine.levelExpSpan(displayTier);
            GridScreen.drawAtScaled(100, 11, base, expDisplay - Engine.levelExpStart(displayTier - 1), 0, 0);
        } else {
            // Without a level-up, the text uses string 2936 with the next level number,
            // currentLevel + 1, and the elements from 17 onward.
            String lvl_str = GameState.getText(2936);
            lvl_str = GameState.formatArgs(lvl_str, new String[]{GameState.toText(currentLevel + 1)});
            activeScreen.setText(lvl_str, 17);

            activeScreen.setText(GameState.toText(displayTier), 20);
            activeScreen.setText(GameState.formatGain(expAdded), 21);

            final int base = Engine.levelExpSpan(displayTier);
            GridScreen.drawAtScaled(100, 23, base, expDisplay - Engine.levelExpStart(displayTier - 1), 0, 0);
        }
    }
}
