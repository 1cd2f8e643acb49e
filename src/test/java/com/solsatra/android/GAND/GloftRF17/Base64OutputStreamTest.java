/*
 * Runs 100 bytes through a Base64OutputStream made with flags 1 | 8, checks the text against the
 * JDK's encoder, then feeds that text to one made with flags 0 to get the bytes back.
 */
package com.solsatra.android.GAND.GloftRF17;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

/** Bytes coded through Base64OutputStream: encoded with its lines wrapped, decoded back, an invalid character refused. */
public class Base64OutputStreamTest {

	@Test
	public void encodedBytesDecodeBackAndAnInvalidCharacterIsRefused() throws IOException {
		byte[] data = new byte[100];
		for (int i = 0; i < data.length; i++) {
			// Since 37 is odd and there are fewer than 256 bytes, each of the 100 values differs.
			data[i] = (byte) (i * 37);
		}
		ByteArrayOutputStream encoded = new ByteArrayOutputStream();
		Base64OutputStream encoder = new Base64OutputStream(encoded, 1 | 8);
		encoder.write(data, 0, data.length);
		encoder.close();
		String text = encoded.toString("US-ASCII");
		// 100 bytes make 136 characters, so the only break falls after the first 76.
		assertEquals('\n', text.charAt(76));
		// The JDK's encoder pads; 100 bytes leave one over, so the text ends in "==".
		assertEquals(java.util.Base64.getEncoder().encodeToString(data), text.replace("\n", ""));

		ByteArrayOutputStream decoded = new ByteArrayOutputStream();
		Base64OutputStream decoder = new Base64OutputStream(decoded, 0);
		// The wrapped text is fed in with its newline, which decoding must pass over.
		decoder.write(encoded.toByteArray(), 0, encoded.size());
		decoder.close();
		assertArrayEquals(data, decoded.toByteArray());

		try {
			// '*' is outside the Base64 alphabet, and the write itself must throw, before any
			// close.
			new Base64OutputStream(new ByteArrayOutputStream(), 0).write('*');
			fail("an invalid character is taken");
		} catch (IOException expected) {
		}
	}
}
