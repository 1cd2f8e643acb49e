/*
 * Callback interface that receives a single int through onValueChanged.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public interface IntValueListener { void onValueChanged(int value); }
