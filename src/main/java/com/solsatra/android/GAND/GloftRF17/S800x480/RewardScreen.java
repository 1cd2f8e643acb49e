/*
 * Sells three fixed bundles: each row's price in the secondary currency buys an amount of the
 * primary currency. A successful purchase opens follow-up screen 118, built from a JSON
 * description. inBonus is recomputed at the end of every updateLogic. It picks between a bonus
 * layout, used while a pending reward with event rule 6 exists, and the plain layout. It also
 * changes what a purchase sends on and where state 19 leads.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class RewardScreen extends MenuScreen {
   /**
    * The purchase and state-19 branches read the value from the previous frame, because it is
    * refreshed only after them.
    */
   private boolean inBonus = false;
   private MenuScreen nextScreen2 = null;

   public RewardScreen() {
      super.openScreen(97, 0);
   }

   @Override
   public final void onEnter() {
      super.onEnter();
      activeScreen.setItemVisible(10, false);
      activeScreen.setItemVisible(11, false);
      activeScreen.setItemVisible(17, false);
      activeScreen.setItemVisible(18, false);
      activeScreen.setItemVisible(24, false);
      activeScreen.setItemVisible(25, false);
      for (int item = 52; item <= 56; item++) {
         activeScreen.setItemVisible(item, false);
      }
      for (int item = 28; item <= 51; item++) {
         activeScreen.setItemVisible(item, false);
      }
   }

   /**
    * Returns true in every case.
    */
   @Override
   public final boolean onExit() {
      return true;
   }

   @Override
   public final void updateLogic() {
      int state = GameState.getState();
      if (state != 18 && state != 5 && state != 11) {
         if (state == 19) {
            if (inBonus) {
               // In bonus mode, state 19 advances to state 356 instead of setting the finish flag.
               GameState.advanceState(356);
            } else {
               putCheatFlag("finish", true);
            }
         }
      } else {
         HitRegion region = activeScreen.activeWidget;
         int id;
         if (region == null) {
            id = -1;
         } else {
            id = region.id;
         }
         // items 7..27 form three reward rows of seven ids each
         if (id >= 7 && id <= 27) {
            // Widget ids 7 to 27 become 0 to 20, and integer division picks the row. For example,
            // id 16 gives 9, which is row 1.
            id -= 7;
            int row = id / 7;
            // Column 1 of the row is the amount granted and column 0 the price. paintOverlay shows
            // the same pairs.
            int amount = CurrencyManager.getCostValue(row + 0, 1);
            int cost = CurrencyManager.getCostValue(row + 0, 0);
            // This bookkeeping runs before the charge, whether or not the charge succeeds.
            if (inBonus) {
               if (GameState.hasPendingReward()) {
                  GameState.logEvent("258083");
               }
               GameState.updateInventory();
            }
            if (!inBonus) {
               GameState.refreshFooter();
            }
            // Only a successful charge in the secondary currency grants the amount and opens the
            // follow-up screen.
            if (CurrencyManager.purchaseSecondary(cost)) {
               CurrencyManager.gainPrimary(amount);
               GameState.reportEvent(new StringBuffer().append(amount).toString(), "242927", "0",
                     new StringBuffer().append(Engine.getTeamDateOffset()).toString(),
                     new StringBuffer().append(cost).toString(), "0");
               try {
                  // Any exception while building the JSON or the screen is caught and skips
                  // setNextScreen. The exchange already made stays in place.
                  JSONObject object = new JSONObject();
                  object.put("title", GameState.getText(2929));
                  object.put("reward type", new int[]{GameState.rewardTypes[0][0]});
                  object.put("reward amount", new int[]{amount});
                  // Only the bonus mode gives the follow-up screen a next state of 5.
                  if (inBonus) {
                     object.put("next state", 5);
                  }
                  setNextScreen(GameState.buildScreen(118, object));
               } catch (Exception e) {
               }
            }
         }
      }

      // After input handling, the bonus layout refreshes and shows item 7. The plain layout clears
      // items and hides 28 to 51 again.
      inBonus = GameState.hasPendingReward() && EventTable.eventRules[GameState.eventIndex][0] == 6;
      if (inBonus) {
         activeScreen.refresh();
         activeScreen.setItemVisible(7, true);
      } else {
         activeScreen.clearItems();
         for (int item = 28; item <= 51; item++) {
            activeScreen.setItemVisible(item, false);
         }
      }
   }

   @Override
   public final void paintOverlay() {
      // Rows 0, 1 and 2 put their price and amount labels into items 10/11, 17/18 and 24/25. These
      // ids are seven apart, like the rows of widget ids.
      activeScreen.setItemText(GameState.getLabel(CurrencyManager.getCostValue(0, 0)), 10);
      activeScreen.setItemText(GameState.getLabel(CurrencyManager.getCostValue(0, 1)), 11);
      activeScreen.setItemText(GameState.getLabel(CurrencyManager.getCostValue(1, 0)), 17);
      activeScreen.setItemText(GameState.getLabel(CurrencyManager.getCostValue(1, 1)), 18);
      activeScreen.setItemText(GameState.getLabel(CurrencyManager.getCostValue(2, 0)), 24);
      activeScreen.setItemText(GameState.getLabel(CurrencyManager.getCostValue(2, 1)), 25);
      if (inBonus) {
         // The bonus mode draws images on items 52 to 56, which onEnter hid.
         for (int item = 52; item <= 56; item++) {
            activeScreen.setItemImage(item, 0, 0, true);
         }
      }
   }
}
