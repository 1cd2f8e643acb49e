package com.solsatra.android2d.tracking;

import android.util.Log;

/**
 * Stands in for the maker's event tracking service, which can't be had here. The manager is there
 * from the start; the events the game adds and the tracking configuration it is given are written
 * to the log, and the events are kept, in the order they came, as the service records them.
 */
public final class TrackingManager {

	private static final String TAG = "TrackingManager";
	private static final TrackingManager manager = new TrackingManager();
	private static final java.util.List<Object[]> events = new java.util.ArrayList<>();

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
		synchronized (events) {
			Object[] event = new Object[data.length + 1];
			event[0] = Integer.valueOf(type);
			System.arraycopy(data, 0, event, 1, data.length);
			events.add(event);
		}
	}

	/** The events recorded so far, each its type followed by its data. */
	public static java.util.List<Object[]> events() {
		synchronized (events) {
			return new java.util.ArrayList<>(events);
		}
	}

	public static void setTrackingConfig(String config) {
		Log.i(TAG, "config " + config);
	}
}
