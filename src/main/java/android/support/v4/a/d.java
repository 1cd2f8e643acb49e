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

	/**
	 * The form body with key=value appended ('&' between pairs); the value URL-encoded when
	 * encode is set. A null value leaves the body as it is.
	 */
	public static String a(String body, String key, String value, boolean encode) {
		if (value == null) {
			return body;
		}
		String pair = key + "=" + (encode ? android.net.Uri.encode(value) : value);
		return body == null || body.length() == 0 ? pair : body + "&" + pair;
	}

	/**
	 * The form body with each of the values appended under the key "attachments".
	 */
	public static String a(String body, String[] values) {
		if (values != null) {
			for (String value : values) {
				body = a(body, "attachments", value, true);
			}
		}
		return body;
	}

	/**
	 * Adds "key":[count bytes of data from offset] to the JSON object text before its closing brace.
	 */
	public static void a(StringBuffer json, String key, byte[] data, int offset, int count) {
		StringBuilder array = new StringBuilder(",\"").append(key).append("\":[");
		for (int i = 0; i < count; i++) {
			array.append(i == 0 ? "" : ",").append(data[offset + i]);
		}
		json.insert(json.lastIndexOf("}"), array.append(']'));
	}

	/**
	 * JSON text from the first '{' or '[' on (a reply may carry bytes before it).
	 */
	public static String d(String text) {
		int start = 0;
		while (start < text.length() && text.charAt(start) != '{' && text.charAt(start) != '[') {
			start++;
		}
		return start < text.length() ? text.substring(start) : text;
	}

	/**
	 * The objects of the array under the key.
	 */
	public static org.json.JSONObject[] d(org.json.JSONObject json, String key) throws org.json.JSONException {
		org.json.JSONArray array = json.getJSONArray(key);
		org.json.JSONObject[] objects = new org.json.JSONObject[array.length()];
		for (int i = 0; i < objects.length; i++) {
			objects[i] = array.getJSONObject(i);
		}
		return objects;
	}

	/**
	 * True when the key holds a string that is not empty.
	 */
	public static boolean e(org.json.JSONObject json, String key) {
		String value = json.optString(key, null);
		return value != null && value.length() > 0 && !json.isNull(key);
	}

	/**
	 * True when the key holds an array.
	 */
	public static boolean f(org.json.JSONObject json, String key) {
		return json.optJSONArray(key) != null;
	}

	/**
	 * The token derived from an identity: the hex SHA-1 of its text.
	 */
	public static String e(String identity) {
		try {
			byte[] hash = java.security.MessageDigest.getInstance("SHA-1").digest(identity.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				hex.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (Exception e) {
			return identity;
		}
	}

	/**
	 * The relative path of a file in a folder of the data folder.
	 */
	public static String e(String folder, String name) {
		return folder + "/" + name;
	}

	/**
	 * The data folder, ending in '/'.
	 */
	public static String s() {
		return DeviceInfo.getDataFolder() + "/";
	}

	/**
	 * This device's user id.
	 */
	public static String h() {
		return DeviceInfo.getHdidfv();
	}
}
