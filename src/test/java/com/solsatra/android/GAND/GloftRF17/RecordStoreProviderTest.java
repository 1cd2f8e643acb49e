/*
 * Registers the provider under the package name plus ".RecordStoreProvider". It then passes the
 * name "save" and four bytes to android.support.v4.a.d.b, and reads them back through the content
 * resolver, asserting the bytes match.
 */
package com.solsatra.android.GAND.GloftRF17;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.net.Uri;

import com.solsatra.android.wrapper.DeviceInfo;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A record store the program writes is read through the record store provider. */
@RunWith(GameRunner.class)
public class RecordStoreProviderTest {

	@Test
	public void aWrittenRecordStoreIsReadThroughTheProvider() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DeviceInfo.setContext(app);
		String authority = app.getPackageName() + ".RecordStoreProvider";
		Robolectric.setupContentProvider(RecordStoreProvider.class, authority);
		byte[] data = {1, 2, 3, 4};
		android.support.v4.a.d.b("save", data);

		// The URI's last path segment is "save", the same name written above.
		try (InputStream in = app.getContentResolver().openInputStream(Uri.parse("content://" + authority + "/save"))) {
			assertArrayEquals(data, in.readAllBytes());
		}
	}
}
