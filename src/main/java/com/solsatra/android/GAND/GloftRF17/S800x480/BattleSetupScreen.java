/*
 * Turns the current lineups into a simulated match result once at least 3 server-time units have
 * passed since the screen was built. It reads lineup data into one 18-slot stat array per team. It
 * then rolls a win, loss or draw against odds from MatchSimulator and derives the goals, the
 * chances, a level value and a 0–100 share for each side. Finally it hands those arrays to
 * MatchSimulator.instance and switches state. MatchSimulator.init and GameState.prepareTeams must
 * run before the simulator, squads and lineups are read. A pending popup result is handled first,
 * and on that frame nothing is simulated.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class BattleSetupScreen extends MenuScreen implements GameTables, EventTable {
   /**
    * Captured at construction; updateLogic starts the simulation once the server time has moved 3
    * or more units past this value.
    */
   private int startTime3 = TournamentData.getServerTime();

   public BattleSetupScreen(JSONObject params) {
      super.openScreen(12, 0);
   }

   public static int getDefaultMode() {
      return GameState.getDefaultMode();
   }

   @Override
   public final void onEnter() {
      super.onEnter();
      activeScreen.setElementParam(4, 8, 2352);
   }

   @Override
   public final void updateLogic() {
      // A popup answer with text 2376 or 414 sends the game to state 67. The result and id keys
      // are then cleared.
      if(this.getCheatInt("pop_result") != -1) {
         int textId = this.getCheatInt("pop_text_id");
         if(2376 == textId || 414 == textId) {
            GameState.changeState(67);
         }

         this.removeCheatKey("pop_result");
         this.removeCheatKey("pop_id");
      } else if(TournamentData.getServerTime() - this.startTime3 >= 3) {
         boolean allowDraw = false;
         // Draws can happen only in mode 4 with age bracket 0; otherwise the roll chooses only
         // between outcomes 0 and 1.
         if(GameState.gameMode == 4 && Engine.getAgeBracket() == 0) {
            allowDraw = true;
         }

         // init has to run before MatchSimulator.instance is read.
         MatchSimulator.init();
         // In arena mode the opponent's four ratings are stored in the order overall, off, mid,
         // def; further down they replace team 1's stats[1] to stats[4].
         if(GameState.gameMode == 6 && WorldArenaScreen.activeOpponentData != null) {
            MatchSimulator simulator = MatchSimulator.instance;
            int teamOverall = WorldArenaScreen.activeOpponentData.optInt("teamOverall");
            int teamOff = WorldArenaScreen.activeOpponentData.optInt("team_off");
            int teamMid = WorldArenaScreen.activeOpponentData.optInt("team_mid");
            int teamDef = WorldArenaScreen.activeOpponentData.optInt("team_def");
            simulator.unused = new int[4];
            simulator.unused[0] = teamOverall;
            simulator.unused[1] = teamOff;
            simulator.unused[2] = teamMid;
            simulator.unused[3] = teamDef;
         }

         MatchSimulator simulator = MatchSimulator.instance;
         GameState.prepareTeams();

         for(int team = 0; team < Board.teams.length; ++team) {
            int squadSize = GameState.squadSizes[team];

            for(int player = 0; player < squadSize; ++player) {
               // Slot 12 is scaled by 11/10 with integer division, so 80 gives 88. The max value
               // then scales this by fatigue/99, so fatigue 50 gives 50*88/99 = 44.
               simulator.minValues[team][player] = (byte)(Engine.getSlotValue(GridScreen.readCellBytes(team, player), 12, false) * 11 / 10);
               simulator.maxValues[team][player] = (byte)(Board.teams[team].fatigue[player] * simulator.minValues[team][player] / 99);
            }
         }

         int[][] teamStats = new int[2][];
         for(int team = 0; team < 2; ++team) {
            int offenseCount = 0;
            int midfieldCount = 0;
            int defenseCount = 0;
            Board board = Board.teams[team];
            // The indices used here are: 0 goals, 1 rating sum, 2–4 role averages, 8 slots 13+2, 9
            // share, 10 chances, 11/12/14 slot sums, 13 fatigue sum, 17 level.
            int[] stats = new int[18];

            for(int slot = 0; slot < 11; ++slot) {
               Unit unit = board.units[slot];
               // Only units in lanes below 2 contribute to the stats.
               if(unit.lane < 2) {
                  int position = unit.getSpriteFrame();
                  byte[] data = GridScreen.readCellBytes(team, GameState.lineups[team][slot]);
                  byte index = GameState.lineups[team][slot];
                  int payout = Engine.calcPayout(data, position);
                  // fatigue penalty, capped at 3
                  int penalty = Board.teams[team].fatigue[index] / 20;
                  if(penalty > 3) {
                     penalty = 3;
                  }

                  // Payout minus fatigue/20 capped at 3: fatigue 45 costs 2, and fatigue 90 would
                  // cost 4 but costs 3.
                  int rating = payout - penalty;
                  stats[1] += rating;
                  stats[8] += Engine.getSlotValue(data, 13, position == 0) + Engine.getSlotValue(data, 2, position == 0);
                  stats[11] += Engine.getSlotValue(data, 10, position == 0);
                  stats[12] += Engine.getSlotValue(data, 17, position == 0);
                  stats[14] += Engine.getSlotValue(data, 12, position == 0);
                  stats[13] += board.fatigue[GameState.lineups[team][slot]];
                  // Roles 0, 1 and 2 add to the offense, midfield and defense sums and counts. Any
                  // other role counts only toward the overall totals.
                  switch(MatchSimulator.classifyRole(position)) {
                  case 0:
                     stats[2] += rating;
                     ++offenseCount;
                     break;
                  case 1:
                     stats[3] += rating;
                     ++midfieldCount;
                     break;
                  case 2:
                     stats[4] += rating;
                     ++defenseCount;
                  }
               }
            }

            // Each role sum becomes a per-player average using integer division.
            stats[2] /= offenseCount;
            stats[3] /= midfieldCount;
            stats[4] /= defenseCount;
            // The + binds tighter than <<, so the divisor is (units+1)*2; 10 counted units give
            // 22.
            stats[8] /= (offenseCount + midfieldCount + defenseCount + 1 << 1);
            if(team == 1 && simulator.unused != null) {
               stats[1] = simulator.unused[0];
               stats[2] = simulator.unused[1];
               stats[3] = simulator.unused[2];
               stats[4] = simulator.unused[3];
            }

            teamStats[team] = stats;
         }

         int[] scores = new int[2];
         // The gap is positive when team 0 has the higher rating sum. The division is the current
         // league plus 1.
         int overallGap = teamStats[0][1] - teamStats[1][1];
         int division = 1 + Engine.getCurrentLeague();
         int[] odds = simulator.getOutcomeOdds(overallGap, division);
         int oddsTotal = 0;
         int roll;
         int result;
         if(allowDraw) {
            // This is a weighted pick over win, lose and draw. With odds 50/30/20 and a roll of
            // 65, the loop subtracts 50, and the remaining 15 is below 30, giving result 1. A roll
            // that uses up all three weights is clamped to 2.
            for(int outcome = 0; outcome < 3; ++outcome) {
               oddsTotal += odds[outcome];
            }

            roll = MathUtil.randomInt(0, oddsTotal);
            result = 0;
            int remaining = roll;

            while(true) {
               if(result >= 3) {
                  result = 2;
                  break;
               }

               if(remaining < odds[result]) {
                  break;
               }

               remaining -= odds[result];
               ++result;
            }
         } else {
            // Only the win and lose weights are used here; a roll below odds[0] means team 0 wins.
            roll = MathUtil.randomInt(0, odds[0] + odds[1]);
            result = roll < odds[0] ? 0 : 1;
         }

         GameState.isDebugEnabled();
         // debug trace; the built text is discarded
         new StringBuffer("DIVISION : ").append(division).append(", OVERALL_GAP : ").append(overallGap).append(", WIN : ").append(odds[0]).append("%, LOSE : ").append(odds[1]).append("%, DRAW : ").append(odds[2]).append("%, RANDOM : ").append(roll).append(", RESULT : ").append(result);
         GameState.isDebugEnabled();
         // Results 0 and 1 mean that team wins, and 2 means a draw. The winner gets at least 1
         // goal from pickBonus. The loser gets a random score up to min(winner-1, 1+computeBonus).
         // The winner is raised above the loser if needed.
         switch(result) {
         case 0:
            scores[0] = simulator.pickBonus(0, teamStats, true);
            if(scores[0] <= 0) {
               scores[0] = 1;
            }

            scores[1] = GameState.randomRange(0, GameState.min(scores[0] - 1, 1 + simulator.computeBonus(1, teamStats)));
            if(scores[1] < 0) {
               scores[1] = 0;
            }

            if(scores[0] <= scores[1]) {
               scores[0] = 1 + scores[1];
            }
            break;
         case 1:
            scores[1] = simulator.pickBonus(1, teamStats, true);
            if(scores[1] <= 0) {
               scores[1] = 1;
            }

            scores[0] = GameState.randomRange(0, GameState.min(scores[1] - 1, 1 + simulator.computeBonus(0, teamStats)));
            if(scores[0] < 0) {
               scores[0] = 0;
            }

            if(scores[0] >= scores[1]) {
               scores[1] = 1 + scores[0];
            }
            break;
         case 2:
            // In a draw, both sides get the smaller of their two computeBonus values.
            scores[0] = GameState.min(simulator.computeBonus(0, teamStats), simulator.computeBonus(1, teamStats));
            scores[1] = scores[0];
         }

         for(int side = 0; side < 2; ++side) {
            teamStats[side][0] = scores[side];
         }

         for(int side = 0; side < 2; ++side) {
            int[] sideStats = teamStats[side];
            int attributeSum = teamStats[side][12];
            int chances;
            // The range of chances grows with stats[12]; for example, 720 uses randomRange(3, 6).
            if(attributeSum < 600) {
               chances = GameState.randomRange(2, 5);
            } else if(attributeSum < 700) {
               chances = GameState.randomRange(2, 6);
            } else if(attributeSum < 750) {
               chances = GameState.randomRange(3, 6);
            } else if(attributeSum < 800) {
               chances = GameState.randomRange(3, 7);
            } else if(attributeSum < 850) {
               chances = GameState.randomRange(4, 7);
            } else if(attributeSum < 900) {
               chances = GameState.randomRange(4, 8);
            } else if(attributeSum < 950) {
               chances = GameState.randomRange(5, 8);
            } else if(attributeSum < 1000) {
               chances = GameState.randomRange(5, 9);
            } else {
               chances = GameState.randomRange(6, 9);
            }

            sideStats[10] = chances;
            int[] targetStats = teamStats[side];
            int fatigueSum = teamStats[side][13];
            int skillSum = teamStats[side][14];
            int ownValue = teamStats[side][11];
            int otherValue = teamStats[side ^ 1][11];
            Engine.getCurrentLeague();
            // The base is fatigue sum*5/skill sum; for example, 500 and 1000 give 2.5. A side
            // ahead on stats[11] adds gap/100, and a side behind or level adds gap/50.
            float base = (float)(0.0D + (double)fatigueSum * 5.0D / (double)skillSum);
            float level;
            if(ownValue > otherValue) {
               level = (float)((double)(ownValue - otherValue) / 100.0D + (double)base);
            } else {
               level = (float)((double)(otherValue - ownValue) / 50.0D + (double)base);
            }

            // The level is rounded half up and capped at 3. Base 2.5 plus a lead of 100 gives 3.5,
            // which rounds to 4 and is stored as 3.
            targetStats[17] = (int)((double)level + 0.5D) >= 3 ? 3 : (int)((double)level + 0.5D);
         }

         simulator.stats = teamStats;
         // Team 0's share is its stats[8] as a percentage, shifted by the goal difference plus
         // randomRange(0,10)-5. With [8] values of 30 and 20, a score of 2-1 and a random value of
         // 5: (3000 + 1*50)/50 = 61, so team 1 gets 39.
         simulator.stats[0][9] = (simulator.stats[0][8] * 100 + (GameState.randomRange(0, 10) - 5 + simulator.stats[0][0] - simulator.stats[1][0]) * (simulator.stats[0][8] + simulator.stats[1][8])) / (simulator.stats[0][8] + simulator.stats[1][8]);
         simulator.stats[1][9] = 100 - simulator.stats[0][9];
         // The player cache is built from the stats just assigned, before simulateMatch runs.
         simulator.buildPlayerCache();
         MatchSimulator.instance.simulateMatch();
         GameState.changeState(18);
         GameState.pollEvent();
      }
   }
}
