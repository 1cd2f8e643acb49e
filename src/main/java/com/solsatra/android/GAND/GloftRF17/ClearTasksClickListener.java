package com.solsatra.android.GAND.GloftRF17;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.solsatra.android.wrapper.DeviceInfo;

import javax.microedition.b.f;

/**
 * On a click it calls f.bgV.Bi(), a second time after 500 ms below API level 15, and starts
 * activity Nt with a true extra under message.getExtraKey(). After another 500 ms it calls
 * f.bgV.Bl(). Failures in the first part are swallowed, so Bl() still runs.
 */
final class ClearTasksClickListener implements DialogInterface.OnClickListener {

	private Pt message;

	ClearTasksClickListener(Pt message) {
		 this.message = message;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		try {
			f.bgV.Bi();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
	            try
	            {
	                Thread.sleep(500L);
					f.bgV.Bi();
	            }
	            catch (Exception exception) { }
			}

			Intent intent = new Intent(DeviceInfo.getActivity(), Nt.class);
			intent.addFlags(0x10808000);
			intent.putExtra(message.getExtraKey(), true);
			DeviceInfo.getActivity().startActivity(intent);

		} catch (Exception exception1) { }

		try {
			Thread.sleep(500L);
		} catch (Exception exception2){ }

		f.bgV.Bl();
	}

}
