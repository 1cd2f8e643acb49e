package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state and methods for the Facebook login screen and the mailbox screen,
 * including the mail list shared between frames.
 */
public final class TournamentData implements SaveFileNames, CheatText, GameTables, Callback, SkillIdTable, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {
   private static int mailCount;
   private static int mailPageOffset;
   private static int selectedIndex;
   private static int mailStep;
   private static int unreadMailCount;
   private static int mailBonusState;
   public static JSONObject anonymousCredentials = new JSONObject();
   /**
    * This is a fixed capacity of 100 mails. updateMailbox warns at 75 and at exactly 100.
    */
   private static JSONObject[] mailList = new JSONObject[100];
   private static boolean firstLoad = true;
   public static int startTime;
   public static boolean active;
   public static String cachedCode;
   public static int anonLevel;
   private static long elapsedMillis;
   private static boolean anonymousLinked;
   public static int retryDeadline;
   private static int linkResult;
   private static int accountCheckResult;
   public static boolean cloudSynced;
   public static boolean cloudRestored;
   private static boolean initPending;
   private static int mailPageSize;
   private static boolean firstMailFrame;

   // Facebook login screen: phase 0 sets up, 1 updates the login steps, 2 draws, 3 leaves.
   public static void updateFacebookLogin(int phase) throws JSONException {
      if (phase == 0) {
         Clock.now();
         GameState.resetTimers();
         active = false;
         GridScreen.lastSelectedIndex = 12;
         GuiLayerManager.loadLayer(12);
         GuiLayerManager.initLayer(GridScreen.lastSelectedIndex);
         // The alternative header text 2059 is used when coming from state 33, or from state 101
         // while the login steps are not finished (anonLevel is not 15).
         if (GameState.lastState != 33 && (GameState.lastState != 101 || anonLevel == 15)) {
            GuiLayerManager.setParam(GridScreen.lastSelectedIndex, 1, 6, 362);
            GameState.headerTextId = GameState.defaultHeaderTextId;
         } else {
            GuiLayerManager.setParam(GridScreen.lastSelectedIndex, 1, 6, 2059);
         }

         GuiLayerManager.setVisible(GridScreen.lastSelectedIndex, 6, false);
         GuiLayerManager.setVisible(GridScreen.lastSelectedIndex, 4, false);
         elapsedMillis = 0L;
         GameState.screenBusy = false;
         anonymousLinked = false;
      }

      if (phase == 1) {
         // This setup runs once, on the first update after initPending is set. Language 17 is laid
         // out right to left, with a mirrored clock. Language 15 wraps words on '|'.
         if (initPending) {
            initPending = false;
            if (GameState.language == 17) {
               FontRenderer.setRightToLeft(true);
               Clock.setMirrored(true);
            } else {
               FontRenderer.setRightToLeft(false);
            }

            if (GameState.language == 15) {
               FontRenderer.setWordWrap(true);
               FontRenderer.setSeparator('|');
            }

            Clock.reset();
            GameState.loadTexts();
            ProfilerMarker.open("/1");
            GameState.textData = ProfilerMarker.read(0);
            ProfilerMarker.close();
            GameState.initMenus();
            GameState.applySettings(true, true);
            GameState.setLoaded(true);
         }

         // This is time on this screen since phase 0, in frameDelta units. Steps 15 and 17 wait
         // for it to pass 3000.
         elapsedMillis += (long)GameState.frameDelta;
         // While a popup result is pending it is handled here and the frame ends early, so the GUI
         // update and the login steps are skipped. pop_result is always removed; pop_text_id is
         // removed only for popup 111.
         if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
            int popupId = GameState.popupResult.optInt("pop_id", -1);
            int popupResult;
            if (111 == popupId) {
               popupResult = GameState.popupResult.optInt("pop_result", -1);
               int popupTextId = GameState.popupResult.optInt("pop_text_id", -1);
               // Messages 414, 411 and 2376 end the login. A Facebook session is logged out, then
               // the screen goes to nextState if one is set, or else to state 5. Only message 412
               // leads to the reward branch.
               if (popupTextId != 414 && popupTextId != 411 && popupTextId != 2376) {
                  if (popupTextId == 412) {
                     if (GameState.nextState == 101) {
                        GameState.logEvent("258058");
                     }

                     // The login reward is granted only once, guarded by loginRewardGiven and
                     // saved right away. Closing the reward popup (id 118) then picks the next
                     // state.
                     if (!GameState.loginRewardGiven) {
                        GameState.loginRewardGiven = true;
                        Wallet.add(GameConfig.getInstance().loginReward);
                        GameState.saveGame();
                        JSONObject reward = new JSONObject();
                        reward.put("message", "");
                        reward.put("reward type", new int[]{GameState.rewardTypes[1][0]});
                        reward.put("reward amount", new int[]{GameConfig.getInstance().loginReward});
                        JSONObject popup = GameState.createPopup(118, reward);
                        GameState.showPopup(popup, true);
                        String eventId = "237700";
                        int amount = GameConfig.getInstance().loginReward;
                        GameState.trackReward(eventId, 0, "", amount, 0, 0);
                     } else if (GameData.hasProfile()) {
                        GameState.setState(5);
                        if (GameState.hasPendingSync()) {
                           GameState.startSync();
                        }
                     } else {
                        GameState.setState(101);
                     }

                     if (!anonymousLinked) {
                        GridScreen.reportResult("223739");
                     }
                  }
               } else {
                  if (GameState.loginProvider.equals("facebook")) {
                     GameState.logout();
                  }

                  if (GameState.nextState > 0) {
                     GameState.setState(GameState.nextState);
                     GameState.nextState = -1;
                  } else {
                     GameState.setState(5);
                  }
               }

               GameState.popupResult.remove("pop_text_id");
            } else if (118 == popupId) {
               if (GameData.hasProfile()) {
                  GameState.setState(5);
                  if (GameState.hasPendingSync()) {
                     GameState.startSync();
                  }
               } else {
                  GameState.setState(101);
               }
            } else if (112 == popupId) {
               popupResult = GameState.popupResult.optInt("pop_result", -1);
               if (popupResult == 1) {
                  updateAnonLevel();
               } else if (popupResult == 0) {
                  if (GameState.isLoggedIn()) {
                     GameState.logout();
                  }

                  if (GameState.nextState > 0) {
                     GameState.setState(GameState.nextState);
                     GameState.nextState = -1;
                  } else {
                     GameState.setState(5);
                  }
               }
            }

            GameState.popupResult.remove("pop_result");
            return;
         }

         GuiLayerManager.update(GridScreen.lastSelectedIndex, GameState.frameDelta);
         Clock.pollAction();
         switch(anonLevel) {
         case 0:
            GameState.timeStart = Clock.now();
            if (GameState.isLoggedIn()) {
               (new StringBuffer("facebook: FB aready logined! cGame.getMyFBID()=")).append(GameState.getMyFacebookId());
               GameState.log();
               GameState.loginProvider = "facebook";
            } else {
               GameState.setState(86);
            }

            anonLevel = 1;
            GameState.timeEnd = Clock.now();
            long loginStart = GameState.timeStart;
            GameState.resetTimers();
            break;
         case 1:
            GameState.timeStart = Clock.now();
            if (GameState.getMyFacebookId() != null) {
               anonLevel = 2;
               (new StringBuffer("facebook: FB_LOGIN_WAITING_0 - cGame.s_stateTime=")).append(GameState.stateTime);
               GameState.log();
               GameState.timeEnd = Clock.now();
               long waitStart = GameState.timeStart;
               GameState.resetTimers();
            } else if (GameState.getMyFacebookId() == null && GameState.stateTime > 10000) {
               (new StringBuffer("facebook: FB_LOGIN_WAITING_1 - cGame.s_stateTime=")).append(GameState.stateTime);
               GameState.log();
               GameState.showMessage(414);
            }
            break;
         case 2:
            // The request carries the step number it was sent from (2 here; 4, 6 or 7, and 13
            // below). anonLevel is advanced only after sending.
            GameState.sendRequest(6, (new JSONObject()).put("id", anonLevel));
            anonLevel = 3;
            retryDeadline = getServerTime();
            break;
         case 3:
            // retryDeadline holds the server time when the request went out. The timeout fires
            // once, because the deadline is then set to -1, and a value of 0 or below turns the
            // timeout off.
            if (retryDeadline > 0 && getServerTime() - retryDeadline > 120) {
               retryDeadline = -1;
               GameState.showMessage(414);
               (new StringBuffer("facebook: FB_WAIT_FB_PROFILE - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);
               GameState.log();
            }

            // When the connection check fails, the timeout is dropped so message 414 is not shown
            // on top of the connection handling.
            if (!connectionGuard(true, true)) {
               retryDeadline = -1;
               GameState.log();
            }
            break;
         case 4:
            GameState.sendRequest(6, (new JSONObject()).put("id", anonLevel));
            anonLevel = 5;
            retryDeadline = getServerTime();
            accountCheckResult = -1;
            break;
         case 5:
            if (retryDeadline > 0 && getServerTime() - retryDeadline > 60) {
               retryDeadline = -1;
               (new StringBuffer("facebook: FB_WAIT_CHECK_ACCOUNT - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);
               GameState.log();
               GameState.showMessage(411);
            }

            // Any stored account-check result shows message 414. This step never advances
            // anonLevel itself.
            if (-1 != accountCheckResult) {
               (new StringBuffer("facebook: FB_WAIT_CHECK_ACCOUNT - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.GetLastError()=").append(GameState.getLastError());
               GameState.log();
               GameState.showMessage(414);
            }
            break;
         case 6:
         case 7:
            // linkResult goes back to -1 before the request so step 11 waits for a fresh reply and
            // does not read an earlier one.
            linkResult = -1;
            GameState.sendRequest(6, (new JSONObject()).put("id", anonLevel));
            anonLevel = 11;
            break;
         case 8:
            GameState.showConfirm(3211);
            break;
         case 9:
            if (retryDeadline > 0 && getServerTime() - retryDeadline > 60) {
               retryDeadline = -1;
               GameState.showMessage(414);
               // In case 9 this test is always true. The same block is repeated under case 16,
               // where the other log tag is used.
               if (9 == anonLevel) {
                  (new StringBuffer("facebook: FB_WAIT_CLOUD_DATA_1 - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);
                  GameState.log();
               } else {
                  (new StringBuffer("facebook: FB_MANDATORY_CLOUD_RESTORE - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);
                  GameState.log();
               }
            }
            break;
         case 10:
            (new StringBuffer("facebook: FB_CLOUD_DATA_CONFLICT_0 - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);
            GameState.log();

            try {
               JSONObject options = new JSONObject();
               options.put("option 1", 7);
               options.put("option 2", 6);
               GameState.showPopup(GameState.createPopup(109, options), false);
            } catch (Exception e) {
               ;
            }
            break;
         case 11:
            // 200 moves on to the link-ok step. Any other reply shows message 414 and stays on
            // step 11.
            if (linkResult != -1) {
               if (linkResult == 200) {
                  anonLevel = 12;
               } else {
                  GameState.showMessage(414);
               }
            }
            break;
         case 12:
            (new StringBuffer("facebook: FB_LINK_OK - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);
            GameState.log();
            GameState.setLinked(true);
            anonLevel = 13;
            break;
         case 13:
            GameState.sendRequest(6, (new JSONObject()).put("id", anonLevel));
            anonLevel = 14;
            break;
         case 14:
            (new StringBuffer("facebook: FB_DOWNLOAD_FRIENDLIST - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);
            GameState.log();
            active = true;
            anonLevel = 15;
            break;
         case 15:
            (new StringBuffer("facebook: FB_LOGIN_OK - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter).append(", s_needOverWriteLocalData=").append(anonymousLinked);
            GameState.log();
            // A live Facebook login shows message 412. Its popup (id 111) then grants the reward
            // or changes state. Without a login, the screen waits until 3000 ms have passed since
            // phase 0 and then leaves for 101 or 5, depending on the profile.
            if (GameState.loginProvider.equals("facebook") && GameState.isLoggedIn()) {
               GameState.showMessage(412);
               GameState.pendingFriendData = new JSONObject();
            } else if (elapsedMillis > 3000L) {
               if (!GameData.hasProfile()) {
                  GameState.setState(101);
               } else {
                  GameState.setState(5);
               }
            }

            // Both of these objects are replaced every frame while in step 15.
            GameState.pendingRequestData = new JSONObject();
            anonymousCredentials = new JSONObject();
            break;
         case 16:
            if (retryDeadline > 0 && getServerTime() - retryDeadline > 60) {
               retryDeadline = -1;
               GameState.showMessage(414);
               if (9 == anonLevel) {
                  (new StringBuffer("facebook: FB_WAIT_CLOUD_DATA_1 - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);
                  GameState.log();
               } else {
                  (new StringBuffer("facebook: FB_MANDATORY_CLOUD_RESTORE - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);
                  GameState.log();
               }
            }

            // The restore completes only once both the sync and the restore flags are set.
            if (16 == anonLevel && cloudSynced && cloudRestored) {
               GameState.completeRestore();
            }
            break;
         case 17:
            (new StringBuffer("facebook: FB_WAIT_REQUEST_TO_MM - cGame.s_stateTime=")).append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter).append(", s_needOverWriteLocalData=").append(anonymousLinked);
            GameState.log();
            if (elapsedMillis > 3000L) {
               if (!GameData.hasProfile()) {
                  GameState.setState(101);
               } else {
                  GameState.setState(5);
               }
            }
            break;
         default:
            break;
         }
      }

      if (phase == 2) {
         GuiLayerManager.drawLayer(GridScreen.lastSelectedIndex);
         GuiLayerManager.drawText(GameState.getText(GameState.headerTextId), GridScreen.lastSelectedIndex, 4, 0, 0);
      }

      if (phase == 3) {
         GameState.previousMenu = GameState.nextMenu;
         // This is cleared on leaving so the next visit does not inherit it.
         anonymousLinked = false;
      }

   }

   // Mailbox screen: phase 0 sets up, 1 handles input, 2 draws, 3 leaves.
   public static void updateMailbox(int phase) throws JSONException {
      if (phase == 0) {
         GuiLayerManager.loadLayer(39);
         GuiLayerManager.initLayer(39);
         mailPageOffset = 0;
         // This is the number of list rows that fit in scroll list 70. It sets the page size for
         // scrolling and row visibility.
         mailPageSize = GuiLayerManager.getVisibleRows(39, 70);
         selectedIndex = -1;
         mailBonusState = 0;
         mailStep = 0;
         firstMailFrame = true;
         connectionGuard(false, true);
         updateMailPage(false);
         // 100 is the full capacity of mailList.
         if (mailCount == 100) {
            GameState.showMessage(3165);
         } else if (mailCount >= 75) {
            GameState.showMessage(3163);
         }

         // On visits after the first load, the page is refreshed a second time with true.
         if (!firstLoad) {
            updateMailPage(true);
         }
      }

      if (phase == 1) {
         int value;
         int code;
         if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
            code = GameState.popupResult.optInt("pop_id", -1);
            int textId = GameState.popupResult.optInt("pop_text_id", -1);
            value = GameState.popupResult.optInt("pop_result", -1);
            if (111 == code && (textId == 414 || textId == 2376)) {
               GameState.setState(5);
            } else if (112 == code && value == 1 && (textId == 2365 || textId == 2335 || textId == 393)) {
               try {
                  // Deleting walks from the highest index down, so each removal finds nothing
                  // after it to shift and mailCount drops by one each time. Every stored mail is
                  // removed: with 3 mails, indices 2, 1 and 0 are cleared and mailCount goes 3, 2,
                  // 1, 0.
                  int i = mailCount - 1;

                  while (i >= 0) {
                     if (mailList[i] != null) {
                        mailList[i] = null;

                        int j;
                        for(j = i + 1; j < mailList.length && mailList[j] != null; ++j) {
                           mailList[j - 1] = mailList[j];
                        }

                        --mailCount;
                        mailList[mailCount] = null;
                        (new StringBuffer("++++++   DeleteMail +++++++")).append(i);
                        GameState.log();
                     }

                     --i;
                  }
               } catch (Exception e) {
                  ;
               }

               GameState.log();
               // Setting mailStep back to 0 hides the list and forces a re-sort on the next frame
               // before rows are shown again.
               mailStep = 0;
               updateMailPage(true);
            }

            GameState.popupResult.remove("pop_result");
            GameState.popupResult.remove("pop_text_id");
            return;
         }

         GuiLayerManager.updateInput(39, GameState.frameDelta);
         // The list is sorted by time once, on the first input frame after entering or after
         // deletion, and only then shown.
         if (mailStep == 0) {
            selectedIndex = -1;

            try {
               sortMailByTime();
            } catch (JSONException e) {
               ;
            }

            mailStep = 1;
         } else if (countUnreadMail() != 0 && firstMailFrame) {
            firstMailFrame = false;
         }

         code = Clock.pollAction();
         if (code == 18 || code == 5 || code == 11) {
            if (mailStep != 0) {
               if (GameState.pressedItem.id == 20) {
                  if (mailCount != 0) {
                     value = 0;
                     int i = 0;

                     while(true) {
                        if (i < mailCount) {
                           JSONObject mail = mailList[i];
                           // This looks for the first mail that has a bonus which is still
                           // unclaimed (state 0). If one exists, the stronger confirmation 2365 is
                           // used, otherwise 2335.
                           if (mail.getInt("mail_bonus") <= 0 || mail.getInt("mail_bonus_state") != 0) {
                              ++i;
                              continue;
                           }

                           value = 1;
                        }

                        if (value != 0) {
                           GameState.showConfirm(2365);
                        } else {
                           GameState.showConfirm(2335);
                        }
                        break;
                     }
                  } else {
                     GameState.showMessage(2361);
                     GuiLayerManager.pendingSound = 46;
                  }
               } else if (GameState.pressedItem.id >= 35 && GameState.pressedItem.id <= 40) {
                  // Buttons 35 to 40 are the visible rows 0 to 5. The row maps to a list index
                  // through the page offset: offset 4 with button 37 gives index 6, which is used
                  // only if it is below mailCount.
                  value = GameState.pressedItem.id - 35;
                  if (mailPageOffset + value < mailCount) {
                     // Sound 12 plays for a new selection and -2 for tapping the selected row
                     // again. Selecting a mail marks it read (mail_state 0).
                     if (selectedIndex != mailPageOffset + value) {
                        GuiLayerManager.pendingSound = 12;
                     } else {
                        GuiLayerManager.pendingSound = -2;
                     }

                     selectedIndex = value + mailPageOffset;
                     mailBonusState = mailList[selectedIndex].getInt("mail_bonus_state");
                     mailList[selectedIndex].put("mail_state", 0);
                     updateMailPage(true);
                  }
               } else if (GameState.pressedItem.id != 55 && GameState.pressedItem.id != 59) {
                  if (GameState.pressedItem.id != 51 && GameState.pressedItem.id != 63) {
                     if (GameState.pressedItem.id == 73) {
                        GameState.setState(96);
                        GameState.nextMenu = 36;
                     } else if (GameState.pressedItem.id == 79) {
                        // When offline, message 2376 is shown and the method returns before the
                        // pressed button is released.
                        if (!GameState.isOnline()) {
                           GameState.showMessage(2376);
                           return;
                        }

                        GameState.setState(87);
                        GameState.nextMenu = 38;
                     } else if (GameState.pressedItem.id == 76) {
                        if (!GameState.isOnline()) {
                           GameState.showMessage(2376);
                           return;
                        }

                        GameState.setState(46);
                     }
                  } else {
                     switch(mailList[selectedIndex].optInt("mail_jump_target", 0)) {
                     case 1:
                        // The jump works only for mails of the current event (mail_info_time equal
                        // to startTime), and target 1 is the only target handled.
                        if (mailList[selectedIndex].getInt("mail_info_time") == startTime) {
                           if (GameState.eventLocked) {
                              JSONObject popup = GameState.createPopup(148, (JSONObject)null);
                              GameState.showPopup(popup, false);
                           } else {
                              GameState.nextMenu = 33;
                              GameData.prepareEvent();
                              setMailVisible(false);
                              setMenuVisible(false);
                              showStepDialog();
                           }
                        }
                     }
                  }
               } else {
                  // The bonus is marked claimed (state 2) in the mail and in mailBonusState before
                  // the reward is granted, so the redraw shows the claimed buttons.
                  mailBonusState = 2;
                  mailList[selectedIndex].put("mail_bonus_state", 2);
                  if (mailList[selectedIndex].getInt("mail_type") == 1 || mailList[selectedIndex].getInt("mail_type") == 2 || mailList[selectedIndex].getInt("mail_type") == 3 || mailList[selectedIndex].getInt("mail_type") == 4) {
                     int amount = mailList[selectedIndex].getInt("mail_bonus");
                     int rewardType = mailList[selectedIndex].optInt("mail_bonus_type", 0);
                     // Types 1 to 3 store an index into rewardTypes and grant its first entry,
                     // while type 4 grants mail_bonus_type as stored. The lookup runs for every
                     // type, so mail_bonus_type must be a valid rewardTypes index even for type 4.
                     // showMailDetail uses the same rule.
                     value = GameState.rewardTypes[rewardType][0];
                     if (mailList[selectedIndex].getInt("mail_type") != 4) {
                        rewardType = value;
                     }

                     GameState.addReward(rewardType, amount);
                     JSONObject reward = new JSONObject();
                     int size = 1;
                     int[] values = new int[size];
                     values[0] = rewardType;
                     reward.put("reward type", values);
                     size = 1;
                     values = new int[size];
                     values[0] = amount;
                     reward.put("reward amount", values);
                     JSONObject popup = GameState.createPopup(118, reward);
                     GameState.showPopup(popup, false);
                     // Type 3 income is tracked under a fixed event id. Other types are tracked
                     // only when the mail names an income source.
                     if (mailList[selectedIndex].getInt("mail_type") == 3) {
                        GameState.trackIncome("253250", rewardType, amount);
                     } else if (mailList[selectedIndex].has("mail_income_source")) {
                        String source = mailList[selectedIndex].getString("mail_income_source");
                        GameState.trackIncomeSource(source, "", rewardType, amount);
                     }

                     updateMailPage(true);
                  }
               }
            }

            if (GameState.pressedItem != null) {
               GuiLayerManager.releaseButton(GuiLayerManager.currentLayer, GameState.pressedItem.id, 0);
            }
         } else if (code == 19 && GuiLayerManager.isLayerActive(GuiLayerManager.currentLayer)) {
            // While a return is pending, the back key is ignored for this frame.
            if (GridScreen.returnPending) {
               if (com.solsatra.android2d.system.SystemState.isBusy()) {
                  GameState.log();
               }

               return;
            }

            GameState.setState(5);
            GameState.nextMenu = 0;
            if (GameState.pressedItem != null) {
               GuiLayerManager.releaseButton(GuiLayerManager.currentLayer, GameState.pressedItem.id, 0);
            }
         }

         if (GuiLayerManager.hasScrollList(39, 70)) {
            value = GuiLayerManager.getScrollDelta(39, 70);
            // During a drag, hit regions are off so row taps do not fire. On release the drag
            // delta is applied once and then reset.
            if (GuiLayerManager.isDragging(39, 70)) {
               HitRegion.disable();
            } else {
               HitRegion.enable();
               if (value != 0) {
                  GuiLayerManager.resetScroll(39, 70);
                  int offset = mailPageOffset + value;
                  mailPageOffset = offset;
                  value = mailCount - mailPageSize;
                  if (value < 0) {
                     value = 0;
                  }

                  // The offset is clamped to 0..max(0, mailCount - mailPageSize). With 12 mails, a
                  // page of 5, offset 6 and a delta of 3, the result is 7.
                  mailPageOffset = GameState.clamp(offset, 0, value);
               }

               for(value = 0; value < mailPageSize; ++value) {
                  GuiLayerManager.setVisible(39, 35 + value, value < mailCount && mailStep != 0);
               }
            }
         }

         if (mailPageOffset < 0) {
            mailPageOffset = 0;
         }

         // The unread count is rebuilt every frame from mail_state == 1 and is used by the title.
         unreadMailCount = 0;

         for(value = 0; value < mailCount; ++value) {
            if (mailList[value].getInt("mail_state") == 1) {
               ++unreadMailCount;
            }
         }

         // The reward elements 46 to 49 are hidden here and drawn directly by showMailDetail.
         for(value = 46; value <= 49; ++value) {
            GuiLayerManager.setVisible(39, value, false);
         }

         if (mailStep == 0) {
            for(value = 0; value < mailPageSize; ++value) {
               GuiLayerManager.setVisible(39, 35 + value, false);
            }

            GuiLayerManager.setVisible(39, 19, false);
            GuiLayerManager.setVisible(39, 20, false);
            showBonusButtons(false, false);
            showJumpButton(false);
            showBonusJumpButtons(false, false);
         } else if (mailStep == 1) {
            showBonusButtons(false, false);
            showJumpButton(false);
            showBonusJumpButtons(false, false);
            if (selectedIndex != -1 && mailList[selectedIndex] != null) {
               value = mailList[selectedIndex].getInt("mail_info_time");
               // The jump button is offered only for mails of the current event that have a jump
               // target. For type 0 it also needs the event to be unlocked; otherwise element 67
               // is shown instead.
               boolean hasJump = mailList[selectedIndex].optInt("mail_jump_target", 0) != 0 && startTime == value;
               switch(mailList[selectedIndex].getInt("mail_type")) {
               case 0:
                  showJumpButton(GridScreen.eventUnlocked && hasJump);
                  GuiLayerManager.setVisible(39, 67, startTime == value && !GridScreen.eventUnlocked);
                  break;
               case 1:
                  if (hasJump) {
                     // Types 1 to 4 show claim buttons. The second argument is true once the bonus
                     // is no longer unclaimed.
                     showBonusJumpButtons(true, mailBonusState != 0);
                  } else {
                     showBonusButtons(true, mailBonusState != 0);
                  }
                  break;
               case 2:
                  if (hasJump) {
                     showBonusJumpButtons(true, mailBonusState != 0);
                  } else {
                     showBonusButtons(true, mailBonusState != 0);
                  }
                  break;
               case 3:
                  if (hasJump) {
                     showBonusJumpButtons(true, mailBonusState != 0);
                  } else {
                     showBonusButtons(true, mailBonusState != 0);
                  }
                  break;
               case 4:
                  if (hasJump) {
                     showBonusJumpButtons(true, mailBonusState != 0);
                  } else {
                     showBonusButtons(true, mailBonusState != 0);
                  }
               }
            } else if (selectedIndex == -1) {
               showBonusButtons(false, false);
               showJumpButton(false);
               showBonusJumpButtons(false, false);
            }
         }

         GuiLayerManager.updateEffects(39, GameState.frameDelta);
         GuiLayerManager.setVisible(39, 34, mailCount == 0);
      }

      if (phase == 2) {
         GuiLayerManager.drawLayer(39);
         int pending = countPendingRequests();
         if (pending != 0) {
            GuiLayerManager.drawElement(GuiLayerManager.currentLayer, 84, 0, 0);
            GuiLayerManager.drawLabel((new StringBuffer()).append(pending).toString(), GuiLayerManager.currentLayer, 85);
         }

         String[] counts;
         // In language 17 the two counts are passed in reverse order, total first and unread
         // second.
         if (GameState.language == 17) {
            counts = new String[]{(new StringBuffer()).append(mailCount).toString(), (new StringBuffer()).append(unreadMailCount).toString()};
         } else {
            counts = new String[]{(new StringBuffer()).append(unreadMailCount).toString(), (new StringBuffer()).append(mailCount).toString()};
         }

         String title = GameState.formatText(GameState.getText(2329), counts);
         int font = GuiLayerManager.getParam(39, 15, 5);
         int width = GuiLayerManager.getTextWidth(font, GameState.getText(GuiLayerManager.getParam(39, 15, 6)));
         short baseX = GuiLayerManager.getParam(39, 15, 2);
         // The title sits 10 px past the label width, to the left for language 17. With baseX 100
         // and width 60 this gives 170, or 30 for language 17.
         int textX = GameState.language == 17 ? baseX - width - 10 : baseX + width + 10;
         GuiLayerManager.setParam(39, 14, 2, textX);
         GuiLayerManager.drawString(title, 39, 14, 0);
         if (mailStep == 0) {
            GuiLayerManager.drawElement(39, 67, 0, 0);
            GuiLayerManager.drawItem(39, 66);
         } else if (mailStep == 1) {
            drawMailList();
            if (selectedIndex != -1 && mailList[selectedIndex] != null) {
               showMailDetail(selectedIndex);
            }
         }
      }

      if (phase == 3) {
         GameState.previousMenu = GameState.nextMenu;
      }

   }

   /**
    * Draws the body text and, for types 1 to 4, the reward icon and amount. mail_bonus and
    * mail_bonus_type are read with getInt for every type, so a mail without them shows only its
    * text. Any JSON error stops drawing silently.
    */
   private static void showMailDetail(int mailIndex) {
      try {
         int i = 0;
         JSONObject mail = mailList[mailIndex];
         int type = mail.getInt("mail_type");
         String text = GameState.getText(mail.getInt("mail_content_template"));
         // The template is formatted only when a non-empty parameter array is present. Otherwise
         // it is drawn as it is.
         if (mail.has("mail_content_param")) {
            JSONArray params = mail.getJSONArray("mail_content_param");
            if (params != null && params.length() > 0) {
               String[] args = new String[params.length()];

               for(; i < params.length(); ++i) {
                  args[i] = params.getString(i);
               }

               text = GameState.formatText(text, args);
            }
         }

         GuiLayerManager.drawText(text, 39, 45, 0, 0);
         int amount = mail.getInt("mail_bonus");
         int rewardType = mail.getInt("mail_bonus_type");
         if (type != 4) {
            rewardType = GameState.rewardTypes[rewardType][0];
         }

         switch(type) {
         case 1:
         case 2:
         case 3:
         case 4:
            GuiLayerManager.drawElement(39, 46, 0, 0);
            GuiLayerManager.setParam(39, 49, 5, GameState.getRewardIconSprite(rewardType));
            GuiLayerManager.setParam(39, 49, 6, GameState.getRewardIconFrame(rewardType));
            GuiLayerManager.drawElement(39, 49, 0, 0);
            GuiLayerManager.drawItem(39, 47);
            GuiLayerManager.drawString(GameState.formatAmount(amount), 39, 48, 0);
            break;
         default:
            break;
         }
      } catch (JSONException e) {
         ;
      }

   }

   /**
    * Returns the given score unchanged unless submission is allowed, cachedCode is set and the
    * stored score is positive. In that case it returns the result of submitScore.
    */
   public static int submitLeaderboardScore(int score) {
      int result = score;
      if (GameState.canSubmitScore(score) && cachedCode != null && GameData.getScore() > 0) {
         // The flag field is built from profile bytes 10 to 14.
         String[] fields = new String[]{"teamName", GameData.getTeamName(), "flag", joinBytes(new byte[]{GameData.profileData[10], GameData.profileData[11], GameData.profileData[12], GameData.profileData[13], GameData.profileData[14]})};
         result = GameState.submitScore("RF17_FRIEND_LB", GameData.getLeaderboardId(), GameData.getScore(), fields);
      }

      return result;
   }
}
