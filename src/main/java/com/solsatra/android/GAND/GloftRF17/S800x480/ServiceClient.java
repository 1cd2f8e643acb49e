package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Holds the URL prefix found for one service. A null prefix means the service has not been looked
 * up yet; requests for it then send a lookup and wait (ServiceRequest, JanusUrlResolver).
 */
public final class ServiceClient
{
    private volatile String url;

    /**
     * Forgets the prefix, so the next request for the service looks it up again.
     */
    public final void init()
    {
        url = null;
    }

    public final void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * The URL prefix, or null while unresolved.
     */
    public final String getFetchKey()
    {
        return url;
    }
}
