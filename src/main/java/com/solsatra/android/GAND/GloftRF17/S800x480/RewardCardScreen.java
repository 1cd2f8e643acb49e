/*
 * Shows a reward card. The constructor compacts the JSON reward lists so positive amounts come
 * first, stores the amounts encoded and picks the message text. onEnter chooses widget rows by
 * reward count and moves widgets 4 to 6 by the offset between the last reward icon and widget 25.
 * Each frame the card sprite slides right by scrollSpeed3 pixels; icons appear once it passes
 * screen centre, and keys are read only after it has gone off screen. A key sets the result flags
 * and may change state, and onExit opens a pending text popup instead of closing.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class RewardCardScreen extends MenuScreen {
    private String title;
    private String message;

    private int messageTextId = -1;

    private int[] rewardTypes, rewardAmounts;
    private int rewardCount = 0;

    private int rewardStride = 2;
    private int rewardFirstRow = 0, rewardAmountRow = 0;

    private static int scrollSpeed3 = 100;
    private int scrollOffset;
    private boolean cardSoundPlayed;

    private int nextState = -1;

    private int cardTextId = -1;

    public RewardCardScreen(JSONObject ob) {
        super.openScreen(15, 0);

        //--- get title
        title = ob.optString("title", null);
        //--- get msg
        message = ob.optString("message");

        //--- read reward
        int[] tmpReward = (int[]) ob.opt("reward type");
        int[] tmpRewardAmount = (int[]) ob.opt("reward amount");

        //--- init array
        rewardCount = tmpRewardAmount == null ? 0 : tmpRewardAmount.length;

        int tempInt;
        // Repeated passes shift each non-positive amount toward the end, carrying its type with it
        // and writing 0 behind; e.g. amounts 0, 5, 3 become 5, 3, 0 in the first pass.
        for (int i = 0; i < rewardCount - 1; i++) {
            for (int k = 0; k < rewardCount - 1; k++) {
                if (tmpRewardAmount[k] <= 0) {
                    tempInt = tmpRewardAmount[k + 1];
                    tmpRewardAmount[k] = tempInt;
                    tempInt = tmpReward[k + 1];
                    tmpReward[k] = tempInt;
                    tmpRewardAmount[k + 1] = 0;
                    tmpReward[k + 1] = 0;
                }
            }
        }


        // Each non-positive amount left after compaction lowers rewardCount, which then counts the
        // leading positive entries.
        for (int i = tmpRewardAmount.length - 1; i >= 0; i--) {
            if (tmpRewardAmount[i] <= 0) {
                rewardCount--;
            }
        }

        // At least one entry is kept, so a list with no positive amount still shows its first
        // reward.
        rewardCount = rewardCount <= 0 ? 1 : rewardCount;

        rewardTypes = new int[rewardCount];
        rewardAmounts = new int[rewardCount];

        for (int i = 0; i < rewardCount; i++) {
            // Amounts stay encoded in the field and are decoded only when paintOverlay draws them.
            rewardAmounts[i] = GameState.encodeValue(tmpRewardAmount[i]);
        }

        System.arraycopy(tmpReward, 0, rewardTypes, 0, rewardCount);

        messageTextId = ob.optInt("message_textID", -1);
        // A message_textID other than -1 replaces the plain message with that text.
        message = messageTextId != -1 ? GameState.getText(messageTextId) : message;
        nextState = ob.optInt("next state", -1);
        cardTextId = ob.optInt("cardTextID", -1);
    }

    @Override
    public final void onEnter() {
        super.onEnter();

        // One, two and three-or-more rewards use separate widget rows; reward i's icon is at
        // rewardFirstRow + 2 * i and its amount at rewardAmountRow + 2 * i.
        if (rewardCount == 1) {
            rewardFirstRow = 8;
            rewardAmountRow = 7;
        } else if (rewardCount == 2) {
            rewardFirstRow = 9;
            rewardAmountRow = 10;
        } else {
            rewardFirstRow = 13;
            rewardAmountRow = 14;
        }

        int offsetRow = 0;

        for (int i = 0; i < rewardCount; i++) {
            activeScreen.setAttribute(rewardFirstRow + rewardStride * i, 5, GameState.getRewardIconGroup(rewardTypes[i]));
            activeScreen.setAttribute(rewardFirstRow + rewardStride * i, 6, GameState.getRewardIconFrame(rewardTypes[i]));
            // offsetRow ends as the icon widget of the last reward, e.g. 13 + 2 * 2 = 17 for three
            // rewards.
            offsetRow = i == rewardCount - 1 ? rewardFirstRow + rewardStride * i : offsetRow;
        }

        // deltaY is the vertical distance from that last icon to widget 25, and widgets 4 to 6
        // move up by it below; scrollOffset starts about half a screen width left of 0, so the
        // card slides in from off screen.
        int deltaY = activeScreen.getRawAttribute(25, 3) - activeScreen.getRawAttribute(offsetRow, 3);
        scrollOffset = -GameState.getScreenWidth() >> 1;

        short spanBonus = GuiLayerManager.measureSpan(activeScreen.groupId, 3, 6);

        // With an empty message, widgets 1 and 2 move down by two thirds of spanBonus, e.g. 90
        // adds 60.
        if ("".equals(message)) {
            activeScreen.setAttribute(1, 3, activeScreen.getRawAttribute(1, 3) + ((spanBonus << 1) / 3));
            activeScreen.setAttribute(2, 3, activeScreen.getRawAttribute(2, 3) + ((spanBonus << 1) / 3));

        }

        activeScreen.getRawAttribute(offsetRow, 3);
        activeScreen.setAttribute(4, 3, activeScreen.getRawAttribute(4, 3) - deltaY);
        activeScreen.setAttribute(5, 3, activeScreen.getRawAttribute(5, 3) - deltaY);
        activeScreen.setAttribute(6, 3, activeScreen.getRawAttribute(6, 3) - deltaY);

        // Reset on each entry so the card sound plays once per showing.
        cardSoundPlayed = false;
    }

    @Override
    public final boolean onExit() {
        super.onExit();

        // While a text message is pending, closing is refused and a popup opens with cardTextID,
        // or the message text id when that is unset, carrying nextState.
        if (TextMessageScreen.hasPending()) {
            cardTextId = cardTextId < 0 ? messageTextId : cardTextId;
            TextMessageScreen.showTextPopup(title, cardTextId, parent, nextState);
            return false;
        }

        return true;
    }

    @Override
    public final void updateLogic() {
        if (!cardSoundPlayed) {
            GameState.playSound(43);
            cardSoundPlayed = true;
        }
        // The card moves from -w/2 to 3w/2 in steps of 100; for w = 800 that is 16 frames of
        // movement before keys are read.
        if (scrollOffset < (GameState.getScreenWidth() >> 1) + GameState.getScreenWidth()) {
            scrollOffset += scrollSpeed3;
        } else {
            int key = GameState.getPressedKey();

            if (key != 18
                    && key != 5
                    && key != 11
                    && key != 19) {
                return;
            }


            // Text id 2442 is also reported as pop_text_id.
            if (messageTextId == 2442) {
                putCheatInt("pop_text_id", messageTextId);
            }

            putCheatInt("pop_result", 1);
            putCheatInt("pop_id", 118);
            putCheatFlag("finish", true);
            // State changes only when no text is pending and nextState was given; state 83 also
            // logs an event, and state 5 with a parent marks the parent finished and may cue a
            // world map reward when the current event's rule column 1 is 5.
            if (!TextMessageScreen.hasPending() && nextState != -1) {
                GameState.setState(nextState);

                if (83 == nextState) {
                    GameState.logEvent("258089");
                    GameState.afterStateChange();
                } else if (nextState == 5 && hasParent()) {
                    parent.putCheatFlag("finish", true);
                    if (GameState.isEventActive() && EventTable.eventRules[GameState.currentEvent][1] == 5) {
                        WorldMap.cueWorldMapEvoReward(0);
                    }
                }
            }
        }
    }

    @Override
    public final void paintOverlay() {
        activeScreen.drawString(title, 1, 0, 0);
        activeScreen.wrapText(message, 3, 0, 0);

        if (scrollOffset < (GameState.getScreenWidth() >> 1) + GameState.getScreenWidth()) {
            GuiLayerManager.sprites[13].drawFrame(8, scrollOffset, GameState.getScreenHeight() >> 1);
        }

        // Icons stay hidden until the card passes screen centre; after that they are shown and
        // their decoded amounts drawn every frame.
        if (scrollOffset < GameState.getScreenWidth() >> 1) {
            for (int i = 0; i < rewardCount; i++) {
                activeScreen.setVisible(rewardFirstRow + rewardStride * i, false);
            }
        } else {
            // With a single reward, row 8 is set again and its icon reapplied each frame.
            if (rewardCount == 1) {
                rewardFirstRow = 8;
                activeScreen.setAttribute(rewardFirstRow, 5, GameState.getRewardIconGroup(rewardTypes[0]));
                activeScreen.setAttribute(rewardFirstRow, 6, GameState.getRewardIconFrame(rewardTypes[0]));
            }

            for (int i = 0; i < rewardCount; i++) {
                activeScreen.setVisible(rewardFirstRow + rewardStride * i, true);
                //--- decode amount and draw text
                activeScreen.drawTextCentered(GameState.formatReward(rewardTypes[i], GameState.decodeValue(rewardAmounts[i])), rewardAmountRow + rewardStride * i);

            }
        }
    }
}
