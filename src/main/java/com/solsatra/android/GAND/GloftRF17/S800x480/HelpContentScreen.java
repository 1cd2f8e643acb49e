/*
 * Shows one help page chosen by topic, content and menu indexes read from the screen parameters,
 * and lets element 9 scroll. onEnter turns the indexes into text ids for elements 13 and 9, hides
 * 9, 18 and 19, and reads 9's scroll limits into viewTop and viewBottom. updateLogic commits
 * finished drags on element 10 into scrollPosition and goes back to screen 138 with helpMenuIndex
 * on key 19. paintOverlay adds any drag in progress and draws element 9 at that offset, with 18
 * and 19 as end markers.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class HelpContentScreen extends MenuScreen
{
  private int offsetY;
  private int viewTop;
  private int viewBottom;
  private int scrollPosition;
  private int topicIndex;
  private int contentIndex;
  private int menuIndex;

  /**
   * The screen opens only after all three keys are read. A null argument or a missing key leaves
   * it unopened, keeping the indexes read so far and leaving the rest at zero.
   */
  public HelpContentScreen(JSONObject paramJSONObject)
  {
    if (paramJSONObject != null)
    {
      try
      {
        this.topicIndex = paramJSONObject.getInt("helpTopicIndex");
        this.contentIndex = paramJSONObject.getInt("helpContentIndex");
        this.menuIndex = paramJSONObject.getInt("helpMenuIndex");
        super.openScreen(29, 0);
      }
      catch (JSONException localJSONException)
      {
      }
    }
  }

  @Override
  public final void onEnter()
  {
    super.onEnter();
    int[] arrayOfInt = { 2664, 2665, 2048, 2532, 2531, 2570, 3128 };
    int[] arrayOfInt2 = { 3236, 3237, 3238, 3045, 3047, 3049, 3239, 3053, 3240, 3241, 3242 };
    int i3;
    int i4;
    // Topics 0–3 pick two base text ids. Any other topic gives 0 and 0 and then takes the first
    // branch below, which adds twice contentIndex to each base: topic 0 with contentIndex 3 gives
    // 3015 and 3016.
    switch (this.topicIndex)
    {
    case 0:
      i3 = 3009;
      i4 = 3010;
      break;
    case 1:
      i3 = 3072;
      i4 = 2990;
      break;
    case 2:
      i3 = 3038;
      i4 = 3039;
      break;
    case 3:
      i3 = 2664;
      i4 = 3031;
      break;
    default:
      i4 = 0;
      i3 = 0;
      break;
    }
    if ((this.topicIndex != 3) && (this.topicIndex != 2) && (this.topicIndex != 1))
    {
      // Element 13 takes its text through property 6, or through property 8 on a screen 480 wide.
      if (ScreenConfig.screenWidth != 480)
        GuiLayerManager.setElementText(this.activeScreen.groupId, 13, 6, i3 + (this.contentIndex << 1));
      else
        GuiLayerManager.setElementText(this.activeScreen.groupId, 13, 8, i3 + (this.contentIndex << 1));
      GuiLayerManager.setElementText(this.activeScreen.groupId, 9, 8, i4 + (this.contentIndex << 1));
    }
    else if (this.topicIndex == 2)
    {
      if (ScreenConfig.screenWidth != 480)
        GuiLayerManager.setElementText(this.activeScreen.groupId, 13, 6, i3 + (this.contentIndex << 1));
      else
        GuiLayerManager.setElementText(this.activeScreen.groupId, 13, 8, i3 + (this.contentIndex << 1));
      // Topic 2 reads element 9's text from the 11-entry table, so contentIndex must be 0–10.
      // Topic 1 below steps one id per entry. Topic 3 takes element 13's text from the 7-entry
      // table, so contentIndex must be 0–6.
      GuiLayerManager.setElementText(this.activeScreen.groupId, 9, 8, arrayOfInt2[this.contentIndex]);
    }
    else if (this.topicIndex == 1)
    {
      if (ScreenConfig.screenWidth != 480)
        GuiLayerManager.setElementText(this.activeScreen.groupId, 13, 6, i3 + this.contentIndex);
      else
        GuiLayerManager.setElementText(this.activeScreen.groupId, 13, 8, i3 + this.contentIndex);
      GuiLayerManager.setElementText(this.activeScreen.groupId, 9, 8, i4 + this.contentIndex);
    }
    else
    {
      if (ScreenConfig.screenWidth != 480)
        GuiLayerManager.setElementText(this.activeScreen.groupId, 13, 6, arrayOfInt[this.contentIndex]);
      else
        GuiLayerManager.setElementText(this.activeScreen.groupId, 13, 8, arrayOfInt[this.contentIndex]);
      GuiLayerManager.setElementText(this.activeScreen.groupId, 9, 8, i4 + this.contentIndex);
    }
    // These elements are hidden from the layer's own drawing; paintOverlay draws them at the
    // scrolled offset.
    this.activeScreen.setVisible(9, false);
    this.activeScreen.setVisible(18, false);
    this.activeScreen.setVisible(19, false);
    this.viewTop = this.activeScreen.getProperty(9, 6);
    this.viewBottom = this.activeScreen.getProperty(9, 21);
    this.activeScreen.setProperty(10, 9, 13);
  }

  @Override
  public final void updateLogic()
  {
    if (GameState.getPressedKey() == 19)
    {
      GameState.screenParams = new JSONObject();
      try
      {
        GameState.screenParams.put("helpMenuIndex", this.menuIndex);
        GameState.switchToScreen(138);
      }
      catch (JSONException localJSONException)
      {
      }
    }
    if ((this.viewTop < this.viewBottom) && (!this.activeScreen.isTouching(10)))
    {
      // Scrolling works only when viewTop is below viewBottom, and only while element 10 is not
      // touched. Its pending steps times its property 7 move the position, which is kept in −(5 +
      // viewBottom − viewTop)..0: viewTop 100 and viewBottom 400 allow −305..0. consumeScroll then
      // clears the steps so they are not added twice.
      this.scrollPosition -= this.activeScreen.getScrollSteps(10) * this.activeScreen.getProperty(10, 7);
      if (this.scrollPosition > 0)
        this.scrollPosition = 0;
      else if (this.scrollPosition < -(5 + (this.viewBottom - this.viewTop)))
        this.scrollPosition = (-(5 + (this.viewBottom - this.viewTop)));
      this.activeScreen.consumeScroll(10);
    }
  }

  @Override
  public final void paintOverlay()
  {
    if (this.viewTop < this.viewBottom)
    {
      // The offset shown is the committed position minus the steps of a drag still in progress,
      // clamped the same way. Marker 19 alone is drawn at 0, 18 alone at the lower limit, and both
      // in between. Without a scroll range offsetY stays at its last value, initially 0.
      this.offsetY = (this.scrollPosition + -this.activeScreen.getScrollSteps(10) * this.activeScreen.getProperty(10, 7));
      if (this.offsetY > 0)
        this.offsetY = 0;
      else if (this.offsetY < -(5 + (this.viewBottom - this.viewTop)))
        this.offsetY = (-(5 + (this.viewBottom - this.viewTop)));
      if (this.offsetY == 0)
      {
        this.activeScreen.drawElement(19, 0, 0, true);
      }
      else if ((this.offsetY < 0) && (this.offsetY > -(5 + (this.viewBottom - this.viewTop))))
      {
        this.activeScreen.drawElement(18, 0, 0, true);
        this.activeScreen.drawElement(19, 0, 0, true);
      }
      else if (this.offsetY == -(5 + (this.viewBottom - this.viewTop)))
      {
        this.activeScreen.drawElement(18, 0, 0, true);
      }
    }
    this.activeScreen.setProperty(9, 20, this.offsetY);
    this.activeScreen.drawElement(9, 0, 0, true);
  }
}
