/*
 * Request for the fixed visibility path of the caller's own profile. The body carries the
 * visibility JSON and then the constructor's operation, each only when non-null.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;
import org.json.JSONObject;

public final class SetVisibilityRequest extends RequestEndpoint {
    public SetVisibilityRequest(String operation) {
        super(Endpoint.seshatSetVisibilityObject);
        this.operation = operation;
    }
    public final SetVisibilityRequest setVisibility(JSONObject visibility) {
        this.visibility = visibility;
        return this;
    }
    @Override
    public final String getUrl(GameContext2 client) { return "/profiles/me/myprofile/visibility"; }
    @Override
    public final String getBody(GameContext2 client) {
        String body = "";
        if (visibility != null)
            body = d.a(body, "visibility", visibility.toString(), true);
        // Since operation is a String, toString returns the same text. A null operation from the
        // constructor leaves the field out.
        if (operation != null)
            body = d.a(body, "operation", operation.toString(), true);
        return body;
    }

    private String operation;
    JSONObject visibility;
}
