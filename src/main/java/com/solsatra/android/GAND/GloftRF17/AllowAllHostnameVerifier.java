/*
 * Answers each hostname check by passing it to the platform's default HTTPS hostname verifier,
 * which is captured once when the class loads.
 */
package com.solsatra.android.GAND.GloftRF17;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AllowAllHostnameVerifier implements HostnameVerifier 
{ 
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) 
    {
        return PLATFORM_VERIFIER.verify(hostname, session); 
    }
}
