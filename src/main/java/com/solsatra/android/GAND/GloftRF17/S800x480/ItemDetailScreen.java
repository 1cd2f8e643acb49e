/*
 * Shows two entries of one of four item groups side by side and lets the player buy at the second
 * entry's price. onEnter uses the group number to pick the row labels, the icon base and a title
 * that depends on Engine's unlock and ownership state. paintOverlay fills the rows every frame
 * from the group's table. updateLogic closes on widget 2, or on widget 4 charges the price,
 * records the choice and closes. itemIndex, set in onEnter, ties the displayed price to the amount
 * charged.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class ItemDetailScreen extends MenuScreen {
   /**
    * Values 0 to 3 select bonusTable, bonusTableB, bonusTableC or bonusTableD. Any other value
    * leaves every row hidden and the price at 0.
    */
   private int itemGroup = -1;
   /**
    * Row of the group's table whose column 2 sets the price. It stays 0 until onEnter copies the
    * second index from Engine into it.
    */
   private int itemIndex = 0;

   public ItemDetailScreen(int group) {
      super.openScreen(119, 0);
      itemGroup = group;
   }

   /**
    * Reads the cost id from column 2 of the current group's table at itemIndex and converts it
    * with GameState.getCostOf. For example, group 1 with itemIndex 2 is priced from
    * bonusTableB[2][2]. An unknown group costs 0.
    */
   private int getCurrentPrice() {
      int price;
      switch (itemGroup) {
         case 0:
            {
               int index = itemIndex;
               price = GameState.getCostOf(Engine.bonusTable[index][2]);
               break;
            }
         case 1:
            {
               int index = itemIndex;
               price = GameState.getCostOf(Engine.bonusTableB[index][2]);
               break;
            }
         case 2:
            {
               int index = itemIndex;
               price = GameState.getCostOf(Engine.bonusTableC[index][2]);
               break;
            }
         case 3:
            {
               int index = itemIndex;
               price = GameState.getCostOf(Engine.bonusTableD[index][2]);
               break;
            }
         default:
            price = 0;
            break;
      }
      return price;
   }

   @Override
   public final void onEnter() {
      // Stays false, so item 5 is shown exactly when item 4 is hidden.
      boolean defaultVisible = false;
      super.onEnter();
      // Every optional row is hidden first. The switch then reveals only the rows the group uses,
      // so a group with fewer rows leaves the rest hidden.
      activeScreen.setItemVisible(6, false);
      for (int item = 15; item <= 28; item++) {
         activeScreen.setItemVisible(item, false);
      }
      for (int item = 31; item <= 44; item++) {
         activeScreen.setItemVisible(item, false);
      }
      int iconBase = 87;
      int firstIndex = Engine.getFirstIndex(itemGroup);
      // The second index also becomes itemIndex, so the price charged in updateLogic belongs to
      // the entry shown in items 29 onward.
      int secondIndex = itemIndex = Engine.getSecondIndex(itemGroup);
      switch (itemGroup) {
         case 0:
         case 1:
            {
               int[] labels = new int[3];
               if (itemGroup == 0) {
                  iconBase = 87;
                  labels[0] = 2664;
                  labels[1] = 2714;
                  labels[2] = 2570;
               } else {
                  iconBase = 104;
                  labels[0] = 2532;
                  labels[1] = 2715;
                  labels[2] = 2716;
               }
               // Groups 0 and 1 use three rows, at odd items 15, 17 and 19 in the first column and
               // 31, 33 and 35 in the second. Slot 2 maps to 2*2+15 = 19.
               for (int slot = 0; slot < 3; slot++) {
                  activeScreen.setItemVisible((slot << 1) + 15, true);
                  activeScreen.setItemValue((slot << 1) + 15, 6, labels[slot]);
               }
               for (int slot = 0; slot < 3; slot++) {
                  activeScreen.setItemVisible((slot << 1) + 31, true);
                  activeScreen.setItemValue((slot << 1) + 31, 6, labels[slot]);
                  // The even item after each second-column label gets properties 5 and 9 set to 2
                  // and 3.
                  activeScreen.setItemValue((slot << 1) + 32, 5, 2);
                  activeScreen.setItemValue((slot << 1) + 32, 9, 3);
               }
               break;
            }
         case 2:
         case 3:
            {
               int count;
               int[] labels;
               if (itemGroup == 2) {
                  iconBase = 113;
                  count = 4;
                  labels = new int[]{2715, 2717, 2531, 2718};
               } else {
                  labels = new int[]{2719, 2720};
                  iconBase = 95;
                  count = 2;
               }
               // Groups 2 and 3 start at items 21 and 37. Group 2's four rows reach 27 and 43,
               // while group 3 fills only 21, 23 and 37, 39.
               for (int slot = 0; slot < count; slot++) {
                  activeScreen.setItemVisible((slot << 1) + 21, true);
                  activeScreen.setItemValue((slot << 1) + 21, 6, labels[slot]);
               }
               for (int slot = 0; slot < count; slot++) {
                  activeScreen.setItemVisible((slot << 1) + 37, true);
                  activeScreen.setItemValue((slot << 1) + 37, 6, labels[slot]);
                  activeScreen.setItemValue((slot << 1) + 38, 5, 2);
                  activeScreen.setItemValue((slot << 1) + 38, 9, 3);
               }
               break;
            }
         default:
            break;
      }
      // Items 13 and 29 show the icons for the first and second index, offset from the group's
      // icon base. Group 1 with indexes 0 and 3 gives 104 and 107.
      activeScreen.setItemValue(13, 6, iconBase + firstIndex);
      activeScreen.setItemValue(29, 6, iconBase + secondIndex);
      boolean unlocked = Engine.isUnlocked(itemGroup);
      // set when any other group already has an entry
      int otherOwned = 0;
      for (int group = 0; group <= 3; group++) {
         if (group != itemGroup && Engine.getCount(group) != 0) {
            otherOwned = 1;
         }
      }
      // A locked group gets 2745 for group 0 and 2746 for any other group. An unlocked group gets
      // 2744 when another group has an entry, otherwise a title for its own group, or 0 for an
      // unknown group.
      int titleId = !unlocked ? itemGroup == 0 ? 2745 : 2746
            : otherOwned != 0 ? 2744 : itemGroup == 0 ? 2592 : itemGroup == 1 ? 2593 : itemGroup == 2 ? 2594 : itemGroup == 3 ? 2591 : 0;
      activeScreen.setItemValue(12, 8, titleId);
      // Item 4 shows only when the group is unlocked and no other group has an entry.
      activeScreen.setItemVisible(4, unlocked && otherOwned == 0);
      activeScreen.setItemVisible(5, !unlocked || otherOwned != 0 ? true : defaultVisible);
      // Layout mode 17 sets property 6 of items 45 and 46 to 202 and 203.
      if (GameState.layoutMode == 17) {
         activeScreen.setItemValue(45, 6, 202);
         activeScreen.setItemValue(46, 6, 203);
      }
   }

   @Override
   public final void updateLogic() {
      int state = GameState.getState();
      // Only states 18, 5 and 11 read the touched widget. Outside them, state 19 alone closes the
      // screen.
      if (state != 18 && state != 5 && state != 11) {
         if (state == 19) {
            putCheatFlag("finish", true);
         }
      } else {
         HitRegion region = activeScreen.activeWidget;
         int id;
         // No active widget maps to -1, which matches no branch.
         if (region == null) {
            id = -1;
         } else {
            id = region.id;
         }
         if (id == 2) {
            putCheatFlag("finish", true);
         } else if (id == 4 && CurrencyManager.purchasePrimary(getCurrentPrice())) {
            // The price is read again for the report, from the same itemIndex.
            GameState.reportEvent("1", "237333", "0", new StringBuffer().append(Engine.getTeamDateOffset()).toString(), "0",
                  new StringBuffer().append(getCurrentPrice()).toString());
            // Records the choice for the whole group, stamped with the server time, then closes.
            Engine.recordChoice(itemGroup, TournamentData.getServerTime(), true);
            putCheatFlag("finish", true);
         }
      }
   }

   @Override
   public final void paintOverlay() {
      // The price label is rebuilt every frame, so it follows any change to the cost tables or to
      // itemIndex.
      activeScreen.setItemText(GameState.getLabel(getCurrentPrice()), 6);
      int firstIndex = Engine.getFirstIndex(itemGroup);
      int secondIndex = Engine.getSecondIndex(itemGroup);
      // Indexes are shown one-based, so index 0 appears as 1. Both are re-read from Engine every
      // frame.
      activeScreen.setItemText(GameState.formatString(GameState.getText(2832), new StringBuffer().append(firstIndex + 1).toString()), 14);
      activeScreen.setItemText(GameState.formatString(GameState.getText(2832), new StringBuffer().append(secondIndex + 1).toString()), 30);
      // Each group fills its own rows from fixed columns. Group 0 shows a name, column 6 as
      // currency and column 7 as is. Group 1 shows columns 4 and 6 as is and column 7 as a
      // percent. Group 2 writes columns 6, 7 (currency), 4 and 8 (percent) into items 22 to 28 and
      // 38 to 44. Group 3 takes value and label from Engine. Numeric cells are turned into a
      // string and parsed back before formatting.
      switch (itemGroup) {
         case 0:
            activeScreen.setItemText(GameState.getLabel(Engine.getNameId(firstIndex)), 16);
            activeScreen.setItemText(GameState.formatCurrency(GameState.parseValue(new StringBuffer().append(Engine.bonusTable[firstIndex][6]).toString())), 18);
            activeScreen.setItemText(new StringBuffer().append(Engine.bonusTable[firstIndex][7]).toString(), 20);
            activeScreen.setItemText(GameState.getLabel(Engine.getNameId(secondIndex)), 32);
            activeScreen.setItemText(GameState.formatCurrency(GameState.parseValue(new StringBuffer().append(Engine.bonusTable[secondIndex][6]).toString())), 34);
            activeScreen.setItemText(new StringBuffer().append(Engine.bonusTable[secondIndex][7]).toString(), 36);
            break;
         case 1:
            activeScreen.setItemText(new StringBuffer().append(Engine.bonusTableB[firstIndex][4]).toString(), 16);
            activeScreen.setItemText(new StringBuffer().append(Engine.bonusTableB[firstIndex][6]).toString(), 18);
            activeScreen.setItemText(GameState.formatPercent(GameState.parseValue(new StringBuffer().append(Engine.bonusTableB[firstIndex][7]).toString())), 20);
            activeScreen.setItemText(new StringBuffer().append(Engine.bonusTableB[secondIndex][4]).toString(), 32);
            activeScreen.setItemText(new StringBuffer().append(Engine.bonusTableB[secondIndex][6]).toString(), 34);
            activeScreen.setItemText(GameState.formatPercent(GameState.parseValue(new StringBuffer().append(Engine.bonusTableB[secondIndex][7]).toString())), 36);
            break;
         case 2:
            activeScreen.setItemText(new StringBuffer().append(Engine.bonusTableC[firstIndex][6]).toString(), 22);
            activeScreen.setItemText(GameState.formatCurrency(GameState.parseValue(new StringBuffer().append(Engine.bonusTableC[firstIndex][7]).toString())), 24);
            activeScreen.setItemText(new StringBuffer().append(Engine.bonusTableC[firstIndex][4]).toString(), 26);
            activeScreen.setItemText(GameState.formatPercent(GameState.parseValue(new StringBuffer().append(Engine.bonusTableC[firstIndex][8]).toString())), 28);
            activeScreen.setItemText(new StringBuffer().append(Engine.bonusTableC[secondIndex][6]).toString(), 38);
            activeScreen.setItemText(GameState.formatCurrency(GameState.parseValue(new StringBuffer().append(Engine.bonusTableC[secondIndex][7]).toString())), 40);
            activeScreen.setItemText(new StringBuffer().append(Engine.bonusTableC[secondIndex][4]).toString(), 42);
            activeScreen.setItemText(GameState.formatPercent(GameState.parseValue(new StringBuffer().append(Engine.bonusTableC[secondIndex][8]).toString())), 44);
            break;
         case 3:
            activeScreen.setItemText(new StringBuffer().append(Engine.getEntryValue(firstIndex)).toString(), 22);
            activeScreen.setItemText(Engine.getEntryLabel(firstIndex), 24);
            activeScreen.setItemText(new StringBuffer().append(Engine.getEntryValue(secondIndex)).toString(), 38);
            activeScreen.setItemText(Engine.getEntryLabel(secondIndex), 40);
            break;
         default:
            break;
      }
   }
}
