package com.solsatra.android2d.popup.layout;

/**
 * A layout worked out for one screen size, in pixels: x and y are the top-left corner, width and
 * height the size. For example, the default layout on an 800x480 screen gives 0, 0, 800, 480.
 */
public final class LayoutBounds
{
	public LayoutBounds(PopUpLayout layout, int screenWidth, int screenHeight)
	{
		x = layout.left * screenWidth + layout.leftOffset;
		y = layout.top * screenHeight + layout.topOffset;
		width = layout.right * screenWidth + layout.rightOffset - x;
		height = layout.bottom * screenHeight + layout.bottomOffset - y;
		
		// Only one side is kept; the width wins when both flags are set.
		if(layout.aspectRatio > 0.0F)
		{
			if(layout.keepAspectRatioUsingWidth)
			{
				float keptHeight = width / layout.aspectRatio;
				y += (height - keptHeight) / 2.0F;
				height = keptHeight;
			}
			else if(layout.keepAspectRatioUsingHeight)
			{
				float keptWidth = height * layout.aspectRatio;
				x += (width - keptWidth) / 2.0F;
				width = keptWidth;
			}
		}
	}
	
	public float x;
	public float y;
	public float width;
	public float height;
}
