/*
 * Decrypts Base64 text with AES. The constructor hashes the key text's UTF-8 bytes with MD5 into a
 * 16-byte AES key, and decrypt undoes Base64, then AES with PKCS5 padding, and reads the result as
 * UTF-8.
 */
package com.solsatra.android.GAND.GloftRF17;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * AES with a key made from a text (its MD5), over Base64 text.
 */
public final class AesCipher {

	private final SecretKeySpec key;

	public AesCipher(String keyText) {
		SecretKeySpec spec = null;
		try {
			spec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(keyText.getBytes("UTF-8")), "AES");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When hashing fails, the key stays null and each decrypt call then throws in init.
		key = spec;
	}

	public String decrypt(String base64) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), "UTF-8");
	}
}
