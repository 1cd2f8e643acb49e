package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * The world map, the main menu (state 5), as the guided events see it: a guided event whose
 * screen is the map ends when the player reaches it, and its reward then waits there.
 */
final class WorldMap
{
	/**
	 * Cues the reward of the guided event that ends on the map: the event's step is done and its
	 * reward waits (GameState.completeEventStep, which does nothing when no guided event runs).
	 * reward is the reward's place among the event's rewards; a guided event holds one, so the
	 * callers give 0.
	 */
	static void cueWorldMapEvoReward(int reward)
	{
		GameState.completeEventStep();
	}
}
