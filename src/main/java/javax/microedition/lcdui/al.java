package javax.microedition.lcdui;

import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * An image read from a stream at the size asked for (a friend's photo); drawn as the program's
 * other images are.
 */
public class al extends android.support.v4.a.ab {

	public al(Bitmap bitmap) {
		super(bitmap);
	}

	/**
	 * The stream's picture scaled to w x h; null when the stream holds no image.
	 */
	public static al a(InputStream in, int w, int h) {
		Bitmap decoded = BitmapFactory.decodeStream(in);
		return decoded == null ? null : new al(Bitmap.createScaledBitmap(decoded, w, h, true));
	}
}
