package com.solsatra.android2d.tracking;

import android.util.Log;

/**
 * Stands in for the maker's event tracking service, which can't be had here. The manager is there
 * from the start; the events the game adds and the tracking configuration it is given are written
 * to the log.
 */
public final class TrackingManager {

	private static final String TAG = "TrackingManager";
	private static final TrackingManager manager = new TrackingManager();

	private TrackingManager() {
	}

	public static TrackingManager getManager() {
		return manager;
	}

	public static void addEvent(int type, Object[] data) {
		StringBuilder text = new StringBuilder("event ").append(type);
		for (Object value : data) {
			text.append(' ').append(value);
		}
		Log.i(TAG, text.toString());
	}

	public static void setTrackingConfig(String config) {
		Log.i(TAG, "config " + config);
	}
}
