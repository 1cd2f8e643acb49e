package com.google.android.gms.b.a;

/**
 * Stands in for a listener type of Google Play services (its obfuscated name in the library version
 * the game was built with), which can't be had here. ListenerHolder keeps a set of them.
 */
public interface i {
}
