package javax.microedition.b;

import android.app.Activity;
import android.content.Context;

/**
 * The MIDlet: the game's base class. The runtime keeps the running one in bgV and the activity
 * that hosts it in bgW; the static flags are the runtime settings that the launcher sets.
 */
public abstract class f {

	public static f bgV;
	public static Activity bgW;

	public static boolean bgZ, bhb, bhc, bhd, bhe, bhf, bhg, bhj, bhk, bhL, bhm, bhM, bhn, bhN, bhO, bho, bhr, bhs, bhx, bhy, bhz;
	public static int bhH, bhP;
	public static String VERSION, bhh, bhi;

	protected f() {
		bgV = this;
	}

	/**
	 * Starts the MIDlet; the host calls it on each resume.
	 */
	public abstract void ei();

	/**
	 * The application property named by key ("MIDlet-Name", ...): the string resource of the same
	 * name with '-' written '_', or null when there is none.
	 */
	public final String cK(String key) {
		Context context = bgW;
		int id = context.getResources().getIdentifier(key.replace('-', '_'), "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}

	public static String a(f midlet, String key) {
		return midlet.cK(key);
	}

	/**
	 * Ends the MIDlet: the activity that hosts it finishes, on the UI thread.
	 */
	public final void Bk() {
		final Activity host = bgW;
		if (host != null) {
			host.runOnUiThread(new Runnable() {
				public void run() {
					host.finish();
				}
			});
		}
	}

	/**
	 * Ends the MIDlet before its task stack is cleared: its host finishes (Bk).
	 */
	public final void Bi() {
		Bk();
	}

	/**
	 * Ends the process once the task stack has been cleared.
	 */
	public final void Bl() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Asks for the running MIDlet to be started again, as when a launch from outside hands it
	 * data: the host calls ei() on the UI thread. Nothing happens before the MIDlet and its host
	 * exist.
	 */
	public static void Bm() {
		final Activity host = bgW;
		final f midlet = bgV;
		if (host != null && midlet != null) {
			host.runOnUiThread(new Runnable() {
				public void run() {
					midlet.ei();
				}
			});
		}
	}
}
