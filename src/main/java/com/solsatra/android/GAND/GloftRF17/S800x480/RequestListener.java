package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Told the result of a finished request.
 */
public interface RequestListener
{
    void onResponse(RequestResult result);
}
