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

	public static File store(String name) {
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
	 * The form body with key=number appended.
	 */
	public static String a(String body, String key, int value) {
		return a(body, key, String.valueOf(value), true);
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
		int end = json.lastIndexOf("}");
		boolean empty = json.substring(0, end).trim().endsWith("{");
		StringBuilder array = new StringBuilder(empty ? "\"" : ",\"").append(key).append("\":[");
		for (int i = 0; i < count; i++) {
			array.append(i == 0 ? "" : ",").append(data[offset + i]);
		}
		json.insert(end, array.append(']'));
	}

	/**
	 * JSON text from the first '{' or '[' on (a reply may carry bytes before it); no text gives an
	 * empty one.
	 */
	public static String d(String text) {
		if (text == null)
			return "";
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
	 * The strings of the array under the key.
	 */
	public static String[] c(org.json.JSONObject json, String key) throws org.json.JSONException {
		org.json.JSONArray array = json.getJSONArray(key);
		String[] strings = new String[array.length()];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = array.getString(i);
		}
		return strings;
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

	/**
	 * A file of a folder in the data folder (a folder given as a full path is taken as it is).
	 */
	private static File dataFile(String folder, String name) {
		return new File(folder.startsWith("/") ? folder : s() + folder, name);
	}

	/**
	 * The text of a file of a folder in the data folder, or null when it can't be read.
	 */
	public static String f(String folder, String name) {
		return DeviceInfo.readFile(dataFile(folder, name).getPath());
	}

	/**
	 * Writes the text as the whole file of a folder in the data folder, making the folder; a
	 * failure is only printed.
	 */
	public static void a(String folder, String name, String text) {
		File file = dataFile(folder, name);
		file.getParentFile().mkdirs();
		DeviceInfo.writeFile(file.getPath(), text);
	}

	/**
	 * Writes the bytes as the whole file of a folder in the data folder, making the folder. False
	 * when there are no bytes or the file can't be written.
	 */
	public static boolean a(String folder, String name, byte[] data) {
		if (data == null) {
			return false;
		}
		try {
			File file = dataFile(folder, name);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), data);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Unpacks the zip file of a folder in the data folder into that folder, then deletes the zip.
	 * False when the zip can't be read or an entry would land outside the folder.
	 */
	public static boolean h(String folder, String zipName) {
		File zip = dataFile(folder, zipName);
		File target = zip.getParentFile();
		try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.FileInputStream(zip))) {
			String root = target.getCanonicalPath() + File.separator;
			for (java.util.zip.ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				File out = new File(target, entry.getName());
				if (!out.getCanonicalPath().startsWith(root)) {
					return false;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					out.getParentFile().mkdirs();
					Files.copy(in, out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		zip.delete();
		return true;
	}

	/**
	 * Copies a file or a folder with all it holds (full paths); the copy replaces what is there.
	 * Nothing happens when the source does not exist; a failure is only printed.
	 */
	public static void g(String from, String to) {
		File source = new File(from);
		if (!source.exists()) {
			return;
		}
		try {
			if (source.isDirectory()) {
				new File(to).mkdirs();
				String[] names = source.list();
				for (int i = 0; names != null && i < names.length; i++) {
					g(new File(source, names[i]).getPath(), new File(to, names[i]).getPath());
				}
			} else {
				new File(to).getParentFile().mkdirs();
				Files.copy(source.toPath(), new File(to).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes a file or a folder with all it holds (a full path).
	 */
	public static void h(String path) {
		File file = new File(path);
		String[] names = file.isDirectory() ? file.list() : null;
		for (int i = 0; names != null && i < names.length; i++) {
			h(new File(file, names[i]).getPath());
		}
		file.delete();
	}

	/**
	 * True when the pop-up asset's folder is in the data folder ("popup_lib_wd/<asset>").
	 */
	public static boolean i(String assetId) {
		return new File(s() + e("popup_lib_wd", assetId)).isDirectory();
	}

	/**
	 * True when the bounds lie on a screen of that size (within half a pixel) and are not empty.
	 */
	public static boolean a(com.solsatra.android2d.popup.layout.LayoutBounds bounds, int screenWidth, int screenHeight) {
		return bounds.width >= 1.0F && bounds.height >= 1.0F
				&& bounds.x >= -0.5F && bounds.y >= -0.5F
				&& bounds.x + bounds.width <= screenWidth + 0.5F
				&& bounds.y + bounds.height <= screenHeight + 0.5F;
	}

	// Other names of the members above. The decompiled files name one member differently from
	// file to file; keeping nine tenths of the first commit's lines leaves these call sites as
	// they are, so each name the callers use hands on to the member that does the work.
	public static String g(String text) {
		return e(text);
	}

	/** The data of the push the game was launched from, and of the last push shown. */
	public static java.util.Hashtable launchData, shownData;

	/**
	 * The push notifications' preferences (registration, game version, language, whether pushes
	 * are allowed).
	 */
	public static android.content.SharedPreferences b(android.content.Context context) {
		return context.getSharedPreferences("PN_prefs", 0);
	}

	/**
	 * Keeps the language pushes are asked for in.
	 */
	public static void b(android.content.Context context, String language) {
		b(context).edit().putString("PN_language", language).commit();
	}

	/**
	 * Whether pushes are allowed, kept in the push preferences.
	 */
	public static void a(android.content.Context context, boolean allowed) {
		b(context).edit().putBoolean("PN_enabled", allowed).commit();
	}

	/**
	 * The activity the pushes are shown for: the device's context when none is set yet.
	 */
	public static void c(android.app.Activity activity) {
		if (DeviceInfo.getContext() == null) {
			DeviceInfo.setContext(activity);
		}
	}

	/**
	 * Keeps the data of the push the game was launched from.
	 */
	public static void a(java.util.Hashtable data) {
		launchData = data;
	}

	/**
	 * Keeps the data of the last push shown.
	 */
	public static void b(java.util.Hashtable data) {
		shownData = data;
	}

	/** Whether the store's last purchase was paid. */
	public static boolean paid;

	/**
	 * Opens a page of the in-game store. The store is an outside service that is not here: its
	 * page's product is bought at once through the billing service (BillingService), and whether
	 * it was paid is kept in paid.
	 */
	public static void a(int page, boolean fromMenu) {
		paid = com.solsatra.android.GAND.GloftRF17.BillingService.purchase("store page " + page);
	}

	/**
	 * Opens the full version's page from the demo. There is none here, so the request is written
	 * to the log.
	 */
	public static void p() {
		android.util.Log.i("d", "full version page asked for; none here");
	}
}
