/*
 * Two constant key-code tables; the second starts with the two RenderConstants codes, followed by
 * twelve fixed values.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

interface KeyCodeTables {
	static final int[] keyCodesPrimary = {
        20, 6, 36, 17, 3, 33, 24, 10, 40
    };
    static final int[] keyCodesSecondary = {
    		RenderConstants.primaryKeyCode, RenderConstants.secondaryKeyCode,

    		48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 42, 35
    };
}
