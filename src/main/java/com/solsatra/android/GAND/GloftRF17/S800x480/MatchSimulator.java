package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays a match without showing it (the quick result of the battle setup screen). The screen
 * fills in each side's figures and the match's score from the outcome odds; simulateMatch then
 * sets the score on the two teams and lists the goals, each with its minute and scorer, for the
 * goal list screen.
 */
final class MatchSimulator
{
	/** The simulation of the last quick match; null before the first. */
	static MatchSimulator instance;

	/**
	 * Line of each position (the skill column a player plays in): 0 attack, 1 midfield,
	 * 2 defence, -1 the keeper, who counts in none.
	 */
	private static final int[] POSITION_LINES = {
		-1, 2, 2, 2, 2, 2, 1, 1, 1, 2, 0, 0, 0, 0, 0
	};

	/** How much more often a player of each line scores: attack, midfield, defence. */
	private static final int[] LINE_SCORING = { 4, 2, 1 };

	/**
	 * The opponent's overall, attack, midfield and defence figures given by the server (online
	 * matches); they replace the second side's own. Null when none were given.
	 */
	int[] unused;

	/** For each side and player: the shooting figure, and the same scaled by the player's fitness. */
	byte[][] minValues = new byte[2][30];
	byte[][] maxValues = new byte[2][30];

	/** Each side's figures; [0] is its score (see BattleSetupScreen). */
	int[][] stats;

	/** The goals of the match in the order they were scored: mainTeamId, time, displayPlayerName. */
	JSONObject[] lineup = new JSONObject[0];

	/** How likely each of the eleven of each side is to score, and the sum of each side's chances. */
	private final int[][] scorerWeights = new int[2][11];
	private final int[] scorerTotals = new int[2];

	/** Starts a new simulation. */
	static void init()
	{
		instance = new MatchSimulator();
	}

	/** The line of a position: 0 attack, 1 midfield, 2 defence, -1 the keeper or an unknown one. */
	static int classifyRole(int position)
	{
		if (position < 0 || position >= POSITION_LINES.length)
			return -1;
		return POSITION_LINES[position];
	}

	/**
	 * Percent chances of a win, a loss and a draw for the first side. overallGap is its overall
	 * figure less the other side's; the higher the division, the less the gap counts. Close
	 * sides draw more often.
	 */
	final int[] getOutcomeOdds(int overallGap, int division)
	{
		int gap = overallGap < 0 ? -overallGap : overallGap;
		int draw = 26 - (gap > 20 ? 20 : gap);
		int rest = 100 - draw;
		int winShare = GameState.clamp(50 + overallGap * 3 / (division > 0 ? division : 1), 5, 95);
		int win = rest * winShare / 100;
		return new int[] { win, rest - win, draw };
	}

	/** Goals side can expect: its attack against the other side's defence, 0 to 4. */
	final int computeBonus(int side, int[][] figures)
	{
		int attack = figures[side][2];
		int defence = figures[side ^ 1][4];
		return GameState.clamp(1 + (attack - defence) / 8, 0, 4);
	}

	/** The goals side scores: what it can expect, give or take one; a winner scores more. */
	final int pickBonus(int side, int[][] figures, boolean winner)
	{
		int goals = computeBonus(side, figures) + (winner ? GameState.randomRange(0, 2) : GameState.randomRange(-1, 1));
		return goals < 0 ? 0 : goals;
	}

	/**
	 * Works out how likely each of the eleven of both sides is to score: the fitness-scaled
	 * shooting figure, times more for a forward than for a defender; the keeper never scores.
	 */
	final void buildPlayerCache()
	{
		for (int side = 0; side < 2; side++)
		{
			scorerTotals[side] = 0;
			for (int slot = 0; slot < 11; slot++)
			{
				int line = -1;
				if (Board.teams != null && Board.teams[side] != null && Board.teams[side].units[slot] != null)
					line = classifyRole(Board.teams[side].units[slot].getSpriteFrame());
				int player = GameState.lineup[side][slot];
				int weight = 0;
				if (line >= 0 && player >= 0 && player < maxValues[side].length)
					weight = ((maxValues[side][player] & 0xff) + 1) * LINE_SCORING[line];
				scorerWeights[side][slot] = weight;
				scorerTotals[side] += weight;
			}
		}
	}

	/**
	 * Ends the match: each side's score (stats[side][0]) goes on its team, and the goals are
	 * listed by minute, each given to a player picked by his chance to score.
	 */
	final void simulateMatch()
	{
		int[] goals = new int[2];
		for (int side = 0; side < 2; side++)
		{
			goals[side] = stats == null || stats[side] == null ? 0 : stats[side][0];
			if (Board.teams != null && Board.teams[side] != null)
			{
				Board.teams[side].setRotation(goals[side]);
				Board.teams[side].score = Board.teams[side].rank;
			}
		}
		int total = goals[0] + goals[1];
		int[] minutes = new int[total];
		int[] sides = new int[total];
		int n = 0;
		for (int side = 0; side < 2; side++)
		{
			for (int g = 0; g < goals[side]; g++)
			{
				minutes[n] = GameState.randomRange(1, 90);
				sides[n] = side;
				n++;
			}
		}
		// Sorted by minute, so the list reads in the order of the match.
		for (int i = 1; i < total; i++)
		{
			for (int j = i; j > 0 && minutes[j - 1] > minutes[j]; j--)
			{
				int m = minutes[j];
				minutes[j] = minutes[j - 1];
				minutes[j - 1] = m;
				int s = sides[j];
				sides[j] = sides[j - 1];
				sides[j - 1] = s;
			}
		}
		lineup = new JSONObject[total];
		for (int i = 0; i < total; i++)
		{
			int side = sides[i];
			int player = GameState.lineup[side][pickScorer(side)];
			String name = player >= 0 && player < GameState.playerNames[side].length ? GameState.playerNames[side][player] : null;
			JSONObject goal = new JSONObject();
			try
			{
				goal.put("mainTeamId", side);
				goal.put("time", minutes[i]);
				goal.put("displayPlayerName", name == null ? "" : name);
			}
			catch (JSONException e)
			{
			}
			lineup[i] = goal;
		}
	}

	// The slot of the scorer of a goal of side, picked by the chances buildPlayerCache worked
	// out; without any, one of the ten outfield players.
	private int pickScorer(int side)
	{
		if (scorerTotals[side] <= 0)
			return GameState.randomRange(1, 10);
		int roll = GameState.randomRange(0, scorerTotals[side] - 1);
		for (int slot = 0; slot < 11; slot++)
		{
			roll -= scorerWeights[side][slot];
			if (roll < 0)
				return slot;
		}
		return 10;
	}
}
