/*
 * Declares no members, so implementing it adds no methods.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * An empty interface; an implementing class needs no code for it.
 */
interface Resettable {
}
