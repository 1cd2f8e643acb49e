package com.solsatra.android.wrapper;

/**
 * The user signed in to the game's account, as the purchase confirmation sets it.
 */
public class UserSession {

	private static String userId;

	public static void setUserId(String id) {
		userId = id;
	}

	/**
	 * The id set last; null before one is set.
	 */
	public static String getCurrentUser() {
		return userId;
	}
}
