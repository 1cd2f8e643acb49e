package javax.microedition.rms;

/**
 * A record store that can't be read, written or deleted.
 */
public class b extends Exception {

	public b(String message) {
		super(message);
	}
}
