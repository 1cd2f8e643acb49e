package javax.microedition.b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.solsatra.android.GAND.GloftRF17.R;
import com.solsatra.android.GAND.GloftRF17.PushNotification.PushNotificationManager;
import com.solsatra.android.GAND.GloftRF17.UpdateManager;
import com.solsatra.android.wrapper.DeviceInfo;
import com.solsatra.android.wrapper.Tables;
import com.solsatra.android2d.socialnetwork.SocialNetwork_Facebook;

/**
 * The activity that hosts the MIDlet. It gives the game a container view, creates the MIDlet named by
 * the runtime's tables on the first resume, with the game's push notifications, and starts it
 * (f.ei()) on every resume, unless it is finishing, with the update's version check. It hands its
 * lifecycle and the results of the activities it started on to the social network, whose log-in
 * runs in an activity of its own.
 */
public class a_2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		f.bgW = this;
		DeviceInfo.setContext(this);
		setContentView(new FrameLayout(this));
		SocialNetwork_Facebook.onCreate(savedInstanceState);
		SocialNetwork_Facebook.init(getString(R.string.facebook_app_id), getString(R.string.facebook_app_secret));
	}

	@Override
	protected void onStart() {
		super.onStart();
		SocialNetwork_Facebook.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SocialNetwork_Facebook.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SocialNetwork_Facebook.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SocialNetwork_Facebook.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SocialNetwork_Facebook.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SocialNetwork_Facebook.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFinishing()) {
			return;
		}
		f.bgW = this;
		if (f.bgV == null) {
			String name = Tables.getMIDletClassName();
			try {
				Class.forName(name).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				Log.e("MIDlet", "cannot create " + name, e);
				return;
			}
			// The game's push notifications: its registration, and the data of a push it was
			// launched from.
			PushNotificationManager.init(this);
		}
		f.bgV.ei();
		SocialNetwork_Facebook.onResume();
		// The update's version check, on each start of the MIDlet (UpdateManager lets one run in
		// 20 seconds): the game names no update server, so its URL is the system property
		// update.url; without it no check runs.
		String updateUrl = System.getProperty("update.url");
		if (updateUrl != null) {
			UpdateManager.startDownload(updateUrl);
		}
	}
}
