/*
 * Subclasses the record store provider without adding any members, so it inherits all of its
 * behavior.
 */
package com.solsatra.android.GAND.GloftRF17;

public class RecordStoreProvider extends javax.microedition.rms.RecordStoreProvider
{
}
