package com.solsatra.android.wrapper;

/**
 * IgpConfig.startWorker's thread. Nothing starts it; what it did for the IGP server can't be had
 * here, so it writes its start to the log.
 */
final class WorkerTask implements Runnable {

	@Override
	public void run() {
		android.util.Log.i("IgpConfig", "worker started; no IGP server here");
	}
}
