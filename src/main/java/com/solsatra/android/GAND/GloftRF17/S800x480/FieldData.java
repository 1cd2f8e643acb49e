package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Steps between the cells of the pitch grid the teams are placed on, as (column, row) pairs.
 */
final class FieldData
{
	/**
	 * One step toward each of the eight octants, octant 0 facing right and counted clockwise as
	 * the units' directions are.
	 */
	static final int[] BASE_OFFSETS = {
		1, 0, 1, 1, 0, 1, -1, 1, -1, 0, -1, -1, 0, -1, 1, -1
	};

	/**
	 * The cells tried around a target cell when it is taken or too near the ball: the four side
	 * neighbours, then the four corners, then the cell itself. Nine pairs; a search of nine
	 * tries reads all of them.
	 */
	static final int[] LOS_DELTAS = {
		0, -1, 1, 0, 0, 1, -1, 0, 1, -1, 1, 1, -1, 1, -1, -1, 0, 0
	};
}
