package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class Engine implements  Callback , Refreshable , LevelTable , Drawable , Resettable , Updatable , Inputable , Pausable , Tables {

    public static int[][] divisionRanges;
    public static byte[] SDC = new byte[4138];
    public static byte[] profileData = null;
    private static int currentLeague;
    private static boolean isCompetitionSeasonOver;
    static byte[] extraSlots;

	// Slot layout: 2069 bytes of slot data, 3150 bytes of squad data, squad order, 30 member slots, 30 extra slots
	public static void loadSlotBytes(byte[] paramArrayOfByte, int paramInt)
    {
        // SDC holds 2 × 2069 bytes, so paramInt can only be 0 or 1. Squad data sits at paramInt ×
        // 3150.
        System.arraycopy(paramArrayOfByte, 0, SDC, paramInt * 2069, 2069);
        System.arraycopy(paramArrayOfByte, 2069, GameState.squadData, paramInt * 3150, 3150);

        // The size must be set before the order copy below, which uses it as the copy length.
        GameState.squadSizes[paramInt] = Engine.getRecordFlag(paramInt);
        GameState.prepareSquad(paramInt);
        GameState.resetSquad(paramInt);
        // Order entries start at byte 5219, which is 2069 + 3150.
        System.arraycopy(paramArrayOfByte, 2069+3150, GameState.squadOrder[paramInt], 0, GameState.squadSizes[paramInt]);

        // an out-of-range order entry resets the whole order to the identity
        int invIdx = 0;
        boolean bool = false;
        for(invIdx=0; invIdx<GameState.squadSizes[paramInt]; ++invIdx){
        	if(GameState.squadOrder[paramInt][invIdx] >= GameState.squadSizes[paramInt]){
        		bool = true;
        		break;
        	}
        }

        if(bool){
        	for(invIdx=0; invIdx<GameState.squadSizes[paramInt]; ++invIdx){
        		GameState.squadOrder[paramInt][invIdx] = (byte)invIdx;
        	}
        }

        Board.teams[paramInt].setup(paramInt);

        System.arraycopy(paramArrayOfByte, 2069+3150+30, Board.teams[paramInt].memberSlots, 0, 30);

        // Only the first 11 of the 30 member slots are pushed to members.
        for (int i = 0; i < 11; ++i){
            Board.teams[paramInt].members[i].setSlot(Board.teams[paramInt].memberSlots[i]);
        }

        for (int i = 0; i < GameState.squadSizes[paramInt]; ++i){
            Board.teams[paramInt].playerStats[i] = GameState.getPlayerStat(paramInt, i);
            Board.teams[paramInt].playerStates[i] = GameState.getPlayerState(paramInt, i);
        }

        // extraSlots is not indexed by slot, so loading either team replaces the same 30 bytes.
        System.arraycopy(paramArrayOfByte, 2069+3150+30+30, Engine.extraSlots, 0, 30);

        byte byte4 = SDC[paramInt * 2069 + 16];
        // Index 0 fills the home side. Any other index fills the away side.
        if (paramInt == 0) {
            GameState.teamTactics[0] = byte4;
            GameState.teamAttackModes[0] = 1;
            GameState.teamDefenseModes[0] = 2;
            Board.homeSide.setTactics(GameState.teamTactics[0]);
            GridScreen.homeStats = GridScreen.findStatsByName(GameState.teamNames[0]);
        } else {
            GameState.teamTactics[1] = byte4;
            GameState.teamAttackModes[1] = 1;
            GameState.teamDefenseModes[1] = 2;
            Board.awaySide.setTactics(GameState.teamTactics[1]);
            GridScreen.awayStats = GridScreen.findStatsByName(GameState.teamNames[1]);
        }

        int[] aarrayOfByte = new int[4];

        int i1;
        for (i1 = 0; i1 < aarrayOfByte.length; i1++) {
            // Bytes 17 to 20 are read as signed bytes, so stored values above 127 come out
            // negative.
            aarrayOfByte[i1] = SDC[paramInt * 2069 + 17 + i1];
        }
        System.arraycopy(aarrayOfByte, 0, Board.teams[paramInt].attributes, 0, aarrayOfByte.length);

        int i2 = getRecordFlag(paramInt);

        // each name is a length byte followed by the encoded name
        for (i1 = 0; i1 < i2; i1++) {
            // Names sit 33 bytes into each 66-byte record that starts at 90. For slot 1, player 2
            // the length byte is at 2069 + 132 + 123 = 2324.
            int i3 = paramInt * 2069 + i1 * 66 + 90 + 33;
            int i4 = SDC[i3];
            i3 = i3+1;

            if (i4 > 0) {
                byte[] tempArrayOfByte = new byte[i4];
                System.arraycopy(SDC, i3, tempArrayOfByte, 0, i4);
                GameState.playerNames[paramInt][i1] = decodeName(tempArrayOfByte);
            } else {
                GameState.playerNames[paramInt][i1] = " ";
            }

            GameState.playerNameWidths[paramInt][i1] = ByteUtil.textWidth(GameState.playerNames[paramInt][i1], GameState.nameFont);
        }
    }

	public static int[] getStyleIds(int paramInt1, int paramInt2, boolean paramBoolean)
	{
		// Returns seven ids. [0] is a tier from 1 to 4, and [1] to [3] come from paramBoolean or
		// from the bands below 5, below 7 and the rest. [4] and [5] come from paramInt2. [6] is
		// 110 unless paramInt2 is 0.
		int i = 110;
		int j = 213;
		int k = 209;
		int n = 464;
		int i1 = 465;
		int i2 = 463;
		int i3 = 210;
		int i4 = 214;

		int[] arrayOfInt2 = new int[7];
		// paramBoolean takes priority over paramInt1.
		if (paramBoolean)
		{
			arrayOfInt2[0] = 4;
			arrayOfInt2[1] = 220;
			arrayOfInt2[2] = 217;
			arrayOfInt2[3] = 94;
		}
		else if (paramInt1 < 5)
		{
			arrayOfInt2[0] = 1;
			arrayOfInt2[1] = 218;
			arrayOfInt2[2] = 215;
			arrayOfInt2[3] = 92;
		}
		else if (paramInt1 < 7)
		{
			arrayOfInt2[0] = 2;
			arrayOfInt2[1] = n;
			arrayOfInt2[2] = i1;
			arrayOfInt2[3] = i2;
		}
		else
		{
			arrayOfInt2[0] = 3;
			arrayOfInt2[1] = 219;
			arrayOfInt2[2] = 216;
			arrayOfInt2[3] = 93;
		}
		arrayOfInt2[6] = i;
		switch (paramInt2)
		{
        case 0: 
          arrayOfInt2[4] = i4;
          arrayOfInt2[5] = i3;
          arrayOfInt2[6] = 3106;
          break;
        case 1: 
          arrayOfInt2[4] = j;
          arrayOfInt2[5] = k;
          break;
        case 2: 
          arrayOfInt2[4] = 212;
          arrayOfInt2[5] = 208;
          break;
        case 3: 
          arrayOfInt2[4] = 211;
          arrayOfInt2[5] = 207;
          break;
        // Values outside 0 to 3 get the case 0 ids but keep [6] at 110.
        default: 
          arrayOfInt2[4] = i4;
          arrayOfInt2[5] = i3;
		}
		return arrayOfInt2;
	}

	public static void writeSaveValue(int paramInt1, int paramInt2, boolean paramBoolean)
	{
		int i = -1;

		// Only keys 0 to 3 write a value. Any other key writes nothing but still saves when
		// paramBoolean is set.
		switch (paramInt1)
		{
			case 0: 
				i = 5310;
				break;
			case 1: 
				i = 5345;
				break;
			case 2: 
				i = 5355;
				break;
			case 3: 
				i = 5323;
				break;
		}
		
		if (i != -1) {
			ByteUtil.writeInt(profileData, i, paramInt2);
		}
		if (paramBoolean) {
			saveTeam();
		}
	}

	public static void restoreSlotData(byte[] paramArrayOfByte, int paramInt)
	{
		// A buffer of any other length is read as two ints at 0 and 4. If either read throws, the
		// default team id is used and the second value stays -1.
		if ((paramArrayOfByte == null) || (paramArrayOfByte.length != 5364))
		{
			int i1 = -1;
			int i2 = -1;
			try
			{
				i1 = ByteUtil.readInt(paramArrayOfByte, 0);
				i2 = ByteUtil.readInt(paramArrayOfByte, 4);
			}
			catch (Exception localException)
			{
				i1 = getDefaultTeamIds(1)[0];
			}
			GameState.slotTeamIds[paramInt] = i1;
			
			GameState.buildTeam(paramInt, i1, 0, i2);
		}
		else
		{
			// a leading -1 marks a slot that only stores a team id
			if (paramArrayOfByte[0] == (byte)255)
			{
				// Bytes 1 and 2 form the team id with the low byte first, so FF 34 12 gives
				// 0x1234. This path returns before the slot title is set.
				int j = (paramArrayOfByte[1] & 0xff) | (paramArrayOfByte[2] & 0xff) << 8;
				GameState.slotTeamIds[paramInt] = j;
				GameState.buildDefaultTeam(paramInt, j, 0);
				return;
			}
			
			loadSlotBytes(paramArrayOfByte, paramInt);

			// -2 marks a slot filled from stored bytes rather than from a team id.
			GameState.slotTeamIds[paramInt] = -2;
		}
		GameState.slotTitles[paramInt] = TournamentData.sanitizeAlphanumeric(getTitleText(paramInt));
	}

	public static boolean purchaseByKey(String paramString, int paramInt)
	{
		// Only the exact string "Coins" uses the primary currency. Null and any other key use the
		// secondary one.
		return "Coins".equals(paramString) ? CurrencyManager.purchasePrimary(paramInt) : CurrencyManager.purchaseSecondary(paramInt);
	}

	public static byte[] buildPlayerRecord(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
	{
		// A negative star yields no record.
		if (paramInt1 < 0) {
			return null;
		}
		new StringBuffer("star=").append(paramInt1).append(",nation=").append(paramInt2).append(", ageType=").append(paramInt3).append(", pos=").append(paramInt4).append(", classicType=").append(paramInt5);
		GameState.logDebug();

		// The record is 105 bytes copied from a database player, followed by a 66-byte template at
		// 105.
		byte[] parrayOfByte = new byte[171];

		short[] arrayOfShort1 = GameState.getPlayersByStar(paramInt1);
		short[] arrayOfShort4 = null;
		if (paramInt3 >= 0)
		{
			short[] arrayOfShort5 = {16, 37};
			// The default band is ages 16 to 37. Types 0, 1 and 2 narrow it to 16-24, 25-30 and
			// 31-37, and any other type keeps the full band.
			switch (paramInt3)
			{
			case 0: 
				arrayOfShort5[1] = 24;
				break;
			case 1: 
				arrayOfShort5[0] = 25;
				arrayOfShort5[1] = 30;
				break;
			case 2: 
				arrayOfShort5[0] = 31;
				break;
			case 3: 
				arrayOfShort5[1] = 37;
				break;
			}
			arrayOfShort4 = GameState.getPlayersByAge(arrayOfShort5[0], arrayOfShort5[1]);
		}
		// Each filter keeps the order of the star list.
		if (arrayOfShort4 != null)
		{
			short[] arrayOfShort6 = new short[arrayOfShort1.length];
			int m = 0;
			for (int n = 0; n < arrayOfShort1.length; n++)
			{
				short s = arrayOfShort1[n];
				for (int i7 = 0; i7 < arrayOfShort4.length; i7++) {
					if (s == arrayOfShort4[i7])
					{
						arrayOfShort6[(m++)] = s;
						break;
					}
				}
			}

			arrayOfShort1 = new short[m];
			
			ByteUtil.copyShorts(arrayOfShort6, 0, arrayOfShort1, 0, m);
		}

		short[] arrayOfShort7;
		
		int i;
		if (paramInt5 > 0)
		{
			// Type 2 selects the other classic set. Types 0 and below skip this filter.
			arrayOfShort7 = GameState.getClassicPlayers(2 == paramInt5);
		}
		else
		{ arrayOfShort7 = null;
		}

		if (arrayOfShort7 != null)
		{
			short[] arrayOfShort8 = new short[arrayOfShort7.length];

			i = 0;
			for (int j = 0; j < arrayOfShort1.length; j++)
			{
				short s = arrayOfShort1[j];
				for (int i3 = 0; i3 < arrayOfShort7.length; i3++) {
					if (s == arrayOfShort7[i3])
					{
						arrayOfShort8[(i++)] = s;
						break;
					}
				}
			}
			arrayOfShort1 = new short[i];
			
			ByteUtil.copyShorts(arrayOfShort8, 0, arrayOfShort1, 0, i);
		}

		i = 0;

		if (paramInt4 >= 0)
		{
			arrayOfShort7 = new short[arrayOfShort1.length];
			for (int k = 0; k < arrayOfShort1.length; k++)
			{
				if (GameState.getPlayerPosition(arrayOfShort1[k]) == paramInt4) {
					arrayOfShort7[(i++)] = arrayOfShort1[k];
				}
			}
			// When no player has the position, the list from the earlier filters is kept.
			if (i == 0)
			{
				new StringBuffer("No such player in DB, star = ").append(paramInt1).append(",agetype=").append(paramInt3).append(", bespos=").append(paramInt4);
				GameState.logDebug();
			}
			else
			{
				arrayOfShort1 = new short[i];
				
				ByteUtil.copyShorts(arrayOfShort7, 0, arrayOfShort1, 0, i);
			}
		}

		ByteUtil.copyBytes(GameState.getPlayerData(arrayOfShort1[MathUtil.randomInt(0, arrayOfShort1.length)]), 0, parrayOfByte, 0, 105);

		int i1 = MathUtil.randomInt(0, 100);
		if (i1 < 2) {
			// A roll under 2 picks one of the two outer height bands. A roll under 28 picks one of
			// the inner bands. Anything else lands between 173 and 190. A coin flip on the mixed
			// seed chooses the low or high side.
			parrayOfByte[42] = ((byte)(MathUtil.mix(MathUtil.nextSeed()) % 2 == 0 ? MathUtil.randomInt(158, 165) : MathUtil.randomInt(198, 204)));
		} else if (i1 < 28) {

			parrayOfByte[42] = ((byte)(MathUtil.mix(MathUtil.nextSeed()) % 2 == 0 ? MathUtil.randomInt(165, 173) : MathUtil.randomInt(190, 198)));
		} else {
			parrayOfByte[42] = ((byte)MathUtil.randomInt(173, 190));
		}

		i = MathUtil.randomInt(100, 111);
		// Byte 42 holds the height as a signed byte, but the subtraction still wraps to the right
		// value. 180 is stored as -76, -76 - 105 = -181, and the cast turns that into 75, which is
		// 180 - 105.
		parrayOfByte[43] = ((byte)(parrayOfByte[42] - i));

		parrayOfByte[27] = 0;

		// -1 in both bytes tells buildDescription to generate the text instead of looking up a
		// fixed one.
		parrayOfByte[45] = -1;
		parrayOfByte[46] = -1;

		parrayOfByte[49] = rollUpperValue(paramInt1);
		parrayOfByte[50] = rollLowerValue(paramInt1);

		// A negative nation is replaced by remapCharCode before it is stored.
		if (paramInt2 < 0) {
			paramInt2 = remapCharCode();
		}

		// The nation is stored plus 4096 as a short at 47.
		GameState.writeShort(parrayOfByte, 47, (short)(paramInt2 + 4096));

		// From here paramInt1 no longer holds the star but the index derived from the nation.
		paramInt1 = remapCharIndex(paramInt2);

		parrayOfByte[40] = rollPackedAttributes(paramInt1);

		System.arraycopy(buildTemplateData(paramInt1, true, true), 0, parrayOfByte, 105, 66);

		new StringBuffer("star=").append(readPrice(parrayOfByte)).append(",nation=").append(readRating(parrayOfByte)).append(", age=").append(parrayOfByte[41]).append(", pos=").append(parrayOfByte[34]);
		GameState.logDebug();
		return parrayOfByte;
	}

	public static String buildDescription(byte[] paramArrayOfByte, int paramInt)
	{
		int i = (paramArrayOfByte[45] & 0xff) << 8 | (paramArrayOfByte[46] & 0xff);
		// A fixed text is used only when neither byte is -1. Bytes 24 and 0 give id 6144. A single
		// -1 byte is enough to fall back to the generated text.
		if ((-1 != paramArrayOfByte[45]) && (-1 != paramArrayOfByte[46])) {
			GameState.descriptionText = GameState.getText(i);
		} else {
			int j = paramArrayOfByte[41];
			int k = readPackedFlags(paramArrayOfByte);
			int m = paramArrayOfByte[34];
			int n = paramArrayOfByte[7];
			int i1 = paramArrayOfByte[12];
			int i2 = paramArrayOfByte[10];
			int i3 = paramArrayOfByte[9];
			int i4 = paramArrayOfByte[13];
			int i5 = paramArrayOfByte[19];
			int i6 = paramArrayOfByte[21];
			int i7 = paramArrayOfByte[15];
			int i8 = paramArrayOfByte[20];
			int i9 = paramArrayOfByte[14];
			int i10 = paramArrayOfByte[4];
			int i11 = paramArrayOfByte[5];
			int i12 = paramArrayOfByte[6];
			int i13 = paramArrayOfByte[8];
			int i14 = paramArrayOfByte[3];
			int i15 = paramArrayOfByte[11];
			int i16 = paramArrayOfByte[16];
			int i17 = paramArrayOfByte[17];
			int i18 = paramArrayOfByte[18];
			int i19 = paramArrayOfByte[38];
			int i20 = paramArrayOfByte[39];
			int i21 = paramArrayOfByte[37];
			int i22 = Engine.getSlotValue(paramArrayOfByte, 23, false);
			int i23 = Engine.getSlotValue(paramArrayOfByte, 2, false);
			int i24 = Engine.getSlotValue(paramArrayOfByte, 22, false);
			int i25 = Engine.getSlotValue(paramArrayOfByte, 1, false);
			int i26 = Engine.getSlotValue(paramArrayOfByte, 0, false);
			String str = readPlayerName(paramArrayOfByte);
			// descriptionText is shared state. Each call overwrites it and returns that same
			// field.
			GameState.descriptionText = "";
			if ((j >= 25) && (j < 34) && (paramInt >= 84)) {
				GameState.descriptionText = GameState.descriptionText + GameState.formatText(GameState.getText(6144), str);
			} else if ((j < 25) && (paramInt >= 83)) {
				GameState.descriptionText = GameState.descriptionText + GameState.formatText(GameState.getText(6145), str);
			} else if ((j > 20) && (j < 30) && (paramInt >= 80)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6146);
			} else if ((j > 31) && (paramInt > 84)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6147);
			} else if ((j < 21) && (paramInt > 79)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6148);
			} else if ((m == 0) && (j >= 30)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6149);
			} else if ((m == 0) && (j < 30)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6150);
			} else if ((j < 30) && (paramInt > 70)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6151);
			} else if ((j > 20) && (paramInt < 70)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6152);
			} else if ((j >= 26) && (j <= 32)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6153);
			} else if (paramInt > 70) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6154);
			} else {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6155);
			}
			GameState.descriptionText += " ";
			// Only the first matching branch is appended, so reordering branches changes which
			// players get which line. A position not listed below, such as 9, leaves the text
			// ending in the space.
			if ((m == 8) && (i14 > 85) && (i11 > 85) && (i10 > 85) && (i12 > 80)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6156);
			} else if ((m == 0) && (i5 > 85) && ((k & 0x80) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6157);
			} else if ((i2 > 70) && (i20 > 85) && (i11 > 85) && ((k & 0x4) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6158);
			} else if ((i2 > 85) && (i1 > 85) && ((k & 0x2000) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6159);
			} else if ((i14 > 85) && (i23 > 85) && (i21 > 85) && ((k & 0x10) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6160);
			} else if ((i9 >= 85) && ((k & 0x200) != 0) && ((k & 0x2) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6161);
			} else if ((i10 > 85) && (i24 > 85) && (i19 > 85) && ((k & 0x8) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6162);
			} else if ((i15 > 80) && (i20 > 80) && ((0x40000 & k) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6163);
			} else if ((i25 > 85) && (i18 > 85) && ((k & 0x20) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6164);
			} else if ((i4 > 85) && ((k & 0x800) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6165);
			} else if (((m == 5) || (m == 3) || (m == 4) || (m == 2)) && (n >= 85) && (i13 >= 85) && ((k & 0x100) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6166);
			} else if ((i25 > 85) && (i18 > 85) && ((0x10000 & k) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6167);
			} else if ((paramInt < 70) && (i1 < 70) && ((k & 0x1000) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6168);
			} else if ((i23 > 85) && (i10 > 85) && ((0x80000 & k) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6169);
			} else if ((i7 > 80) && (i12 >= 80) && (i22 > 80) && ((k & 0x40) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6170);
			} else if ((m == 8) && (i11 >= 85) && (i26 > 80) && ((k & 0x1) != 0)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6171);
			} else if ((m == 10) && (i15 >= 70) && (i10 >= 70)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6172);
			} else if (((m == 7) || (m == 6)) && (i16 > 75) && (i10 > 70)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6173);
			} else if ((m == 8) && (i17 > 75) && (i1 > 80)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6174);
			} else if ((m == 8) && (i11 > 80) && (i10 > 80)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6175);
			} else if ((m == 8) && (i14 > 80) && (i4 > 80)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6176);
			} else if (((m == 7) || (m == 6)) && (i18 > 75) && (i1 > 70)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6177);
			} else if ((m == 0) && (i8 > i6)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6178);
			} else if ((m == 0) && (i8 <= i6)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6179);
			} else if ((m == 10) && (i16 > i18)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6180);
			} else if ((m == 10) && (i16 <= i18)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6181);
			} else if (((m == 12) || (m == 11) || (m == 14) || (m == 13)) && (i19 < 70)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6182);
			} else if (((m == 12) || (m == 11) || (m == 14) || (m == 13)) && (i19 >= 70)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6183);
			} else if (((m == 7) || (m == 6)) && (i10 > i16) && (i26 > i25)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6184);
			} else if (((m == 7) || (m == 6)) && (i10 > i16) && (i26 <= i25)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6185);
			} else if (((m == 7) || (m == 6)) && (i10 <= i16)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6186);
			} else if ((m == 1) && (i10 > i11)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6187);
			} else if ((m == 1) && (i10 <= i11)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6188);
			} else if ((m == 8) && (i11 > i3)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6189);
			} else if ((m == 8) && (i11 <= i3)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6190);
			} else if (((m == 5) || (m == 3) || (m == 4) || (m == 2)) && (i11 >= i10)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6191);
			} else if (((m == 5) || (m == 3) || (m == 4) || (m == 2)) && (i11 < i10)) {
				GameState.descriptionText = GameState.descriptionText + GameState.getText(6192);
			}
		}
		return GameState.descriptionText;
	}

	public static void drawRankLabel(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
	{
		int i = DrawUtil.getFrameCoord(paramInt2, paramInt3, 2) + paramInt4;
		int j = DrawUtil.getFrameCoord(paramInt2, paramInt3, 3) + paramInt5;

		int group = getPositionGroup(paramInt1);

		// The label text id is paramInt1 + 330. Groups 1 to 3 use frames 67, 66 and 65, and any
		// other group uses frame 68.
		String str1 = GameState.getText(paramInt1 + 330);
		int k;
		switch (group)
		{
		case 1: 
			k = 67;
			break;
		case 2: 
			k = 66;
			break;
		case 3: 
			k = 65;
			break;
		default: 
			k = 68;
		}

		DrawUtil.sprites[2].paintFrame(k, i, j);
		
		GameState.fonts[0].setPalette(0);
		
		DrawUtil.drawString(0, str1, LayoutMetrics.iconSize + i + ScreenConfig.startLevel, LayoutMetrics.smallPadding + j + ScreenConfig.difficulty, 3);
	}

	public static void writeSaveValueAlt(int paramInt1, int paramInt2, boolean paramBoolean)
	{
		int i = -1;
		// Each offset lies 4 bytes past the matching one in writeSaveValue. Key 3 has no
		// counterpart here.
		switch (paramInt1)
		{
		case 0: 
			i = 5314;
			break;
		case 1: 
			i = 5349;
			break;
		case 2: 
			i = 5359;
			break;
		}
		if (i != -1)
		{
			ByteUtil.writeInt(profileData, i, paramInt2);
		}
		if (paramBoolean) {
			saveTeam();
		}
	}

	// a length byte of -2 marks a number stored instead of a name
	private static String[] readNames(byte[] paramArrayOfByte)
	{
		// Each 66-byte record holds two 33-byte names, so byte 21 counts records and the array is
		// twice that size. Name 3 starts at 66 + 90 + 33 = 189.
		String[] arrayOfString = new String[paramArrayOfByte[21] << 1];
		
		for (int i = 0; i < arrayOfString.length; i++)
		{
			int j = i / 2 * 66 + 90 + i % 2 * 33;
			if (paramArrayOfByte[j] == -2) {
				arrayOfString[i] = ("-" + ByteUtil.readInt(paramArrayOfByte, j + 1));
			} else {
				// A negative length other than -2 leaves the entry null.
				int k = paramArrayOfByte[j];
				if (k >= 0)
				{
					byte[] arrayOfByte = new byte[k];
					System.arraycopy(paramArrayOfByte, j + 1, arrayOfByte, 0, k);
					arrayOfString[i] = decodeName(arrayOfByte);
				}
			}
		}
		return arrayOfString;
	}

	private static int computeLeagueValue()
	{
		// 200 is returned when there is no empty slot.
		int i = 200;
		int j = divisionRanges[GameState.getDivisionIndex(currentLeague)][0] - 1;
		if (hasEmptySlot())
		{
			// Each pass overwrites i, so only the k = 3 result is returned. The queried offsets
			// run j - 1, j and j + 1, with j one below the division's start.
			for (int k = 1; k <= 3; k++) {
				i = GameState.queryValue(divisionRanges[GameState.getDivisionIndex(currentLeague)][k], k - 2 + j, "credential,_overallLevel,_teamDataKey,_verD,_linkKey");
			}
			isCompetitionSeasonOver = true;
			syncTeamCache(true);
		}
		return i;
	}
}
