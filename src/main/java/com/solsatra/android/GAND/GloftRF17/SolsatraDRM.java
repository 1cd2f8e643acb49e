package com.solsatra.android.GAND.GloftRF17;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.wrapper.DeviceInfo;

import javax.microedition.b.f;

/**
 * The licence check that Start hands every launch to. It asks the licence server about this device
 * and its stored key; on a valid licence it marks the check passed (f.bhO) and starts Start again,
 * else it shows the server's reason and the game does not start.
 */
public class SolsatraDRM extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceInfo.setContext(this);
		LicenseManager manager = new LicenseManager(this);
		String refusal = LicenseServer.check(LicenseManager.getHardwareId(), LicenseManager.hdidfv, manager.decryptKey());

		if (refusal == null) {
			f.bhO = true;
			startActivity(new Intent(this, Start.class));
			finish();
			return;
		}

		new AlertDialog.Builder(this)
				.setTitle(R.string.MIDlet_Name)
				.setMessage(refusal)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.show();
	}
}
