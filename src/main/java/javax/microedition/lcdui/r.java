package javax.microedition.lcdui;

/**
 * The display of a MIDlet: one per MIDlet.
 */
public class r {

	private static r display;

	public final javax.microedition.b.f midlet;

	private r(javax.microedition.b.f midlet) {
		this.midlet = midlet;
	}

	public static r b(javax.microedition.b.f midlet) {
		if (display == null || display.midlet != midlet) {
			display = new r(midlet);
		}
		return display;
	}
}
