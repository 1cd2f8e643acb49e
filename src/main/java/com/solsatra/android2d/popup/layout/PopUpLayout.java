package com.solsatra.android2d.popup.layout;

/**
 * Where a pop-up sits on the screen. Each edge is placed at a fraction of the screen plus an
 * offset in pixels: left and right are fractions of the width, top and bottom of the height, all
 * measured from the screen's left and top edges. With aspectRatio (width / height) above 0,
 * keepAspectRatioUsingWidth keeps the width and sets the height from it, and
 * keepAspectRatioUsingHeight keeps the height and sets the width; the box stays centred on the
 * edges' box. The defaults cover the whole screen.
 */
public final class PopUpLayout
{
	public PopUpLayout()
	{
		left = 0.0F;
		right = 1.0F;
		top = 0.0F;
		bottom = 1.0F;
		aspectRatio = 0.0F;
		keepAspectRatioUsingWidth = false;
		keepAspectRatioUsingHeight = false;
	}
	
	public float left;
	public float leftOffset;
	public float right;
	public float rightOffset;
	public float top;
	public float topOffset;
	public float bottom;
	public float bottomOffset;
	public float aspectRatio;
	public boolean keepAspectRatioUsingWidth;
	public boolean keepAspectRatioUsingHeight;
}
