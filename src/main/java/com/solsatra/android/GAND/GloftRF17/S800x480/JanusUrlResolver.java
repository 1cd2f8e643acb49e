package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class JanusUrlResolver extends ServiceBase implements RequestListener {

	public JanusUrlResolver(GameContext2 client, String endpoint) {
		super(client);
		this.endpoint = endpoint;
	}

	public static PendingRequest sendJanus(GameContext2 client, String path, RequestListener listener) {
		ServiceLocation.janus.getClient().init();
		return client.transport.send(client, janusRequest, path, listener);
	}
	public static String getFetchKey(ServiceLocation service) { return service.getClient().getFetchKey(); }
    public final PendingRequest send(LocateServiceRequest ep, String m, RequestListener l) {
        GameState.checkTime(); GameState.checkTime(); return client.send(ep, m, l);
    }

    @Override
	public final void onResponse(RequestResult result) {
		HttpResponse networkResult = result.response;
		String fetchKey = networkResult.appName;
    	// A fetch key matching no ServiceLocation name is ignored, and only the first match is
    	// handled before the break.
    	for (ServiceLocation service : ServiceLocation.values()) {
    		if (!fetchKey.equals(service.toString()))
    			continue;
            // The retry uses this resolver as listener, so a service that keeps failing is asked
            // for again after each failed response.
            if (result.isError()) {
                String message = "Error on getting " + fetchKey + " url. Try to get it again";
                // ask for the service url again
                send(new LocateServiceRequest(service), fetchKey, this);
            }
            else {
                ServiceClient serviceClient = service.getClient();
                ServiceLocation.ensureInit();
                // The body is taken as a bare host and path; only the scheme is prefixed.
                String urlString = "https://" + networkResult.getBody();
                // lastResponse is stored before setUrl is called.
                service.lastResponse = networkResult;
                serviceClient.setUrl(urlString);
            }
    		break;
    	}
	}

    /**
     * One ServerTimeEndpoint instance is shared by every sendJanus call.
     */
    private static final ServerTimeEndpoint janusRequest = new ServerTimeEndpoint();
    String endpoint;
}
