/*
 * Background work for a confirmed player sale: for each pendingSales slot with a positive value it
 * sends event 237346 with that record's payout, byte 41 and tag 237347. It then makes one
 * analytics call carrying the first reward type and the total price.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

final class SalePopSendTask implements Runnable {
    private final PlayerSalePopState owner;
    SalePopSendTask(final PlayerSalePopState owner) {
        this.owner = owner;
    }
    @Override
    public final void run() {
        for (int i = PlayerSalePopState.pendingSales.length - 1; i >= 0; --i) {
            if (PlayerSalePopState.pendingSales[i] > 0 && this.owner.saleBuffers[i] != null) {
                GameState.bridge.sendStringEvent(237346, new String[] { new StringBuffer().append(Engine.calcPayout(this.owner.saleBuffers[i], -1)).toString(), new StringBuffer().append(this.owner.saleBuffers[i][41]).toString(), "237347", new StringBuffer().append(Engine.getTeamDateOffset()).toString(), "0" });
            }
        }
        GameState.sendAnalytics("253250", GameState.rewardTypes[0][0], (int) this.owner.price);
    }
}
