package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Switch of the server checks the world arena makes on its own: while active,
 * WorldArenaScreen.pollEvents looks for the current world event on the server (at most every
 * 180 seconds). Nothing in the game turns it off.
 */
final class BridgeCheck
{
	static boolean active = true;
}
