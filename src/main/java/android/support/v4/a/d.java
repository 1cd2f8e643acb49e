package android.support.v4.a;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The program's storage helpers: b() reads the storage roots again, a() gives them by name
 * ("sdCard": the external storage folder, when there is one).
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
}
