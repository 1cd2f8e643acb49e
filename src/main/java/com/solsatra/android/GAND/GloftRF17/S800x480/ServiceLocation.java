package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * The services whose host is found through pandora: "<pandora>/locate/<serviceName>" answers the
 * bare host, kept as "https://<host>" in the service's ServiceClient.
 */
public enum ServiceLocation
{
    janus("janus"),
    hestia("hestia"),
    seshat("seshat"),
    olympus("olympus"),
    hermes("hermes"),
    osiris("osiris"),
    mercury("mercury"),
    iris("iris"),
    kairos("kairos");

    private final String serviceName;
    private ServiceClient client;
    /**
     * The response of the last lookup that found this service.
     */
    volatile HttpResponse lastResponse;

    private ServiceLocation(String serviceName)
    {
        this.serviceName = serviceName;
    }

    /**
     * Gives every service its ServiceClient, once.
     */
    static synchronized void ensureInit()
    {
        for (ServiceLocation location : values()) {
            if (location.client == null)
                location.client = new ServiceClient();
        }
    }

    public final ServiceClient getClient()
    {
        ensureInit();
        return client;
    }

    /**
     * The name the locate call asks for.
     */
    public final String getServiceName()
    {
        return serviceName;
    }
}
