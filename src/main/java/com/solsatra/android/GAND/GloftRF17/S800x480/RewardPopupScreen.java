/*
 * Shows a reward popup with the same sliding card and key gating as the card screen, but its own
 * widget layout and reward order. The constructor puts rewards whose type is 15 or more first,
 * with 15 subtracted, followed by the rest unchanged, each group kept in its original order.
 * onEnter picks rows and stride by reward count and moves widgets 6 to 8 by the offset between the
 * last icon and widget 27. After the card leaves, a key either moves to nextState or sets the
 * finish flags.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class RewardPopupScreen extends MenuScreen {
    private String title;
    private String message;

    private int messageTextId = -1;

    private int[] rewardTypes, rewardAmounts;
    private int rewardCount = 0;

    private int rewardStride = 2;
    private int rewardFirstRow = 0, rewardAmountRow = 0;

    private static int scrollSpeed2 = 100;
    private int scrollOffset;
    private int nextState = -1;

    private int cardTextId = -1;

    public RewardPopupScreen(JSONObject ob) {
        super.openScreen(14, 0);

        messageTextId = -1;

        rewardCount = 0;
        rewardStride = 2;
        rewardFirstRow = 0;
        rewardAmountRow = 0;

        nextState = -1;
        //--- get title
        title = ob.optString("title", null);
        //--- get msg
        message = ob.optString("message");

        //--- read reward
        int[] tmpReward = (int[]) ob.opt("reward type");
        int[] tmpRewardAmount = (int[]) ob.opt("reward amount");

        // Without reward amounts, rewardCount stays 0 and both arrays stay null, so the loops in
        // onEnter and paintOverlay do not run.
        if (tmpRewardAmount != null) {
            //--- init array
            rewardCount = tmpRewardAmount.length;

            boolean[] flag = new boolean[rewardCount];
            rewardTypes = new int[rewardCount];
            rewardAmounts = new int[rewardCount];
            int index = 0;

            // Two passes: types 15 and above go first with 15 removed, then the flagged lower
            // types; e.g. types 3, 16, 20 become 1, 5, 3, with amounts moved along.
            for (int i = 0; i < rewardCount; i++) {
                if (tmpReward[i] >= 15) {
                    rewardTypes[index] = tmpReward[i] - 15;
                    rewardAmounts[index] = tmpRewardAmount[i];
                    index++;
                } else {
                    flag[i] = true;
                }
            }

            for (int i = 0; i < rewardCount; i++) {
                if (flag[i]) {
                    rewardTypes[index] = tmpReward[i];
                    rewardAmounts[index] = tmpRewardAmount[i];
                    index++;
                }
            }

        }

        messageTextId = ob.optInt("message_textID", -1);
        message = messageTextId != -1 ? GameState.getText(messageTextId) : message;

        nextState = ob.optInt("next state", -1);

        cardTextId = ob.optInt("cardTextID", -1);
    }

    @Override
    public final void onEnter() {
        super.onEnter();

        // Two rewards use a stride of 4 so their icons sit further apart; otherwise rows are 2
        // apart, e.g. three rewards use icons 9, 11, 13 and amounts 10, 12, 14.
        if (rewardCount == 1) {
            rewardFirstRow = 17;
            rewardAmountRow = 18;
            rewardStride = 2;
        } else if (rewardCount == 2) {
            rewardFirstRow = 15;
            rewardAmountRow = 16;
            rewardStride = 4;
        } else {
            rewardFirstRow = 9;
            rewardAmountRow = 10;
            rewardStride = 2;
        }

        int offsetRow = 0;

        for (int i = 0; i < rewardCount; i++) {
            activeScreen.setAttribute(rewardFirstRow + rewardStride * i, 5, GameState.getRewardIconGroup(rewardTypes[i]));
            activeScreen.setAttribute(rewardFirstRow + rewardStride * i, 6, GameState.getRewardIconFrame(rewardTypes[i]));
            offsetRow = i == rewardCount - 1 ? rewardFirstRow + rewardStride * i : offsetRow;
        }

        // With no rewards offsetRow stays 0 and falls back to widget 9.
        offsetRow = offsetRow == 0 ? 9 : offsetRow;

        // Widgets 6 to 8 move up by the distance from the last icon to widget 27.
        int deltaY = activeScreen.getRawAttribute(27, 3) - activeScreen.getRawAttribute(offsetRow, 3);
        scrollOffset = -GameState.getScreenWidth() >> 1;

        short spanBonus = GuiLayerManager.measureSpan(activeScreen.groupId, 5, 6);

        // An empty message moves widgets 1 to 4 down by two thirds of spanBonus.
        if ("".equals(message)) {
            activeScreen.setAttribute(1, 3, activeScreen.getRawAttribute(1, 3) + ((spanBonus << 1) / 3));
            activeScreen.setAttribute(2, 3, activeScreen.getRawAttribute(2, 3) + ((spanBonus << 1) / 3));
            activeScreen.setAttribute(3, 3, activeScreen.getRawAttribute(3, 3) + ((spanBonus << 1) / 3));
            activeScreen.setAttribute(4, 3, activeScreen.getRawAttribute(4, 3) + ((spanBonus << 1) / 3));
        }

        activeScreen.getRawAttribute(offsetRow, 3);
        activeScreen.setAttribute(6, 3, activeScreen.getRawAttribute(6, 3) - deltaY);
        activeScreen.setAttribute(7, 3, activeScreen.getRawAttribute(7, 3) - deltaY);
        activeScreen.setAttribute(8, 3, activeScreen.getRawAttribute(8, 3) - deltaY);

    }

    @Override
    public final boolean onExit() {
        super.onExit();

        if (TextMessageScreen.hasPending()) {
            cardTextId = cardTextId < 0 ? messageTextId : cardTextId;
            // Unlike the card screen, the pending popup gets no title.
            TextMessageScreen.showTextPopup(null, cardTextId, parent, nextState);
            return false;
        }

        return true;
    }

    @Override
    public final void updateLogic() {
        // Keys are ignored until the card passes 1.5 screen widths; scrollSpeed2 is static, so a
        // change applies to every instance.
        if (scrollOffset < (GameState.getScreenWidth() >> 1) + GameState.getScreenWidth()) {
            scrollOffset += scrollSpeed2;
        } else {
            int key = GameState.getPressedKey();

            if (key != 18
                    && key != 5
                    && key != 11
                    && key != 19) {
                return;
            }

            // For text id 2442 the popup result is recorded even when the screen then changes
            // state.
            if (messageTextId == 2442) {
                putCheatInt("pop_id", 118);
                putCheatInt("pop_text_id", messageTextId);
                putCheatInt("pop_result", 1);
            }

            // With nextState given and no text pending, the state changes without setting finish;
            // otherwise the result flags and finish are set.
            if (!TextMessageScreen.hasPending() && nextState != -1) {
                GameState.setState(nextState);
            } else {
                putCheatInt("pop_result", 1);
                putCheatInt("pop_id", 118);
                putCheatFlag("finish", true);
            }
        }
    }

    @Override
    public final void paintOverlay() {
        activeScreen.drawString(title, 1, 0, 0);
        // The message is wrapped into widget 5 of this screen's group.
        GameState.drawWrappedText(message, -1, activeScreen.groupId, 5, 0, true);

        if (scrollOffset < (GameState.getScreenWidth() >> 1) + GameState.getScreenWidth()) {
            GuiLayerManager.sprites[13].drawFrame(8, scrollOffset, GameState.getScreenHeight() >> 1);
        }

        if (scrollOffset < GameState.getScreenWidth() >> 1) {
            for (int i = 0; i < rewardCount; i++) {
                activeScreen.setVisible(rewardFirstRow + rewardStride * i, false);
            }
        } else {
            // Amounts are drawn as stored, without the encoding the card screen applies.
            for (int k = 0; k < rewardCount; k++) {
                activeScreen.setVisible(rewardFirstRow + rewardStride * k, true);

                //--- draw text
                activeScreen.drawTextCentered(GameState.formatReward(rewardTypes[k], rewardAmounts[k]), rewardAmountRow + rewardStride * k);
            }
        }

    }
}
