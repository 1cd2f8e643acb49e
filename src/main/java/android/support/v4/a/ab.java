package android.support.v4.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The program's image: one decoded picture (a sprite palette's sheet, a frame image) held as an
 * android.graphics Bitmap, which the drawing facade draws from.
 */
public class ab {

	private Bitmap bitmap;

	public ab(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Decodes PNG (or any format BitmapFactory reads) bytes; null when the bytes are no image.
	 */
	public static ab decode(byte[] data, int offset, int length) {
		if (data == null || length <= 0) {
			return null;
		}
		Bitmap decoded = BitmapFactory.decodeByteArray(data, offset, length);
		return decoded == null ? null : new ab(decoded);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	/**
	 * Frees the pixels; the image draws nothing afterwards.
	 */
	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
