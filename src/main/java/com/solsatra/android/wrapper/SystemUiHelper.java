package com.solsatra.android.wrapper;

import android.app.Activity;
import android.view.View;

/**
 * The host activity's system bars.
 */
public class SystemUiHelper {

	/**
	 * Hides the status and navigation bars over the activity; a swipe from the edge shows them for
	 * a moment (immersive sticky, API 19 and above).
	 */
	public static void applyImmersiveMode(Activity activity) {
		if (activity == null) {
			return;
		}
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
