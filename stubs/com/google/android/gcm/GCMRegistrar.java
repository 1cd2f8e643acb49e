package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stands in for the registrar of Google Cloud Messaging (com.google.android.gcm), a device service
 * that can't be had here. It keeps the registration in its own preferences the way the library
 * does and contacts no server: a registration that is asked for gets a local id at once, which
 * getRegistrationId gives from then on. No message comes through it.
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
	 * Registers for the senders: their ids are kept, with a local registration id made on this
	 * device.
	 */
	public static void register(Context context, String... senderIds) {
		StringBuilder senders = new StringBuilder();
		for (String senderId : senderIds) {
			if (senders.length() > 0) {
				senders.append(',');
			}
			senders.append(senderId);
		}
		String regId = "local-" + UUID.randomUUID();
		preferences(context).edit().putString(PROPERTY_SENDER_IDS, senders.toString()).putString(PROPERTY_REG_ID, regId).commit();
		Log.i(TAG, "registered for " + senders + " with the local id " + regId);
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
