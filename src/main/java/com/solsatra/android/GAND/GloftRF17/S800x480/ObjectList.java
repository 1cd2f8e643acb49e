/*
 * Wraps a single untyped Vector, items, that callers fill and read directly.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Vector;

public final class ObjectList {
    Vector items = new Vector();
}
