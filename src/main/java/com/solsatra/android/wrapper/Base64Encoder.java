package com.solsatra.android.wrapper;

/**
 * Base64 of a text's UTF-8 bytes, on one line, as the IGP server's URLs carry ids.
 */
public class Base64Encoder {

	/**
	 * null encodes as "".
	 */
	public static String encode(String text) {
		if (text == null) {
			return "";
		}
		try {
			return android.util.Base64.encodeToString(text.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}
}
