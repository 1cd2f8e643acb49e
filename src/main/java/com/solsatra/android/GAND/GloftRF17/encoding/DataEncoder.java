package com.solsatra.android.GAND.GloftRF17.encoding;

/**
 * Encodes the query of the promotion page's URL into its data parameter (marked "&enc=1"): the
 * text's UTF-8 bytes in URL-safe Base64, on one line and without padding, so it needs no escaping.
 */
public final class DataEncoder {

	public static String encode(String text) {
		try {
			return android.util.Base64.encodeToString(text.getBytes("UTF-8"),
					android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}
}
