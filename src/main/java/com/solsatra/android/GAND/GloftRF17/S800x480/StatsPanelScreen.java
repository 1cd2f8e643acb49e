/*
 * Runs panel screen 49, which shows three CurrencyManager values as counters that roll toward each
 * new value while a matching element pulses in size. onEnter hides the elements this class draws
 * itself and starts every counter at the current value. Each updateLogic call handles taps first,
 * then advances the three animations kept in animValues. paintOverlay draws the scaled elements
 * and formatted numbers while showStats is set. setStatsVisible and setButtonsVisible switch which
 * parts show, and restart reopens the screen and repeats onEnter.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class StatsPanelScreen extends MenuScreen
{
  /**
   * Twelve slots. 0, 2, 4 and 6 are the primary counter's shown value, state, scale and step; 1,
   * 3, 5 and 7 are the secondary's; 8 to 11 are the tertiary's.
   */
  private int[] animValues;
  /**
   * Secondary and primary values seen on the previous frame; a change between frames starts or
   * retargets that counter's animation.
   */
  private int lastStatA;
  private int lastStatB;
  /**
   * Set only by setStatsVisible; paintOverlay draws the counters only while it is true.
   */
  private boolean showStats;
  /**
   * Recomputed every frame from the active event's first rule; when set, it also makes widget 14
   * complete an event step.
   */
  private boolean showSpecial;
  private boolean showHelpArrows;

  public StatsPanelScreen()
  {
    this.showStats = false;
    this.showSpecial = false;
    this.showHelpArrows = false;
    super.openScreen(49, 0);
  }

  /**
   * Moves elements 0–19, 29–31 and 32–38 by the given offset; elements 20–28 stay where they are.
   */
  public final void applyLayout(int paramInt1, int paramInt2)
  {
    for (int i = 0; i < 20; i++)
      this.activeScreen.setOffset(i, paramInt1, paramInt2);
    for (int j = 32; j <= 38; j++)
      this.activeScreen.setOffset(j, paramInt1, paramInt2);
    for (int k = 29; k <= 31; k++)
      this.activeScreen.setOffset(k, paramInt1, paramInt2);
    for (int m = 32; m <= 38; m++)
      this.activeScreen.setOffset(m, paramInt1, paramInt2);
  }

  @Override
  public final void onEnter()
  {
    super.onEnter();
    // Elements 6, 11 and 1 are hidden here and drawn scaled by paintOverlay instead; 32–38
    // likewise appear only through paintOverlay.
    this.activeScreen.setVisible(7, false);
    this.activeScreen.setVisible(12, false);
    this.activeScreen.setVisible(21, false);
    this.activeScreen.setVisible(25, false);
    this.activeScreen.setProperty(8, 6, 170);
    this.activeScreen.setProperty(8, 8, 171);
    this.activeScreen.setProperty(8, 10, 170);
    this.activeScreen.setVisible(16, false);
    this.activeScreen.setVisible(17, false);
    this.activeScreen.setVisible(18, false);
    this.activeScreen.setVisible(19, false);
    this.activeScreen.setVisible(11, false);
    this.activeScreen.setVisible(6, false);
    this.activeScreen.setVisible(1, false);
    for (int i = 32; i <= 38; i++)
      this.activeScreen.setVisible(i, false);
    // Shown values start equal to the current ones and every state starts at 0, so entering starts
    // no animation; scales start at their resting value 100.
    this.animValues = new int[12];
    this.animValues[0] = CurrencyManager.getPrimaryValue();
    this.animValues[1] = CurrencyManager.getSecondaryValue();
    this.lastStatB = CurrencyManager.getPrimaryValue();
    this.lastStatA = CurrencyManager.getSecondaryValue();
    this.animValues[8] = CurrencyManager.getTertiaryValue();
    this.animValues[2] = 0;
    this.animValues[3] = 0;
    this.animValues[9] = 0;
    this.animValues[4] = 100;
    this.animValues[5] = 100;
    this.animValues[10] = 100;
  }

  @Override
  public final void updateLogic()
  {
    int i = GameState.getPressedKey();
    if ((i == 18) || (i == 5) || (i == 11))
    {
      // A null activeWidget gives id −1, which matches no branch.
      HitRegion localHitRegion = this.activeScreen.activeWidget;
      int j;
      if (localHitRegion == null)
        j = -1;
      else
        j = localHitRegion.id;
      if (j == 14)
      {
        if (this.showSpecial)
          GameState.completeEventStep();
        GameState.showScreen(GameState.createScreen(126, (JSONObject)null), false);
      }
      else if (j == 3)
      {
        try
        {
          JSONObject localJSONObject = new JSONObject();
          int k = j == 3 ? 2 : 3;
          localJSONObject.put(RewardLadderScreen.typeKey, k);
          GameState.showScreen(GameState.createScreen(121, localJSONObject), false);
        }
        catch (Exception localException)
        {
        }
      }
      else if (j == 9)
      {
        // Widget 9 shows element 28 and turns on drawing of elements 29–31. Tapping 28 undoes both
        // and sets GuiLayerManager.pendingAction to 10.
        this.showHelpArrows = true;
        this.activeScreen.setVisible(28, true);
      }
      else if (j == 28)
      {
        this.showHelpArrows = false;
        this.activeScreen.setVisible(28, false);
        GuiLayerManager.pendingAction = 10;
      }
      else if ((j == 4) && (CurrencyManager.getTertiaryValue() < CurrencyManager.limitsTable[0][0]))
      {
        // Widget 4 shows the countdown only while the tertiary value is under limitsTable[0][0].
        showCountdown(16, 19, 17, TournamentData.cupIndex, CurrencyManager.getLimit(0, 1));
      }
      // activeWidget and activeRegion are nulled along with the selection even when no widget
      // matched.
      clearFocus();
      this.activeScreen.activeWidget = this.activeScreen.activeRegion = null;
    }
    // each counter: [value, state, scale, step]; state 1 grows, 2 shrinks, 3 waits for the target
    int[] arrayOfInt = this.animValues;
    // A new secondary target sets the step to a twentieth of the gap plus one unit in its
    // direction. Shown 1000 and target 1500 give 26 per frame, reaching 1500 by clamping on the
    // twentieth frame, and the extra unit keeps the step non-zero for gaps under 20. The pulse
    // starts only from state 0; a change mid-animation just retargets the step.
    if (this.lastStatA != CurrencyManager.getSecondaryValue())
    {
      if (arrayOfInt[3] == 0)
      {
        if (CurrencyManager.getSecondaryValue() > arrayOfInt[1])
          arrayOfInt[7] = ((CurrencyManager.getSecondaryValue() - arrayOfInt[1]) / 20 + 1);
        else
          arrayOfInt[7] = ((CurrencyManager.getSecondaryValue() - arrayOfInt[1]) / 20 - 1);
        arrayOfInt[3] = 1;
      }
      else if (CurrencyManager.getSecondaryValue() > arrayOfInt[1])
      {
        arrayOfInt[7] = ((CurrencyManager.getSecondaryValue() - arrayOfInt[1]) / 20 + 1);
      }
      else
      {
        arrayOfInt[7] = ((CurrencyManager.getSecondaryValue() - arrayOfInt[1]) / 20 - 1);
      }
    }
    // In states 1–3 the scale goes from 100 to 150 and back in steps of 5, ten frames each way.
    // Each frame the shown value also moves one step, clamped so it never passes the target. State
    // 3 returns to 0 once they match.
    if (arrayOfInt[3] != 0)
    {
      switch (arrayOfInt[3])
      {
      case 1:
        arrayOfInt[5] += 5;
        if (arrayOfInt[5] >= 150)
        {
          arrayOfInt[5] = 150;
          arrayOfInt[3] = 2;
        }
        break;
      case 2:
        arrayOfInt[5] -= 5;
        if (arrayOfInt[5] <= 100)
        {
          arrayOfInt[5] = 100;
          arrayOfInt[3] = 3;
        }
        break;
      case 3:
        if (arrayOfInt[1] == CurrencyManager.getSecondaryValue())
          arrayOfInt[3] = 0;
        break;
      default:
        break;
      }
      arrayOfInt[1] += arrayOfInt[7];
      if (arrayOfInt[7] > 0)
      {
        if (arrayOfInt[1] >= CurrencyManager.getSecondaryValue())
          arrayOfInt[1] = CurrencyManager.getSecondaryValue();
      }
      else if ((arrayOfInt[7] < 0) && (arrayOfInt[1] <= CurrencyManager.getSecondaryValue()))
      {
        arrayOfInt[1] = CurrencyManager.getSecondaryValue();
      }
    }
    // The primary counter follows the same rules on slots 0, 2, 4 and 6.
    if (this.lastStatB != CurrencyManager.getPrimaryValue())
    {
      if (arrayOfInt[2] == 0)
      {
        if (CurrencyManager.getPrimaryValue() > arrayOfInt[0])
          arrayOfInt[6] = ((CurrencyManager.getPrimaryValue() - arrayOfInt[0]) / 20 + 1);
        else
          arrayOfInt[6] = ((CurrencyManager.getPrimaryValue() - arrayOfInt[0]) / 20 - 1);
        arrayOfInt[2] = 1;
      }
      else if (CurrencyManager.getPrimaryValue() > arrayOfInt[0])
      {
        arrayOfInt[6] = ((CurrencyManager.getPrimaryValue() - arrayOfInt[0]) / 20 + 1);
      }
      else
      {
        arrayOfInt[6] = ((CurrencyManager.getPrimaryValue() - arrayOfInt[0]) / 20 - 1);
      }
    }
    if (arrayOfInt[2] != 0)
    {
      switch (arrayOfInt[2])
      {
      case 1:
        arrayOfInt[4] += 5;
        if (arrayOfInt[4] >= 150)
        {
          arrayOfInt[4] = 150;
          arrayOfInt[2] = 2;
        }
        break;
      case 2:
        arrayOfInt[4] -= 5;
        if (arrayOfInt[4] <= 100)
        {
          arrayOfInt[4] = 100;
          arrayOfInt[2] = 3;
        }
        break;
      case 3:
        if (arrayOfInt[0] == CurrencyManager.getPrimaryValue())
          arrayOfInt[2] = 0;
        break;
      default:
        break;
      }
      arrayOfInt[0] += arrayOfInt[6];
      if (arrayOfInt[6] > 0)
      {
        if (arrayOfInt[0] >= CurrencyManager.getPrimaryValue())
          arrayOfInt[0] = CurrencyManager.getPrimaryValue();
      }
      else if ((arrayOfInt[6] < 0) && (arrayOfInt[0] <= CurrencyManager.getPrimaryValue()))
      {
        arrayOfInt[0] = CurrencyManager.getPrimaryValue();
      }
    }
    // The tertiary counter has no last-seen value. It starts whenever it is idle and its shown
    // value differs from the target, and its step is not retargeted while it runs.
    if ((arrayOfInt[8] != CurrencyManager.getTertiaryValue()) && (arrayOfInt[9] == 0))
    {
      if (CurrencyManager.getTertiaryValue() > arrayOfInt[8])
        arrayOfInt[11] = ((CurrencyManager.getTertiaryValue() - arrayOfInt[8]) / 20 + 1);
      else
        arrayOfInt[11] = ((CurrencyManager.getTertiaryValue() - arrayOfInt[8]) / 20 - 1);
      arrayOfInt[9] = 1;
    }
    if (arrayOfInt[9] != 0)
    {
      switch (arrayOfInt[9])
      {
      case 1:
        arrayOfInt[10] += 5;
        if (arrayOfInt[10] >= 150)
        {
          arrayOfInt[10] = 150;
          arrayOfInt[9] = 2;
        }
        break;
      case 2:
        arrayOfInt[10] -= 5;
        if (arrayOfInt[10] <= 100)
        {
          arrayOfInt[10] = 100;
          arrayOfInt[9] = 3;
        }
        break;
      case 3:
        if (arrayOfInt[8] == CurrencyManager.getTertiaryValue())
          arrayOfInt[9] = 0;
        break;
      default:
        break;
      }
      arrayOfInt[8] += arrayOfInt[11];
      if (arrayOfInt[11] > 0)
      {
        if (arrayOfInt[8] >= CurrencyManager.getTertiaryValue())
          arrayOfInt[8] = CurrencyManager.getTertiaryValue();
      }
      else if ((arrayOfInt[11] < 0) && (arrayOfInt[8] <= CurrencyManager.getTertiaryValue()))
      {
        arrayOfInt[8] = CurrencyManager.getTertiaryValue();
      }
    }
    // Stored after the animation code so the next frame compares against this frame's values.
    this.lastStatB = CurrencyManager.getPrimaryValue();
    this.lastStatA = CurrencyManager.getSecondaryValue();
    // While the event's rule is 5, the elements are reset and widget 14 is shown again on every
    // frame.
    this.showSpecial = ((GameState.isEventActive()) && (EventTable.eventRules[GameState.currentEvent][0] == 5));
    if (this.showSpecial)
    {
      this.activeScreen.resetElements();
      this.activeScreen.setVisible(14, true);
    }
  }

  @Override
  public final void paintOverlay()
  {
    // Each scaled element uses its counter's scale on both axes, and the texts show the rolling
    // values, not the live ones.
    if (this.showStats)
    {
      this.activeScreen.drawScaled(6, 0, 0, this.animValues[5], this.animValues[5]);
      this.activeScreen.drawScaled(11, 0, 0, this.animValues[4], this.animValues[4]);
      this.activeScreen.drawScaled(1, 0, 0, this.animValues[10], this.animValues[10]);
      this.activeScreen.setText(GameState.formatNumber(this.animValues[1]), 7);
      this.activeScreen.setText(GameState.formatNumber(this.animValues[0]), 12);
      String str = GameState.formatProgress(CurrencyManager.getLimit(0, 0), this.animValues[8], 49, 15);
      if (GameState.languageId == 17)
        str = str + "    ";
      this.activeScreen.drawText(str, 15, 0, 0);
    }
    if (this.showHelpArrows)
      for (int i = 29; i <= 31; i++)
        this.activeScreen.drawElement(i, 0, 0, true);
    if (this.showSpecial)
      for (int j = 32; j <= 38; j++)
        this.activeScreen.drawElement(j, 0, 0, true);
  }

  /**
   * Reopening resets the layer, and onEnter again snaps every counter to the current values and
   * clears the states.
   */
  public final void restart()
  {
    super.openScreen(49, 0);
    onEnter();
  }

  public final void setButtonsVisible(boolean paramBoolean)
  {
    this.activeScreen.setVisible(2, paramBoolean);
    this.activeScreen.setVisible(3, paramBoolean);
    this.activeScreen.setVisible(8, paramBoolean);
    this.activeScreen.setVisible(9, paramBoolean);
    this.activeScreen.setVisible(13, paramBoolean);
    this.activeScreen.setVisible(14, paramBoolean);
  }

  /**
   * Elements 0–14 follow the flag except 7 and 12, which stay as onEnter left them.
   */
  public final void setStatsVisible(boolean paramBoolean)
  {
    this.showStats = paramBoolean;
    for (int i = 0; i <= 14; i++)
    {
      if ((i != 7) && (i != 12))
        this.activeScreen.setVisible(i, paramBoolean);
    }
  }

  /**
   * Drops the region pressed, so the tap is not handled again on the next frame.
   */
  private void clearFocus()
  {
    GameState.clearSelection();
  }
}
