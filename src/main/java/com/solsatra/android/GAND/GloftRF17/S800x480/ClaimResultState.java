/*
 * Popup for screen 105: event types 18, 5 or 11 report every unclaimed unit-list row, continue the
 * engine and finish; event 19 only finishes, reporting nothing.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class ClaimResultState extends MenuScreen {
	public ClaimResultState() {
		super.openScreen(105, 0);
	}

	@Override
	public final void onEnter() {
		super.onEnter();
	}

	@Override
	public final void updateLogic() {
		switch (GameState.getEventType()) {
		case 18:
		case 5:
		case 11: {
			UnitListScreen.reportPendingUnlocks();
			Engine.onContinue();
			putCheatFlag("finish", true);
			break;
		}
		case 19: {
			putCheatFlag("finish", true);
			break;
		}
		}
	}
}
