package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TournamentData implements SaveFileNames, CheatText, GameTables, Callback, SkillIdTable, RowLayout, GameTimer, RoleTables, SkillTable, EventTable {
    public static byte playerTeam;
    private static byte euroStage;
    public static boolean playerEliminated;
    private static int euroResultText;
    public static boolean cupPlayerEliminated;
    private static int cupResultText;
    static boolean cupResultReady;
    static boolean cupGroupsDone;
    static boolean euroResultReady;
    static boolean euroGroupsDone;
    public static short cupPlayerTeam;
    public static byte cupStage;
    public static int onlineMode;
    public static int onlineSessionId;
    public static byte[] matchSetup;
    public static Calendar calendar;
    private static int localRecordIndex;
    public static byte[][] playerRecords;
    private static String[] recordNames;
    public static String[] recordTitles;
    public static String[] recordValues;
    private static int localStatus;
    private static int remoteStatus;
    private static int[] localChoices;
    private static int[] remoteChoices;
    private static byte[][][] euroGroupMatches;
    private static byte[][] euroKnockoutMatches;
    public static int[][] euroGroupTeams;
    public static int[][] euroBracketSlots;
    public static int[][] euroThirdPlaceTable;
    private static int[][][] euroStandings;
    private static int[][] euroGroupOrder;
    private static byte[][][] cupGroupMatches;
    private static byte[][] cupKnockoutMatches;
    public static int[][] cupGroupTeams;
    public static int[][] cupBracketSlots;
    public static int[][] cupQualifierTable;
    private static int[][][] cupStandings;
    private static int[][] cupGroupOrder;

    public static void recordMove(int teamA, int scoreA, int teamB, int scoreB) {
        euroResultReady = false;
        if (euroStage < 3) {
            byte matchIndex = euroStage;
            int nMatchIndex = -1;
            if (euroGroupMatches != null && matchIndex < 3) {
                for (int match = 0; match < 12; ++match) {
                    if (euroGroupMatches[matchIndex][match][0] == teamA && euroGroupMatches[matchIndex][match][2] == teamB || euroGroupMatches[matchIndex][match][0] == teamB && euroGroupMatches[matchIndex][match][2] == teamA) {
                        nMatchIndex = match;
                        break;
                    }
                }
            }

            if (teamA == euroGroupMatches[euroStage][nMatchIndex][0]) {
                euroGroupMatches[euroStage][nMatchIndex][1] = (byte) scoreA;
                euroGroupMatches[euroStage][nMatchIndex][3] = (byte) scoreB;
            } else {
                euroGroupMatches[euroStage][nMatchIndex][1] = (byte) scoreB;
                euroGroupMatches[euroStage][nMatchIndex][3] = (byte) scoreA;
            }

            // the other matches of the round are simulated
            for (int match = 0; match < 12; ++match) {
                if (match != nMatchIndex) {
                    byte home = euroGroupMatches[euroStage][match][0];
                    byte away = euroGroupMatches[euroStage][match][2];
                    euroGroupMatches[euroStage][match][1] = (byte) GameState.simulateGoals(euroTeamRatings(home), euroTeamRatings(away));
                    euroGroupMatches[euroStage][match][3] = (byte) GameState.simulateGoals(euroTeamRatings(away), euroTeamRatings(home));
                }
            }

            ++euroStage;
            computeRankings();
            if (euroStage == 3) {
                for (int group = 0; group < 6; ++group) {
                    euroBracketSlots[2][group] = -1;
                }

                // row 0: position of each third-placed team, row 1: its group
                int[][] thirds = new int[2][6];

                for (int group = 0; group < 6; ++group) {
                    thirds[0][group] = euroGroupOrder[2][group];
                    thirds[1][group] = group;
                }

                // two passes move the four best third-placed teams to the front
                for (int pass = 0; pass < 2; ++pass) {
                    for (int k = 0; k < 5; ++k) {
                        int position = thirds[0][k];
                        int nextPosition = thirds[0][k + 1];
                        int group = thirds[1][k];
                        int nextGroup = thirds[1][k + 1];
                        if (euroStandings[position][group][4] < euroStandings[nextPosition][nextGroup][4] || euroStandings[position][group][4] == euroStandings[nextPosition][nextGroup][4] && euroStandings[position][group][3] < euroStandings[nextPosition][nextGroup][3]) {
                            thirds[0][k] = nextPosition;
                            thirds[1][k] = nextGroup;
                            thirds[0][k + 1] = position;
                            thirds[1][k + 1] = group;
                        }
                    }
                }

                // the qualified groups in ascending order
                for (int pass = 0; pass < 3; ++pass) {
                    for (int k = 0; k < 3; ++k) {
                        if (thirds[1][k] > thirds[1][k + 1]) {
                            int swap = thirds[1][k];
                            thirds[1][k] = thirds[1][k + 1];
                            thirds[1][k + 1] = swap;
                        }
                    }
                }

                int[] qualifiedGroups = thirds[1];
                int combination = 0;
                for (int row = 0; row < 15; ++row) {
                    boolean matches = true;
                    for (int k = 0; k <= 3; ++k) {
                        if (qualifiedGroups[k] != euroThirdPlaceTable[row][k]) {
                            matches = false;
                            break;
                        }
                    }

                    if (matches) {
                        combination = row;
                        break;
                    }
                }

                for (int k = 4; k < 8; ++k) {
                    int group = euroThirdPlaceTable[combination][k];
                    euroBracketSlots[2][group] = euroBracketSlots[0][k - 4];
                }

                for (int match = 0; match < 15; ++match) {
                    for (int side = 0; side < 4; ++side) {
                        euroKnockoutMatches[match][side] = -1;
                    }
                }

                playerEliminated = true;

                for (int place = 0; place <= 2; ++place) {
                    for (int group = 0; group < 6; ++group) {
                        int slot = euroBracketSlots[place][group];
                        if (slot >= 0) {
                            int position = euroGroupOrder[place][group];
                            int team = euroGroupTeams[position][group];
                            if (euroKnockoutMatches[slot][0] < 0) {
                                euroKnockoutMatches[slot][0] = (byte) team;
                            } else {
                                euroKnockoutMatches[slot][2] = (byte) team;
                            }

                            if (team == playerTeam) {
                                playerEliminated = false;
                            }
                        }
                    }
                }

                if (playerEliminated) {
                    if (findPlayerGroup() == 2) {
                        euroResultText = 2515;
                    } else {
                        euroResultText = 2516;
                    }

                    euroStage = 2;
                } else if (findPlayerGroup() == 2) {
                    euroResultText = 2514;
                } else {
                    euroResultText = 2513;
                }

                euroGroupsDone = true;
                euroResultReady = true;
            }
        } else {
            int match = sumShiftedBits(euroStage, 8);
            int played = findSlotIndex(teamA, euroStage, euroKnockoutMatches, 8);
            if (euroKnockoutMatches[played][0] == teamA) {
                euroKnockoutMatches[played][1] = (byte) scoreA;
                euroKnockoutMatches[played][3] = (byte) scoreB;
            } else {
                euroKnockoutMatches[played][1] = (byte) scoreB;
                euroKnockoutMatches[played][3] = (byte) scoreA;
            }

            int roundSize = 8 >> euroStage - 3;
            int winnerCount = 0;

            for (int roundEnd = match + roundSize; match < roundEnd; ++match) {
                if (match != played) {
                    byte home = euroKnockoutMatches[match][0];
                    byte away = euroKnockoutMatches[match][2];
                    euroKnockoutMatches[match][1] = (byte) GameState.simulateGoals(euroTeamRatings(home), euroTeamRatings(away));
                    euroKnockoutMatches[match][3] = (byte) GameState.simulateGoals(euroTeamRatings(away), euroTeamRatings(home));
                    // no draws in the knockout stage
                    if (euroKnockoutMatches[match][1] == euroKnockoutMatches[match][3]) {
                        ++euroKnockoutMatches[match][1];
                    }
                }

                byte winner;
                if (euroKnockoutMatches[match][1] > euroKnockoutMatches[match][3]) {
                    winner = euroKnockoutMatches[match][0];
                    if (playerTeam == euroKnockoutMatches[match][2]) {
                        playerEliminated = true;
                    }
                } else {
                    winner = euroKnockoutMatches[match][2];
                    if (playerTeam == euroKnockoutMatches[match][0]) {
                        playerEliminated = true;
                    }
                }

                if (euroStage < 6) {
                    if (winnerCount % 2 == 0) {
                        euroKnockoutMatches[roundEnd + winnerCount / 2][0] = winner;
                    } else {
                        euroKnockoutMatches[roundEnd + winnerCount / 2][2] = winner;
                    }

                    ++winnerCount;
                }

                if (euroStage >= 6) {
                    if (playerEliminated) {
                        euroResultText = 2518;
                    } else {
                        euroResultText = 2519;
                    }

                    euroResultReady = true;
                } else if (playerEliminated) {
                    euroResultText = 2517;
                    euroResultReady = true;
                }
            }

            if (!playerEliminated) {
                ++euroStage;
            }
        }

        saveEuroCupSave();
    }

    private static void applyConfig(JSONObject data) {
        try {
            storeMatchState(false);
            String[] matchSel = parseRecordList(data.getString("body"));
            int leftScore = Integer.parseInt(matchSel[0]);
            if (leftScore < 0 || leftScore > 1) {
                return;
            }

            matchSetup[leftScore + 1] = 2;
            matchSetup[(leftScore << 1) + 3] = (byte) Integer.parseInt(matchSel[1]);
            matchSetup[(leftScore << 1) + 4] = (byte) Integer.parseInt(matchSel[2]);
            if (matchSetup[0] == 0) {
                localStatus = matchSetup[1];
                remoteStatus = matchSetup[2];
                localChoices[0] = matchSetup[3];
                localChoices[1] = matchSetup[4];
                remoteChoices[0] = matchSetup[5];
                remoteChoices[1] = matchSetup[6];
            } else if (matchSetup[0] == 1) {
                localStatus = matchSetup[2];
                remoteStatus = matchSetup[1];
                localChoices[0] = matchSetup[6];
                localChoices[1] = matchSetup[5];
                remoteChoices[0] = matchSetup[4];
                remoteChoices[1] = matchSetup[3];
            }

            storeMatchState(true);
            sendTournamentMessage(getServerTime(), onlineSessionId, false, matchSel[3], matchSel[4]);
            tryStartMatch(getServerTime(), onlineSessionId);
        } catch (Exception e) {
        }

    }

    private static int spanBetween(int key, int from, int to, int mode) {
        return GuiLayerManager.positionOf(key, to, mode) - GuiLayerManager.positionOf(key, from, mode);
    }

    private static String formatTimestamp(int seconds, boolean localTime) {
        calendar.setTime(new Date(seconds * 1000L + (localTime ? TimeZone.getDefault().getRawOffset() : 0)));
        return GameState.convertText(Utils.formatDate(calendar, GameState.dateFormat));
    }

    private static void applySyncedData(JSONObject data) {
        try {
            String[] fields = parseRecordList(data.getString("body"));
            int field = 0;
            for (int k = 0; k < recordNames.length; ++k) {
                recordNames[k] = fields[field];
                ++field;
            }

            for (int k = 0; k < recordTitles.length; ++k) {
                recordTitles[k] = fields[field];
                ++field;
            }

            for (int k = 0; k < recordValues.length; ++k) {
                recordValues[k] = fields[field];
                ++field;
            }

            // the local player's own record is not taken from the message
            for (int k = 0; k < playerRecords.length; ++k) {
                if (k == localRecordIndex) {
                    fillLocalRecord();
                } else {
                    playerRecords[k] = Utils.decodeBytes(fields[field]);
                    ++field;
                }
            }

            onSyncedDataLoaded();
            storeMatchState(true);
            if (GameState.currentState == 75 || GameState.currentState == 76 || GameState.currentState == 79) {
                if (onlineMode == 0) {
                    GameState.changeState(77);
                } else if (onlineMode == 1) {
                    GameState.changeState(80);
                }
            }
        } catch (Exception e) {
        }
    }

    public static int fetchAsset(JSONObject data) throws JSONException {
        String tag = data.getString("tag");
        AssetDownloadEndpoint endpoint = new AssetDownloadEndpoint(data.getString("assetName"));
        GameState.trackRequest(GameState.assetService.requestAsset(endpoint, tag, GameState.requestCallback), tag);
        int code = GameState.waitForResponse();
        if (GameState.isSuccess(code)) {
            new StringBuffer("====== Get Iris Asset ======").append(endpoint.toString());
            GameState.prepareRequest();
        }

        return code;
    }

    public static void recordAltMove(int teamA, int scoreA, int teamB, int scoreB) {
        cupResultReady = false;
        if (cupStage < 3) {
            byte stage = cupStage;
            int nMatchIndex = -1;
            if (cupGroupMatches != null && stage < 3) {
                for (int match = 0; match < 6; ++match) {
                    if (cupGroupMatches[stage][match][0] == teamA && cupGroupMatches[stage][match][2] == teamB || cupGroupMatches[stage][match][0] == teamB && cupGroupMatches[stage][match][2] == teamA) {
                        nMatchIndex = match;
                        break;
                    }
                }
            }

            if (teamA == cupGroupMatches[cupStage][nMatchIndex][0]) {
                cupGroupMatches[cupStage][nMatchIndex][1] = (byte) scoreA;
                cupGroupMatches[cupStage][nMatchIndex][3] = (byte) scoreB;
            } else {
                cupGroupMatches[cupStage][nMatchIndex][1] = (byte) scoreB;
                cupGroupMatches[cupStage][nMatchIndex][3] = (byte) scoreA;
            }

            // the other matches of the round are simulated
            for (int match = 0; match < 6; ++match) {
                if (match != nMatchIndex) {
                    byte home = cupGroupMatches[cupStage][match][0];
                    byte away = cupGroupMatches[cupStage][match][2];
                    cupGroupMatches[cupStage][match][1] = (byte) GameState.simulateGoals(cupTeamRatings(home), cupTeamRatings(away));
                    cupGroupMatches[cupStage][match][3] = (byte) GameState.simulateGoals(cupTeamRatings(away), cupTeamRatings(home));
                }
            }

            ++cupStage;
            computeCupRankings();
            if (cupStage == 3) {
                for (int group = 0; group < 3; ++group) {
                    cupBracketSlots[2][group] = -1;
                }

                // row 0: position of each third-placed team, row 1: its group
                int[][] thirds = new int[2][3];

                for (int group = 0; group < 3; ++group) {
                    thirds[0][group] = cupGroupOrder[2][group];
                    thirds[1][group] = group;
                }

                // one pass moves the two best third-placed teams to the front
                for (int k = 0; k < 2; ++k) {
                    int position = thirds[0][k];
                    int nextPosition = thirds[0][k + 1];
                    int group = thirds[1][k];
                    int nextGroup = thirds[1][k + 1];
                    if (cupStandings[position][group][4] < cupStandings[nextPosition][nextGroup][4] || cupStandings[position][group][4] == cupStandings[nextPosition][nextGroup][4] && cupStandings[position][group][3] < cupStandings[nextPosition][nextGroup][3]) {
                        thirds[0][k] = nextPosition;
                        thirds[1][k] = nextGroup;
                        thirds[0][k + 1] = position;
                        thirds[1][k + 1] = group;
                    }
                }

                if (thirds[1][0] > thirds[1][1]) {
                    int swap = thirds[1][0];
                    thirds[1][0] = thirds[1][1];
                    thirds[1][1] = swap;
                }

                int[] qualifiedGroups = thirds[1];
                int combination = 0;
                for (int row = 0; row < 3; ++row) {
                    boolean matches = true;
                    for (int k = 0; k <= 1; ++k) {
                        if (qualifiedGroups[k] != cupQualifierTable[row][k]) {
                            matches = false;
                            break;
                        }
                    }

                    if (matches) {
                        combination = row;
                        break;
                    }
                }

                for (int k = 2; k < 4; ++k) {
                    int group = cupQualifierTable[combination][k];
                    cupBracketSlots[2][group] = cupBracketSlots[0][k - 2];
                }

                for (int match = 0; match < 7; ++match) {
                    for (int side = 0; side < 4; ++side) {
                        cupKnockoutMatches[match][side] = -1;
                    }
                }

                cupPlayerEliminated = true;

                for (int place = 0; place <= 2; ++place) {
                    for (int group = 0; group < 3; ++group) {
                        int slot = cupBracketSlots[place][group];
                        if (slot >= 0) {
                            int position = cupGroupOrder[place][group];
                            int team = cupGroupTeams[position][group];
                            if (cupKnockoutMatches[slot][0] < 0) {
                                cupKnockoutMatches[slot][0] = (byte) team;
                            } else {
                                cupKnockoutMatches[slot][2] = (byte) team;
                            }

                            if (team == cupPlayerTeam) {
                                cupPlayerEliminated = false;
                            }
                        }
                    }
                }

                if (cupPlayerEliminated) {
                    if (findCupGroup() == 2) {
                        cupResultText = 2515;
                    } else {
                        cupResultText = 2516;
                    }

                    cupStage = 2;
                } else if (findCupGroup() == 2) {
                    cupResultText = 3253;
                } else {
                    cupResultText = 2513;
                }

                cupGroupsDone = true;
                cupResultReady = true;
            }
        } else {
            int match = sumShiftedBits(cupStage, 4);
            int played = findSlotIndex(teamA, cupStage, cupKnockoutMatches, 4);
            if (cupKnockoutMatches[played][0] == teamA) {
                cupKnockoutMatches[played][1] = (byte) scoreA;
                cupKnockoutMatches[played][3] = (byte) scoreB;
            } else {
                cupKnockoutMatches[played][1] = (byte) scoreB;
                cupKnockoutMatches[played][3] = (byte) scoreA;
            }

            int roundSize = matchesInCupStage(cupStage);
            int winnerCount = 0;

            for (int roundEnd = match + roundSize; match < roundEnd; ++match) {
                if (match != played) {
                    byte home = cupKnockoutMatches[match][0];
                    byte away = cupKnockoutMatches[match][2];
                    cupKnockoutMatches[match][1] = (byte) GameState.simulateGoals(cupTeamRatings(home), cupTeamRatings(away));
                    cupKnockoutMatches[match][3] = (byte) GameState.simulateGoals(cupTeamRatings(away), cupTeamRatings(home));
                    // no draws in the knockout stage
                    if (cupKnockoutMatches[match][1] == cupKnockoutMatches[match][3]) {
                        ++cupKnockoutMatches[match][1];
                    }
                }

                byte winner;
                if (cupKnockoutMatches[match][1] > cupKnockoutMatches[match][3]) {
                    winner = cupKnockoutMatches[match][0];
                    if (cupPlayerTeam == cupKnockoutMatches[match][2]) {
                        cupPlayerEliminated = true;
                    }
                } else {
                    winner = cupKnockoutMatches[match][2];
                    if (cupPlayerTeam == cupKnockoutMatches[match][0]) {
                        cupPlayerEliminated = true;
                    }
                }

                if (cupStage < 6) {
                    if (winnerCount % 2 == 0) {
                        cupKnockoutMatches[roundEnd + winnerCount / 2][0] = winner;
                    } else {
                        cupKnockoutMatches[roundEnd + winnerCount / 2][2] = winner;
                    }

                    ++winnerCount;
                }

                if (cupStage >= 5) {
                    if (cupPlayerEliminated) {
                        cupResultText = 2518;
                    } else {
                        cupResultText = 2519;
                    }

                    cupResultReady = true;
                } else if (cupPlayerEliminated) {
                    cupResultText = 2517;
                    cupResultReady = true;
                }
            }

            if (!cupPlayerEliminated) {
                ++cupStage;
            }
        }

        writeCupSave();
    }

    public static int uploadProfile(JSONObject data) {
        GameState.prepareRequest();
        int code = 200;
        if (data != null && !data.toString().equals("{}")) {
            SetProfileRequest r = new SetProfileRequest();
            r.setProfileId("me");
            r.setObjectId(data.toString());
            r.setOperation("merge");
            GameState.trackRequest(GameState.profileService.sendProfileRequest(r,
                    "Standard_Profile_Batch_Set", GameState.requestCallback), "Standard_Profile_Batch_Set");
            code = GameState.waitForResponse();
            if (GameState.isSuccess(code)) {

                if (GameState.customData(false, null, "CUSTOM__teamDataKey") == null) {
                    JSONObject data1 = new JSONObject();

                    try {
                        data1.put("*", "public");
                    } catch (Exception e) {
                    }

                    GameState.trackRequest(GameState.profileService.sendProfileRequest(new SetVisibilityRequest("merge").setVisibility(data1),
                            "set_visibility", GameState.requestCallback), "set_visibility");
                }
                JSONArray names = data.names();
                for (int i = 0; i < names.length(); ++i) {
                    try {
                        String key = names.getString(i);
                        String value = data.getString(key);
                        byte[] valueB = value.getBytes();
                        GameState.customData(true, valueB,
                                new StringBuffer("CUSTOM_").append(key).toString());
                    } catch (Exception e) {
                    }
                }
            } else if (code == 403) {
                code = 200;
            }

        }
        return code;
    }

    private static void sendLog(String message, String username) {
        String userId = GameState.credentials.getUserId().toString();
        String count = new StringBuffer().append(1).toString();
        String joined = joinStrings(new String[]{userId, username, count});
        String list = new StringBuffer("[").append(message).append("]").toString();
        sendMultipleMail(16, joined, list);
        if (!GameState.isStatDone(3)) {
            int items = countCommaItems(list);

            for (int i = 0; i < items; ++i) {
                GameState.incrementStat(3);
            }
        }

    }

    private static String padBeforeMarker(String s, String n) {
        int index = s.indexOf(n);
        if (index != -1) {
            // the character before the marker is replaced by a 0
            String head = s.substring(0, index - 1);
            String tail = s.substring(index);
            StringBuffer buffer = new StringBuffer().append(head);
            buffer.append(0);
            buffer.append(tail);
            s = buffer.toString();
        }

        return s;
    }

}
