package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * An empty class with no fields or methods.
 */
final class Marker {
}
