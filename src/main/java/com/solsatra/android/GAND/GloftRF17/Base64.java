package com.solsatra.android.GAND.GloftRF17;

/**
 * The Base64 codec of Base64OutputStream: the standard alphabet with '=' padding, a group at a time.
 * The JDK's codec does the coding.
 */
final class Base64 {
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	private Base64() {
	}

	/**
	 * The value of each of the 128 characters: 0 to 63 for the alphabet's, -1 for the padding '=',
	 * -5 for white space (skipped) and -9 for any other (invalid).
	 */
	static byte[] createDecodeTable(int flags) {
		byte[] table = new byte[128];
		java.util.Arrays.fill(table, (byte) -9);
		for (int i = 0; i < ALPHABET.length(); i++) {
			table[ALPHABET.charAt(i)] = (byte) i;
		}
		table['='] = -1;
		table[' '] = table['\t'] = table['\n'] = table['\r'] = -5;
		return table;
	}

	/** Encodes the first len (1 to 3) bytes of in as 4 characters into out, padded with '='; returns out. */
	static byte[] encode3to4(byte[] out, byte[] in, int len, int flags) {
		byte[] group = java.util.Base64.getEncoder().encode(java.util.Arrays.copyOf(in, len));
		System.arraycopy(group, 0, out, 0, 4);
		return out;
	}

	/**
	 * Decodes the 4 characters at inOff of in into out at outOff; returns how many bytes it wrote
	 * (fewer than 3 where the group is padded).
	 */
	static int decode4to3(byte[] in, int inOff, byte[] out, int outOff, int flags) {
		byte[] bytes = java.util.Base64.getDecoder().decode(java.util.Arrays.copyOfRange(in, inOff, inOff + 4));
		System.arraycopy(bytes, 0, out, outOff, bytes.length);
		return bytes.length;
	}
}
