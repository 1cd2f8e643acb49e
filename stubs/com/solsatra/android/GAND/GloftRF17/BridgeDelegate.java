package com.solsatra.android.GAND.GloftRF17;

import android.util.Log;

/**
 * Stands in for the native event bridge, a native library that can't be had here. It takes the
 * events the game sends through NativeBridge, writes them to the log and records them as tracking
 * events (TrackingManager, with no outside service), and keeps the bridge's lifecycle state: 1
 * running, 2 paused, 3 destroyed.
 */
public final class BridgeDelegate {

	private static final String TAG = "BridgeDelegate";

	private final String identifier;
	private int state = 1;

	private BridgeDelegate(String identifier) {
		this.identifier = identifier;
	}

	public static BridgeDelegate create(String identifier, String appID, String hashedDeviceID, String serial) {
		Log.i(TAG, "bridge " + identifier + " for " + appID);
		return new BridgeDelegate(identifier);
	}

	public static void logMessage(String message) {
		Log.i(TAG, message);
	}

	public void sendEvent(int identifier, Object[] data) {
		StringBuilder text = new StringBuilder(this.identifier).append(" event ").append(identifier);
		if (data != null) {
			for (Object value : data) {
				text.append(' ').append(value);
			}
		}
		Log.i(TAG, text.toString());
		com.solsatra.android2d.tracking.TrackingManager.addEvent(identifier, data == null ? new Object[0] : data);
	}

	public void onPause() {
		state = 2;
	}

	public void onResume() {
		state = 1;
	}

	public void onDestroy() {
		state = 3;
	}

	public int getState() {
		return state;
	}
}
