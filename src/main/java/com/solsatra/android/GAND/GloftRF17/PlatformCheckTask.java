package com.solsatra.android.GAND.GloftRF17;

import android.content.Intent;

import com.solsatra.android.wrapper.DeviceInfo;

/**
 * Pt's background task: after Pt's delay it passes once through Nt, with the extra that makes Nt
 * finish at once.
 */
final class PlatformCheckTask implements Runnable {

	private final Pt pt;

	PlatformCheckTask(Pt pt) {
		this.pt = pt;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(pt.delayMs);
		} catch (InterruptedException e) {
			return;
		}
		Intent intent = new Intent(DeviceInfo.getContext(), Nt.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(pt.getExtraKey(), true);
		DeviceInfo.getContext().startActivity(intent);
	}
}
