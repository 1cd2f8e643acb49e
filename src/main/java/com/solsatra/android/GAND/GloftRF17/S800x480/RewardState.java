/*
 * On confirm, ends the tutorial flow, grants each configured tutorial reward, and pushes reward
 * pop-up 118, which carries the title, the message, the rewards and the next state. Back shows
 * text 356.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class RewardState extends MenuScreen implements Resettable {
    public RewardState() {
        super.openScreen(36, 0);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
    }

    @Override
    public final void updateLogic() {
        int action = GameState.pollAction();
        if (action == 18 || action == 5 || action == 11) {
            GameState.trackEvent("258088");
            GameState.finishFlow();
            // The two arrays are paired by index, and the length of rewardTypes sets how many
            // pairs are granted.
            int[] rewardTypes = GameConfig.getInstance().tutorialRewardIds;
            int[] rewardAmounts = GameConfig.getInstance().tutorialRewardAmounts;
            // Rewards are granted only when both arrays are set. Each grant is also logged as
            // event 253251 with its type and amount.
            if (rewardTypes != null && rewardAmounts != null) {
                int count = rewardTypes.length;
                for (int i = 0; i < count; i++) {
                    GameState.grantReward(rewardTypes[i], rewardAmounts[i]);
                    GameState.logEvent("253251", rewardTypes[i], rewardAmounts[i]);
                }
            }
            try {
                JSONObject reward = new JSONObject();
                reward.put("title", GameState.getText(2511));
                reward.put("message", GameState.getText(3118));
                reward.put("reward type", rewardTypes);
                reward.put("reward amount", rewardAmounts);
                // Without age confirmation the next state is 83. Otherwise
                // TournamentData.getNextState(true) decides, and the flow is finished a second
                // time.
                if (!TournamentData.ageConfirmed) {
                    reward.put("next state", 83);
                } else {
                    reward.put("next state", TournamentData.getNextState(true));
                    GameState.finishFlow();
                }
                GameState.pushScreen(GameState.createScreen(118, reward), false);
            } catch (JSONException ex) {
                if (!TournamentData.ageConfirmed) {
                    GameState.openScreenById(83);
                } else {
                    GameState.openScreenById(TournamentData.getNextState(true));
                }
                GameState.finishFlow();
            }
        } else if (action == 19) {
            GameState.showMessage(356);
        }
    }

    @Override
    public final void paintOverlay() {
    }
}
