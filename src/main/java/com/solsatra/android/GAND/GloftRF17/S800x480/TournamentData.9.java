package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Static state and menu handlers for an eight-slot knockout of three rounds. Each round keeps one
 * row per match in boardTableA, B or C, and boardLayout holds the winners by slot, with -1 while a
 * match is unplayed.
 */
public final class TournamentData implements SaveFileNames, CheatText, GameTables, Callback,
									   GameTimer, RoleTables, SkillTable, TextTable, MenuTable, SpriteTable
{
	public static int stage;// 阶段标志: 6~8 rounds, 9 finished
	private static byte [][]npcDataList;
	public static int startTime;
	private static int lastUpdateTime;
	private static boolean needsRefresh;// 需要刷新赛选面板
	private static String cupKey;
	private static String drawCupKey;
	public static int startTime2;
	private static int selectedSlot;// 选择所在slot
	public static int activeCount;
	/**
	 * 0 until the end of round 3 has been handled, then 1.
	 */
	private static int championShown;
	private static int phase;

	private static byte [][]nameBytes;
	private static String[] credentials;
	private static int []nameLengths;
	private static byte [][]cachedDescBytes;
	public static String[] names;
	private static int []cachedDescLens;
	private static byte [][]cachedInfoBytes;
	public static String[] cachedInfos;
	private static int []cachedInfoLens;

	// [0] match record, [1]/[2] status of both sides, [3]~[6] opponent data
	private static byte [][]boardTableA;
	private static byte [][]boardTableB;
	private static byte [][]boardTableC;
	// winners of each match: 0~3 first round, 4~5 second round, 6 final
	private static byte []boardLayout;

	private static int lastPollTime;
	public static int currentNpcIndex;
	private static long lastUpdateNpc2;

	// evt: 0 enter, 1 update, 2 paint, 3 exit
	public static void handleSectionEvent(int evt)
	{
		if (evt == 0)
		{
			boolean hasName = false;
			for (int x=0; x<credentials.length; x++)
			{
				if (credentials[x] != null && !("".equals(credentials[x])))
					hasName = true;
			}
			// With no stored credential this switches to section 75, but the rest of the enter
			// step still runs.
			if (hasName == false){
				Game.gotoSection(75);
			}

			Menu.loadSection(84);
			initHeader(84, 2);
			Menu.resetSection(84);
			

			for (int i=0 ; i<activeCount; i++)
			{
				credentials[i] = new String(nameBytes[i], 0, nameLengths[i]);
				names[i] = new String(cachedDescBytes[i], 0, cachedDescLens[i]);
				cachedInfos[i] = new String(cachedInfoBytes[i], 0, cachedInfoLens[i]);

				// Build teams
				if (credentials[selectedSlot] == null ||
							"".equals(credentials[selectedSlot])){
					
						credentials[selectedSlot] = Game.account.getUserId().toString();
						nameLengths[selectedSlot]=credentials[selectedSlot].getBytes().length;
						System.arraycopy(credentials[selectedSlot].getBytes(),0, nameBytes[selectedSlot],0,nameLengths[selectedSlot]);

						credentials[selectedSlot] = Game.account.getUserId().toString();
						names[selectedSlot] = OnlineProfile.getTeamName();
						cachedDescLens[selectedSlot]=names[selectedSlot].getBytes().length;
						System.arraycopy(names[selectedSlot].getBytes(),0, cachedDescBytes[selectedSlot],0,cachedDescLens[selectedSlot]);

						cachedInfos[selectedSlot] = OnlineProfile.getTeamInfo();
						cachedInfoLens[selectedSlot]=cachedInfos[selectedSlot].getBytes().length;
						System.arraycopy(cachedInfos[selectedSlot].getBytes(),0,
													cachedInfoBytes[selectedSlot],0,cachedInfoLens[selectedSlot]);
						saveRecords(); // rms
						saveProgress(true);
				}
			}

			Menu.setItemEnabled(84, 11, false);
			Menu.setItemEnabled(84, 12, false);
			Menu.setItemEnabled(84, 51, true);

			OnlineProfile.reloadServerUrl();// for reloading server url
			initOnline();
			refreshState(false, true);
			Tracker.logEvent("enter_section_Social_Tournament");
		}

		if(evt==3)
		{
			Game.previousState=Game.returnState;
			Tracker.logEvent("exit_section_Social_Tournament");
		}

		if(evt==1)
		{
			if (Game.popupResult != null && Game.popupResult.has("pop_result"))
			{
				// A popup result ends this update. Removing pop_result keeps it from being handled
				// twice. Popup 111 with text 414 or 2376 returns to section 140.
				int popId = Game.popupResult.optInt("pop_id", -1);
				int popText = Game.popupResult.optInt("pop_text_id", -1);
				if (111 == popId)
				{
					if ((popText == 414) || (popText == 2376)){
						Game.gotoSection(140);
					}

				}
				Game.popupResult.remove("pop_result");
				Game.popupResult.remove("pop_text_id");
				return;
			}
			
			Menu.handleTouch(84, Game.touchEvent);

			refreshState(false, true);
			
			for (int i=0; i<=0; i++)
			{
				Menu.setItemEnabled(84, 78, false);
				Menu.setItemEnabled(84, 77, false);
			}
			
			// check update Interval
			if ((now() - lastPollTime) > 60)
			{
				// Polls only when more than 60 has passed since lastPollTime. After one 86400 span
				// in phase 1, drawCupKey is used instead of cupKey.
				if(((now()-startTime) > 86400 ) && phase == 1)
				{
					requestCupInfo(drawCupKey);
				}
				else
				{
					requestCupInfo(cupKey);
				}
			}

			int cmd = Input.getCommand();
			// Commands 18, 5 and 11 act on the focused item. 19 is back, which only closes the
			// popup when one is open.
			if (cmd != 18 && cmd != 5 && cmd != 11){
				if (cmd == 19){
					if (UiState.popupActive)
					{
						if(com.solsatra.android2d.popup.PopupManager.dismissPopup()){
			                Game.resetPopup();
						}
						return;
					}
					Game.gotoSection(140);
					Game.returnState = 0;
					Menu.releaseItem(Menu.currentSection, Game.focusedItem.id, 0);
				}
			}
			else {
				// True only for item 82.
				if (Game.focusedItem.id != 12 && Game.focusedItem.id == 82){
					Game.gotoSection(82);
				}

				Menu.releaseItem(Menu.currentSection, Game.focusedItem.id, 0);
			}

		}

		if (evt == 2)
		{
			Menu.paintSection(84);

			Menu.setLabelText(Game.getText(2161), 84, 17);
			int x = Menu.getTextWidth(Menu.getItemParam(84, 17, 5),
									Game.getText(Menu.getItemParam(84, 17, 6)));
			// Item 16's x is item 17's x shifted by half the text width: left when item 17 is the
			// anchor, otherwise right.
			x = (Menu.getItemParam(84, 17, 2) ) + ((17 == Game.anchorItem) ? (-x/2) : (x/2));

			Menu.setItemParam(84, 16, 2, x);
			Menu.setText(getHeaderText(), 84, 16, 0);

			// scrolllable horizon text
			drawScrollText(84, 53, 57);

			setupImages();

			String desc_body=null;

			desc_body=Game.getText(2265);

			// When activeCount equals the number of second-round rows, the start-time text
			// replaces the default.
			if(activeCount == boardTableB.length){
				desc_body=Game.formatText(Game.getText(2266),
								new String[] { formatTime(startTime2, true), formatTime(startTime2, false) });
			}
			Menu.setTextBox(desc_body, 84, 18, 0, 0);

		}
	}

	// evt: 0 enter, 1 update, 2 paint, 3 exit
	public static void handleTournamentEvent(int evt)
	{
		int i = 0;
		if (evt == 0)
		{
			Menu.loadSection(75);
			initHeader(75, 2);

			Menu.setSectionVisible(75, true);
			
			// Slots past activeCount are reset before every slot's strings are rebuilt from its
			// byte buffers.
			for (i=activeCount; i< credentials.length; i++){
				resetSlot(i);
			}

			for (i=0 ; i<nameBytes.length; i++)
			{
				credentials[i] = new String(nameBytes[i], 0, nameLengths[i]);
				names[i] = new String(cachedDescBytes[i], 0, cachedDescLens[i]);
				cachedInfos[i] = new String(cachedInfoBytes[i], 0, cachedInfoLens[i]);
			}

			for (i = 136 ; i<= 147; i++)
			{
				Menu.setItemEnabled(75, i, true);
			}
			Menu.setItemEnabled(75, 99, false);
			Menu.setItemEnabled(75, 148, true);

			initBoard();

			Game.selection[0]=-1;
			// init visibility of NPCs to transparent
			Game.fadeStep = 5;
			Game.fadeTimer = 0;
			Game.animating = false;

			Game.layoutReady = false;

			OnlineProfile.reloadServerUrl();
			initOnline();
			refreshState(false, true);
			Tracker.logEvent("enter_section_Social_Tournament");
		}

		if(evt==3)
		{
			Game.previousState=Game.returnState;
			Tracker.logEvent("exit_section_Social_Tournament");
		}

		if(evt==1)
		{
			if (Game.popupResult != null && Game.popupResult.has("pop_result"))
			{
				int popId = Game.popupResult.optInt("pop_id", -1);
				int popText = Game.popupResult.optInt("pop_text_id", -1);
				if (111 == popId){
					if ((popText == 414) || (popText == 2376)){
						Game.gotoSection(140);
					}

				}
				Game.popupResult.remove("pop_result");
				Game.popupResult.remove("pop_text_id");
				return;
			}

			Menu.handleTouch(75, Game.touchEvent);

			refreshState(false, true);
			
			if (Game.focusedItem != null
							&& Game.focusedItem.state == 1
							&& Game.focusedItem.id == 148)
			{
				UiState.formationFocus = 1;
			}
			else
			{
				UiState.formationFocus = -1;
			}
			
			int cmd = Input.getCommand();

			if (cmd != 18 && cmd != 5 && cmd != 11){
				if (cmd == 19){
					if (UiState.popupActive)
					{
						if(com.solsatra.android2d.popup.PopupManager.dismissPopup()){
			                Game.resetPopup();
						}
						return;
					}
					Game.gotoSection(140);
					Game.returnState = 0;
					Menu.releaseItem(Menu.currentSection, Game.focusedItem.id, 0);
				}
			}
			else {
				if	  (Game.focusedItem.id == 9){
					if (!Game.isLoggedIn()){
						Game.showErrorPopup(2376);// session timeout,please go back to main menu
						return;
					}else{

		            	// The NPC is refreshed when the slot's credential is a single space, or
		            	// when its first data byte is nonzero and less than 1800 has passed since
		            	// lastUpdateNpc2.
		            	if (credentials[currentNpcIndex].equals(" ")
		            					|| ((npcDataList[currentNpcIndex][0] != 0)
		                    				&& ((now() - lastUpdateNpc2) < 1800L))){

		            		// update
		            		updateNpc(npcDataList[currentNpcIndex], credentials[currentNpcIndex]);
		            	}else{
							// -1 is nonzero, so this is reached only after that 1800 window has
							// passed. Any other value goes to section 72.
							if (npcDataList[currentNpcIndex][0] == -1){// no update
								String info = "++++++++  NPC no update     +++++++"+npcDataList[currentNpcIndex][0]+"++++    "
												+npcDataList[currentNpcIndex][1]+"++++    "+npcDataList[currentNpcIndex][2];
								Game.resetPopup();
								info = null;

		            			updateNpc(npcDataList[currentNpcIndex], credentials[currentNpcIndex]);
							}
							else{
		            			Game.gotoSection(72);
							}
		            	}
		            	// Set for every branch taken by a logged-in user.
		            	Game.returnState = 34;
					}
				}

				else if (Game.focusedItem.id == 137){
					showMatch(Game.formatText(Game.getText(2165), new String[] { "1" }), boardTableA[0],0,1,0);
				}
				else if (Game.focusedItem.id == 141){
					showMatch(Game.formatText(Game.getText(2165), new String[] { "1" }), boardTableA[1],2,3,1);
				}
				else if (Game.focusedItem.id == 139){
					showMatch(Game.formatText(Game.getText(2165), new String[] { "1" }), boardTableA[2],4,5,2);
				}
				else if (Game.focusedItem.id == 143){
					showMatch(Game.formatText(Game.getText(2165), new String[] { "1" }), boardTableA[3],6,7,3);
				}
				else if (Game.focusedItem.id == 145){
					// From round 2 the slots come from boardLayout winners. The last argument is
					// the match index into boardLayout: 0-3, 4-5 or 6.
					showMatch(Game.formatText(Game.getText(2165), new String[] { "2" }), boardTableB[0], boardLayout[0], boardLayout[1],4);
				}
				else if (Game.focusedItem.id == 147){
					showMatch(Game.formatText(Game.getText(2165), new String[] { "2" }), boardTableB[1], boardLayout[2], boardLayout[3],5);
				}
				else if (Game.focusedItem.id == 148){
					showMatch(Game.formatText(Game.getText(2165), new String[] { "3" }), boardTableC[0], boardLayout[4], boardLayout[5],6);
				}
				else if (Game.focusedItem.id == 158){
					Game.gotoSection(82);
				}

				Menu.releaseItem(Menu.currentSection, Game.focusedItem.id, 0);
			}

			// when a round is over, settle the sides that did not play
			if (stage == 6 && now() - startTime >= 172800){
				for (int jj=0; jj<boardTableA.length / 2; jj++){

					if (boardTableA[jj][1] == 0
									|| boardTableA[jj][1] == 2){
						boardTableA[jj][1] = 4;
					}
					else if (boardTableA[jj][1] == 3){
						boardTableA[jj][1] = 1;
						int[] pair = pickOpponent();
						boardTableA[jj][3] = (byte)pair[0];
						boardTableA[jj][4] = (byte)pair[1];
					}

					if (boardTableA[jj][2] == 0
									|| boardTableA[jj][2] == 2){
						boardTableA[jj][2] = 4;
					}
					else if (boardTableA[jj][2] == 3){
						boardTableA[jj][2] = 1;
						int[] pair = pickOpponent();
						boardTableA[jj][5] = (byte)pair[0];
						boardTableA[jj][6] = (byte)pair[1];
					}
				}
			}
			else if (stage == 7 && now() - startTime >= 259200)
			{
				for (int jj=0; jj<boardTableB.length/2; jj++){

					if (boardTableB[jj][1] == 0
									|| boardTableB[jj][1] == 2){
						boardTableB[jj][1] = 4;
					}
					else if (boardTableB[jj][1] == 3){
						boardTableB[jj][1] = 1;
						int[] pair = pickOpponent();
						boardTableB[jj][3] = (byte)pair[0];
						boardTableB[jj][4] = (byte)pair[1];
					}
					
					if (boardTableB[jj][2] == 0
									|| boardTableB[jj][2] == 2){
						boardTableB[jj][2] = 4;
					}
					else if (boardTableB[jj][2] == 3){
						boardTableB[jj][2] = 1;
						int[] pair = pickOpponent();
						boardTableB[jj][5] = (byte)pair[0];
						boardTableB[jj][6] = (byte)pair[1];
					}
				}
			}
			else if (stage == 8 && now() - startTime >= 345600)
			{
				for (int jj=0; jj<boardTableC.length/2; jj++){

					if (boardTableC[jj][1] == 0
									|| boardTableC[jj][1] == 2){
						boardTableC[jj][1] = 4;
					}
					else if (boardTableC[jj][1] == 3){
						boardTableC[jj][1] = 1;
						int[] pair = pickOpponent();
						boardTableC[jj][3] = (byte)pair[0];
						boardTableC[jj][4] = (byte)pair[1];
					}

					if (boardTableC[jj][2] == 0
									|| boardTableC[jj][2] == 2){
						boardTableC[jj][2] = 4;
					}
					else if (boardTableC[jj][2] == 3){
						boardTableC[jj][2] = 1;
						int[] pair = pickOpponent();
						boardTableC[jj][5] = (byte)pair[0];
						boardTableC[jj][6] = (byte)pair[1];
					}
				}
			}
            if (stage == 6)
            {
                for (int jj=0; jj<boardTableA.length/2; jj++){
                    if ((boardTableA[jj][1]!=0 && boardTableA[jj][1]!=3)
                    				&& (boardTableA[jj][2]!=0 && boardTableA[jj][2]!=3)){
                        // A match is played once, only while its winner entry is -1 and neither
                        // side is 0 or 3. Each result is saved at once.
                        if(boardLayout[jj]==-1){
                            if(playMatch(boardTableA[jj][1],boardTableA[jj][2],new int[]{boardTableA[jj][3],boardTableA[jj][4]},new int[]{boardTableA[jj][5],boardTableA[jj][6]} , true, boardTableA[jj][0])){
                                // Match jj is between slots 2jj and 2jj+1, so jj=2 is slots 4 and
                                // 5. A true result from playMatch makes the first side the winner,
                                // stored at boardLayout[jj].
                                setBoardWinner(0+(jj<<1),jj);
                            }else{
                                setBoardWinner(1+(jj<<1),jj);
                            }
                            saveProgress(true);
                        }
                    }
                }

                // The stage advances after the match loop, so matches settled in this same update
                // are played in the old round first.
                if (now() - startTime >= 172800)
                {
                	stage=7;
                	saveProgress(true);
                }
            }
            else if (stage == 7)
            {
                for (int jj=0; jj<boardTableB.length/2; jj++){
                    if ((boardTableB[jj][1]!=0 && boardTableB[jj][1]!=3)
                        			&& (boardTableB[jj][2]!=0 && boardTableB[jj][2]!=3)){
                        if(boardLayout[jj+4]==-1){
                            if(playMatch(boardTableB[jj][1],boardTableB[jj][2],new int[]{boardTableB[jj][3],boardTableB[jj][4]},new int[]{boardTableB[jj][5],boardTableB[jj][6]} , true, boardTableB[jj][0])){
                                // Second-round sides are the winners of first-round matches 2jj
                                // and 2jj+1. The result goes to boardLayout[4 + jj].
                                setBoardWinner(boardLayout[0+(jj<<1)],4+jj);
                            }
                            else{
                                setBoardWinner(boardLayout[1+(jj<<1)],4+jj);
                            }
                            saveProgress(true);
                        }
                    }
                }
                if (now() - startTime >= 259200)
                {
                    stage=8;
                    saveProgress(true);
                }
            }
            else if (stage == 8)
            {
                for (int jj=0; jj<boardTableC.length/2;jj++){
                    if ((boardTableC[jj][1]!=0 && boardTableC[jj][1]!=3)
                        && (boardTableC[jj][2]!=0 && boardTableC[jj][2]!=3)){
                        if(boardLayout[jj+6]==-1){
                            if(playMatch(boardTableC[jj][1],boardTableC[jj][2],new int[]{boardTableC[jj][3],boardTableC[jj][4]},new int[]{boardTableC[jj][5],boardTableC[jj][6]} , true, boardTableC[jj][0])){
                                // Final sides are boardLayout[4] and [5], and the champion goes to
                                // boardLayout[6].
                                setBoardWinner(boardLayout[4+(jj<<1)],jj+6);
                            }else{
                                setBoardWinner(boardLayout[5+(jj<<1)],jj+6);
                            }
                            saveProgress(true);
                        }
                    }
                }

                // Round 3 ends when the final has a winner or the fourth 86400 span has passed.
                // Stage 9 is set either way.
                if (boardLayout[6] != -1 || lastUpdateTime - startTime >= 345600)
                {
                    // The champion screen opens at most once and only for a local win.
                    // championShown becomes 1 even when the screen is not shown.
                    if(championShown==0&& boardLayout[6]==selectedSlot){
                        Game.gotoSection(78);

                    }
                    stage=9;
                    championShown=1;
                    saveProgress(true);
                }
            }

            boolean shouldEnableEnhancement = false;

			// Enable the entries when the local slot still has a match to play in the current round
            if (stage == 8){

            	// The local slot plays the final only if it won its second-round match and its
            	// side of the final row, side s/4%2+1, is still 0 or 3. Slot 5 checks
            	// boardLayout[5] and side 2.
            	if (boardLayout[selectedSlot/4 + 4]==selectedSlot &&
            					(boardTableC[selectedSlot/8][selectedSlot/4 % 2 + 1]==0 ||
            					 boardTableC[selectedSlot/8][selectedSlot/4 % 2 + 1]==3))
            	{
                   // The final opponent is the winner of the other second-round match.
                   // boardLayout[4 + s/4] is this half's entry, and the same +1/-1 step moves to
                   // the other one: slot 2 reads boardLayout[5], slot 6 reads boardLayout[4].
                   currentNpcIndex=boardLayout[selectedSlot/4 + 4 + ((selectedSlot/4 + 1) % 2 << 1) - 1];
                   shouldEnableEnhancement = true;
                }
			}else if (stage == 7){
            	// s/2 is the slot's first-round match, which feeds second-round row s/4, side
            	// s/2%2+1. Slot 5 gives row 1, side 1.
            	if (boardLayout[selectedSlot/2 + 0]==selectedSlot &&
            					(boardTableB[selectedSlot/4][selectedSlot/2 % 2 + 1]==0 ||
            					 boardTableB[selectedSlot/4][selectedSlot/2 % 2 + 1]==3))
            	{
                   // Same step one round earlier. Slots 0 and 1 read boardLayout[1], slots 2 and 3
                   // read boardLayout[0], so the opponent is the winner of the neighbouring
                   // first-round match.
                   currentNpcIndex=boardLayout[selectedSlot/2 + 0 + ((selectedSlot/2 + 1) % 2 << 1) - 1];
                   shouldEnableEnhancement = true;
                }
			}
			else if (stage == 6){
				if (boardTableA[selectedSlot/2][selectedSlot % 2 + 1] == 0 ||
						boardTableA[selectedSlot/2][selectedSlot % 2 + 1] == 3)
				{
					// Slot paring idx: 0--1,2--3,4--5,6--7
					if (now() - startTime > 86400 &&
									now() - startTime < 172800)
					{
						// Partner in the fixed first-round pair. ((s+1)%2 << 1) - 1 is +1 for even
						// slots and -1 for odd ones, so slot 4 gives 5 and slot 5 gives 4. % binds
						// tighter than <<.
						currentNpcIndex=selectedSlot + ((selectedSlot + 1) % 2 << 1) - 1;
						shouldEnableEnhancement = true;
					}
				}
			}

			if (shouldEnableEnhancement){
               Menu.setItemEnabled(75, 8, true);
               Menu.setItemEnabled(75, 9, true);
			}
			else{
               Menu.setItemEnabled(75, 8, false);
               Menu.setItemEnabled(75, 9, false);
            }

			// One save per raised flag, then the flag is cleared.
			if (needsRefresh)
			{
				needsRefresh = false;
				saveProgress(true);
			}
		}

		if(evt==2)
		{
			Menu.paintSection(75);

			// Round shown: stage 6 is 1, stage 7 is 2, stages 8 and 9 are 3.
			int iStage = (stage == 9) ? 3 : (stage-5);

			// News label [ROUND %d]
			Menu.setLabelText(Game.formatText(Game.getText(2165),
					new String[] { new StringBuffer().append(iStage).toString() }), 75, 16);

			// Draw backgrounds
			drawBackgrounds(75, 101, 105);


			for(int u=0;u<4;u++){
				if (boardLayout[u]!=-1){
					// mark the loser of the match
					Menu.markItem(75, 149 + (u<<1) + ((boardLayout[u] & 1) ^ 1), 0, 0);
				}
			}

			for(int u=4;u<6;u++){
				if (boardLayout[u]!=-1){
					int idxs = ((u-4)*2);
					// Second-round match u pairs boardLayout[2(u-4)] with the entry after it.
					// Whichever of the two is not the winner gets its slot's item marked.
					if (boardLayout[u]!=boardLayout[0+(idxs)]){
						idxs = idxs + 0;
					}else{
						idxs = idxs + 1;
					}
					Menu.markItem(75, 149+boardLayout[idxs], 0, 0);
				}
			}

			if (boardLayout[6]!=-1){
				if (boardLayout[6]==boardLayout[4]){
					Menu.markItem(75, 149+boardLayout[5], 0, 0);
				}else{
					Menu.markItem(75, 149+boardLayout[4], 0, 0);
				}
			}

			drawStageTitle();

			// Draw button paining
			drawButtons(75, 101, 105);

			String body=null;
			// Order matters: elimination is tested round by round from the first, so a slot beaten
			// in round 1 never reaches the later tests. boardLayout[s/2] is its first-round
			// result, -1 while unplayed.
			if (boardLayout[selectedSlot/2]!=selectedSlot && boardLayout[selectedSlot/2]!=-1){
				// lost in the first round
				if (boardTableA[selectedSlot/2][selectedSlot % 2 + 1]==4 ||
								boardTableA[selectedSlot/2][selectedSlot % 2 + 1]==2)
				{
					body = Game.getText(2234);
				}else if (boardTableA[selectedSlot/2][selectedSlot % 2 + 1]==1){
					body = Game.getText(2229);
				}
			}
			else if (boardLayout[selectedSlot/4 + 4]!=selectedSlot && boardLayout[selectedSlot/4 + 4]!=-1){
				// lost in the second round
				if (boardTableB[selectedSlot/4][selectedSlot/2 % 2 + 1]==4 ||
								boardTableB[selectedSlot/4][selectedSlot/2 % 2 + 1]==2)
				{
					body = Game.getText(2235);
				}else if (boardTableB[selectedSlot/4][selectedSlot/2 % 2 + 1]==1){
					body = Game.getText(2230);
				}
			}
			else if (boardLayout[selectedSlot/8 + 6]!=selectedSlot && boardLayout[selectedSlot/8 + 6]!=-1){
				// lost in the final
				if (boardTableC[selectedSlot/8][selectedSlot/4 % 2 + 1]==4 ||
								boardTableC[selectedSlot/8][selectedSlot/4 % 2 + 1]==2)
				{
					body = Game.getText(2236);
				}else if (boardTableC[selectedSlot/8][selectedSlot/4 % 2 + 1]==1){
					body = Game.getText(2231);
				}
			}
			else if (boardLayout[selectedSlot/8 + 6]==selectedSlot){
				// won the final
				if (boardTableC[selectedSlot/8][selectedSlot/4 % 2 + 1]==4 ||
								boardTableC[selectedSlot/8][selectedSlot/4 % 2 + 1]==2)
				{
					body = Game.getText(2239);
				}else if (boardTableC[selectedSlot/8][selectedSlot/4 % 2 + 1]==1){
					body = Game.getText(2240);
				}
			}
			else if (stage == 8){
				if (boardLayout[selectedSlot/8 + 6]==selectedSlot){
					body = boardTableC[selectedSlot/8][selectedSlot/4 % 2 + 1]==2 ? Game.getText(2239) : Game.getText(2240);
				}else{
					body = Game.formatText(Game.getText(2233), new String[] { getNextDayText(), getNextTimeText() });
				}
			}
			else if (stage == 7){
				if (boardLayout[selectedSlot/4 + 4]==selectedSlot){
					if (boardTableB[selectedSlot/4][selectedSlot/2 % 2 + 1]==2){
						body = Game.formatText(Game.getText(2238),
								new String[] { formatTime(startTime2, true), formatTime(startTime2, false) });
					}else{
						body = Game.formatText(Game.getText(2228),
								new String[] { formatTime(startTime2, true), formatTime(startTime2, false) });
					}
				}else{
					body = Game.formatText(Game.getText(2232), new String[] { getNextDayText(), getNextTimeText() });
				}
			}
			else if (stage == 6){
				if (boardLayout[selectedSlot/2]==selectedSlot){
					if (boardTableA[selectedSlot/2][selectedSlot % 2 + 1]==2){
						body = Game.formatText(Game.getText(2237),
								new String[] { formatTime(startTime2, true), formatTime(startTime2, false) });
					}else{
						body = Game.formatText(Game.getText(2227),
								new String[] { formatTime(startTime2, true), formatTime(startTime2, false) });
					}
				}
				else if ((now() - startTime) > 86400 && (now() - startTime) < 172800)
				{
					String field1 = new StringBuffer().append(Game.getText(77)).toString();
		            body=Game.formatText(Game.getText(2226),
		            	new String[]{field1,getNextDayText(),getNextTimeText()});
				}
                else
                {
                	body = Game.formatText(Game.getText(2164),
								new String[] { formatTime(startTime2, true), formatTime(startTime2, false) });
                }
            }
            Menu.setTextBox(body, 75, 13, 0, 0);

		}
	}

}
