/*
 * Drives the push handler against a Robolectric host activity. Before each test, setUp builds a
 * fresh activity, stores it in a static field and initialises the handler with it. The tests then
 * check three things. First, the registration id and its expiry kept in preferences. Second, that
 * a handed push is posted only after the main looper moves on one second, and that its content
 * intent launches Start with the push's extras. Third, that turning push off after scheduling
 * leaves nothing posted.
 */
package com.solsatra.android.GAND.GloftRF17.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;
import java.util.Hashtable;

import com.solsatra.android.GAND.GloftRF17.GameRunner;
import com.solsatra.android.GAND.GloftRF17.Start;
import com.solsatra.android2d.push.PushNotificationHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The push notifications: the registration kept at the game's start, a push handed to the handler
 * shown as a notification whose tap starts the game with its data, and a local push cancelled
 * when push is switched off.
 */
@RunWith(GameRunner.class)
public class PushTest {

	private Activity host;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		javax.microedition.b.f.bgW = host;
		notifications = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
		// This runs before every test, so each test starts with the handler tied to a new host
		// rather than a previous test's activity.
		PushNotificationHandler.init(host);
	}

	/**
	 * Every push built here carries gift "7", which the tap test expects to find in the started
	 * activity's data bundle.
	 */
	private static Hashtable<String, String> push(String type, String body) {
		Hashtable<String, String> push = new Hashtable<String, String>();
		push.put("type", type);
		push.put("body", body);
		push.put("gift", "7");
		return push;
	}

	@Test
	public void theRegistrationAskedForAtTheStartIsKeptForAWeekAtTheNext() {
		PushNotificationHandler.init(host);
		SharedPreferences kept = android.support.v4.a.d.b(host);
		assertNotEquals("", kept.getString("PN_regId", ""));
		// 7 * 24 * 3600 = 604800 fits in an int; multiplying by 1000L then gives 604800000 ms as a
		// long.
		long week = 7 * 24 * 3600 * 1000L;
		// The delta of 60000 ms allows up to a minute between the expiry being written and this
		// check.
		assertEquals(System.currentTimeMillis() + week, kept.getLong("PN_regId_ExpirationTimeMs", 0), 60000);
	}

	@Test
	public void aPushHandedToTheHandlerShowsANotificationWhoseTapStartsTheGameWithItsData() throws Exception {
		PushNotificationHandler.handlePush(push("launch", "Your pack is ready"), "1", null, false);
		// The count is zero right after the call and becomes one only after the looper moves on 1
		// s.
		assertEquals(0, shadowOf(notifications).size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, shadowOf(notifications).size());
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Your pack is ready", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		shown.contentIntent.send();
		// Sending the intent only queues the start; idling the looper makes it appear as the next
		// started activity.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Start.class.getName(), started.getComponent().getClassName());
		assertEquals("7", started.getBundleExtra("pn_data_bundle").getString("gift"));
	}

	@Test
	public void aLocalPushScheduledIsCancelledWhenPushIsSwitchedOff() {
		new com.solsatra.android.GAND.GloftRF17.S800x480.GloftRF17();
		PushNotificationHandler.handlePush(push("info", "Come back"), "60", null, false);
		PushNotificationHandler.setEnabled(false);
		// 61 s is one second past the 60 given above, so a notification still due at 60 s would be
		// showing by now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(0, shadowOf(notifications).size());
	}
}
