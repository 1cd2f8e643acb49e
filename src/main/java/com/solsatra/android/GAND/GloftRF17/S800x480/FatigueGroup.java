/*
 * Holds one named fatigue group: a list of max/interval limits read from a configuration object,
 * plus a list of impression values that can be saved and restored as JSON. The constructor parses
 * the configuration once. toJson and fromJson then carry only the name and the impression list,
 * and fromJson accepts data only when its group name equals the parsed one.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FatigueGroup {
    /**
     * Set true only when parse runs to its end. It stays false if "name" is missing, a limit lacks
     * max or interval, or a JSONException such as a missing "limit" array stops parsing.
     */
    boolean loaded;
    Vector impressions;
    String groupName;
    /**
     * Largest interval among the parsed limits, or 0 when there are none; for example, intervals
     * 60 and 3600 give 3600.
     */
    long maxInterval;
    Vector limits;

    public FatigueGroup(JSONObject json) {
        this.maxInterval = 0;
        this.loaded = false;
        this.limits = new Vector();
        this.impressions = new Vector();
        try {
            this.parse(json);
        } catch (JSONException ex) {
        }
    }

    private int parse(JSONObject json) throws JSONException {
        if (!json.has("name")) return -34;
        this.groupName = json.getString("name");
        JSONArray limitsJson = json.getJSONArray("limit");
        int nLimits = limitsJson.length();
        if (nLimits > 0) {
            for (int i = 0; i < limitsJson.length(); ++i) {
                JSONObject limitJson = limitsJson.getJSONObject(i);
                if (!limitJson.has("max") || !limitJson.has("interval")) {
                    return -34;
                }
                int max = limitJson.getInt("max");
                int interval = limitJson.getInt("interval");
                FatigueLimit limit = new FatigueLimit();
                limit.interval = interval;
                limit.max = max;
                if (limit.interval > this.maxInterval) {
                    this.maxInterval = limit.interval;
                }
                this.limits.add(limit);
            }
        }
        this.loaded = true;
        return 0;
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("GroupName", this.groupName);
        } catch (JSONException ex) {
        }
        JSONArray impArray = new JSONArray();
        for (int i = 0; i < this.impressions.size(); ++i) {
            impArray.put(Long.parseLong(this.impressions.elementAt(i).toString()));
        }
        try {
            json.put("ImpressionArray", impArray);
        } catch (JSONException ex) {
        }
        return json;
    }

    public final int fromJson(JSONObject json) throws JSONException {
        if (!json.has("GroupName") || !json.getString("GroupName").equals(this.groupName)) {
            return -34;
        }
        JSONArray imp = json.getJSONArray("ImpressionArray");
        int nImp = imp.length();
        // The list is cleared first, so restored values replace the old ones rather than being
        // appended to them.
        this.impressions.clear();
        for (int i = 0; i < nImp; ++i) {
            this.impressions.add(imp.getLong(i));
        }
        return 0;
    }
}
