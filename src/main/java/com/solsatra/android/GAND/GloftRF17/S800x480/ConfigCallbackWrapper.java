/*
 * Wraps a listener for the client-config response. On success it parses the body into URLs stored
 * on the owning ConfigResponseHandler and builds a new JanusUrlResolver for the pandora endpoint.
 * It then passes the result to the delegate whether or not parsing worked.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;
import com.solsatra.android.wrapper.DeviceInfo;
import org.json.JSONException;
import org.json.JSONObject;

final class ConfigCallbackWrapper implements RequestListener {
    ConfigCallbackWrapper(ConfigResponseHandler owner, RequestListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }
    @Override
    public final void onResponse(RequestResult result) {
        if (!result.isError()) {
            HttpResponse networkResult = result.response;
            try {
                // The body goes through d.d before parsing. Parsing stops at the first missing
                // key, so fields assigned before it keep their new values and later ones keep
                // their old.
                JSONObject json = new JSONObject(d.d(networkResult.getBody()));
                String pandoraEndpoint = json.getString("pandora");
                owner.config.pandoraUrl = pandoraEndpoint;
                owner.pandoraClient = new JanusUrlResolver(owner.client, pandoraEndpoint);
                // No separator is inserted: a gllive-ope value ending in "/ope/" gives
                // "/ope/social_player.php".
                owner.config.socialPlayerUrl = json.getString("gllive-ope") + "social_player.php";
                // values read only so that a missing key aborts parsing
                json.getString("tapjoy");
                json.getString("offline_items");
                owner.config.gamePortalUrl = json.getString("game_portal");
                json.getString("status");
                json.getString("crm_iap");
                json.getString("ads_agency");
                json.getString("marketing_site");
                DeviceInfo.setMarketingSite(json.getString("marketing_site"));
            } catch (JSONException e) { GameState.logError(e); }
            GameState.logRequest(networkResult.url);
        }
        // The delegate hears error results and results whose parsing failed as well; a null
        // delegate is skipped.
        if (delegate != null)
            delegate.onResponse(result);
    }
    private ConfigResponseHandler owner;
    private RequestListener delegate;
}
