package com.google.android.gms.c;

/**
 * Stands in for an exception class of Google Play services (its obfuscated name in the library
 * version the game was built with), which can't be had here. TournamentData.runPopupScreen declares
 * it; nothing here throws it.
 */
public class an extends Exception {
}
