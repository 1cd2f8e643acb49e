package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

/**
 * The cloud save: the game's save records kept together as one JSON text, each record (the bytes
 * the game keeps as "GAME_" and its name) in Base64 under its name (SaveFileNames), with the
 * save's "id". A cloud save is kept, with its length before it, in the record store of its name:
 * "cc_cloud" the one the server offers for a restore, "game_cloud" the one downloaded from the
 * account. open and load read one back record by record, in SaveFileNames order; applyRestore
 * writes the records of "cc_cloud" over the game's own.
 */
final class CloudSave {

	/** The client the downloads go through. */
	private static GameContext2 client;

	/** Status of the last download: the server's status code, -1 when nothing came back. */
	private static int lastError;

	/** The cloud save being read, and the index of the next record. */
	private static JSONObject opened;
	private static int next;

	private CloudSave() {
	}

	static void attach(GameContext2 context) {
		client = context;
	}

	static void setClient(GameContext2 context) {
		client = context;
	}

	static int getLastError() {
		return lastError;
	}

	/**
	 * Keeps the text of a cloud save under name.
	 */
	static void saveData(String info, String name) {
		GameState.accessRecord(true, GameState.toBytes(info), name);
	}

	/**
	 * Opens the cloud save kept under name for reading: 0, or 1 when there is none, 2 when its text
	 * can't be read.
	 */
	static int open(String name) {
		opened = null;
		next = 0;
		byte[] data = GameState.accessRecord(false, null, name);
		if (data == null) {
			return 1;
		}
		try {
			opened = new JSONObject(new String(data, "UTF-8"));
			return 0;
		} catch (Exception e) {
			return 2;
		}
	}

	static int load(String name) {
		return open(name);
	}

	/**
	 * The next record of the open cloud save, or null when it has none under that name.
	 */
	static byte[] readNext() {
		if (opened == null || next >= SaveFileNames.saveFileNames.length) {
			return null;
		}
		String value = opened.optString(SaveFileNames.saveFileNames[next++], null);
		return value == null ? null : android.util.Base64.decode(value, android.util.Base64.DEFAULT);
	}

	static byte[] nextBuffer() {
		return readNext();
	}

	static void close() {
		opened = null;
		next = 0;
	}

	static void delete(String name) {
		try {
			android.support.v4.a.d.c(name);
		} catch (Exception e) {
		}
	}

	/**
	 * Writes each record of the "cc_cloud" save over the game's record of the same name; the
	 * restore's records are then written (TournamentData.cloudRestored).
	 */
	static void applyRestore() {
		if (open("cc_cloud") != 0) {
			return;
		}
		for (int i = 0; i < SaveFileNames.saveFileNames.length; i++) {
			byte[] data = readNext();
			if (data != null) {
				GameState.saveRecord("GAME_" + SaveFileNames.saveFileNames[i], data);
			}
		}
		close();
		TournamentData.cloudRestored = true;
	}

	/**
	 * Downloads the account's data under name and keeps it under the same name, on a thread of its
	 * own; TournamentData.cloudDownloaded is set when it is done, lastError holds its status.
	 */
	static void download(final String name) {
		new Thread() {
			public void run() {
				PendingRequest request = client == null || GameState.profileDispatcher == null ? null
						: GameState.profileDispatcher.send(new GetDataRequest(name), "get" + name, null);
				while (request != null && !request.isComplete()) {
					try {
						Thread.sleep(10L);
					} catch (InterruptedException e) {
						break;
					}
				}
				RequestResult result = request == null ? null : request.takeResponse();
				HttpResponse response = result == null ? null : result.getResponse();
				lastError = response == null ? -1 : response.getStatusCode();
				if (GameState.isSuccess(lastError) && response.getBody() != null) {
					saveData(response.getBody(), name);
				}
				TournamentData.cloudDownloaded = true;
			}
		}.start();
	}
}
