package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * The server calls the client makes. Each names the service whose host it goes to (null for eve
 * and pandora, which the client reaches by a full URL), its HTTP method, and whether it needs an
 * access token; a call that needs one asks for its service's name as authorize scope.
 */
public enum Endpoint
{
    eveInit(null, "GET", false),
    pandoraLocateService(null, "GET", false),
    getServerTimestamp(ServiceLocation.janus, "GET", false),

    janusAuthorize(ServiceLocation.janus, "POST", false),
    janusRefreshAccessToken(ServiceLocation.janus, "POST", false),
    janusMe(ServiceLocation.janus, "GET", true),
    janusLinkCredential(ServiceLocation.janus, "POST", true),
    janusCreateAlias(ServiceLocation.janus, "POST", true),
    janusLookupAlias(ServiceLocation.janus, "GET", true),
    janusSetDeviceInfo(ServiceLocation.janus, "POST", true),

    hestiaGetClientConfig(ServiceLocation.hestia, "GET", true),

    seshatGetProfile(ServiceLocation.seshat, "GET", true),
    seshatSetProfile(ServiceLocation.seshat, "POST", true),
    seshatSetVisibilityObject(ServiceLocation.seshat, "POST", true),
    seshatGetBatchProfiles(ServiceLocation.seshat, "GET", true),
    seshatGetMatches(ServiceLocation.seshat, "GET", true),
    seshatGetData(ServiceLocation.seshat, "GET", true),
    seshatPutData(ServiceLocation.seshat, "POST", true),
    seshatDeleteData(ServiceLocation.seshat, "POST", true),
    seshatDeleteProfile(ServiceLocation.seshat, "POST", true),

    olympusTopEntries(ServiceLocation.olympus, "GET", true),
    olympusPostEntry(ServiceLocation.olympus, "POST", true),
    olympusRetreiveFriendsLeaderboard(ServiceLocation.olympus, "GET", true),

    hermesRetreiveMessages(ServiceLocation.hermes, "GET", true),
    hermesSendMessage(ServiceLocation.hermes, "POST", true),
    hermesSendMessageToMultipleUsers(ServiceLocation.hermes, "POST", true),
    hermesDeleteMessage(ServiceLocation.hermes, "DELETE", true),

    osirisListRequests(ServiceLocation.osiris, "GET", true),
    osirisAddConnection(ServiceLocation.osiris, "POST", true),
    osirisAcceptRequest(ServiceLocation.osiris, "POST", true),
    osirisIgnoreRequest(ServiceLocation.osiris, "POST", true),
    osirisImportFriends(ServiceLocation.osiris, "POST", true),
    osirisUpdateProfile(ServiceLocation.osiris, "POST", true),
    osirisSearchEvents(ServiceLocation.osiris, "GET", true),
    osirisDeliverAwards(ServiceLocation.osiris, "POST", true),

    mercuryReceiveSecureGift(ServiceLocation.mercury, "POST", true),

    irisGetAsset(ServiceLocation.iris, "GET", true),
    // only the asset's headers: the server answers 302 with its etag
    irisGetAssetEtag(ServiceLocation.iris, "HEAD", true),
    irisGetAssetURL(ServiceLocation.iris, "GET", true);

    private final ServiceLocation location;
    private final String method;
    private final boolean scoped;
    /**
     * Sent as If-None-Match with each request for this endpoint; a server whose copy still has
     * this key answers 304. Null sends none.
     */
    volatile String key;

    private Endpoint(ServiceLocation location, String method, boolean scoped)
    {
        this.location = location;
        this.method = method;
        this.scoped = scoped;
    }

    /**
     * The authorize scope this call needs, or null when it needs no access token.
     */
    public final String getScope()
    {
        return scoped ? location.getServiceName() : null;
    }

    /**
     * True when the host must be found through pandora before the call goes out.
     */
    public final boolean needsLookup()
    {
        return location != null;
    }

    public final ServiceLocation getServiceLocation()
    {
        return location;
    }

    public final String getMethod()
    {
        return method;
    }

    /**
     * A repeating endpoint keeps its request open and hands out each new response once. Only an
     * endpoint answered by polling would repeat; none of these does.
     */
    public final boolean isRepeating()
    {
        return false;
    }

    public final void setKey(String key)
    {
        this.key = key;
    }
}
