package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * A drawing option of the GUI layers: whether elements lying off the screen are still drawn.
 * Culling is on unless switched off.
 */
final class RenderOptions
{
	/** Set to draw every element, on the screen or not. */
	static boolean cullingDisabled;

	static boolean isCullingDisabled()
	{
		return cullingDisabled;
	}
}
