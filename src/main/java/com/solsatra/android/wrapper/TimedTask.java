package com.solsatra.android.wrapper;

/**
 * IgpConfig.startTimedTask's thread: after a share on the social network (kind 1 the feed dialog,
 * 2 a post) it waits IgpConfig.timeout milliseconds and reports the share in the language given.
 * The maker's tracking of shares can't be had here, so the report is written to the log.
 */
final class TimedTask implements Runnable {

	private final int language;
	private final int kind;

	TimedTask(int language, int kind) {
		this.language = language;
		this.kind = kind;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(IgpConfig.timeout);
		} catch (InterruptedException e) {
			return;
		}
		android.util.Log.i("IgpConfig", "share " + kind + " in language " + language + "; no tracking here");
	}
}
