/*
 * Shows a team's season page: header data, three average ratings, team level and tier, league or
 * cup counts from a JSON object, and a scrollable list of its players. onEnter loads the team
 * bytes from TournamentData and chooses where the counts come from. updateLogic handles the button
 * and back navigation and applies finished scroll gestures to scrollPos. paintOverlay draws
 * everything, with drawRows placing the list relative to scrollPos plus any scroll still in
 * progress.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class SeasonMenuScreen extends MenuScreen implements LevelTable, Tables {
    /**
     * Index of the top visible row, kept in 0..rowCount - visibleRows by updateLogic.
     */
    private int scrollPos;
    private JSONObject leagueInfo;
    private int visibleRows = 0;

    public SeasonMenuScreen() {
        super.openScreen(22, 0);
    }

    /**
     * Only rows from one page above to two pages below scrollPos are considered. Example:
     * scrollPos 10, 5 visible rows and 30 rows give rows 5 to 20.
     */
    private void drawRows() {
        int rowCount = GameState.teamCounts[0];
        int firstRow = GameState.clamp(scrollPos - visibleRows, 0, rowCount - 1);
        int lastRow = GameState.clamp(scrollPos + (visibleRows << 1), 0, rowCount - 1);

        int scrollTarget = activeScreen.getScrollDelta(61);
        int rowHeight = activeScreen.getRowHeight(61);
        // The remainder of the row offset is the sub-row pixel shift of an ongoing drag.
        int scrollRem = GuiLayerManager.getRowOffset(61) % rowHeight;

        // The anchor is the row that would be on top with the pending scroll applied. At the first
        // or last anchor, the shift is dropped when it points further past that end, so the list
        // does not move past its ends.
        int anchorRow = GameState.clamp(scrollTarget + scrollPos, 0, rowCount - visibleRows);
        if ((anchorRow <= 0 && scrollRem > 0) || (anchorRow >= rowCount - visibleRows && scrollRem < 0)) {
            scrollRem = 0;
        }

        for (int r = firstRow; r <= lastRow; ++r) {
            // Example: row height 40, anchor 10 and shift 12 put row 11 at 52. Rows are drawn only
            // from one row above the top to one row below the last visible one, and even rows get
            // background sprite 24.
            int yPos = scrollRem + (r - anchorRow) * rowHeight;
            if (yPos >= -rowHeight && yPos <= (visibleRows + 1) * rowHeight) {
                if (r % 2 == 0) {
                    activeScreen.drawSprite(24, 0, yPos);
                }
                // Each row reads its cell bytes once and takes its rating, form and byte 41 from
                // them.
                byte[] player = GridScreen.readCellBytes(0, r);
                GuiLayerManager.drawPiece(GameState.playerNames[0][r], 29, 0, yPos);
                Engine.applyConfig(GameState.getTeamFlag(0, r), 22, 26, 0, yPos);
                GuiLayerManager.drawPiece(new StringBuffer().append(Engine.readPlayerField(0, r, -1)).toString(), 27, 0, yPos);
                Engine.drawText(22, 25, Engine.readRating(player), 0, yPos);
                GameState.tempText = new StringBuffer().append(player[41]).toString();
                GuiLayerManager.drawPiece(GameState.tempText, 31, 0, yPos);
                GridScreen.drawSectionAt(Engine.readForm(player), 22, 30, 0, yPos, 50);
            }
        }
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        scrollPos = 0;
        visibleRows = GuiLayerManager.getVisibleRowCount(22, 61);
        Engine.initTeamData(TournamentData.teamData, 0);
        // The season JSON from Engine is used only when the shown team is the profile's own team;
        // otherwise the stored trophy info is used.
        if (TournamentData.teamKey.equals(GameState.profile.getTeamKey().toString())) {
            leagueInfo = Engine.toSeasonJson();
        } else {
            leagueInfo = GameState.trophyInfo;
        }
        activeScreen.setField(47, 6, TournamentData.teamData[72]);
        activeScreen.setField(48, 6, TournamentData.teamData[74] + 20);
        activeScreen.setField(49, 6, TournamentData.teamData[73]);
        activeScreen.setField(50, 6, TournamentData.teamData[75] + 20);
        activeScreen.setField(55, 6, GameState.divisionFrames[0] + 55);
        activeScreen.setField(56, 6, Board.current.regionIds[0] + 9);
    }

    @Override
    public final void updateLogic() {
        switch (GameState.nextMessage()) {
            case 18:
            case 5:
            case 11:
                HitRegion hit = GameState.selectedItem;
                if ((hit == null ? -1 : hit.id) == 52) {
                    // Region 52 either sends message 148 when online or resets the tournament
                    // state locally.
                    if (GameState.onlineMode) {
                        GameState.sendMessage(GameState.buildMessage(148, (JSONObject) null), false);
                    } else {
                        TournamentData.resetGameState();
                    }
                }
                break;
            case 19:
                // Back goes to state 87 or 96 depending on the previous state; any other previous
                // state only starts the out animation.
                if (38 == GameState.lastState) {
                    GameState.changeState(87);
                } else if (36 == GameState.lastState) {
                    GameState.changeState(96);
                }
                GuiLayerManager.animateOut(22, GameState.frameTime);
                break;
        }

        int scrollTarget = activeScreen.getScrollDelta(61);
        // A scroll delta is applied only once the gesture is no longer pending, then consumed and
        // clamped so the last page stays full.
        if (!GuiLayerManager.isScrollPending(61) && scrollTarget != 0) {
            activeScreen.consumeScroll(61);
            scrollPos += scrollTarget;
            scrollPos = GameState.clamp(scrollPos, 0, GameState.teamCounts[0] - visibleRows);
        }

        // Elements 51 to 53 are hidden in state 87 and when viewing the player's own team.
        if (GameState.state == 87 || GameState.profile.getTeamKey().toString().equals(TournamentData.teamKey)) {
            for (int i = 51; i <= 53; ++i)
                activeScreen.setVisible(i, false);
        }
    }

    @Override
    public final void paintOverlay() {
        byte[] team = TournamentData.teamData;
        if (team == null) {
            return;
        }

        GameState.drawTeamLogo(TournamentData.teamKey, 22, 36, -1, 0, 60);
        activeScreen.setText(Engine.getNameText(0), 34);
        GridScreen.drawPlayerInfo(GameState.readTeamField(team, 7), 22, 33, 50);

        // Stored zero-based, so 0 is shown as 1.
        byte currentMd = team[15];
        String lk = GameState.formatArg(GameState.getText(2102), new StringBuffer().append(currentMd + 1).toString());
        activeScreen.setText(lk, 8);

        lk = GameState.formatRatio("30", new StringBuffer().append(GameState.teamCounts[0]).toString());
        activeScreen.setText(lk, 46);
        Engine.drawBadge(22, 45, 0, 50);
        activeScreen.setText(Engine.getInfoText(0), 35);

        activeScreen.setText(GameState.getDivisionName(GameState.divisionIds[0]), 57);
        activeScreen.setText(GameState.getText(Board.current.regionIds[0] + 2248), 58);

        // The three averages go to elements 42, 43 and 44, each styled by rankFor of its own
        // value.
        int[] ratings = new int[3];
        GridScreen.computeAverages(0, ratings);
        for (int i = 0; i < ratings.length; i++) {
            GuiLayerManager.drawTextStyled(new StringBuffer().append(ratings[i]).toString(), 42 + i, 0, 0, GridScreen.rankFor(ratings[i]));
        }

        // Exp is read from the team bytes, then turned into the level for that exp, then into the
        // tier for that level, which is shown against getTierCap(0).
        final int teamLevelId = Engine.readTeamExp(team);
        final int teamLevelPos = Engine.levelForExp(teamLevelId);
        lk = GameState.formatArg(GameState.getText(2832), GameState.toText(teamLevelPos));
        activeScreen.setText(lk, 32);

        final int teamLevelEXP = Engine.tierForLevel(teamLevelPos);
        lk = GameState.formatRatio(GameState.toText(teamLevelEXP), GameState.toText(GameState.getTierCap(0)));
        activeScreen.setText(lk, 54);

        activeScreen.resetScroll(61);
        drawRows();

        // draw scroll arrows
        Painter.setClip(0, 0, GameState.viewWidth, GameState.viewHeight);
        // At the top only sprite 60 is drawn, at the bottom only 59, and in between both.
        if (scrollPos <= 0) {
            activeScreen.drawSprite(60, 0, 0);
        } else if (scrollPos >= GameState.teamCounts[0] - visibleRows) {
            activeScreen.drawSprite(59, 0, 0);
        } else {
            activeScreen.drawSprite(59, 0, 0);
            activeScreen.drawSprite(60, 0, 0);
        }

        int canopaPos = 0;
        int canopaMax = 0;
        int ligiPos = 0;
        int ligiMax = 0;
        int socialPos = 0;
        // Each count defaults to 0 when leagueInfo is null or the key is missing.
        if (leagueInfo != null) {
            canopaPos = leagueInfo.optInt("season_league", 0);
            canopaMax = leagueInfo.optInt("season_cup", 0);
            ligiPos = leagueInfo.optInt("euro_cup", 0);
            ligiMax = leagueInfo.optInt("america_cup", 0);
            socialPos = leagueInfo.optInt("social_tour", 0);
        }
        activeScreen.setText(GameState.toText(canopaPos), 10);
        activeScreen.setText(GameState.toText(canopaMax), 13);
        activeScreen.setText(GameState.toText(ligiPos), 14);
        activeScreen.setText(GameState.toText(ligiMax), 16);
        activeScreen.setText(GameState.toText(socialPos), 15);
    }
}
