package com.solsatra.android.GAND.GloftRF17;

/**
 * Stand-in for the store's billing service, which can't be had here: a purchase asked of it is
 * written to the log and answered unpaid, so nothing is bought. Only a test's own call to
 * setPaying answers otherwise.
 */
public final class BillingService {

	private static boolean paying = false;

	private BillingService() {
	}

	/** Whether the purchases asked from now on are answered paid. */
	public static void setPaying(boolean paid) {
		paying = paid;
	}

	/** Buys the product; whether it was paid. */
	public static boolean purchase(String product) {
		android.util.Log.i("BillingService", "purchase of " + product + (paying ? ": paid" : ": unpaid"));
		return paying;
	}
}
