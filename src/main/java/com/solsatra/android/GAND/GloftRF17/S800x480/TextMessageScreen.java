/*
 * Keeps a static queue of pending item ids and shows them as a row of cards beside a text from
 * textId. addPending and markLastUrgent fill the queue. showTextPopup opens screen 137 only when
 * the queue holds something and otherwise switches straight to the return screen. onEnter builds
 * one CharacterCard per entry, paintOverlay lays the cards out and scrolls them, and finishPopup
 * empties the queue. On exit the screen chains to screen 54 while Engine still has queued entries,
 * else closePopup returns to the remembered screen.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class TextMessageScreen extends MenuScreen
{
  /**
   * Pairs of ints: slot 2n holds an item id and slot 2n+1 a flag that marks a highlighted card
   * when it is 1. The 60 slots hold 30 entries, and an addPending past that throws
   * ArrayIndexOutOfBoundsException.
   */
  private static int[] pendingIds;
  public static boolean showingPopup;
  private static int pendingCount;
  /**
   * Screen to switch to when the popup closes; −1 means stay.
   */
  private static int returnPopupId;
  private CharacterCard[] items2;
  private int scrollOffset;
  /**
   * Set by paintOverlay and read by updateLogic to clamp scrollOffset, so it lags one frame and is
   * 0 before the first paint.
   */
  private int visibleCount;
  private int textId;
  private String titleText;

  public TextMessageScreen(JSONObject paramJSONObject)
  {
    this.scrollOffset = 0;
    this.visibleCount = 0;
    this.textId = -1;
    super.openScreen(13, 0);
    if (paramJSONObject != null)
    {
      try
      {
        // optInt and optString give −1 and null for absent keys, and the catch sets the same
        // defaults.
        this.textId = paramJSONObject.optInt("TEXT_ID", -1);
        this.titleText = paramJSONObject.optString("title", null);
      }
      catch (Exception localException)
      {
        this.textId = -1;
        this.titleText = null;
      }
    }
  }

  public static void showText(int paramInt, MenuScreen paramMenuScreen)
  {
    // Passes no screen and −1 as the return id, so when items are pending, closePopup later
    // switches nowhere.
    showTextPopup(null, paramInt, null, -1);
  }

  public static void showTextPopup(String paramString, int paramInt1, MenuScreen paramMenuScreen, int paramInt2)
  {
    try
    {
      // With items queued, the new screen is either chained after paramMenuScreen or shown at
      // once, and showingPopup is raised. With an empty queue no popup opens. Exceptions are
      // dropped.
      if (pendingCount > 0)
      {
        returnPopupId = paramInt2;
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("TEXT_ID", paramInt1);
        if (paramString != null)
          localJSONObject.put("title", paramString);
        if (paramMenuScreen != null)
          paramMenuScreen.setNextScreen(GameState.createScreen(137, localJSONObject));
        else
          GameState.showScreen(GameState.createScreen(137, localJSONObject), true);
        showingPopup = true;
        return;
      }
      GameState.switchToScreen(paramInt2);
      return;
    }
    catch (Exception localException)
    {
    }
  }

  public static void addPending(int paramInt)
  {
    // Writes the id into the next pair: with 2 queued it fills slot 4 and the count becomes 3. The
    // flag slot keeps its old value until markLastUrgent.
    pendingIds[(pendingCount << 1)] = paramInt;
    pendingCount = 1 + pendingCount;
  }

  public static void markLastUrgent()
  {
    // Shift binds looser than subtraction, so with 3 queued this sets slot 5, the last entry's
    // flag; at least one entry must be queued.
    pendingIds[(1 + (pendingCount - 1 << 1))] = 1;
  }

  public static void clearPending()
  {
    GameState.fill(pendingIds, -1);
    pendingCount = 0;
  }

  public static boolean hasPending()
  {
    return pendingCount > 0;
  }

  public static void closePopup()
  {
    // returnPopupId is reset after use, so a second call switches nowhere.
    if (returnPopupId >= 0)
      GameState.switchToScreen(returnPopupId);
    returnPopupId = -1;
    showingPopup = false;
  }

  private void finishPopup()
  {
    if (GameState.isEventActive())
      GameState.trackEvent("258067");
    clearPending();
    putCheatFlag("finish", true);
  }

  @Override
  public final void onEnter()
  {
    super.onEnter();
    this.activeScreen.setVisible(11, false);
    for (int i = 5; i <= 10; i++)
      this.activeScreen.setVisible(i, false);
    // ids below 30 are regular items, the rest are offset by 30
    boolean bool = false;
    // Elements 8–10 are shown only when social features are available and some queued item's data
    // has type 7; otherwise they keep the hidden state set above.
    for (int j = 0; j < pendingCount; j++)
    {
      int k = pendingIds[(j << 1)];
      byte[] arrayOfByte;
      if (k < 30)
        arrayOfByte = Engine.getItemData(k);
      else
        arrayOfByte = Engine.getExtraItemData(k - 30);
      if ((arrayOfByte != null) && (Engine.getType(arrayOfByte) == 7))
      {
        bool = true;
        break;
      }
    }
    if (GameState.isSocialAvailable())
      for (int m = 8; m <= 10; m++)
        this.activeScreen.setVisible(m, bool);
    // One slot per queued entry; an id whose data is null leaves its slot null, and paintOverlay
    // skips it.
    this.items2 = new CharacterCard[pendingCount];
    for (int n = 0; n < pendingCount; n++)
    {
      int i1 = pendingIds[(n << 1)];
      byte[] arrayOfByte1;
      if (i1 < 30)
        arrayOfByte1 = Engine.getItemData(i1);
      else
        arrayOfByte1 = Engine.getExtraItemData(i1 - 30);
      if (arrayOfByte1 != null)
      {
        String str = i1 < 30 ? Engine.getItemName(i1) : Engine.getExtraItemName(i1 - 30);
        boolean bool1 = pendingIds[((n << 1) + 1)] == 1;
        this.items2[n] = new CharacterCard();
        this.items2[n].setData(arrayOfByte1, GridScreen.wrapText(Engine.formatName(str), 3, 130));
        this.items2[n].highlighted = bool1;
      }
    }
    GameState.clearSoftKeys();
    GameState.setSoftKeys(new int[] { 18, 19 });
  }

  @Override
  public final boolean onExit()
  {
    boolean bool = true;
    super.onExit();
    this.items2 = null;
    // Returning false while Engine has queued entries skips closePopup and chains screen 54,
    // through the parent when there is one.
    if (Engine.getQueueSize() > 0)
    {
      if (hasParent())
        this.parent.setNextScreen(GameState.createScreen(54, (JSONObject)null));
      else
        GameState.showScreen(GameState.createScreen(54, (JSONObject)null), true);
      bool = false;
    }
    else
    {
      closePopup();
    }
    return bool;
  }

  @Override
  public final void updateLogic()
  {
    GameState.updateLayer(this.activeScreen.groupId);
    int j = GameState.getPressedKey();
    if ((j != 18) && (j != 5) && (j != 11))
    {
      if (j == 19)
        finishPopup();
    }
    else
    {
      HitRegion localHitRegion1 = this.activeScreen.activeWidget;
      int k;
      if (localHitRegion1 == null)
        k = -1;
      else
        k = localHitRegion1.id;
      if (k == 9)
      {
        if (!GameState.isLoggedIn())
        {
          GameState.showConfirmDialog(k, 18, 19, true, true, null, GameState.getText(2376));
        }
        else if (GameState.isSocialAvailable())
        {
          String[] arrayOfString = new String[1];
          arrayOfString[0] = GameState.getPlayerName();
          // Text 2730 is used when textId is 2835, otherwise 2729, and each is formatted with the
          // player's name.
          String str1 = GameState.format(GameState.loadText(this.textId == 2835 ? 2730 : 2729, false), arrayOfString);
          String[] arrayOfString2 = new String[1];
          arrayOfString2[0] = GameState.getPlayerName();
          GameState.postShare(str1, GameState.format(GameState.loadText(2730, false), arrayOfString2), GameState.loadText(2099, false), "1_Superstar_Player_Share.png");
        }
      }
      else if (k == 15)
      {
        finishPopup();
      }
    }
    // Once a share has happened, elements 8–10 stay hidden on every later frame.
    if ((GameState.hasShared()) && (GameState.isSocialAvailable()))
      for (int m = 8; m <= 10; m++)
        this.activeScreen.setVisible(m, false);
    if (GuiLayerManager.isElementActive(this.activeScreen.groupId, 2))
    {
      int i1 = this.activeScreen.getScrollSteps(2);
      if ((!this.activeScreen.isTouching(2)) && (i1 != 0))
      {
        this.activeScreen.consumeScroll(2);
        this.scrollOffset = (i1 + this.scrollOffset);
        // The offset is kept in 0..pendingCount − visibleCount: with 5 queued and 3 visible it
        // stays in 0..2.
        this.scrollOffset = GameState.clamp(this.scrollOffset, 0, pendingCount - this.visibleCount);
      }
    }
  }

  @Override
  public final void paintOverlay()
  {
    this.activeScreen.drawText(this.titleText, 11, 0, 0);
    if (this.textId >= 0)
      this.activeScreen.drawWrappedText(GameState.getText(this.textId), 13, 0, 0);
    this.activeScreen.updateScroll(2);
    int i = this.activeScreen.getScrollStep(2);
    this.visibleCount = GuiLayerManager.getVisibleRows(13, 2);
    int j;
    int k = this.scrollOffset;
    if (pendingCount > this.visibleCount)
    {
      int n = this.activeScreen.getScrollSteps(2);
      // i is the spacing between cards; k is the first card shown and j the leftover part of a
      // slot from the drag in progress.
      int i2 = this.activeScreen.getScrollOffset(2) % i;
      k = GameState.clamp(n + this.scrollOffset, 0, pendingCount - this.visibleCount);
      if (k < 0)
        k = 0;
      // no partial offset past either end of the list
      if (((k <= 0) && (i2 > 0)) || ((k >= pendingCount - this.visibleCount) && (i2 < 0)))
        j = 0;
      else
        j = i2;
    }
    else
    {
      // When every card fits, the scroll element is hidden and the row is shifted by a fixed part
      // of a slot. With i 100 on a screen not 480 wide, the first card sits at 150 for one card,
      // 100 for two and 50 for three; at 480 wide it sits at 100, 50 and 0.
      this.activeScreen.setVisible(2, false);
      switch (pendingCount)
      {
      case 1:
        j = ScreenConfig.screenWidth != 480 ? (i >> 1) + i : i;
        break;
      case 2:
        j = ScreenConfig.screenWidth != 480 ? i : i >> 1;
        break;
      case 3:
        j = ScreenConfig.screenWidth != 480 ? i >> 1 : 0;
        break;
      default:
        j = 0;
        break;
      }
    }
    for (int m = 0; m < this.items2.length; m++)
    {
      // Cards sit one slot apart from the first shown: card 3 with k 1, i 100 and j 20 lands at
      // 220. Only cards within one slot of the view are drawn, offset by element 1's properties 2
      // and 3 and by ScreenConfig.lastKey.
      int i4 = (m - k) * i + j;
      if ((this.items2[m] != null) && (i4 >= -i) && (i4 <= (1 + this.visibleCount) * i))
      {
        this.items2[m].setPosition(i4 + this.activeScreen.getProperty(1, 2) - ScreenConfig.lastKey, this.activeScreen.getProperty(1, 3));
        this.items2[m].renderFrame();
      }
    }
    // The clip is reset to the whole screen before layer 6 is painted over the cards.
    Painter.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    GameState.paintLayer(this.activeScreen.groupId, 6);
  }

  static
  {
    pendingIds = new int[60];
    pendingCount = 0;
    returnPopupId = -1;
    showingPopup = false;
  }

  // Other names of the members above. The decompiled files name one member differently from
  // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
  // they are, so each name the callers use hands on to the member that does the work.

  /**
   * A gift card just added is marked urgent, as the arena rewards mark theirs.
   */
  public static void refreshAfterGift()
  {
    markLastUrgent();
  }
}
