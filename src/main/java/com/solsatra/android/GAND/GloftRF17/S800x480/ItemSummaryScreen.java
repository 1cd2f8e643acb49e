/*
 * Shows a single entry of one of four item groups, with only a close action. onEnter reveals the
 * group's row labels, sets a title for the group and shows the icon for Engine's first index.
 * paintOverlay rewrites the index and the group's table values every frame. updateLogic closes on
 * widget 2 or when the state is 19. Labels and icon bases are the same as in ItemDetailScreen, but
 * at lower item ids.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class ItemSummaryScreen extends MenuScreen {
   /**
    * Values 0 to 3 select the table. Any other value leaves the rows hidden, keeps the layout's
    * title and uses icon base 87.
    */
   private int itemGroup = -1;

   public ItemSummaryScreen(int group) {
      super.openScreen(121, 0);
      itemGroup = group;
   }

   @Override
   public final void onEnter() {
      int slot = 0;
      super.onEnter();
      // Hides all fourteen optional items, 11 to 24, before the group's rows are revealed.
      for (int item = 11; item <= 24; item++) {
         activeScreen.setItemVisible(item, false);
      }
      int iconBase = 87;
      int titleId = -1;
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
                  titleId = 2893;
               } else {
                  iconBase = 104;
                  labels[0] = 2532;
                  labels[1] = 2715;
                  labels[2] = 2716;
                  titleId = 2895;
               }
               // slot is declared before the switch and is used only by this loop, which fills
               // items 11, 13 and 15.
               for (; slot < 3; slot++) {
                  activeScreen.setItemVisible((slot << 1) + 11, true);
                  activeScreen.setItemValue((slot << 1) + 11, 6, labels[slot]);
               }
               break;
            }
         case 2:
         case 3:
            {
               int count;
               int[] labels;
               if (itemGroup == 2) {
                  count = 4;
                  labels = new int[]{2715, 2717, 2531, 2718};
                  titleId = 2896;
                  iconBase = 113;
               } else {
                  labels = new int[]{2719, 2720};
                  titleId = 2894;
                  iconBase = 95;
                  count = 2;
               }
               // Groups 2 and 3 use items 17, 19, 21 and 23. Group 3's two rows stop at 19.
               for (int i = 0; i < count; i++) {
                  activeScreen.setItemVisible((i << 1) + 17, true);
                  activeScreen.setItemValue((i << 1) + 17, 6, labels[i]);
               }
               break;
            }
         default:
            break;
      }
      // -1 marks an unknown group, which keeps the layout's own title.
      if (titleId != -1) {
         activeScreen.setItemValue(8, 8, titleId);
      }
      // The icon id is the group's base plus the first index. For example, group 2 at index 1
      // gives 113 + 1 = 114.
      activeScreen.setItemValue(9, 6, iconBase + Engine.getFirstIndex(itemGroup));
   }

   @Override
   public final void updateLogic() {
      int state = GameState.getState();
      if (state != 18 && state != 5 && state != 11) {
         if (state == 19) {
            putCheatFlag("finish", true);
         }
      } else {
         HitRegion region = activeScreen.activeWidget;
         // A missing widget counts as -1, and only widget 2 closes.
         if ((region == null ? -1 : region.id) == 2) {
            putCheatFlag("finish", true);
         }
      }
   }

   @Override
   public final void paintOverlay() {
      // The index is re-read every frame and shown one-based in item 10.
      int index = Engine.getFirstIndex(itemGroup);
      activeScreen.setItemText(GameState.formatString(GameState.getText(2832), new StringBuffer().append(index + 1).toString()), 10);
      // Groups 0 and 1 write items 12, 14 and 16. Groups 2 and 3 write items 18 onward, matching
      // the rows revealed in onEnter. Each group reads the same table columns as the detail
      // screen.
      switch (itemGroup) {
         case 0:
            activeScreen.setItemText(GameState.getLabel(Engine.getNameId(index)), 12);
            activeScreen.setItemText(GameState.formatCurrency(GameState.parseValue(new StringBuffer().append(Engine.bonusTable[index][6]).toString())), 14);
            activeScreen.setItemText(new StringBuffer().append(Engine.bonusTable[index][7]).toString(), 16);
            break;
         case 1:
            activeScreen.setItemText(new StringBuffer().append(Engine.bonusTableB[index][4]).toString(), 12);
            activeScreen.setItemText(new StringBuffer().append(Engine.bonusTableB[index][6]).toString(), 14);
            activeScreen.setItemText(GameState.formatPercent(GameState.parseValue(new StringBuffer().append(Engine.bonusTableB[index][7]).toString())), 16);
            break;
         case 2:
            activeScreen.setItemText(new StringBuffer().append(Engine.bonusTableC[index][6]).toString(), 18);
            activeScreen.setItemText(GameState.formatCurrency(GameState.parseValue(new StringBuffer().append(Engine.bonusTableC[index][7]).toString())), 20);
            activeScreen.setItemText(new StringBuffer().append(Engine.bonusTableC[index][4]).toString(), 22);
            activeScreen.setItemText(GameState.formatPercent(GameState.parseValue(new StringBuffer().append(Engine.bonusTableC[index][8]).toString())), 24);
            break;
         case 3:
            activeScreen.setItemText(new StringBuffer().append(Engine.getEntryValue(index)).toString(), 18);
            activeScreen.setItemText(Engine.getEntryLabel(index), 20);
            break;
         default:
            break;
      }
   }
}
