/*
 * Builds the set-profile request. Fluent setters fill its fields, getUrl builds the path from the
 * profile id and an optional sub-path, and getBody adds object, visibility and operation fields.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.support.v4.a.d;
import org.json.JSONObject;

public final class SetProfileRequest extends RequestEndpoint {
	
	public SetProfileRequest() { super(Endpoint.seshatSetProfile); }
	public SetProfileRequest(String name) {
		super(Endpoint.seshatSetProfile);
		subPath = name;
	}
	public final SetProfileRequest setVisibility(JSONObject visibility) {
		this.visibility = visibility;
		return this;
	}
	public final SetProfileRequest setObjectId(String objectId) {
		this.objectId = objectId;
		return this;
	}
	public final SetProfileRequest setProfileId(String profileId) {
		this.profileId = profileId;
		return this;
	}
	public final SetProfileRequest setOperation(String operation) {
		this.operation = operation;
		return this;
	}
    @Override
    public final String getUrl(GameContext2 client) {
        String path;
        // Without a profile id the path targets "me". For example, profileId "p1" and subPath "x"
        // pass "/profiles", "p1", "myprofile" and "x" to d.b in that order.
        if (profileId == null)
            path = d.b("/profiles", "me");
        else
            path = d.b("/profiles", profileId);
        path = d.b(path, "myprofile");
        if (subPath != null)
            path = d.b(path, subPath);
        return path;
    }
    @Override
    public final String getBody(GameContext2 client) {
        // Object and visibility are added only when set, with visibility written by
        // JSONObject.toString. Operation is always added last and defaults to "set".
        String body = "";
        if (objectId != null)
            body = d.a(body, "object", objectId, true);
        if (visibility != null)
            body = d.a(body, "visibility", visibility.toString(), true);
        return d.a(body, "operation", operation, true);
    }
    JSONObject visibility;
    String operation = "set";
    String objectId;
    private String profileId;
    private String subPath;
}
