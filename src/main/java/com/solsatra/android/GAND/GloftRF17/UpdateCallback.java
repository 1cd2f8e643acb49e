package com.solsatra.android.GAND.GloftRF17;

/**
 * Result hooks for the update dialogs; the shown callers invoke only onCancel.
 */
public interface UpdateCallback {
   public abstract void onConfirm();
   public abstract void onCancel();
}
