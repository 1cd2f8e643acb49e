package javax.microedition.lcdui;

/**
 * The canvas settings that the launcher gives before the game starts: the drawing scale, two
 * switches and two key codes, kept for the game's canvas.
 */
public class f {

	public static float scaleX = 1.0F, scaleY = 1.0F;
	public static boolean switchB, switchC;
	public static int keyCodeG, keyCodeH;

	public static void setScale(float x, float y) {
		scaleX = x;
		scaleY = y;
	}

	public static void aB(boolean on) {
		switchB = on;
	}

	public static void aC(boolean on) {
		switchC = on;
	}

	public static void lG(int keyCode) {
		keyCodeG = keyCode;
	}

	public static void lH(int keyCode) {
		keyCodeH = keyCode;
	}
}
