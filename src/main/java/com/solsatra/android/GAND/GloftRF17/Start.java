package com.solsatra.android.GAND.GloftRF17;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.solsatra.android.wrapper.DeviceInfo;
import com.solsatra.android.wrapper.Environment;
import com.solsatra.android.wrapper.LicenseChecker;
import com.solsatra.android.wrapper.Tables;

import javax.microedition.b.a_2;
import javax.microedition.b.f;

/**
 * Entry activity. On create it either starts the package's SolsatraDRM activity and finishes, or
 * writes a long run of static settings into f, LicenseChecker and DeviceInfo and then runs the
 * superclass onCreate. When DeviceInfo.isValidInstall fails, it also initialises Environment and
 * Tables, finishes itself and calls Pt.getInstance().init(). The other lifecycle hooks defer to
 * the superclass, and onResume blocks for one second after resuming.
 */
public class Start extends a_2 {

	/**
	 * Substrings of the device name: any one of them found anywhere in it, case-sensitively, marks
	 * a special device, so a name containing "G530H" matches.
	 */
	private static String[] specialDeviceModels = {"SM-J100M", "AT10LE-A", "Y360", "G530H", "G355M"};

	private static boolean isSpecialDevice() {
		String deviceName = DeviceInfo.getDeviceName();
		boolean isSpecialDevice = false;

		for (int i = 0; i < specialDeviceModels.length; i++) {
			if (deviceName.indexOf(specialDeviceModels[i]) != -1) {
				isSpecialDevice = true;
				break;
			}
		}

		return isSpecialDevice;
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent intent) {
	    boolean bool1 = f.bhz;
	    boolean bool2 = f.bho;
	    super.onActivityResult(arg0, arg1, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// True when extras exist and carry either a "pn_data_bundle" bundle or a "StartFromOutMem"
		// string.
		boolean startFromNotification = getIntent().getExtras() != null && (getIntent().getExtras().getBundle("pn_data_bundle") != null || getIntent().getExtras().getString("StartFromOutMem") != null);

		if(!f.bhO && !startFromNotification){
			Intent drmIntent = new Intent();
			// The class name is the package name plus ".SolsatraDRM", so package com.example gives
			// com.example.SolsatraDRM.
			drmIntent.setClassName(getPackageName() ,getPackageName() + ".SolsatraDRM");
			startActivity(drmIntent);
			f.bhL = true;
			// super.onCreate must still run before finish, because Android requires every
			// Activity.onCreate to call through to it.
			super.onCreate(savedInstanceState);
			finish();
			return;
		}

	    f.bgW = this;
	    LicenseChecker.orientation = "sensorLandscape";
		new StringBuilder("Phone Model: ").append(Build.MODEL);
		new StringBuilder("Phone SDK: ").append(Build.VERSION.SDK_INT);
		Display display=((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		int sw = display.getWidth();
		int sh = display.getHeight();
		StringBuilder sb = new StringBuilder();
		sb.append("Phone Width: ");
		sb.append(sw);
		new StringBuilder("Phone Height: ").append(sh);
		javax.microedition.lcdui.f.setScale(1.0F, 1.0F);
		// Both lines compare fixed strings, so singleAxis is always false and multiAxis is always
		// true.
		LicenseChecker.singleAxis = ("Multiple_axis_auto_align".compareTo("Single_axis_auto_align") == 0);
		LicenseChecker.multiAxis = ("Multiple_axis_auto_align".compareTo("Multiple_axis_auto_align") == 0);
		javax.microedition.lcdui.f.aB(false);
		javax.microedition.lcdui.f.aC(false);
		javax.microedition.lcdui.f.lG(-7);
		javax.microedition.lcdui.f.lH(-8);
		f.bgZ = false;
		f.bhy = true;
		f.bhb = false;
		f.bhc = false;
		f.bhf = false;
		f.bhx = true;
		f.bhd = true;
		f.bhe = false;
		f.bhm = false;
		f.bhP = 1;
		LicenseChecker.hideStatusBar = false;
		LicenseChecker.specialDevice = isSpecialDevice();
		LicenseChecker.fastMode = false;
		LicenseChecker.allowRotation = true;
		LicenseChecker.debugOverlay = false;
		LicenseChecker.legacyInput = false;
		DeviceInfo.touchMode = 2;
		DeviceInfo.keyMode = 1;
		DeviceInfo.soundMode = 1;
		DeviceInfo.fontMode = 1;
		DeviceInfo.gpuMode = 1;
		f.bhn = false;
		f.bhj = false;
		f.bhk = true;
		LicenseChecker.appCode = "GAND";
		LicenseChecker.secureMode = false;
		f.bhr = false;
		f.bhs = false;
		f.bhg = true;
		LicenseChecker.appCode = LicenseChecker.appCode;
		f.VERSION = "10500";
		f.bhi = "1.0.5";
		LicenseChecker.screenMode = 2;
		LicenseChecker.offlineMode = false;
		LicenseChecker.trackEvents = false;
		LicenseChecker.crashReport = false;
		LicenseChecker.verboseLog = true;
		LicenseChecker.retryCount = 0;
		f.bhM = false;

		// Both branches run super.onCreate; only a failed DeviceInfo.isValidInstall check goes on
		// to the Environment and Tables setup below.
		if (DeviceInfo.isValidInstall(this, "")) {
			super.onCreate(savedInstanceState);
		} else {
			super.onCreate(savedInstanceState);
			StringBuilder sb1 = new StringBuilder();
			sb1.append(" Phone model ");
			sb1.append(Build.MODEL);
			StringBuilder sb2 = new StringBuilder();
			sb2.append(" Phone sdk ");
			sb2.append(Build.VERSION.SDK_INT);

			// Set from API level 19 on; below that level legacyStorage keeps whatever value it
			// already had.
			if (Build.VERSION.SDK_INT >= 19) {
				LicenseChecker.legacyStorage = true;
			}

			Environment.init(this);
			f.bhz = true;
			boolean bool2 = f.bho;
			// Assigned before the Tables constructor and setupDisplay run.
			Tables.screenWidth = 800;
			Tables.screenHeight = 480;
			Tables.gameName = "GloftRF17";
			Tables.verboseInit = true;

			new Tables(this, 0.01F, "".split(","), "".split(","), "com.solsatra.android.GAND.GloftRF17");
			Tables.setupDisplay(getPackageManager(), ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay());
			// finish only schedules the activity's end; the lines below still run in this call,
			// including Pt.getInstance().init().
			finish();
			LicenseChecker.proxyHost = "";
			LicenseChecker.proxyUser = "";
			LicenseChecker.proxyEnabled = false;
			Pt.getInstance().init();
		}
	}

	@Override
	protected void onDestroy() {
	    boolean bool1 = f.bhz;
	    boolean bool2 = f.bho;
	    super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
	    super.onResume();

		try {
			// Blocks the main thread for one second after the superclass resumes; an interrupt
			// just ends the wait early.
			Thread.sleep(1000L);
		} catch (Exception localException) {
		}

	    boolean bool1 = f.bhz;
	    boolean bool2 = f.bho;
	}
}
