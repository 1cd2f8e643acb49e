package com.solsatra.android.GAND.GloftRF17.S800x480;

import com.solsatra.android2d.device.Device;

/**
 * Screen 73 is driven in stages by runStage: 0 sets it up, 1 handles input each frame, 2 draws it,
 * and 3 stores the selection before leaving.
 */
public final class GridScreen implements CheatText, GameTables, Callback, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {
  private static int[][] cellIds;
  private static int focusIndex2;
  private static int pageOffset2;
  public static int focusedSlot = -1;
  private static int pageOffset = 0;
  private static int scrollOffset = 0;
  private static int currentPage = 0;
  private static int cursorCell = 0;
  private static int savedSlotA = -1;
  private static int savedSlotB = -1;
  private static int savedMode = -1;
  static int[] activeFlags = { 0, 0 };
  private static int animState = 0;
  public static int requestId;
  public static boolean exitRequested;
  static byte[] cardOrder;
  
  private static String getLabel(int idx) {
    // Labels are string idx + 203, for example idx 3 gives string 206, except that 14, 15 and 16
    // use their own strings.
    String s = Game.getString(idx + 203);
    switch (idx) {
      case 14: 
        s = Game.getString(287);
        break;
      case 15: 
        s = Game.getString(352);
        break;
      case 16: 
        s = Game.getString(353);
        break;
      default:
        break;
    }
    return s;
  }
  
  private static boolean getFlag(int idx) {
    // Any id not listed returns false.
    boolean flag = false;
    switch (idx) {
      case 82: 
        flag = Game.optionEnabled;
        break;
      case 349: 
        flag = Game.itemOwned;
        break;
      case 2241: 
        flag = Game.bonusActive;
        break;
      case 2274: 
        flag = Game.eventSeen;
        break;
      default:
        break;
    }
    return flag;
  }
  
  private static void drawIndicators(int fid, int uid, boolean dirty) {
    // cardOrder needs at least 4 entries. Values 0 to 2 pick an image pair, and any other value
    // uses 2111 for both images.
    for (int i = 0; i < 4; i++)
    {
      int imgId;
      int imgIdx;
      if (cardOrder[i] == 0)
      {
        imgId = 2125;
        imgIdx = 2122;
      }
      else if (cardOrder[i] == 1)
      {
        imgId = 2124;
        imgIdx = 2126;
      }
      else if (cardOrder[i] == 2)
      {
        imgId = 2115;
        imgIdx = 2127;
      }
      else
      {
        imgIdx = 2111;
        imgId = 2111;
      }
      // Indicator elements start at id 18 on screen 9
      Gui.setParam(9, i + 18, 6, dirty ? imgId : imgIdx);
    }
  }
  
  /**
   * Several values are chosen only by the exact param0 value (0 to 3), so any other value does
   * nothing.
   */
  public static void runStage(int param0) {
    if (param0 == 0)
    {
      Gui.loadScreen(73);
      Gui.setEnabled(73, 11, false);
      Gui.setEnabled(73, 12, false);
      Gui.initScreen(73);
      // Pages 0 to 16 are valid, so locateCell searches up to this value and the scroll list gets
      // pageOffset2 + 1 entries, which is 17.
      pageOffset2 = 16;
      focusIndex2 = 0;
      cursorCell = -1;
      int curState = Game.gameState;
      // Only game states 5 and 68 rebuild the selection from requestId. Any other state restores
      // the slots and mode that stage 3 stored.
      boolean isMulti = (curState == 5) || (curState == 68);

      if (isMulti) {
        initSelection(requestId, -1);

        Game.loadTeams();
        updateTeamFlags();
      } else  {
        Game.subState = savedMode;
        // Sub-state 6 belongs to the second side, so the cursor follows savedSlotB there and
        // savedSlotA otherwise.
        if (Game.subState == 6) {
          locateCell(savedSlotB);
        } else {
          locateCell(savedSlotA);
        }
        Game.selectedIds[0] = savedSlotA;Game.selectedIds[1] = savedSlotB;
      }

      Game.refreshTeams();
      Game.setButtons(new int[] { 82, 83, 84, 85 });
      resetScroll(pageOffset2 + 1);
    }
    if (param0 == 1)
    {
      Gui.beginUpdate(73, Game.frameTime);
    
      int handler = TouchInput.getEventType();
      
      if (((handler == 18) || (handler == 5) || (handler == 11)) && (
        (Game.touchedElement.elementId == 54) || (Game.touchedElement.elementId == 58) || (Game.touchedElement.elementId == 76) || (Game.touchedElement.elementId == 80)))
      {
        Gui.feedbackId = 12;
      }
      
      // List slots are elements 23 to 36, so focusedSlot runs from 0 to 13, or is -1 when no slot
      // is touched.
      if ((Game.touchedElement != null) && (Game.touchedElement.elementType == 1) && (Game.touchedElement.elementId >= 23) && (Game.touchedElement.elementId <= 36)) {
        focusedSlot = Game.touchedElement.elementId - 23;
      } else {
        focusedSlot = -1;
      }
      boolean needsDirty = false;
      // Events 18, 5 and 11 act on the touched element. Event 19 only leaves the screen.
      if ((handler != 18) && (handler != 5) && (handler != 11))
      {
        if (handler == 19)
        {
          // While an exit is pending, each frame returns here until the device reports ready.
          if (exitRequested) {
            if (Device.isReady()) {
              Game.finishStage();
            }
            return;
          }
          Game.setState(5);
          Game.nextSubState = 0;
          Gui.handleElement(Gui.activeScreen, Game.touchedElement.elementId, 0);
        }
      }
      else
      {
        if (Game.touchedElement.elementId == 7) {
          Game.setState(67);
          Game.nextSubState = 8;
        }
        else if (Game.touchedElement.elementId == 42) {
          Game.subState = 5;
          locateCell(Game.selectedIds[0]);
        }
        else if (Game.touchedElement.elementId == 64) {
          Game.subState = 6;
          locateCell(Game.selectedIds[1]);
        }
        else if (Game.touchedElement.elementId == 54) {
          activeFlags[0] = 0;
        }
        else if (Game.touchedElement.elementId == 58) {
          activeFlags[0] = 1;
        }
        else if (Game.touchedElement.elementId == 76) {
          activeFlags[1] = 0;
        }
        else if (Game.touchedElement.elementId == 80) {
          activeFlags[1] = 1;
        }
        else if (Game.touchedElement.elementId == 10)
        {
          int idx = currentPage;
          if (idx > pageOffset2) {
            // A page index past pageOffset2 wraps back to the start. With pageOffset2 = 16, page
            // 18 becomes 18 - 16 - 1 = 1.
            idx = 0 + (idx - pageOffset2 - 1);
          }
          int n = findCellIndex(Game.pointerX, Game.pointerY, 73, 10, 4, 5);
          // The tap counts only if it lands inside the grid and on a cell holding an id (>= 0).
          // Otherwise feedback -2 is raised.
          if ((n >= 0) && (n < cellIds[idx].length) && (cellIds[idx][n] >= 0)) {
            setSelectedColumn(Game.subState == 6 ? 1 : 0, n);
          } else {
            Gui.feedbackId = -2;
          }
        }
        else if (Game.touchedElement.elementId == 15)
        {
          // Each press moves animState from 0 to 1 or from 2 to 3. Other states ignore it.
          if (animState == 0) {
            animState = 1;
          } else if (animState == 2) {
            animState = 3;
          }
        }
        else if ((Game.touchedElement.elementId >= 23) && (Game.touchedElement.elementId <= 36)) {
          int slot = Game.touchedElement.elementId - 23;
          // A list slot maps to page scrollOffset + slot. Only pages up to pageOffset2 can be
          // picked.
          int idx = scrollOffset + slot;
          if (idx <= pageOffset2) {
            animState = 3;
            if (idx != currentPage) {
              pageOffset = slot;
              needsDirty = true;
              Game.playFeedback(12);
            }
          } else {
            Gui.feedbackId = -2;
          }
        }
        else if (Game.touchedElement.elementId == 95) {
          Game.setState(66);
          Game.nextSubState = 10;
        }
        else if (Game.touchedElement.elementId == 92) {
          Game.setState(63);
          Game.nextSubState = 7;
        }
        if (Game.touchedElement != null) {
          Gui.handleElement(Gui.activeScreen, Game.touchedElement.elementId, 0);
        }
      }
      if (needsDirty)
      {
        int newPage = scrollOffset + pageOffset;
        currentPage = (newPage);
        int col = 0;
        if (Game.subState == 6) {
          col = 1;
        }
        boolean selected = false;
        // After a page change the cursor jumps to the first filled cell. On an empty page it is
        // hidden with -1.
        for (int i = 0; i < cellIds[newPage].length; 
            i++) {
          if (cellIds[newPage][i] >= 0)
          {
            setSelectedColumn(col, i);
            selected = true;
            break;
          }
        }
        if (!selected) {
          cursorCell = -1;
        }
      }
      if (activeFlags[0] == 0) {
        setToggleSlots(73, 51, 52, 55, 56, 54, 58, 0, true);
      }
      else {
        setToggleSlots(73, 51, 52, 55, 56, 54, 58, 0, false);
      }
      if (activeFlags[1] == 0) {
        setToggleSlots(73, 73, 74, 77, 78, 76, 80, 1, true);
      }
      else {
        setToggleSlots(73, 73, 74, 77, 78, 76, 80, 1, false);
      }
      if (Game.subState == 5)
      {
        Gui.setParam(73, 38, 6, 17 == Game.layoutVariant ? 26 : 25);
        Gui.setParam(73, 60, 6, 27);
        Gui.setEnabled(73, 42, false);
        Gui.setEnabled(73, 54, activeFlags[0] != 0);
        Gui.setEnabled(73, 58, activeFlags[0] != 1);
        Gui.setEnabled(73, 64, true);
        Gui.setEnabled(73, 76, false);
        // From here needsDirty is reused as the enabled state of element 80. It stays off in
        // sub-state 5, and otherwise it is on only while activeFlags[1] is not 1.
        needsDirty = false;
      }
      else
      {
        Gui.setParam(73, 38, 6, 27);
        Gui.setParam(73, 60, 6, 17 == Game.layoutVariant ? 25 : 26);
        Gui.setEnabled(73, 42, true);
        Gui.setEnabled(73, 54, false);
        Gui.setEnabled(73, 58, false);
        Gui.setEnabled(73, 64, false);
        Gui.setEnabled(73, 76, activeFlags[1] != 0);
        needsDirty = activeFlags[1] != 1;
      }
      Gui.setEnabled(73, 80, needsDirty);
      
      Game.updateLayout(73);
    
      updateList(73, 37, 23, 10, 10, 15);
      Gui.endUpdate(73, Game.frameTime);
    }
    if (param0 == 2)
    {
      Gui.drawScreen(73);
      Gui.setText(Game.formatName(Game.getTeamName(0)), 73, 40);
      Gui.setText(Game.formatName(Game.getTeamName(1)), 73, 62);
      
      for (int side = 0; side < 2; side++)
      {
        int[] ret = new int[3];
        computeAverages(side, ret);
        for (int typeI = 0; typeI < 3; typeI++)
        {
          // Side 0 writes its three averages to elements 48 to 50, side 1 to elements 70 to 72.
          Gui.setParam(73, (side == 0 ? 48 : 70) + typeI, 9, rankFor(ret[typeI]));
          Gui.setText(new StringBuffer().append(ret[typeI]).toString(), 73, (side == 0 ? 48 : 70) + typeI);
        }
      }
      if (activeFlags[0] == 0) {
        Gui.drawHighlight(73, 53, 0, 0);
      } else {
        Gui.drawHighlight(73, 57, 0, 0);
      }
      if (activeFlags[1] == 0) {
        Gui.drawHighlight(73, 75, 0, 0);
      } else {
        Gui.drawHighlight(73, 79, 0, 0);
      }
      int index = currentPage;
      
      int[] bounds = computeBounds(73, 10, 4, 5);
      for (int row = 0; row < 4; row++) {
        for (int col = 0; col < 5; col++)
        {
          // The grid is 4 rows by 5 columns, so each page in cellIds needs at least 20 entries.
          // Cell (1, 2) is index 7.
          int item = cellIds[index][(row * 5 + col)];
          if (item != -1) {
            drawStatusIcon(item, bounds[0] + col * bounds[2], bounds[1] + row * bounds[3], 100, true);
          }
          if (Game.selectedIds[0] == item)
          {
            if (DeviceConfig.screenWidth == 480) {
              // On 480-wide screens a different frame is drawn 3 px up and left. The second-side
              // marker sits 40 - 43 = -3 px across.
              Gui.sprites[2].paintFrame(640, bounds[0] + col * bounds[2] - 3, bounds[1] + row * bounds[3] - 3);
            } else {
              Gui.sprites[2].paintFrame(18, bounds[0] + col * bounds[2], bounds[1] + row * bounds[3]);
            }
          }
          if (Game.selectedIds[1] == item)
          {
            if (DeviceConfig.screenWidth == 480) {
              Gui.sprites[2].paintFrame(641, bounds[0] + col * bounds[2] + 40 - 43, bounds[1] + row * bounds[3] - 3);
            } else {
              if (DeviceConfig.screenWidth == 800) {
                Gui.sprites[2].paintFrame(19, bounds[0] + col * bounds[2] + 40 - 17, bounds[1] + row * bounds[3]);
              } else {
                Gui.sprites[2].paintFrame(19, bounds[0] + col * bounds[2] + 40, bounds[1] + row * bounds[3]); 
              }
            }
          }
        }
      }
      if (cursorCell >= 0)
      {
        if (DeviceConfig.screenWidth != 480) {
          // The cursor frame is skipped on 480-wide screens.
          Gui.sprites[2].paintFrame(21, bounds[0] + cursorCell % 5 * bounds[2] - UiMetrics.iconGap, bounds[1] + cursorCell / 5 * bounds[3] - UiMetrics.iconGap);
        }
        
        if (Game.subState != 6) {
          if (DeviceConfig.screenWidth == 480) {
            Gui.sprites[2].paintFrame(640, bounds[0] + cursorCell % 5 * bounds[2] - 3, bounds[1] + cursorCell / 5 * bounds[3] - 3);
          } else {
            Gui.sprites[2].paintFrame(18, bounds[0] + cursorCell % 5 * bounds[2], bounds[1] + cursorCell / 5 * bounds[3]);
          }
        } else if (DeviceConfig.screenWidth == 480) {
          Gui.sprites[2].paintFrame(641, bounds[0] + cursorCell % 5 * bounds[2] + 40 - 43, bounds[1] + cursorCell / 5 * bounds[3] - 3);
        } else {
          if (DeviceConfig.screenWidth == 800) {
            Gui.sprites[2].paintFrame(19, bounds[0] + cursorCell % 5 * bounds[2] + 40 - 17, bounds[1] + cursorCell / 5 * bounds[3]);
          } else {
            Gui.sprites[2].paintFrame(19, bounds[0] + cursorCell % 5 * bounds[2] + 40, bounds[1] + cursorCell / 5 * bounds[3]);
          }
        }
      }
      int x0 = Gui.getParam(73, 41, 2);
      int y0 = Gui.getParam(73, 41, 3);
      drawStatusIcon(Game.selectedIds[0], x0, y0, 100, true);
      int x1 = Gui.getParam(73, 63, 2);
      int y1 = Gui.getParam(73, 63, 3);
      drawStatusIcon(Game.selectedIds[1], x1, y1, 100, true);
      
      Gui.setText(Game.teamLabels[0], 73, 39);
      Gui.setText(Game.teamLabels[1], 73, 61);
    
      Game.drawOverlay(73, 9);
      
      drawScrollList(73);
    }
    if (param0 == 3)
    {
      // These saved values are what stage 0 restores when it is entered outside game states 5 and
      // 68.
      savedSlotA = Game.selectedIds[0];
      savedSlotB = Game.selectedIds[1];
      savedMode = Game.subState;
      
      // Side 0 reads tacticTable[0] or [3] and side 1 reads [6] or [9], depending on the toggle.
      Game.teamTactics[0] = Game.tacticTable[activeFlags[0] * 3];
      Game.teamTactics[1] = Game.tacticTable[(activeFlags[1] * 3 + 6)];
      Game.subState = Game.nextSubState;
    }
  }
  
  // Finds the page and cell holding the given id and moves the cursor there
  private static void locateCell(int ele)
  {
    // If the id is absent, cursorCell and currentPage keep their earlier values.
    boolean found = false;
    for (int page = 0; page <= pageOffset2; page++)
    {
      if (found) {
        break;
      }
      for (int i = 0; i < cellIds[page].length; i++) {
        if (ele == cellIds[page][i])
        {
          // Because row * 5 + col equals page, currentPage ends up as the page itself. For
          // example, page 7 gives row 1, col 2, and 7.
          int row = page / 5;
          int col = page % 5;
          cursorCell = i;
          currentPage = (row * 5 + col);
          found = true;
          break;
        }
      }
    }
  }

}
