package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Stands in for the registrar of Google Cloud Messaging (com.google.android.gcm), a device service
 * that can't be had here. It keeps the registration in its own preferences the way the library
 * does, and contacts no server: a registration that is asked for is written to the log and never
 * completes, so the registration id stays "".
 */
public final class GCMRegistrar {

	private static final String TAG = "GCMRegistrar";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_SENDER_IDS = "senderIds";

	private GCMRegistrar() {
	}

	/**
	 * The registration id kept for the application, or "" when it is not registered.
	 */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * Asks for a registration for the senders. Their ids are kept; with no messaging service no id
	 * is given back.
	 */
	public static void register(Context context, String... senderIds) {
		StringBuilder senders = new StringBuilder();
		for (String senderId : senderIds) {
			if (senders.length() > 0) {
				senders.append(',');
			}
			senders.append(senderId);
		}
		preferences(context).edit().putString(PROPERTY_SENDER_IDS, senders.toString()).commit();
		Log.i(TAG, "registration for " + senders + " asked; no messaging service, no registration id");
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
