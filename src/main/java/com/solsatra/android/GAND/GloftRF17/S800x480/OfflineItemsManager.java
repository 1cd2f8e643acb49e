package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

/**
 * The items the game offers while offline, from the game configuration (a JSON text) that
 * ConfigManager loads: initialize takes the first configuration, refresh a newer one. Each gives
 * 0, or 1 when the configuration can't be read, and then keeps the one it had.
 */
final class OfflineItemsManager {

	private static final OfflineItemsManager instance = new OfflineItemsManager();

	/** The configuration the items come from. */
	private JSONObject config;

	/** The items on offer, by name. */
	private final EventList events = new EventList();

	private OfflineItemsManager() {
	}

	static OfflineItemsManager getInstance() {
		return instance;
	}

	int initialize(String gameConfig) {
		return refresh(gameConfig);
	}

	int refresh(String gameConfig) {
		try {
			config = new JSONObject(gameConfig);
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	EventList getEvents() {
		return events;
	}

	EventList getPlayers() {
		return events;
	}

	/**
	 * The date of the last lottery draw the configuration gives ("last_draw_date"), or null when it
	 * gives none.
	 */
	String getLastDrawDate() {
		return config == null ? null : config.optString("last_draw_date", null);
	}
}
