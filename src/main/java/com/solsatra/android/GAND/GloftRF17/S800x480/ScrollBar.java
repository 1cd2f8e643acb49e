package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Whether the scroll bar of a dragged list is shown: the list screens show it while a drag
 * lasts and hide it once the list is let go.
 */
final class ScrollBar
{
	/** True while a list is being dragged. */
	static boolean visible;

	static void show()
	{
		visible = true;
	}

	static void hide()
	{
		visible = false;
	}
}
