package com.solsatra.android.GAND.GloftRF17.S800x480;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TournamentData
        implements SaveFileNames, CheatText, GameTables, Callback, SkillIdTable, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {
    private static int mailCount;
    public static int startTime;
    public static int startTime2;
    public static int mode;

    public static boolean activeFlag;

    private static int[] nameLengths;
    private static byte[][] nameBytes;
    private static int[] cachedDescLens;
    private static byte[][] cachedDescBytes;
    private static int lastUpdateTime;
    private static int[] cachedInfoLens;
    private static byte[][] cachedInfoBytes;
    public static String[] names;
    public static String[] cachedInfos;
    private static String[] credentials;
    public static int startWeekDay;
    public static int endWeekDay;

    private static JSONObject[] mailList = new JSONObject[100];
    private static boolean firstLoad = true;
    private static JSONArray giftList2;

    public static Calendar calendar;
    public static JSONObject restoreSave;
    private static JSONObject consumedMails;
    private static String currentMailId;
    private static String currentTitle;
    public static String credentialName;
    public static String credentialTitle;

    public static byte[] badgeData;
    private static byte flag;
    public static byte[] matchState;
    private static byte[] blockA;
    private static int blockAFlag;
    private static int selectedSlot;
    public static int stage;
    private static int leftIndex;
    private static int primaryB;
    private static int[] scoresB;
    private static int[] scoresA;
    private static byte[] npcData;
    private static byte[][] boardTableA;
    private static byte[][] boardTableB;
    private static byte[][] boardTableC;

    public static int loadInbox() {
        GameCore.sendRequest(GameCore.onlineService.createRequest(new RetrieveMessagesEndpoint("inbox", true), "get_message", GameCore.authToken),
                "get_message");
        int args = GameCore.waitForResult();
        if (GameCore.isSuccess(args)) {
            try {
                String result = GameCore.responseBody;
                if (result != null) {
                    // The decoded response must carry a "json" array of records. Any exception,
                    // including one from a single bad record, ends the loop and skips the
                    // remaining records. lastUpdateTime is still refreshed because the request
                    // itself succeeded.
                    JSONObject[] recs = android.support.v4.a.d.d(new JSONObject(GameCore.decodeResponse(result)), "json");
                    for (int i = 0; i < recs.length; i++) {
                        new StringBuffer("=============  GetMail  ===========, msgindex = ").append(i).append("-----")
                                .append(recs[i].toString());

                        GameCore.debugTrace();
                        // Templates 0, 1, 2 and 7 are applied only in their matching stage.
                        // Templates 6, 11, 12, 14 and 15, and any unknown template, are ignored.
                        switch (recs[i].getInt("template")) {
                            case 0:
                                if (stage == 1) {
                                    applyCredentialMail(recs[i]);
                                }

                                break;
                            case 1:
                                if (stage == 2) {
                                    applyRemoteData(recs[i]);
                                }

                                break;
                            case 2:
                                if (stage == 5) {
                                    loadTables(recs[i]);
                                }

                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 8:
                            case 9:
                            case 10:
                                processMessage(recs[i], recs[i].getInt("template"));
                                break;
                            case 6:
                            case 11:
                            case 12:
                            case 14:
                            case 15:
                            default:
                                break;
                            case 7:
                                if (stage == 2) {
                                    applyConfig(recs[i]);
                                }

                                break;
                            case 13:
                                WorldArenaScreen.handleMail(recs[i]);
                                break;
                            case 16:
                                applyInfoMail(recs[i]);
                        }
                    }

                    // Runs once, after the first response that parses without an exception. A
                    // failed parse leaves firstLoad set so a later call retries.
                    if (firstLoad) {
                        setInitialized(true);
                        firstLoad = false;
                    }
                }
            } catch (Exception e) {
            }

            lastUpdateTime = getServerTime();
        }

        return args;
    }

    /**
     * Looks only at the first mailCount entries of a 100-slot array. Null slots and entries
     * without an int "mail_state" are skipped, and any non-zero state is counted.
     */
    public static int countUnreadMail() {
        int count = 0;

        for (int i = 0; i < mailCount; ++i) {
            try {
                JSONObject data = mailList[i];
                if (data != null && data.getInt("mail_state") != 0) {
                    ++count;
                }
            } catch (JSONException e) {
            }
        }

        return count;
    }

    public static int loadSecured() {
        PendingRequest data = GameCore.onlineService.createRequest(
            new RetrieveMessagesEndpoint("secured", false),
            "get_secured",
            GameCore.authToken
        );
        GameCore.debugTrace();
        GameCore.sendRequest(data, "get_secured");
        int ret = GameCore.waitForResult();
        if (GameCore.isSuccess(ret)) {
            String result = GameCore.responseBody;
            // Responses are dropped while gameState is 85. A restore-save record of either type is
            // copied into restoreSave, and the last one wins. Gift records go to getGiftPremium,
            // and every other type is ignored.
            if (result != null && GameCore.gameState != 85) {
                try {
                    JSONObject[] subData = android.support.v4.a.d.d(new JSONObject(GameCore.decodeResponse(result)), "json");
                    new JSONObject();

                    for (int i = 0; i < subData.length; ++i) {
                        if (!subData[i].optString("type").equals("OptionalRestoreSave")
                            && !subData[i].optString("type").equals("MandatoryRestoreSave")) {
                            if (subData[i].optString("type").equals("gift")) {
                                getGiftPremium(subData[i]);
                            }
                        } else {
                            restoreSave = new JSONObject(subData[i].toString());
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        return ret;
    }

    /**
     * Removes the head of giftList2 by rebuilding the array from index 1, then drops its id from
     * consumedMails and saves. On an empty list nothing changes. A head without "id" throws before
     * anything is modified.
     */
    private static void consumeFirstMail() {
        try {
            JSONObject mail = peekFirstMail();
            if (mail == null) {
                GameCore.debugTrace();
            } else {
                String id = mail.getString("id");
                JSONArray newMailList = new JSONArray();

                for (int i = 1; i < giftList2.length(); ++i) {
                    newMailList.put(giftList2.getJSONObject(i));
                }

                giftList2 = newMailList;
                consumedMails.remove(id);
                currentMailId = "";
                saveGiftData();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null for an empty list or an unreadable head entry.
     */
    private static JSONObject peekFirstMail() {
        JSONObject mail = null;
        if (giftList2.length() > 0) {
            try {
                mail = giftList2.getJSONObject(0);
            } catch (Exception e) {
            }
        }

        return mail;
    }

    private static void applyCredentialMail(JSONObject rec) {
        try {
            // The body needs at least seven fields, and fields 2 to 6 must parse as bytes
            // (-128..127). A short body or a bad field throws and is swallowed. Fields written
            // before the failure stay written, and the move to state 74 happens only when every
            // field succeeds.
            String[] sp = parseRecordList(rec.getString("body"));
            currentTitle = rec.getString("from");
            credentialName = sp[0];
            credentialTitle = sp[1];
            badgeData[0] = Byte.parseByte(sp[2]);
            badgeData[1] = Byte.parseByte(sp[3]);
            badgeData[2] = Byte.parseByte(sp[4]);
            badgeData[3] = Byte.parseByte(sp[5]);
            badgeData[4] = Byte.parseByte(sp[6]);
            setOpponentData();
            // Sets both flag and matchState[0] to 0, putting the player on leg 0.
            matchState[0] = flag = 0;
            refreshDisplay(true);
            if (GameCore.gameState == 73) {
                GameCore.setGameState(74);
            }
        } catch (Exception e) {
        }

    }

    public static void advanceMatchState() {
        if (stage == 2) {
            // matchState[0] is the player's leg, 0 or 1, so its status sits at index 1 or 2. Any
            // other value would land in a score slot. Status 1 marks the leg as played.
            matchState[matchState[0] + 1] = 1;
            if (matchState[0] == 0) {
                // Leg 0 stores side A's score in slot 3 and side B's in slot 4. Leg 1 stores its
                // pair mirrored, in slots 6 and 5, and recordScores receives the scores in that
                // same order.
                matchState[3] = (byte) GameCore.getScore(Board.sideA.teamId);
                matchState[4] = (byte) GameCore.getScore(Board.sideB.teamId);
                recordScores(matchState[0], GameCore.getScore(Board.sideA.teamId), GameCore.getScore(Board.sideB.teamId));
                // A status of 3 in the other leg means it is still unplayed. It is filled with
                // rolled scores, marked 1 and announced, so after this call both legs are marked
                // played.
                if (matchState[2] == 3) {
                    matchState[2] = 1;
                    int[] pair = rollTournamentPair();
                    matchState[5] = (byte) pair[0];
                    matchState[6] = (byte) pair[1];
                    sendTournamentMessage(getServerTime(), startTime, false, credentialName, credentialTitle);
                }
            } else if (matchState[0] == 1) {
                matchState[6] = (byte) GameCore.getScore(Board.sideA.teamId);
                matchState[5] = (byte) GameCore.getScore(Board.sideB.teamId);
                recordScores(matchState[0], GameCore.getScore(Board.sideB.teamId), GameCore.getScore(Board.sideA.teamId));
                if (matchState[1] == 3) {
                    matchState[1] = 1;
                    int[] pair = rollTournamentPair();
                    matchState[4] = (byte) pair[0];
                    matchState[3] = (byte) pair[1];
                    sendTournamentMessage(getServerTime(), startTime, false, credentialName, credentialTitle);
                }
            }

            // Copies the legs into the view fields from the player's side. For leg 1 the status
            // and score slots are read swapped, so scoresA is always the current leg with side A
            // first and scoresB the other leg.
            if (matchState[0] == 0) {
                leftIndex = matchState[1];
                primaryB = matchState[2];
                scoresA[0] = matchState[3];
                scoresA[1] = matchState[4];
                scoresB[0] = matchState[5];
                scoresB[1] = matchState[6];
            } else if (matchState[0] == 1) {
                leftIndex = matchState[2];
                primaryB = matchState[1];
                scoresA[0] = matchState[6];
                scoresA[1] = matchState[5];
                scoresB[0] = matchState[4];
                scoresB[1] = matchState[3];
            }
        } else if (stage == 6) {
            // Same leg bookkeeping as stage 2, on row selectedSlot / 2 of boardTableA. Each row
            // uses the matchState layout: slot 0 is the leg, slots 1 and 2 hold status, slots 3 to
            // 6 hold scores. Scores above 127 wrap when cast to byte.
            boardTableA[selectedSlot / 2][boardTableA[selectedSlot / 2][0] + 1] = 1;
            if (boardTableA[selectedSlot / 2][0] == 0) {
                boardTableA[selectedSlot / 2][3] = (byte) GameCore.getScore(Board.sideA.teamId);
                boardTableA[selectedSlot / 2][4] = (byte) GameCore.getScore(Board.sideB.teamId);
                sendPosition(boardTableA[selectedSlot / 2][0], GameCore.getScore(Board.sideA.teamId), GameCore.getScore(Board.sideB.teamId));
                if (boardTableA[selectedSlot / 2][2] == 3) {
                    boardTableA[selectedSlot / 2][2] = 1;
                    int[] pair = rollTournamentPair();
                    boardTableA[selectedSlot / 2][5] = (byte) pair[0];
                    boardTableA[selectedSlot / 2][6] = (byte) pair[1];
                    sendTournamentMessage(getServerTime(), startTime, true, null, null);
                }
            } else if (boardTableA[selectedSlot / 2][0] == 1) {
                boardTableA[selectedSlot / 2][6] = (byte) GameCore.getScore(Board.sideA.teamId);
                boardTableA[selectedSlot / 2][5] = (byte) GameCore.getScore(Board.sideB.teamId);
                sendPosition(boardTableA[selectedSlot / 2][0], GameCore.getScore(Board.sideB.teamId), GameCore.getScore(Board.sideA.teamId));
                if (boardTableA[selectedSlot / 2][1] == 3) {
                    boardTableA[selectedSlot / 2][1] = 1;
                    int[] pair = rollTournamentPair();
                    boardTableA[selectedSlot / 2][4] = (byte) pair[0];
                    boardTableA[selectedSlot / 2][3] = (byte) pair[1];
                    sendTournamentMessage(getServerTime(), startTime, true, null, null);
                }
            }
        } else if (stage == 7) {
            // In stages 7 and 8 the row divisor depends on mode. resolveMatchRound and
            // resetWaitingStates compute their own row, so a divisor change has to be made in all
            // three methods.
            if (mode == 0) {
                boardTableB[selectedSlot / 4][boardTableB[selectedSlot / 4][0] + 1] = 1;
                if (boardTableB[selectedSlot / 4][0] == 0) {
                    boardTableB[selectedSlot / 4][3] = (byte) GameCore.getScore(Board.sideA.teamId);
                    boardTableB[selectedSlot / 4][4] = (byte) GameCore.getScore(Board.sideB.teamId);
                    sendPosition(boardTableB[selectedSlot / 4][0], GameCore.getScore(Board.sideA.teamId), GameCore.getScore(Board.sideB.teamId));
                    if (boardTableB[selectedSlot / 4][2] == 3) {
                        boardTableB[selectedSlot / 4][2] = 1;
                        int[] pair = rollTournamentPair();
                        boardTableB[selectedSlot / 4][5] = (byte) pair[0];
                        boardTableB[selectedSlot / 4][6] = (byte) pair[1];
                        sendTournamentMessage(getServerTime(), startTime, true, null, null);
                    }
                } else if (boardTableB[selectedSlot / 4][0] == 1) {
                    boardTableB[selectedSlot / 4][6] = (byte) GameCore.getScore(Board.sideA.teamId);
                    boardTableB[selectedSlot / 4][5] = (byte) GameCore.getScore(Board.sideB.teamId);
                    sendPosition(boardTableB[selectedSlot / 4][0], GameCore.getScore(Board.sideB.teamId), GameCore.getScore(Board.sideA.teamId));
                    if (boardTableB[selectedSlot / 4][1] == 3) {
                        boardTableB[selectedSlot / 4][1] = 1;
                        int[] pair = rollTournamentPair();
                        boardTableB[selectedSlot / 4][4] = (byte) pair[0];
                        boardTableB[selectedSlot / 4][3] = (byte) pair[1];
                        sendTournamentMessage(getServerTime(), startTime, true, null, null);
                    }
                }
            } else if (mode == 1) {
                boardTableB[selectedSlot / 2][boardTableB[selectedSlot / 2][0] + 1] = 1;
                if (boardTableB[selectedSlot / 2][0] == 0) {
                    boardTableB[selectedSlot / 2][3] = (byte) GameCore.getScore(Board.sideA.teamId);
                    boardTableB[selectedSlot / 2][4] = (byte) GameCore.getScore(Board.sideB.teamId);
                    sendPosition(boardTableB[selectedSlot / 2][0], GameCore.getScore(Board.sideA.teamId), GameCore.getScore(Board.sideB.teamId));
                    if (boardTableB[selectedSlot / 2][2] == 3) {
                        boardTableB[selectedSlot / 2][2] = 1;
                        int[] pair = rollTournamentPair();
                        boardTableB[selectedSlot / 2][5] = (byte) pair[0];
                        boardTableB[selectedSlot / 2][6] = (byte) pair[1];
                        sendTournamentMessage(getServerTime(), startTime, true, null, null);
                    }
                } else if (boardTableB[selectedSlot / 2][0] == 1) {
                    boardTableB[selectedSlot / 2][6] = (byte) GameCore.getScore(Board.sideA.teamId);
                    boardTableB[selectedSlot / 2][5] = (byte) GameCore.getScore(Board.sideB.teamId);
                    sendPosition(boardTableB[selectedSlot / 2][0], GameCore.getScore(Board.sideB.teamId), GameCore.getScore(Board.sideA.teamId));
                    if (boardTableB[selectedSlot / 2][1] == 3) {
                        boardTableB[selectedSlot / 2][1] = 1;
                        int[] pair = rollTournamentPair();
                        boardTableB[selectedSlot / 2][4] = (byte) pair[0];
                        boardTableB[selectedSlot / 2][3] = (byte) pair[1];
                        sendTournamentMessage(getServerTime(), startTime, true, null, null);
                    }
                }
            }
        } else if (stage == 8) {
            if (mode == 0) {
                boardTableC[selectedSlot / 8][boardTableC[selectedSlot / 8][0] + 1] = 1;
                if (boardTableC[selectedSlot / 8][0] == 0) {
                    boardTableC[selectedSlot / 8][3] = (byte) GameCore.getScore(Board.sideA.teamId);
                    boardTableC[selectedSlot / 8][4] = (byte) GameCore.getScore(Board.sideB.teamId);
                    sendPosition(boardTableC[selectedSlot / 8][0], GameCore.getScore(Board.sideA.teamId), GameCore.getScore(Board.sideB.teamId));
                    if (boardTableC[selectedSlot / 8][2] == 3) {
                        boardTableC[selectedSlot / 8][2] = 1;
                        int[] pair = rollTournamentPair();
                        boardTableC[selectedSlot / 8][5] = (byte) pair[0];
                        boardTableC[selectedSlot / 8][6] = (byte) pair[1];
                        sendTournamentMessage(getServerTime(), startTime, true, null, null);
                    }
                } else if (boardTableC[selectedSlot / 8][0] == 1) {
                    boardTableC[selectedSlot / 8][6] = (byte) GameCore.getScore(Board.sideA.teamId);
                    boardTableC[selectedSlot / 8][5] = (byte) GameCore.getScore(Board.sideB.teamId);
                    sendPosition(boardTableC[selectedSlot / 8][0], GameCore.getScore(Board.sideB.teamId), GameCore.getScore(Board.sideA.teamId));
                    if (boardTableC[selectedSlot / 8][1] == 3) {
                        boardTableC[selectedSlot / 8][1] = 1;
                        int[] pair = rollTournamentPair();
                        boardTableC[selectedSlot / 8][4] = (byte) pair[0];
                        boardTableC[selectedSlot / 8][3] = (byte) pair[1];
                        sendTournamentMessage(getServerTime(), startTime, true, null, null);
                    }
                }
            } else if (mode == 1) {
                boardTableC[selectedSlot / 4][boardTableC[selectedSlot / 4][0] + 1] = 1;
                if (boardTableC[selectedSlot / 4][0] == 0) {
                    boardTableC[selectedSlot / 4][3] = (byte) GameCore.getScore(Board.sideA.teamId);
                    boardTableC[selectedSlot / 4][4] = (byte) GameCore.getScore(Board.sideB.teamId);
                    sendPosition(boardTableC[selectedSlot / 4][0], GameCore.getScore(Board.sideA.teamId), GameCore.getScore(Board.sideB.teamId));
                    if (boardTableC[selectedSlot / 4][2] == 3) {
                        boardTableC[selectedSlot / 4][2] = 1;
                        int[] pair = rollTournamentPair();
                        boardTableC[selectedSlot / 4][5] = (byte) pair[0];
                        boardTableC[selectedSlot / 4][6] = (byte) pair[1];
                        sendTournamentMessage(getServerTime(), startTime, true, null, null);
                    }
                } else if (boardTableC[selectedSlot / 4][0] == 1) {
                    boardTableC[selectedSlot / 4][6] = (byte) GameCore.getScore(Board.sideA.teamId);
                    boardTableC[selectedSlot / 4][5] = (byte) GameCore.getScore(Board.sideB.teamId);
                    sendPosition(boardTableC[selectedSlot / 4][0], GameCore.getScore(Board.sideB.teamId), GameCore.getScore(Board.sideA.teamId));
                    if (boardTableC[selectedSlot / 4][1] == 3) {
                        boardTableC[selectedSlot / 4][1] = 1;
                        int[] pair = rollTournamentPair();
                        boardTableC[selectedSlot / 4][4] = (byte) pair[0];
                        boardTableC[selectedSlot / 4][3] = (byte) pair[1];
                        sendTournamentMessage(getServerTime(), startTime, true, null, null);
                    }
                }
            }
        }
        refreshDisplay(true);
    }

    public static void resolveMatchRound() {
        // refreshDisplay(false) runs even when no round is active.
        refreshDisplay(false);
        if (activeFlag) {
            int idx;
            // The title and per-row strings are rebuilt from the byte buffers only while
            // currentTitle is still unset.
            if (currentTitle == null) {
                currentTitle = new String(blockA, 0, blockAFlag);

                // The bound is boardTableA.length, so credentials, names and cachedInfos and the
                // three byte buffers need at least that many entries.
                for (idx = 0; idx < boardTableA.length; ++idx) {
                    credentials[idx] = new String(nameBytes[idx], 0, nameLengths[idx]);
                    names[idx] = new String(cachedDescBytes[idx], 0, cachedDescLens[idx]);
                    cachedInfos[idx] = new String(cachedInfoBytes[idx], 0, cachedInfoLens[idx]);
                }
            }

            if (stage == 2) {
                sendBoardMessage(matchState[0], 0, 0);
                // The current leg is marked 2 after the board message. Clearing activeFlag below
                // makes a repeated call do nothing beyond refreshDisplay(false).
                matchState[matchState[0] + 1] = 2;
            } else if (stage == 6) {
                clearBoardState(boardTableA[selectedSlot / 2][0], 0, 0);
                boardTableA[selectedSlot / 2][boardTableA[selectedSlot / 2][0] + 1] = 2;
            } else if (stage == 7) {
                if (mode == 0) {
                    clearBoardState(boardTableB[selectedSlot / 4][0], 0, 0);
                    boardTableB[selectedSlot / 4][boardTableB[selectedSlot / 4][0] + 1] = 2;
                } else if (mode == 1) {
                    clearBoardState(boardTableB[selectedSlot / 2][0], 0, 0);
                    boardTableB[selectedSlot / 2][boardTableB[selectedSlot / 2][0] + 1] = 2;
                }
            } else if (stage == 8) {
                if (mode == 0) {
                    clearBoardState(boardTableC[selectedSlot / 4][0], 0, 0);
                    boardTableC[selectedSlot / 4][boardTableC[selectedSlot / 4][0] + 1] = 2;
                } else if (mode == 1) {
                    clearBoardState(boardTableC[selectedSlot / 8][0], 0, 0);
                    boardTableC[selectedSlot / 8][boardTableC[selectedSlot / 8][0] + 1] = 2;
                }
            }

            activeFlag = false;
            refreshDisplay(true);
        }
    }

    /**
     * Sends a clear message only for the selected row whose current leg is waiting (status 5).
     * Every other status 5, in matchState and all three tables, is reset to 2 locally without a
     * message. The per-row check must come before the bulk reset, which would otherwise turn that
     * 5 into 2 first.
     */
    private static void resetWaitingStates() {
        activeFlag = false;
        int idx;
        if (stage == 2) {
            if (matchState[matchState[0] + 1] == 5) {
                sendBoardMessage(matchState[0], 0, 0);
            }
        } else if (stage == 6) {
            if (boardTableA[selectedSlot / 2][boardTableA[selectedSlot / 2][0] + 1] == 5) {
                clearBoardState(boardTableA[selectedSlot / 2][0], 0, 0);
            }
        } else if (stage == 7) {
            if (mode == 0) {
                if (boardTableB[selectedSlot / 4][boardTableB[selectedSlot / 4][0] + 1] == 5) {
                    clearBoardState(boardTableB[selectedSlot / 4][0], 0, 0);
                }
            } else if (mode == 1 && boardTableB[selectedSlot / 2][boardTableB[selectedSlot / 2][0] + 1] == 5) {
                clearBoardState(boardTableB[selectedSlot / 2][0], 0, 0);
            }
        } else if (stage == 8) {
            if (mode == 0) {
                if (boardTableC[selectedSlot / 4][boardTableC[selectedSlot / 4][0] + 1] == 5) {
                    clearBoardState(boardTableC[selectedSlot / 4][0], 0, 0);
                }
            } else if (mode == 1 && boardTableC[selectedSlot / 8][boardTableC[selectedSlot / 8][0] + 1] == 5) {
                clearBoardState(boardTableC[selectedSlot / 8][0], 0, 0);
            }
        }

        if (matchState[1] == 5) {
            matchState[1] = 2;
        }

        if (matchState[2] == 5) {
            matchState[2] = 2;
        }

        for (idx = 0; idx < boardTableA.length; ++idx) {
            if (boardTableA[idx][1] == 5) {
                boardTableA[idx][1] = 2;
            }

            if (boardTableA[idx][2] == 5) {
                boardTableA[idx][2] = 2;
            }
        }

        for (idx = 0; idx < boardTableB.length; ++idx) {
            if (boardTableB[idx][1] == 5) {
                boardTableB[idx][1] = 2;
            }

            if (boardTableB[idx][2] == 5) {
                boardTableB[idx][2] = 2;
            }
        }

        for (idx = 0; idx < boardTableC.length; ++idx) {
            if (boardTableC[idx][1] == 5) {
                boardTableC[idx][1] = 2;
            }

            if (boardTableC[idx][2] == 5) {
                boardTableC[idx][2] = 2;
            }
        }

        refreshDisplay(true);
    }

    /**
     * Produces two scores for a leg that was never played, from comparing the averages of sides 0
     * and 1. Callers write pair[0] and pair[1] into opposite score slots depending on which leg
     * they fill.
     */
    private static int[] rollTournamentPair() {
        int[] firstStats = new int[3];
        GridScreen.computeAverages(0, firstStats);
        int[] secondStats = new int[3];
        GridScreen.computeAverages(1, secondStats);
        int[] pair = new int[2];
        pair[1] = GameCore.compareStats(firstStats, secondStats);
        pair[0] = GameCore.compareStats(secondStats, firstStats);
        if (pair[0] < pair[1]) {
            int base = GameCore.randomInt(0, 2);
            // Only when pair[0] is below pair[1] is the pair replaced: the first score becomes
            // base plus a lead of 5 / (gap + 1). For compareStats results 1 and 3 the gap is 2 and
            // the lead is 5 / 3 = 1, giving {1 + base, base}. A gap of 1 gives a lead of 2, and a
            // gap of 5 or more gives a draw.
            pair[0] = 5 / (pair[1] - pair[0] + 1) + base;
            pair[1] = base;
        }

        return pair;
    }

    private static void createNpcCredential() {
        GameCore.debugTrace();
        // NPC titles are startTime followed by "npc", unlike mail credentials, which take the
        // "from" field.
        currentTitle = new StringBuffer().append(startTime).append("npc").toString();
        int rowIdx = pickRandomEntry(GameCore.getLeagueId(0));
        byte[] infoBytes = readEntryBytes(rowIdx);
        // -1 marks an NPC opponent. Slots 1 and 2 hold rowIdx low byte then high byte; for
        // example, rowIdx 300 stores 44 and 1.
        npcData[0] = -1;
        npcData[1] = (byte) rowIdx;
        npcData[2] = (byte) (rowIdx >> 8);
        badgeData[0] = GameData.readByteAt(0, 9);
        badgeData[1] = infoBytes[0];
        badgeData[2] = infoBytes[1];
        badgeData[3] = GameData.readByteAt(0, 9);
        badgeData[4] = infoBytes[2];

        int[] conf = pickRandomSlot();
        credentialName = pickNpcName(conf[0], conf[1]);
        String rowName = GameCore.getTeamName(rowIdx);
        // Names longer than 9 characters are cut to 9 before " FC" is appended, so the title is at
        // most 12 characters.
        if (rowName.length() > 9) {
            credentialTitle = new StringBuffer().append(rowName.substring(0, 9)).append(" FC").toString();
        } else {
            credentialTitle = new StringBuffer().append(rowName).append(" FC").toString();
        }

        setOpponentData();
        flag = 0;
        matchState[0] = flag;
        // The player takes leg 0. Leg 1 is left at status 3 so that advanceMatchState rolls its
        // scores once leg 0 ends.
        matchState[2] = 3;
        new StringBuffer("++++NPC++++  s_TournamentQualifiersCredential     +++++++").append(currentTitle);
        GameCore.debugTrace();
        refreshDisplay(true);
        refreshBoard(true);
        if (GameCore.gameState == 73) {
            // transitionPending is cleared before moving from state 73 to 74. applyCredentialMail
            // makes the same move without clearing it.
            GameCore.transitionPending = false;
            GameCore.setGameState(74);
        }

    }

    public static String formatNextOpenTime() {
        int nowSecs = getServerTime();
        // the week day of now.
        int wkd = dayFields(nowSecs)[6];
        calendar.setTime(new Date(getServerTime() * 1000L));
        // Seconds since midnight in the calendar's time zone.
        int curTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 +
                calendar.get(Calendar.MINUTE) * 60 +
                calendar.get(Calendar.SECOND);

        // days until the next start/end week day, 0 when today is still open or none matches
        int daysFrom;
        found: {
            // Today counts only if it is a start or end week day and the time of day is still
            // before startTime2. Otherwise the next matching day within 7 is searched. If no day
            // matches, the loop falls through and daysFrom ends at 0.
            if (wkd != endWeekDay && wkd != startWeekDay || curTime >= startTime2) {
                for (daysFrom = 1; daysFrom < 8; daysFrom++) {
                    // Wraps week days within 1..7; wkd 7 with daysFrom 1 gives (7 + 1 - 1) % 7 + 1
                    // = 1.
                    int nextWkd = (wkd + daysFrom - 1) % 7 + 1;
                    if (nextWkd == endWeekDay || nextWkd == startWeekDay) {
                        break found;
                    }
                }
            }
            daysFrom = 0;
        }

        // The day boundary is whole days since the epoch, from nowSecs / 86400, and startTime2
        // seconds are added to it. For example, nowSecs 100000 with daysFrom 2 gives 3 * 86400 +
        // startTime2. The raw time zone offset is added only for the displayed value.
        int openSecs = (daysFrom + nowSecs / 86400) * 86400 + startTime2;
        calendar.setTime(new Date(openSecs * 1000L + TimeZone.getDefault().getRawOffset()));
        // Field 7 is DAY_OF_WEEK (Sunday 1 to Saturday 7). (d + 5) % 7 maps Monday to 0 and Sunday
        // to 6, so the text ids run from Monday 2367 to Sunday 2373.
        String[] parts = new String[]{GameCore.toDisplayText(Clock.formatDate(calendar, GameCore.dateFormat)), GameCore
            .getText((calendar.get(7) + 5) % 7 + 2367)};
        return GameCore.formatString(GameCore.getText(2244), parts);
    }
}
