/*
 * Menu screen opened with layout 103 whose only logic sets the "finish" cheat flag while the game
 * state is 18, 5, 11 or 19.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class FinishScreen extends MenuScreen {

   public FinishScreen() {
      super.openScreen(103, 0);
   }

   @Override
   public final void onEnter() {
      super.onEnter();
   }

   @Override
   public final void updateLogic() {
      int state = GameState.getState();
      if (state == 18 || state == 5 || state == 11 || state == 19) {
         putCheatFlag("finish", true);
      }
   }
}
