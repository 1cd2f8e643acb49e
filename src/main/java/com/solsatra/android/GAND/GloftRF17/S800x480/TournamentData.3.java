package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TournamentData
  implements SaveFileNames, CheatText, GameTables, Callback, SkillIdTable, RowLayout, GameTimer, Inputable, Pausable, EventTable
{
  private static int friendStateStore;
  private static int slotA;
  private static int slotB;
  private static int slotC;
  private static int slotD;
  private static int flagIndex;
  private static String pendingName;
  private static byte[] badgeCounts;
  private static int pendingSize;
  private static int firstIndex;
  // Mails sorted by date, newest first.
  private static JSONObject[] mailList = new JSONObject[100];
  private static int mailStep;
  private static int mailCount;
  public static int stage = 0;
  public static int mode = 0;
  public static int startTime = 0;
  private static int[] firstPairValues;
  private static int[] costSlotsA;
  private static int[] costSlotsB;
  private static int[] costSlotsC;
  private static int[] costSlotsD;
  private static byte[] blockA;
  private static int blockAFlag;
  private static int blockBFlag;
  private static int blockCFlag;
  public static byte[] matchState;
  private static int profileLevel;
  private static boolean needsRefresh;
  public static int[][] itemCounts;
  private static int championShown;
  private static int phase;
  public static byte[][] slotImages;
  private static byte[][] nameBytes;
  private static String[] credentials;
  private static int[] nameLengths;
  private static byte[][] cachedDescBytes;
  public static String[] names;
  private static int[] cachedDescLens;
  private static byte[][] cachedInfoBytes;
  public static String[] cachedInfos;
  private static int[] cachedInfoLens;
  private static byte[][] boardTableA;
  private static byte[][] boardTableB;
  private static byte[][] boardTableC;
  private static byte[] boardLayout;
  private static String currentTitle;
  public static String credentialName;
  public static String credentialTitle;
  private static int menuCursor;
  private static int selectedSlot;
  private static int[] drawPoints;

  public static void createMail(int mailType, int titleTemplate, int contentTemplate, String[] contentParams, int priority, int bonus, int bonusType, int jumpTarget, int curTime, int infoTime, JSONObject jumpExtra)
  {
    int[] t = splitDate(curTime);
    // The date parts are packed into one number that sorts in date order. For example, {1234, 5,
    // 6} gives 340506. This holds only while t[1] and t[2] stay below 100, and t[0] is taken mod
    // 100.
    int time = (t[0] % 100 * 10000 + t[1] * 100 + t[2]);
    JSONObject now = new JSONObject();
    try
    {
      now.put("mail_state", 1);
      now.put("mail_type", mailType);
      now.put("mail_title_template", titleTemplate);
      now.put("mail_content_template", contentTemplate);

      now.put("mail_bonus", bonus);

      now.put("mail_bonus_type", bonusType);
      now.put("mail_time", time);
      now.put("mail_bonus_state", 0);
      now.put("mail_info_time", infoTime);
      now.put("mail_priority", priority);
      now.put("mail_detail_time", getServerTime());

      now.put("mail_jump_target", jumpTarget);

      // Income source and division are attached only to mails with a bonus and a type of 1, 2 or
      // 4.
      if (bonus > 0)
      {
        if ((1 == mailType) || (2 == mailType))
        {
          now.put("mail_income_source", mode == 0 ? "237373" : "237374");

          now.put("mail_current_division", GameData.getCurrentLeague());
        }
        else if (4 == mailType)
        {
          now.put("mail_income_source", "230188");

          now.put("mail_current_division", GameData.getCurrentLeague());
        }
      }
      if (contentParams != null)
      {
        JSONArray temArray = new JSONArray();
        for (int q = 0; q < contentParams.length; q++) {
          temArray.put(contentParams[q]);
        }
        now.put("mail_content_param", temArray);
      }
      int postion = -1;
      int count = 0;
      
      // Find the first empty slot or the first strictly older mail. Equal times go after existing
      // ones, so same-day mails keep arrival order. If all 100 slots hold mails at least as new,
      // postion stays -1 and the new mail is dropped.
      while (true)
      {
        if (count >= mailList.length) {
          break;
        }
        if (mailList[count] == null)
        {
          postion = count;
          break;
        }
        if (mailList[count].getInt("mail_time") < time)
        {
          postion = count;
          break;
        }
       count++;
      }
      
      if (postion != -1) {
        // Inserting at the last slot replaces the mail stored there. mailCount is capped at the
        // array length.
        if (postion == mailList.length - 1)
        {
          mailList[postion] = now;
          mailCount++;
          mailCount = mailCount > mailList.length ? mailList.length : mailCount;
        }
        else
        {
          // Shift the tail down by one, starting from the end. The last slot's entry is never
          // moved, so on a full list it is overwritten by its neighbour. This assumes entries 0 to
          // mailCount-1 are all set.
          int i = mailCount - 1;
          for (; i >= postion; i--) {
            if ((i != mailList.length - 1) && (mailList[i] != null)) {
              mailList[(i + 1)] = mailList[i];
            }
          }
          
           mailList[postion] = now;
          
          mailCount += 1;
        }
      }
    } catch (JSONException localJSONException) {
    }
    // A JSONException from any put skips the insert, but listeners are still notified below.
    StringBuffer localStringBuffer = new StringBuffer("++++++   CreateMail +++++++");
    localStringBuffer.append(now.toString());
    Game.debugPrint();
    notifyChanged(true);
    	
    if (Game.gameState == 94) {
      mailStep = 0;
    }
  }

  private static void sendTournamentMessage(int myScore, int rivalScore, boolean syncStage, String myFacebookId, String rivalFacebookId)
  {
    // A missing id falls back to the opponent slot's names and cachedInfos entries when syncStage
    // is set. Otherwise it falls back to the stored credential name and title.
    if (myFacebookId == null)
    {
      if(syncStage)
      {
        myFacebookId = names[getOpponentSlot()];
      }
      else
      {
        myFacebookId = credentialName;
      }
    }
    if (rivalFacebookId == null)
    {
      if (syncStage) {
        rivalFacebookId = cachedInfos[getOpponentSlot()];
      } else {
        rivalFacebookId = credentialTitle;
      }
    }
    queueMail(2276, 
      2283, 
      new String[] { myFacebookId, rivalFacebookId }, 
      2, 
      myScore, 
      rivalScore, 
      1);
  }
  
  public static void drawBitmap(int x, int y, byte[] bitmap, int anchor) {
		if (bitmap != null)
			drawBitmapAt(x, y, bitmap, 0,
					0, anchor);
	}

	public static void drawBitmapAt(int x, int y, byte[] bitmap, int offX,
			int offY, int anchor) {
		int tmpX, tmpY;
		tmpX = UiLayout.getParam(x, y, 2) + offX;
		tmpY = UiLayout.getParam(x, y, 3) + offY;
		// For language 17 with param 17 set to 1, param 18 is written over param 2 for good, so
		// every later read of param 2 sees it. y comes from param 19 only in this branch.
		if(Game.language==17&&UiLayout.getParam(x, y, 17)==1)
		{
			UiLayout.setParam(x, y, 2, UiLayout.getParam(x, y, 18));
			tmpX=UiLayout.getParam(x, y, 2)+offX;
			tmpY=UiLayout.getParam(x, y, 19)+offY;
		}
		GameData.drawCardBytes(tmpX, tmpY, bitmap, anchor);

	}

    private static void setTournamentData(int type, int startTime, int[] payment, int[] rewards1, int[] rewards2, int[] rewards3, int[] rewards4)
  {
    Game.debugPrint();
    TournamentData.stage = 0;
    TournamentData.startTime = 0;
    TournamentData.mode = 0;
    championShown = 0;
    phase = 0;
    needsRefresh = false;
    profileLevel = 0;
    // Defaults come from itemCounts rows 8 and 0 to 3, shared by reference and not copied. Rows 8,
    // 0, 1 and 2 can be replaced by non-null arguments below; costSlotsD always keeps row 3.
    firstPairValues = itemCounts[8];
    costSlotsA = itemCounts[0];
    costSlotsB = itemCounts[1];
    costSlotsC = itemCounts[2];
    costSlotsD = itemCounts[3];
    
    for (int i = 0; i < boardLayout.length; i++) {
      boardLayout[i] = ((byte)-1);
    }
    for (int i = 0; i < blockA.length; i++) {
      blockA[i] = 0;
    }
    blockAFlag = 0;
    currentTitle = null;
    
    for (int i = 0; i < blockA.length; i++) {
      blockA[i] = 0;
    }
    blockBFlag = 0;
    credentialName = null;
    for (int i = 0; i < blockA.length; i++) {
      blockA[i] = 0;
    }
    blockCFlag = 0;
    credentialTitle = null;
    for (int i = 0; i < matchState.length; i++) {
      matchState[i] = 0;
    }
    // Every per-slot array must have at least nameBytes.length entries.
    for (int i = 0; i < nameBytes.length; i++)
    {
      for (int j = 0; j < slotImages[i].length; j++) {
        slotImages[i][j] = 0;
      }
      for (int j = 0; j < nameBytes[i].length; j++) {
        nameBytes[i][j] = 0;
      }
      nameLengths[i] = 0;
      credentials[i] = null;
      for (int j = 0; j < cachedDescBytes.length; j++) {
        cachedDescBytes[i][j] = 0;
      }
      cachedDescLens[i] = 0;
      names[i] = null;
      for (int j = 0; j < cachedInfoBytes.length; j++) {
        cachedInfoBytes[i][j] = 0;
      }
      cachedInfoLens[i] = 0;
      cachedInfos[i] = null;
      for (int j = 0; j < boardTableA[i].length; j++) {
        boardTableA[i][j] = 0;
      }
    }
    for (int i = 0; i < boardTableB.length; i++) {
      for (int j = 0; j < boardTableB[i].length; j++) {
        boardTableB[i][j] = 0;
      }
    }
    for (int i = 0; i < boardTableC.length; i++) {
      for (int j = 0; j < boardTableC[i].length; j++) {
        boardTableC[i][j] = 0;
      }
    }
    // This runs before startTime and mode are assigned, so it sees stage, mode and startTime all
    // as 0.
    loadSelfFlag();
    
    TournamentData.startTime = startTime;
    TournamentData.mode = type;

    new StringBuffer("++++++++  SetSocialTournament      +++++++type  ").append(type).append("      +++++++start_time  ").append(TournamentData.startTime);
    Game.debugPrint();
    
    if (payment != null) {
      firstPairValues = payment;
    }
    if (rewards1 != null) {
      costSlotsA = rewards1;
    }
    if (rewards2 != null) {
      costSlotsB = rewards2;
    }
    if (rewards3 != null) {
      costSlotsC = rewards3;
    }
    writeRecords();
    fillRandomPairs();
    setActive(true);
  }
  
  private static void queueMail(int titleTemplate, int contentTemplate, String[] contentParams, int priority, int curTime, int infoTime, int pverify)
  {
    createMail(0, titleTemplate, contentTemplate, contentParams, priority, 0, 0, 1, curTime, infoTime, null);
  }

  public static void sendMultipleMail(int target, String message, String credential)
  {
    boolean multiple = false;
    // Targets 2, 3, 4, 5, 8, 9, 10 and 16 are sent as multiple; all others as single.
    switch (target)
    {
    case 2:
      multiple = true;
      break;
    case 3:
      multiple = true;
      break;
    case 4:
      multiple = true;
      break;
    case 5:
      multiple = true;
      break;
    case 8:
      multiple = true;
      break;
    case 9:
      multiple = true;
      break;
    case 10:
      multiple = true;
      break;
    case 16:
      multiple = true;
      break;
    case 0:
    case 1:
    case 6:
    case 7:
    case 11:
    case 12:
    case 13:
    case 14:
    case 15:
    default:
      break;
    }

    try {
      // A null message is sent as an empty body. The target goes out as its decimal string, both
      // as attachment and as template.
      String content = "";
      if (message != null) {
        content = message;
      }
      JSONObject t = new JSONObject();
      t.put("multiple", multiple);
      t.put("credential", credential);
      t.put("body", content);
      t.put("attachment", new StringBuffer().append(target).toString());
      t.put("template", new StringBuffer().append(target).toString());
      Game.sendSocialRequest(9, t);
    }
    catch (Exception localException) {
    }
  }

  private static void submitScore(String lbType, int score, String[] statTab)
  {
    StringBuffer localStringBuffer = new StringBuffer("++++++++  SetTournament      +++++++");
    localStringBuffer.append(lbType);

    Game.debugPrint();

    JSONObject s = new JSONObject();
    try {
      s.put("lbName", lbType);
      s.put("score", score);
      s.put("curstem", statTab);

      Game.sendSocialRequest(8, s);
    }
    catch (JSONException localJSONException) {
    }
  }

  private static void setPendingRecord(String text, byte[] image, int imageIndex, int padding, int canvasIndex)
  {
    // The state changes before the fields are stored. Anything changeState runs at once still sees
    // the previous values.
    Game.changeState(81);

    pendingName = text;
    badgeCounts = image;
    firstIndex = imageIndex;
    pendingSize = padding;
    flagIndex = canvasIndex;
  }

  private static void processMessage(JSONObject response, int transaction)
  {
    int game = 7;
    try {
      setActive(false);

      String[] tmp = parseRecordList(response.getString("body"));

      int x = Integer.parseInt(tmp[0]);
      int y = Integer.parseInt(tmp[1]);
      String name1 = tmp[4];
      String name2 = tmp[5];
      int score1 = Integer.parseInt(tmp[6]);
      int score2 = Integer.parseInt(tmp[7]);

      // Transactions 3/8, 4/9 and 5/10 pick the first, second and final table. Any other
      // transaction skips the range check and sets no cell.
      byte[][] table = ((transaction == 3) || (transaction == 8)) ? boardTableA
          : ((transaction == 4) || (transaction == 9)) ? boardTableB
          : ((transaction == 5) || (transaction == 10)) ? boardTableC : null;
      if ((table != null) && ((!isCellInRange(table, x, y)) || ((table == boardTableC) && (!isCellInRange(table, 0, y)))))
      {
        setActive(true);
        return;
      }

      StringBuffer localStringBuffer = new StringBuffer("**** get message ******My pos=");
      localStringBuffer.append(selectedSlot).append("result=").append(response);
      Game.debugPrint();

      // Only report matches that involve the local player's slot.
      boolean involvesMe = true;
      // A match involves the local player only on transactions 3, 4 and 5, only when row x is the
      // slot's bracket row, and after the first round only if boardLayout shows the slot advanced.
      // In mode 0, slot 5 checks row 2 at stage 6, row 1 at stage 7 if boardLayout[2] is 5, and
      // row 0 at stage 8 if boardLayout[5] is 5. A mode other than 0 or 1 never involves the
      // player.
      if ((mode == 0)
          ? ((stage == 6) && (transaction == 3) ? selectedSlot / 2 != x
            : (stage == 7) && (transaction == 4) ? (selectedSlot / 4 != x) || (boardLayout[(selectedSlot / 2)] != selectedSlot)
            : (stage != 8) || (transaction != 5) || (selectedSlot / 8 != x) || (boardLayout[(selectedSlot / 4 + 4)] != selectedSlot))
          : (mode != 1) || ((stage == 7) && (transaction == 4) ? selectedSlot / 2 != x
            : (stage != 8) || (transaction != 5) || (selectedSlot / 4 != x) || (boardLayout[(selectedSlot / 2 + 4)] != selectedSlot)))
      {
        involvesMe = false;
      }

      // Each row keeps a status byte per cell at y+1 and that cell's two scores at 2y+3 and 2y+4.
      // For y = 1 that is index 2, then 5 and 6. Transactions 3 to 5 write status 1, 8 to 10 write
      // status 2, and the final table always uses row 0.
      if (transaction == 3) {
        game = 6;
        boardTableA[x][(y + 1)] = 1;
        boardTableA[x][((y << 1) + 3)] = ((byte)Integer.parseInt(tmp[2]));
        boardTableA[x][((y << 1) + 4)] = ((byte)Integer.parseInt(tmp[3]));
      } else if (transaction == 4) {
        boardTableB[x][(y + 1)] = 1;
        boardTableB[x][((y << 1) + 3)] = ((byte)Integer.parseInt(tmp[2]));
        boardTableB[x][((y << 1) + 4)] = ((byte)Integer.parseInt(tmp[3]));
      } else if (transaction == 5) {
        game = 8;
        boardTableC[0][(y + 1)] = 1;
        boardTableC[0][((y << 1) + 3)] = ((byte)Integer.parseInt(tmp[2]));
        boardTableC[0][((y << 1) + 4)] = ((byte)Integer.parseInt(tmp[3]));
      } else if (transaction == 8) {
        game = 6;
        boardTableA[x][(y + 1)] = 2;
        boardTableA[x][((y << 1) + 3)] = ((byte)Integer.parseInt(tmp[2]));
        boardTableA[x][((y << 1) + 4)] = ((byte)Integer.parseInt(tmp[3]));
      } else if (transaction == 9) {
        boardTableB[x][(y + 1)] = 2;
        boardTableB[x][((y << 1) + 3)] = ((byte)Integer.parseInt(tmp[2]));
        boardTableB[x][((y << 1) + 4)] = ((byte)Integer.parseInt(tmp[3]));
      } else if (transaction == 10) {
        game = 8;
        boardTableC[0][(y + 1)] = 2;
        boardTableC[0][((y << 1) + 3)] = ((byte)Integer.parseInt(tmp[2]));
        boardTableC[0][((y << 1) + 4)] = ((byte)Integer.parseInt(tmp[3]));
      } else {
        game = 0;
      }
      setActive(true);

      if (involvesMe) {
        sendTournamentMessage(score1, score2, true, name1, name2);
        switch (transaction) {
        case 3:
        case 8:
          applyMove(boardTableA[x], game, y, score1, score2);
          break;
        case 4:
        case 9:
          applyMove(boardTableB[x], game, y, score1, score2);
          break;
        case 5:
        case 10:
          applyMove(boardTableC[x], game, y, score1, score2);
        }
      }
    }
    catch (Exception localException)
    {
    }
  }

  private static boolean isCellInRange(byte[][] table, int row, int y)
  {
    // Both bounds are needed because the cell writes reach index 2y+4. With a row of length 9, y
    // may be 0, 1 or 2.
    return (row >= 0) && (row < table.length) && (table[row] != null)
        && (y >= 0) && (y < (table[row].length - 4) / 2 + 1) && ((y << 1) + 4 < table[row].length);
  }

  private static void applyMove(byte[] control, int sceneId, int x, int y1, int y2)
  {
    boolean win = true;

    int[] pointsA = new int[2];
    int[] pointsB = new int[2];

    int sceneType = 0;
    // This flips to the paired cell, 0 with 1 and 2 with 3. The result is applied only once that
    // other leg has a status other than 0 or 5.
    x ^= 1;
    // sceneType is the boardLayout index of the next round, the same indices processMessage reads.
    // In mode 0, slot 5 gives 2 after scene 6 and 5 after scene 7. The final always uses 6.
    if (sceneId == 6)
    {
      if (mode == 1)
        sceneType = selectedSlot / 2;
      else
        sceneType = selectedSlot / 2;
    }
    else if (sceneId == 7)
    {
      if (mode == 1)
        sceneType = selectedSlot / 2 + 4;
      else
        sceneType = selectedSlot / 4 + 4;
    }
    else {
      sceneType = 6;
    }

    if ((control[(x + 1)] == 0) || (control[(x + 1)] == 5)) {
      return;
    }
    pointsA[0] = control[3];
    pointsA[1] = control[4];
    pointsB[0] = control[5];
    pointsB[1] = control[6];

    // When control[0] is 0, a win sends the local slot forward; otherwise a loss does. Every other
    // outcome advances the opponent.
    if (checkWinner(control[1], control[2], pointsA, pointsB, true, control[0]) == ((control[0] == 0) ? win : false))
    {
      assignSlot(selectedSlot, sceneType, y1, y2);
    }
    else
    {
      assignSlot(getOpponentSlot(), sceneType, y1, y2);
    }
  }

  private static void startLoading(byte[] activeData, String cacheFileName)
  {
    Game.loadingActive = true;
    Game.loadingDone = false;
    Game.loadingFailed = false;

    Game.loadingType = 3;

    Game.loadingStep = 1;
    Game.cacheFileName = cacheFileName;

    GameData.loadTeam();
    GameData.activePlayerData = activeData;
    GameData.applyPlayerData(activeData, 1);

    // State 15 is entered before nextState is set to 34.
    Game.changeState(15);

    Game.nextState = 34;
  }

  private static void layoutTextLines(short[] lines, int rowId, String realText, String triggerText)
  {
    // Only the first occurrence of triggerText is placed, on the line holding its first character.
    int a = realText.indexOf(triggerText);
    if (a != -1) {
      boolean rightToLeft;
      if(Game.language == 17) {
    	  rightToLeft = true;
      } else {
    	  rightToLeft = false;
      }
      
      boolean shiftLeft;
      if(Game.language == 7) {
    	  shiftLeft = true;
      } else {
    	  shiftLeft = false;
      }
      
      short left = UiLayout.getParam(33, 26, 2);
      short top = UiLayout.getParam(33, 26, 3);
      short font = UiLayout.getParam(33, 26, 7);
      short width = UiLayout.getParam(33, 26, 5);
      short anchor = UiLayout.getParam(33, 26, 9);
      
      int right = left + width;

      int lineCount = TextLines.lineCount(lines);
      
      int totalHeight = Game.fonts[font].getHeight() + Game.fonts[font].getLineSpacing();
      for (int i = 0; i < lineCount; i++) {
        int lineOffset = TextLines.lineStart(lines, i);
        int lineLength = TextLines.lineLength(lines, i);
        int lineWidth = TextLines.lineWidth(lines, i);

        int n = a - lineOffset;
        if ((n >= 0) && (n < lineLength))
        {
          Game.fonts[font].measure(realText.substring(lineOffset, a));
          // Widths are measured unscaled and converted with fontScales over baseScale.
          int prefixWidth = (int)(TextLines.lastWidth() * Game.fontScales[font] / Display.baseScale);
          Game.fonts[font].measure(triggerText);
          
          int len = (int)(TextLines.lastWidth() * Game.fontScales[font] / Display.baseScale);
          int dstX = prefixWidth + left;
          int dstY = (int)(totalHeight * (Game.fontScales[font] / Display.baseScale)) * i + top;

          if ((KeyMap.keyCodesPrimary[anchor] & 1) != 0) {
            // The shift binds looser than the minus, so this adds half the free width. Width 300
            // with a scaled line of 200 adds 50.
            dstX += width - (int)(lineWidth * (Game.fontScales[font] / Display.baseScale)) >> 1;
          }
          if (rightToLeft) {
            // This mirrors within the box. With left 100 and width 300, x 150 becomes 350.
            dstX = right - dstX + left;
          }
          if (rightToLeft) {
            // The hit box pads the word by 10 on each side. In right-to-left text dstX is the
            // word's right end, so the box starts len further left.
            UiLayout.setParam(33, rowId, 2, dstX - len - 10);
          } else {
            UiLayout.setParam(33, rowId, 2, dstX - 10);
          }
          UiLayout.setParam(33, rowId, 3, dstY);
          UiLayout.setParam(33, rowId, 5, len + 20);
          // These nudges come after the hit box is set, so they move only the drawn line.
          if (shiftLeft) {
            if (triggerText.compareTo(Game.getString(2049)) == 0) {
              if (GameCanvas.screenWidth != 480) {
                dstX -= 5;
              }
            } else if (triggerText.compareTo(Game.getString(2148)) == 0) {
              if (GameCanvas.screenWidth != 480) {
                dstX -= 10;
              }
            } else if ((triggerText.compareTo(Game.getString(2418)) == 0) && (GameCanvas.screenWidth != 480)) {
              dstX -= 18;
            }
          }
          // Each match adds three entries: x, a y 2 below the scaled font height, and a length
          // that is negative for right-to-left.
          drawPoints[(menuCursor++)] = dstX;
          drawPoints[(menuCursor++)] = (dstY + (int)(Game.fonts[font].getHeight() * (Game.fontScales[font] / Display.baseScale)) + 2);
          if (rightToLeft)
            drawPoints[(menuCursor++)] = (-len);
          else
            drawPoints[(menuCursor++)] = len;
        }
      }
    }
  }

  private static boolean checkWinner(int referenceMode, int gameStage, int[] scoreA, int[] scoreB, boolean homeSide, int own)
  {
    return checkWinnerRule(referenceMode, gameStage, scoreA, scoreB, homeSide, own, true);
  }

  private static boolean checkWinnerRule(int referenceMode, int gameStage, int[] scoreA, int[] scoreB, boolean homeSide, int own, boolean getProfile)
  {
    boolean gameWon = false;
    // needsRefresh is cleared on every call. profileLevel is set only together with it and
    // otherwise keeps its old value.
    needsRefresh = false;
    if (referenceMode == 1) {
      if (gameStage == 1) {
        // The aggregate over both legs decides first. For A = {2,1} and B = {1,2} the totals are 3
        // to 3, and scoreA[0] against scoreB[1] is also level at 2 to 2, so the side rule decides.
        if (scoreA[0] + scoreB[0] > scoreA[1] + scoreB[1]) {
          return true;
        }
        if (scoreA[0] + scoreB[0] == scoreA[1] + scoreB[1]) {
          if (scoreA[0] > scoreB[1]) {
            return true;
          }
          if (scoreA[0] == scoreB[1])
          {
            // checkWinner always passes homeSide true, so a full tie always counts as won there.
            // own then only chooses profileLevel.
            if (homeSide) {
              gameWon = true;
            }
            else if (own == 0) {
              gameWon = true;
            }
            if (own == 0) {
              if (getProfile) {
                needsRefresh = true;
                profileLevel = 2261;
              }
            }
            else if ((own == 1) && (getProfile)) {
              needsRefresh = true;
              profileLevel = 2262;
            }
          }
        }
      }
      else if ((gameStage == 2) || (gameStage == 4))
      {
        if (homeSide) {
          gameWon = true;
        }
        if (own == 0) {
          if (!homeSide)
            gameWon = true;
        }
        else if (own == 1) {
          return gameWon;
        }
      }
    }
    else if ((referenceMode == 2) || (referenceMode == 4))
    {
      if ((gameStage == 2) || (gameStage == 4))
      {
        if (homeSide) {
          gameWon = true;
        }
        if (own == 0)
        {
          if (!homeSide)
            gameWon = true;
          if (getProfile) {
            needsRefresh = true;
            profileLevel = 2224;
          }
        } else if ((own == 1) && 
          (getProfile)) {
          needsRefresh = true;
          profileLevel = 2225;
        }

      }
      else if ((gameStage == 1) && 
        (own == 1) && 
        (!homeSide)) {
        gameWon = true;
      }

    }

    return gameWon;
  }

  public static boolean putCustomInt(JSONObject parent, String key, int value)
    throws JSONException
  {
    boolean changed = false;
    // The value is compared with the stored record "CUSTOM_" plus key. The key is put only when
    // nothing is stored or the text differs. Nothing is saved here, and the bytes decode with the
    // platform default charset.
    byte[] t = Game.readRecord(false, null, new StringBuffer("CUSTOM_").append(key).toString());
    if ((t == null) || (!String.valueOf(value).equals(new String(t))))
    {
      parent.put(key, value);
      changed = true;
    }
    return changed;
  }

  public static boolean putCustomString(JSONObject parent, String key, String value)
    throws JSONException
  {
    boolean changed = false;
    byte[] t = Game.readRecord(false, null, new StringBuffer("CUSTOM_").append(key).toString());
    // String.valueOf turns a null value into "null" for the comparison.
    if ((t == null) || (!String.valueOf(value).equals(new String(t))))
    {
      parent.put(key, value);
      changed = true;
    }

    return changed;
  }

  public static boolean putCustomObject(JSONObject parent, String key, JSONObject value)
    throws JSONException
  {
    boolean changed = false;
    byte[] t = Game.readRecord(false, null, new StringBuffer("CUSTOM_").append(key).toString());
    if ((t == null) || (!value.toString().equals(new String(t)))) {
      parent.put(key, value);
      changed = true;
    }

    return changed;
  }

  private static int[] parseIntArray(String source, char sep)
  {
    int i;
    int[] results = null;

    String[] arrayTmp = null;
    if (source != null) {
      // "1,2,3" gives {1,2,3}, and a trailing separator adds nothing. "" gives an empty array and
      // a null source gives null. A leading or doubled separator yields an empty piece, which
      // fails parseInt and makes the whole result null.
      source = source.trim();

      int count = 0;
      for (i = 0; i < source.length(); i++) {
        i = source.indexOf(sep, i);
        if (i < 0) i = source.length();
        count++;
      }

      arrayTmp = new String[count];

      int n = 0;
      for (i = 0; i < source.length(); )
      {
        int next = source.indexOf(sep, i);
        if (next < 0) next = source.length();
        arrayTmp[(n++)] = source.substring(i, next);
        i = next + 1;
      }
    }
    if (arrayTmp == null) {
      return null;
    }

    results = new int[arrayTmp.length];
    try {
      for (i = 0; i < results.length; i++)
      {
        results[i] = Integer.parseInt(arrayTmp[i]);
      }
    }
    catch (Exception localException)
    {
      results = null;
    }

    return results;
  }

  public static boolean consumeFriendState(String credential) throws JSONException
  {
    boolean result = false;
    if (Game.friendList.has(credential))
    {
      // Friends get slotA. A pending request in state 4 is removed, shows slotC and returns true.
      // Any other pending state shows slotB. Nothing here hides a slot already shown.
      UiLayout.setVisible(friendStateStore, slotA, true);
    }
    else if (SocialData.friendRequests.has(credential))
    {
      if ((SocialData.friendRequests.getInt(credential) != 0) && (SocialData.friendRequests.getInt(credential) == 4))
      {
        SocialData.friendRequests.remove(credential);
        UiLayout.setVisible(friendStateStore, slotC, true);
        result = true;
      }
      else
      {
        UiLayout.setVisible(friendStateStore, slotB, true);
      }
    }

    // This runs last and overrides slotC. After a state-4 request is removed, canRequest is true,
    // so slotC stays visible.
    boolean canRequest = true;
    if ((SocialData.friendRequests.has(credential)) || (Game.friendList.has(credential)))
      canRequest = false;

    UiLayout.setVisible(friendStateStore, slotC, canRequest);
    UiLayout.setVisible(friendStateStore, slotD, canRequest);

    return result;
  }

  public static void sendFriendRequest(String credential)
  {
    try
    {
      JSONObject t = new JSONObject();
      // The panel changes and state 3 is recorded only if building and sending did not throw.
      t.put("credential", credential).put("_type", 0);

      Game.sendSocialRequest(2, t);

      UiLayout.setVisible(friendStateStore, slotB, true);
      UiLayout.setVisible(friendStateStore, slotD, false);
      UiLayout.setVisible(friendStateStore, slotC, false);

      SocialData.friendRequests.put(credential, 3);
    }
    catch (Exception localException)
    {
    }
  }
}
