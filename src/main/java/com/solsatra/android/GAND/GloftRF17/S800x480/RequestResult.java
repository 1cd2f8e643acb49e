package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * The outcome of one request: the endpoint it went to and the response it got.
 */
public final class RequestResult
{
    final Endpoint endpoint;
    final HttpResponse response;

    public RequestResult(Endpoint endpoint, HttpResponse response)
    {
        this.endpoint = endpoint;
        this.response = response;
    }

    public final Endpoint getEndpoint()
    {
        return endpoint;
    }

    public final HttpResponse getResponse()
    {
        return response;
    }

    /**
     * An error is a missing response, a transfer that failed, or a status outside 2xx.
     */
    public final boolean isError()
    {
        return response == null || response.failed;
    }
}
