package android.support.v4.a;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import com.solsatra.android.wrapper.DeviceInfo;

/**
 * The program's storage helpers: b() reads the storage roots again, a() gives them by name
 * ("sdCard": the external storage folder, when there is one); the record stores, one file each
 * under the app's "rms" folder; b(path, segment) joins a path.
 */
public class d {

	private static final Map<String, File> roots = new HashMap<String, File>();

	public static void b() {
		roots.clear();
		File sdCard = android.os.Environment.getExternalStorageDirectory();
		if (sdCard != null && sdCard.exists()) {
			roots.put("sdCard", sdCard);
		}
	}

	public static Map<String, File> a() {
		return roots;
	}

	private static File store(String name) {
		return new File(new File(DeviceInfo.getContext().getFilesDir(), "rms"), name);
	}

	/**
	 * The record store's bytes, or null when there is none.
	 */
	public static byte[] b(String name) {
		try {
			return Files.readAllBytes(store(name).toPath());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Creates or replaces the record store.
	 */
	public static void b(String name, byte[] data) throws Exception {
		File file = store(name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	public static void c(String name) throws javax.microedition.rms.b {
		if (!store(name).delete()) {
			throw new javax.microedition.rms.b("no record store " + name);
		}
	}

	/**
	 * The path with the segment appended, the segment encoded for a URL.
	 */
	public static String b(String path, String segment) {
		return path + "/" + android.net.Uri.encode(segment);
	}
}
