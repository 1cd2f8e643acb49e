/*
 * Entry hub for two cup modes, each with a resume panel and a paid offer. onEnter loads whichever
 * saves exist and copies the player and paired team into selection slots. It then reveals an offer
 * for each mode whose reward is unclaimed and whose flag Engine does not report as lacking.
 * paintOverlay draws the panels and offer prices from those fields. updateLogic starts a mode
 * directly from widgets 7 and 31, or after charging a price from widgets 26 and 50, and shows a
 * dialog when the mode's flag is lacking. Prices and claimed flags are static, so they outlive one
 * screen instance.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class UpgradeScreen extends MenuScreen {
   /**
    * Prices charged in the secondary currency by widgets 26 and 50. They start at 0 and are shown
    * in items 29 and 53.
    */
   public static int firstReward = 0;
   public static int secondReward = 0;
   /**
    * Once a purchase succeeds these turn true. Nothing in this class resets them, so the offers
    * stay hidden on later entries.
    */
   public static boolean firstRewardClaimed = false;
   public static boolean secondRewardClaimed = false;
   /**
    * Team slots drawn in the panels: A and B for the first save, C and D for the second.
    */
   private int slotA;
   private int slotB;
   private int slotC;
   private int slotD;
   /**
    * Whether each save existed on entry. paintOverlay draws a panel only if this is set and that
    * cup is still running.
    */
   private boolean hasFirstPanel = false;
   private boolean hasSecondPanel = false;

   public UpgradeScreen() {
      super.openScreen(72, 0);
   }

   @Override
   public final void onEnter() {
      int item = 15;
      super.onEnter();
      GameState.resetLevel();
      GameState.setLockedSlots(new int[]{59, 57});
      hasFirstPanel = TournamentData.hasEuroCupSave();
      hasSecondPanel = TournamentData.hasSaveData();
      // Hides both offer groups, both panels and items 56 to 61 before deciding what to show.
      for (int i = 23; i <= 29; i++) {
         activeScreen.setItemVisible(i, false);
      }
      for (int i = 47; i <= 53; i++) {
         activeScreen.setItemVisible(i, false);
      }
      for (int i = 56; i <= 61; i++) {
         activeScreen.setItemVisible(i, false);
      }
      for (int i = 15; i <= 22; i++) {
         activeScreen.setItemVisible(i, false);
      }
      for (int i = 39; i <= 46; i++) {
         activeScreen.setItemVisible(i, false);
      }
      // Loading the first save clears its change flags and sets screen mode 2 before reading it.
      if (hasFirstPanel) {
         TournamentData.changed = false;
         TournamentData.done = false;
         GameState.screenMode = 2;
         TournamentData.loadEuroCupSave();
         if (!TournamentData.cupFinished) {
            slotA = TournamentData.playerTeam;
            GameState.selectedValues[0] = TournamentData.playerTeam;
            TournamentData.selectedColumn = TournamentData.getSlotRound(slotA);
            // The opponent is stored in TournamentData first. slotB and selection slot 1 change
            // only when the opponent is 0 or more, so a negative result keeps the earlier slotB.
            if ((TournamentData.opponentTeam = TournamentData.getOpponent()) >= 0) {
               GameState.selectedValues[1] = TournamentData.opponentTeam;
               GameState.setSlotValue(1, TournamentData.opponentTeam, 0);
               slotB = TournamentData.opponentTeam;
            }
            for (; item <= 22; item++) {
               activeScreen.setItemVisible(item, false);
            }
         }
      }
      // While the first reward is unclaimed and flag 2 is not lacking, items 23 to 28 appear and
      // item 7 is hidden.
      if (!firstRewardClaimed && !Engine.lacksFlag(2)) {
         for (int i = 23; i <= 28; i++) {
            activeScreen.setItemVisible(i, true);
         }
         activeScreen.setItemVisible(7, false);
      }
      if (hasSecondPanel) {
         TournamentData.altChanged = false;
         TournamentData.altDone = false;
         GameState.screenMode = 3;
         TournamentData.loadCupSave();
         if (!TournamentData.altTargetFound) {
            slotC = TournamentData.altTarget;
            GameState.selectedValues[0] = TournamentData.altTarget;
            TournamentData.roundIndex = TournamentData.getSlotRound(slotC);
            // Unlike slotB, slotD takes selectedPosition even when it is negative.
            if ((TournamentData.selectedPosition = TournamentData.getPairedId(TournamentData.altTarget, TournamentData.cupStage)) >= 0) {
               GameState.selectedValues[1] = TournamentData.selectedPosition;
               GameState.setSlotValue(1, TournamentData.selectedPosition, 0);
            }
            slotD = TournamentData.selectedPosition;
            for (int i = 39; i <= 46; i++) {
               activeScreen.setItemVisible(i, false);
            }
         }
      }
      // Same offer logic for the second mode, using items 47 to 52, flag 4 and item 31.
      if (!secondRewardClaimed && !Engine.lacksFlag(4)) {
         for (int i = 47; i <= 52; i++) {
            activeScreen.setItemVisible(i, true);
         }
         activeScreen.setItemVisible(31, false);
      }
   }

   @Override
   public final void updateLogic() {
      // The timer is updated every frame, before the state is read.
      GameState.updateTimer(activeScreen.groupId);
      int state = GameState.getState();
      // State 19 goes to state 5 rather than closing.
      if (state == 19) {
         GameState.goToState(5);
      } else if (state == 18 || state == 5 || state == 11) {
         HitRegion region = activeScreen.activeWidget;
         int id;
         if (region == null) {
            id = -1;
         } else {
            id = region.id;
         }
         // Widgets 7 and 31 start their mode at no cost when the flag is not lacking. Otherwise a
         // dialog fills text 2167 with the next level that carries the flag.
         if (id == 7) {
            if (Engine.lacksFlag(2)) {
               GameState.showDialog(59, 59, 57, true, true, null,
                     GameState.formatString(GameState.getText(2167), new StringBuffer().append(Engine.findNextLevelWithFlag(2)).toString()), 0, 0, 46);
            } else {
               Engine.setFlagBit(2);
               TournamentData.startCup();
            }
         } else if (id == 31) {
            if (Engine.lacksFlag(4)) {
               GameState.showDialog(56, 59, 57, true, true, null,
                     GameState.formatString(GameState.getText(2167), new StringBuffer().append(Engine.findNextLevelWithFlag(4)).toString()), 0, 0, 46);
            } else {
               Engine.setFlagBit(4);
               TournamentData.startCupMode();
            }
         } else if (id == 50) {
            // pendingAction is set before the checks, so it is set even when the dialog shows or
            // the charge fails.
            GuiLayerManager.pendingAction = -2;
            if (Engine.lacksFlag(4)) {
               GameState.showDialog(56, 59, 57, true, true, null,
                     GameState.formatString(GameState.getText(2167), new StringBuffer().append(Engine.findNextLevelWithFlag(4)).toString()), 0, 0, 46);
            } else if (CurrencyManager.purchaseSecondary(secondReward)) {
               GameState.reportEvent("1", "252582", "0", new StringBuffer().append(Engine.getTeamDateOffset()).toString(),
                     new StringBuffer().append(secondReward).toString(), "0");
               secondRewardClaimed = true;
               GameState.clearGridFooter();
               Engine.setFlagBit(4);
               TournamentData.startCupMode();
            }
         } else if (id == 26) {
            GuiLayerManager.pendingAction = -2;
            if (Engine.lacksFlag(2)) {
               GameState.showDialog(59, 59, 57, true, true, null,
                     GameState.formatString(GameState.getText(2167), new StringBuffer().append(Engine.findNextLevelWithFlag(2)).toString()), 0, 0, 46);
            } else if (CurrencyManager.purchaseSecondary(firstReward)) {
               GameState.reportEvent("1", "252581", "0", new StringBuffer().append(Engine.getTeamDateOffset()).toString(),
                     new StringBuffer().append(firstReward).toString(), "0");
               firstRewardClaimed = true;
               GameState.clearGridFooter();
               Engine.setFlagBit(2);
               TournamentData.startCup();
            }
         }
      }
      // Items 61 and 58 both follow flag 2 and are shown while it is lacking.
      if (Engine.lacksFlag(2)) {
         activeScreen.setItemVisible(61, true);
      } else {
         activeScreen.setItemVisible(61, false);
      }
      if (Engine.lacksFlag(2)) {
         activeScreen.setItemVisible(58, true);
      } else {
         activeScreen.setItemVisible(58, false);
      }
   }

   @Override
   public final void paintOverlay() {
      if (hasFirstPanel && !TournamentData.cupFinished) {
         activeScreen.setItemFrame(15, 0, 0);
         activeScreen.setItemText(TournamentData.getStageTitle(), 16);
         // The last argument is bonusPoints doubled plus 50; bonusPoints 3 gives 56.
         GridScreen.drawAt(slotA, activeScreen.groupId, 18, (ScreenConfig.bonusPoints << 1) + 50);
         activeScreen.setItemText(GameState.getSlotLabel(slotA), 21);
         activeScreen.setItemImage(19, 0, 0, true);
         GridScreen.drawAt(slotB, activeScreen.groupId, 22, (ScreenConfig.bonusPoints << 1) + 50);
         activeScreen.setItemText(GameState.getSlotLabel(slotB), 20);
      }
      if (hasSecondPanel && !TournamentData.altTargetFound) {
         activeScreen.setItemFrame(39, 0, 0);
         activeScreen.setItemText(TournamentData.getCupStageTitle(), 40);
         GridScreen.drawAt(slotC, activeScreen.groupId, 46, (ScreenConfig.bonusPoints << 1) + 50);
         activeScreen.setItemText(GameState.getSlotLabel(slotC), 43);
         activeScreen.setItemImage(45, 0, 0, true);
         GridScreen.drawAt(slotD, activeScreen.groupId, 42, (ScreenConfig.bonusPoints << 1) + 50);
         activeScreen.setItemText(GameState.getSlotLabel(slotD), 44);
      }
      // The price labels use the same conditions that revealed the offers in onEnter, checked
      // against the current flags.
      if (!firstRewardClaimed && !Engine.lacksFlag(2)) {
         activeScreen.setItemText(GameState.getLabel(firstReward), 29);
      }
      if (!secondRewardClaimed && !Engine.lacksFlag(4)) {
         activeScreen.setItemText(GameState.getLabel(secondReward), 53);
      }
      GameState.showFocus(activeScreen.groupId, 59);
   }
}
