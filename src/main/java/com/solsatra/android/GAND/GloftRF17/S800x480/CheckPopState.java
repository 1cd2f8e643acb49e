/*
 * Popup for screen 102: event types 18, 5 or 11 with region 6 active and canProceed() true finish
 * it, first advancing the match state when GridScreen.showPrompt is set; event 19 just finishes
 * it.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class CheckPopState extends MenuScreen {
	public CheckPopState() {
		super.openScreen(102, 0);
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
			final int n = (ui.activeRegion == null) ? -1
					: ui.activeRegion.id;
			if (n == 6 && GameState.canProceed()) {
				if (GridScreen.showPrompt) {
					TournamentData.advanceMatchState();
					// The pending-items notice is sent and showPrompt cleared only in mode 5, and
					// only when player A's rank stat is above player B's.
					if (GameState.getStat(Board.playerA.rank) > GameState
							.getStat(Board.playerB.rank)
							&& GameState.mode == 5) {
						TournamentData.notifyPendingItems(TournamentData.getServerTime(),
								TournamentData.startTime);
						GridScreen.showPrompt = false;
					}
				}
				putCheatFlag("finish", true);
			}
			break;
		}
		case 19: {
			putCheatFlag("finish", true);
			break;
		}
		}
	}
}
