package android.support.v4.a;

/**
 * The social network's answers as the game reads them: a(status, message) the last share's (0
 * posted, 1 cancelled, 2 an error), b(granted) whether the friends' permission was given.
 */
public class j {

	public static int status = -1;
	public static String message;
	public static boolean friendsGranted;

	public static void a(int s, String m) {
		status = s;
		message = m;
	}

	public static void b(boolean granted) {
		friendsGranted = granted;
	}
}
