/*
 * Names eight request states as the int codes 1 to 8. The static block fills a private array with
 * them in that order once, when the class loads.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class RequestStateCodes {
	public static final int requestPending = 1;
	public static final int requestSent = 2;
	public static final int requestAccepted = 3;
	public static final int requestDenied = 4;
	public static final int requestTimeout = 5;
	public static final int requestCancelled = 6;
	public static final int requestFailed = 7;
	public static final int requestDone = 8;
	private static final int[] stateCodeValues;

	/**
	 * Returns a clone, so a caller can change its copy without altering the stored codes; index i
	 * holds code i + 1.
	 */
	public static int[] copyStateCodes() {
		return (int[])stateCodeValues.clone();
	}

	protected RequestStateCodes() {
	}

	static {
		int[] codes;
		(codes = new int[8])[0] = requestPending;
		codes[1] = requestSent;
		codes[2] = requestAccepted;
		codes[3] = requestDenied;
		codes[4] = requestTimeout;
		codes[5] = requestCancelled;
		codes[6] = requestFailed;
		codes[7] = requestDone;
		stateCodeValues = codes;
	}
}
