/*
 * Implements X509TrustManager by forwarding every client and server certificate check to the
 * platform's default X509 trust manager, which TrustManagerFactory supplies once per instance. If
 * no such manager can be obtained, both checks reject with CertificateException and the
 * accepted-issuer list is empty.
 */
package com.solsatra.android.GAND.GloftRF17;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllCertificatesManager implements X509TrustManager 
{
    private final X509TrustManager platform = platformTrustManager();

    private static X509TrustManager platformTrustManager()
    {
        try
        {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers())
            {
                if (tm instanceof X509TrustManager)
                    return (X509TrustManager) tm;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Null here is handled by each override below rather than failing construction.
        return null;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        if (platform == null)
            throw new CertificateException("No default trust manager available");
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        if (platform == null)
            throw new CertificateException("No default trust manager available");
        platform.checkServerTrusted(chain, authType);
    }
    
    @Override
    public final X509Certificate[] getAcceptedIssuers() 
    {
        return platform != null ? platform.getAcceptedIssuers() : new X509Certificate[0];
    }
}
