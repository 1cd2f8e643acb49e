/*
 * Shows a screen with two paid match choices, placed by a matchType taken from the JSON params.
 * onEnter arranges the layout, decides whether a special event is running and sets both costs from
 * the game mode. updateLogic answers popups and taps: region 14 charges the primary cost and opens
 * the main menu, and region 5 charges the secondary cost and opens the target screen. paintOverlay
 * draws the costs that apply to the mode.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class MatchTypeScreen extends MenuScreen implements GameTables, EventTable {
   /**
    * Records which choice was last paid for: 1 for region 14 and 2 for region 5.
    */
   public static int lastMode = 0;
   private boolean isSpecialEvent;
   private int primaryValue = 0;
   private int secondaryValue = 0;
   private int matchType;

   public MatchTypeScreen(JSONObject params) {
      super.openScreen(34, 0);
      if(params != null) {
         try {
            // A missing key gives 2. With null params matchType stays 0, and onEnter then leaves
            // the element positions unchanged.
            this.matchType = params.optInt("StateMatchTypeSelection_matchType", 2);
         } catch (Exception ex) {
            this.matchType = 2;
         }
      }

   }

   @Override
   public final void onEnter() {
      int hideIndex = 4;
      super.onEnter();
      int offset;
      if(2 == this.matchType) {
         // The offset is half the difference between parameter 2 of elements 13 and 4. Type 2
         // moves group 4–12 by that offset and hides group 13–21. Type 1 moves group 13–21 back by
         // it and hides group 4–12.
         offset = activeScreen.getElementParam(13, 2) - activeScreen.getElementParam(4, 2) >> 1;

         for(int index = 4; index <= 12; ++index) {
            activeScreen.setElementParam(index, 2, offset + activeScreen.getElementParam(index, 2));
         }

         for(int index = 13; index <= 21; ++index) {
            activeScreen.setElementVisible(index, false);
         }

         activeScreen.setElementVisible(3, false);
      } else {
         if(1 == this.matchType) {
            offset = activeScreen.getElementParam(13, 2) - activeScreen.getElementParam(4, 2) >> 1;

            for(int index = 13; index <= 21; ++index) {
               activeScreen.setElementParam(index, 2, -offset + activeScreen.getElementParam(index, 2));
            }

            while(hideIndex <= 12) {
               activeScreen.setElementVisible(hideIndex, false);
               ++hideIndex;
            }

            activeScreen.setElementVisible(3, false);
         }

      }

      // Elements 23–27 are hidden here; paintOverlay draws them only during the special event.
      int eventIndex = 23;

      while(eventIndex <= 27) {
         activeScreen.setElementVisible(eventIndex, false);
         ++eventIndex;
      }

      boolean specialEvent = false;
      if(GameState.isEventActive()) {
         // The special event applies when the current event's rule column 1 equals 122; it resets
         // the elements and shows element 14.
         int eventRule = EventTable.eventRules[GameState.currentEvent][1];
         specialEvent = false;
         if(eventRule == 122) {
            specialEvent = true;
         }
      }

      this.isSpecialEvent = specialEvent;
      if(this.isSpecialEvent) {
         activeScreen.resetElements();
         activeScreen.setElementVisible(14, true);
      }

      this.primaryValue = 0;
      this.secondaryValue = 0;
      // primaryValue is charged for region 14 and secondaryValue for region 5. In mode 6 the
      // secondary cost comes from the arena entry cost.
      switch(GameState.gameMode) {
      case 2:
      case 3:
         this.primaryValue = GameConfig.getInstance().cupMatchCost;
         break;
      case 4:
         this.primaryValue = GameConfig.getInstance().seasonMatchCost;
         this.secondaryValue = GameConfig.getInstance().seasonSkipCost;
         break;
      case 7:
         this.primaryValue = GameConfig.getInstance().friendChallengeCost;
         this.secondaryValue = GameConfig.getInstance().friendChallengeCost;
         break;
      default:
         break;
      }

      if(GameState.gameMode == 6) {
         this.secondaryValue = WorldArenaScreen.getEntryCost();
      }

   }

   @Override
   public final void updateLogic() {
      int regionId = -1;
      if(this.getCheatInt("pop_result") != -1) {
         int popId = this.getCheatInt("pop_id");
         int textId = this.getCheatInt("pop_text_id");
         // Popup 111 answered with text 414 or 2376 leaves to state 140 in mode 6 and to state 5
         // otherwise.
         if(111 == popId && (textId == 414 || textId == 2376)) {
            if(GameState.gameMode == 6) {
               GameState.changeState(140);
            } else {
               GameState.changeState(5);
            }
         }

         this.removeCheatKey("pop_result");
         this.removeCheatKey("pop_id");
      } else {
         int event = GameState.pollEvent();
         // Events 18, 5 and 11 are all treated as a tap on the active widget.
         if(event == 18 || event == 5 || event == 11) {
            HitRegion region = activeScreen.activeWidget;
            if(region != null) {
               regionId = region.id;
            }

            if(regionId == 14) {
               // Arena mode needs to be online; when offline, popup 2376 is shown instead of
               // charging.
               if(GameState.gameMode == 6 && !GameState.isOnline()) {
                  GameState.showPopup(2376);
               } else {
                  // Navigation happens only when the purchase succeeds. Special-event tracking
                  // still fires even when the purchase fails.
                  if(CurrencyManager.purchaseTertiary(this.primaryValue)) {
                     lastMode = 1;
                     Engine.cursorX = 0;
                     Engine.cursorY = 0;
                     GridScreen.openMainMenu();
                  }

                  if(this.isSpecialEvent) {
                     GameState.trackEvent("258076");
                     GameState.flushTracking();
                  }
               }
            } else if(regionId == 5) {
               if(GameState.gameMode != 6 || GameState.isOnline()) {
                  if(CurrencyManager.purchaseTertiary(this.secondaryValue)) {
                     lastMode = 2;
                     Engine.cursorX = 0;
                     Engine.cursorY = 0;
                     GridScreen.openTargetScreen();
                  }

                  return;
               }

               GameState.showPopup(2376);
               return;
            }
         } else if(event == 19) {
            // Event 19 shows popup 356 during the special event and otherwise sets the finish
            // flag.
            if(this.isSpecialEvent) {
               GameState.showPopup(356);
            } else {
               this.putCheatFlag("finish", true);
            }
         }
      }

   }

   @Override
   public final void paintOverlay() {
      super.paintOverlay();
      // Modes 2 and 3 draw only the primary cost, modes 4, 5 and 7 draw both costs, and mode 6
      // draws only the secondary cost.
      switch(GameState.gameMode) {
      case 2:
      case 3:
         activeScreen.drawElement(20, 0, 0);
         activeScreen.drawText(GameState.formatNumber(this.primaryValue), 21);
         break;
      case 4:
      case 5:
      case 7:
         activeScreen.drawElement(11, 0, 0);
         activeScreen.drawText(GameState.formatNumber(this.secondaryValue), 12);
         activeScreen.drawElement(20, 0, 0);
         activeScreen.drawText(GameState.formatNumber(this.primaryValue), 21);
         break;
      case 6:
         activeScreen.drawElement(11, 0, 0);
         activeScreen.drawText(GameState.formatNumber(this.secondaryValue), 12);
      }

      if(this.isSpecialEvent) {
         int index = 23;

         while(index <= 27) {
            activeScreen.drawElementWithFlag(index, 0, 0, true);
            ++index;
         }
      }

   }
}
