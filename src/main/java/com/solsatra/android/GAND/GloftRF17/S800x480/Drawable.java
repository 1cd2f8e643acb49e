package com.solsatra.android.GAND.GloftRF17.S800x480;

interface Drawable {
    /**
     * Lines of the controls screen; six are visible at once.
     */
    int controlCount = 6;
    int[] controlLabelIds = new int[controlCount];
    int[] controlActionIds = new int[controlCount];
}
