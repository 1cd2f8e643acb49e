/*
 * Robolectric tests launch Start as the launcher would, then follow the activities it starts and
 * check the static state it leaves in f and in the wrapper's Environment. The two @Before methods
 * reset that static state so each test begins as if in a new process. started() drains
 * Robolectric's queue of started activities in order, which lets a test follow the launch from one
 * activity to the next. The tests cover three paths: a launch whose hand-off to SolsatraDRM ends
 * in a refusal dialog, a notification launch, and a launch with f.bhO set beforehand, where Start
 * relaunches itself.
 */
package com.solsatra.android.GAND.GloftRF17;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;


import javax.microedition.b.f;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The launch as the launcher starts it: the hand-off to the licence check, its refusal, and the
 * runtime set-up behind the check.
 */
@RunWith(GameRunner.class)
public class LaunchTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void clearRuntime() {
		// Static fields outlive a single test, so they are reset here to keep one test's values
		// out of the next.
		f.bhO = false;
		f.bhL = false;
		f.bgV = null;
	}

	@Before
	public void newProcess() throws Exception {
		// setAccessible lets the write through whatever the field's access is; passing null to
		// setBoolean only works because the field is static.
		java.lang.reflect.Field initialized = com.solsatra.android.wrapper.Environment.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.setBoolean(null, false);
	}

	private Intent launcherIntent() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/**
	 * The next activity of the given class that the program started; Pt's background task may start
	 * Nt in between.
	 */
	private Intent started(Class<?> activity) {
		// Each call removes an intent from the queue, so skipped intents are gone for later calls;
		// null means the queue is empty.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			if (intent.getComponent().getClassName().equals(activity.getName())) {
				return intent;
			}
		}
		return null;
	}

	@Test
	public void launchHandsOffToTheLicenceCheckAndItRefuses() {
		Start start = Robolectric.buildActivity(Start.class, launcherIntent()).setup().get();

		assertTrue(start.isFinishing());
		assertTrue(f.bhL);
		Intent handOff = started(SolsatraDRM.class);
		assertEquals(app.getPackageName() + ".SolsatraDRM", handOff.getComponent().getClassName());

		SolsatraDRM drm = Robolectric.buildActivity(SolsatraDRM.class, handOff).setup().get();

		AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(refusal.isShowing());
		String reason = ((TextView) refusal.findViewById(android.R.id.message)).getText().toString();
		assertTrue(reason, reason.contains("refused"));
		assertFalse(f.bhO);
		// Null here means no relaunch of Start was queued after the hand-off.
		assertNull(started(Start.class));

		refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-looper tasks posted by the click, so the finish is processed before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(drm.isFinishing());
		assertNull(started(Start.class));
	}

	@Test
	public void aNotificationLaunchSkipsTheHandOff() {
		// The presence of this extra is enough, even with an empty Bundle; create() alone leaves
		// f.bhL false.
		Intent intent = launcherIntent().putExtra("pn_data_bundle", new Bundle());
		Robolectric.buildActivity(Start.class, intent).create();

		assertFalse(f.bhL);
	}

	@Test
	public void behindTheCheckTheRuntimeIsSetUpAndTheLauncherHostsTheGame() {
		// Set before launch, unlike the refusal test, where it stays false.
		f.bhO = true;

		Start first = Robolectric.buildActivity(Start.class, launcherIntent()).setup().get();

		assertTrue(first.isFinishing());
		assertEquals(f.bgW, first);
		// The first instance finishes and queues a new Start; f.bgW tracks whichever instance ran
		// most recently.
		Intent relaunch = started(Start.class);

		Start host = Robolectric.buildActivity(Start.class, relaunch).setup().get();

		assertFalse(host.isFinishing());
		assertEquals(f.bgW, host);
		assertEquals("com.solsatra.android.GAND.GloftRF17.S800x480.GloftRF17",
				com.solsatra.android.wrapper.Tables.getMIDletClassName());
	}
}
