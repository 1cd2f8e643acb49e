package com.solsatra.android.GAND.GloftRF17;

import javax.microedition.b.f;

/**
 * onConfirm always calls f.bgV.Bk(), while onCancel calls it only when UpdateManager.getStatus()
 * returns 3 or 5; the constructor argument is ignored.
 */
final class UpdateCheckCallback implements UpdateCallback {

	 UpdateCheckCallback(UpdateCheckTask updateCheckTask) {
	}

	@Override
	public final void onConfirm() {
        f.bgV.Bk();
	}

	@Override
	public final void onCancel() {
        if (UpdateManager.getStatus() == 3 || UpdateManager.getStatus() == 5) {
            f.bgV.Bk();
        }
	}

}
