/*
 * Opens screen 52 with a warning text picked by the "match warning type" parameter and reports the
 * player's answer through putCheatInt and putCheatFlag with pop_id 112.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class MatchWarningScreen extends MenuScreen
{
  private String warningText;

  /**
   * The argument must not be null, since has is called on it directly. Type 3 joins both texts
   * with a newline; an absent or other type leaves the text empty.
   */
  public MatchWarningScreen(JSONObject paramJSONObject)
  {
    this.warningText = "";
    super.openScreen(52, 0);
    if (paramJSONObject.has("match warning type"))
      switch (paramJSONObject.optInt("match warning type"))
      {
      case 1:
        this.warningText = GameState.getText(3245);
        break;
      case 2:
        this.warningText = GameState.getText(3246);
        break;
      case 3:
        this.warningText = new StringBuffer().append(GameState.getText(3245)).append("\n").append(GameState.getText(3246)).toString();
        break;
      default:
        break;
      }
  }

  @Override
  public final void onEnter()
  {
    super.onEnter();
  }

  @Override
  public final void updateLogic()
  {
    int j = GameState.getPressedKey();
    // Keys 18, 5 and 11 act on the tapped widget, and only widget 6 adds pop_result 1 and finish.
    // Key 19 finishes without a pop_result.
    if ((j != 18) && (j != 5) && (j != 11))
    {
      if (j == 19)
      {
        putCheatFlag("finish", true);
        putCheatInt("pop_id", 112);
      }
    }
    else
    {
      HitRegion localHitRegion = this.activeScreen.activeWidget;
      int i = localHitRegion == null ? -1 : localHitRegion.id;
      putCheatInt("pop_id", 112);
      if (i == 6)
      {
        putCheatInt("pop_result", 1);
        putCheatFlag("finish", true);
      }
    }
  }

  @Override
  public final void paintOverlay()
  {
    this.activeScreen.drawWrappedText(this.warningText, 4, 0, 0);
  }
}
