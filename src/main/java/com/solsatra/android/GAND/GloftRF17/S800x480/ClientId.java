package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * The game's client id, as the server knows it: it goes into the eve config path, the asset paths
 * and the client_id parameter.
 */
public final class ClientId
{
    private final String id;

    public ClientId(String id)
    {
        this.id = id;
    }

    @Override
    public final String toString()
    {
        return id;
    }
}
