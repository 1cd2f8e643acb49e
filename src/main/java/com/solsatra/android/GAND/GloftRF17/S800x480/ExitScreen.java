/*
 * Menu screen opened with layout 115 that sets the "finish" cheat flag only when the game state is
 * 19.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class ExitScreen extends MenuScreen {

   public ExitScreen() {
      super.openScreen(115, 0);
   }

   @Override
   public final void updateLogic() {
      int state = GameState.getState();
      if (state != 18 && state != 5 && state != 11 && state == 19) {
         putCheatFlag("finish", true);
      }
   }
}
