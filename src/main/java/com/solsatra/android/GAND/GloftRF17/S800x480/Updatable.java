/*
 * Three int constants, each zero, inherited by any implementing class.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

interface Updatable {
    int RESUME_ACTION = 0;
    int defaultDelay = 0;
    int defaultMode = 0;
}
