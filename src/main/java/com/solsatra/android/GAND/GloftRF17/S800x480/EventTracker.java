package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solsatra.android.wrapper.DeviceInfo;
import com.solsatra.android2d.bridge.NativeBridge;

// Holds a single event definition: checks its trigger conditions,
// applies rate and fatigue limits, and builds the event payload.
public final class EventTracker {
    private JSONArray eventRules;
    JSONObject payload;
    private String profileId;
    private String slotName;
    private String eventType;
    private String groupKey;
    String label;
    int eventCode;
    private int lowerBound;
    private int upperBound;
    int level;
    private double probability;
    private boolean offlineAllowed;
    private boolean ready;
    private Vector rateRules;
    private Vector timestamps;
    private long lastTimestamp;
    private String pendingConditions;
    FatigueGroup window;
    private static Map<String, Integer> sectionFlags = new HashMap<String, Integer>();
    private Map<String, Integer> eventIds;

    private long currentTime() {
        if (lastTimestamp > 0L) {
            return this.lastTimestamp;
        }
        return EventTracker.nowSeconds();
    }

    // Returns the current time in seconds.
    public static long nowSeconds() {
        return GameState.currentTimeMillis() / 1000L;
    }

    // Clears the per-group flags so grouped events can fire again.
    public static void resetCounters() {
        for (Map.Entry<String, Integer> entry : sectionFlags.entrySet()) {
            entry.setValue(Integer.valueOf(0));
        }
    }

    public EventTracker() {
        Map<String, Integer> eventMap = new HashMap<String, Integer>();
        eventMap.put("abort_mission", 194344);
        eventMap.put("acquire", 194340);
        eventMap.put("close_popup", 194349);
        eventMap.put("enter_section", 194334);
        eventMap.put("exit_section", 194335);
        eventMap.put("finish_mission", 194343);
        eventMap.put("launch", 194336);
        eventMap.put("level_up", 194338);
        eventMap.put("not_enough_resources", 194341);
        eventMap.put("pause", 194333);
        eventMap.put("purchase", 194337);
        eventMap.put("resource_empty", 194342);
        eventMap.put("skip_mission", 194346);
        eventMap.put("start_mission", 194345);
        eventMap.put("unlock_achievement", 194348);
        eventMap.put("unlock_mission", 194347);
        eventMap.put("use", 194339);
        this.eventIds = eventMap;
        this.ready = false;
        this.profileId = "";
        this.payload = new JSONObject();
        this.rateRules = new Vector();
        this.rateRules.clear();
        this.timestamps = new Vector();
        this.groupKey = "";
        this.label = "";
        this.level = 0;
        this.offlineAllowed = true;
        this.lowerBound = -2;
        this.upperBound = -2;
        this.lastTimestamp = 0L;
        this.window = null;
    }

    // Loads shared configuration fields present in every event definition.
    // Returns -34 if required fields are missing.
    private int loadConfig(JSONObject config) throws JSONException {
        try {
            profileId = config.getString(EventKeys.ID);
            payload.put(EventKeys.ID, profileId);
            payload.put(EventKeys.NAME, profileId);
        } catch (Exception e) {
            return -34;
        }
        try {
            slotName = config.getString(EventKeys.NAME);
            payload.put(EventKeys.NAME, slotName);
        } catch (Exception e) {
        }
        try {
            level = config.getInt(EventKeys.LEVEL);
            payload.put(EventKeys.LEVEL, level);
        } catch (Exception e) {
        }
        try {
            offlineAllowed = config.getBoolean(EventKeys.OFFLINE_ALLOWED);
            payload.put(EventKeys.OFFLINE_ALLOWED, offlineAllowed);
        } catch (Exception e) {
        }
        try {
            label = config.getString(EventKeys.LABEL);
            payload.put(EventKeys.LABEL, label);
        } catch (Exception e) {
        }
        groupKey = "";
        if (config.has(EventKeys.GROUP)) {
            groupKey = config.getString(EventKeys.GROUP);
            if (groupKey.equals(EventKeys.GROUP_NONE)) groupKey = "";
            payload.put(EventKeys.GROUP, groupKey);
            sectionFlags.put(groupKey, Integer.valueOf(0));
        } else {
            if (level > 0) {
                groupKey = EventKeys.GROUP_DEFAULT;
            }
            payload.put(EventKeys.GROUP, groupKey);
            sectionFlags.put(groupKey, Integer.valueOf(0));
        }
        try {
            lowerBound = config.getInt(EventKeys.LOWER_BOUND);
            payload.put(EventKeys.LOWER_BOUND, lowerBound);
        } catch (Exception e) {
        }
        try {
            upperBound = config.getInt(EventKeys.UPPER_BOUND);
            payload.put(EventKeys.UPPER_BOUND, upperBound);
        } catch (Exception e) {
        }
        int rc = 0;
        if (config.has(EventKeys.RATE_RULES) && config.get(EventKeys.RATE_RULES) instanceof JSONArray) {
            JSONArray arr = config.getJSONArray(EventKeys.RATE_RULES);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                if (obj.has(EventKeys.MAX_COUNT) && obj.has(EventKeys.WINDOW_SECONDS)) {
                    RateRule rule = new RateRule(this, (byte) 0);
                    rule.windowSeconds = obj.getInt(EventKeys.WINDOW_SECONDS);
                    rule.maxCount = obj.getInt(EventKeys.MAX_COUNT);
                    rateRules.addElement(rule);
                } else {
                    rc = -34;
                    break;
                }
            }
        }
        if (rc == -34) {
            return -34;
        }
        if (config.has(EventKeys.PROBABILITY)) {
            try {
                probability = config.getDouble(EventKeys.PROBABILITY);
            } catch (JSONException e) {
            }
            if (config.has(EventKeys.RULES) && config.get(EventKeys.RULES) instanceof JSONArray) {
                try {
                    eventRules = config.getJSONArray(EventKeys.RULES);
                } catch (JSONException e) {
                }
            }
            return 0;
        }
        return -34;
    }

    private static boolean evaluateCondition(String fieldName, String operator, String operand, JSONObject data) {
        if (!data.has(fieldName)) {
            return false;
        }
        Object fieldValue = null;
        try {
            fieldValue = data.get(fieldName);
        } catch (JSONException e) {
        }
        if (fieldValue instanceof Integer) {
            int actual = ((Integer)fieldValue).intValue();
            int expected = Integer.valueOf(operand).intValue();
            if (operator.equals("==")) {
                return actual == expected;
            }
            if (operator.equals("!=")) {
                return actual != expected;
            }
            if (operator.equals(">")) {
                return actual > expected;
            }
            if (operator.equals("<")) {
                return actual < expected;
            }
            return false;
        }
        if (fieldValue instanceof Boolean) {
            boolean actual = ((Boolean)fieldValue).booleanValue();
            boolean expected = operand.equals("true");
            if (operator.equals("==")) {
                return actual == expected;
            }
            if (operator.equals("!=")) {
                return actual != expected;
            }
            return false;
        }
        if (fieldValue instanceof String) {
            String actual = (String)fieldValue;
            if (operator.equals("==")) {
                return actual.equals(operand);
            }
            if (operator.equals("!=")) {
                return !actual.equals(operand);
            }
            return false;
        }
        if (fieldValue instanceof Long) {
            long actual = ((Long)fieldValue).longValue();
            long expected = Long.valueOf(operand);
            if (operator.equals("==")) {
                return actual == expected;
            }
            if (operator.equals("!=")) {
                return actual != expected;
            }
            if (operator.equals(">")) {
                return actual > expected;
            }
            if (operator.equals("<")) {
                return actual < expected;
            }
            return false;
        }
        if (fieldValue instanceof Double) {
            double actual = ((Double)fieldValue).doubleValue();
            double expected = Double.valueOf(operand);
            if (operator.equals("==")) {
                return actual == expected;
            }
            if (operator.equals("!=")) {
                return actual != expected;
            }
            if (operator.equals(">")) {
                return actual > expected;
            }
            if (operator.equals("<")) {
                return actual < expected;
            }
            return false;
        }
        return false;
    }

    private boolean evaluateConditions(JSONArray conditions, JSONObject data) {
        String token = "";
        String operator = "";
        String operand = "";
        boolean allMet = true;
        for (int i = 0; i < conditions.length(); i++) {
            try {
                token = conditions.getString(i);
            } catch (JSONException e) {
            }
            StringTokenizer st = new StringTokenizer(token, " ");
            String fieldName = st.nextToken();
            if (st.hasMoreTokens()) {
                operator = st.nextToken(" ");
            }
            if (st.hasMoreTokens()) {
                operand = st.nextToken(" ");
            }
            boolean result = evaluateCondition(fieldName, operator, operand, data);
            allMet = allMet && result;
        }
        return allMet;
    }

    // Reads the first entry of the list; the value is not used.
    private void validateFirstEntry(JSONArray entries) {
        if (entries != null && entries.length() > 0) {
            try {
                entries.getString(0);
            } catch (JSONException e) {
            }
        }
    }

    // Returns 0 if a rule for the event matches; otherwise returns -37.
    // Also enriches the payload with any display data declared in the matched rule.
    private int matchRule(String eventType, JSONObject contextData) {
        boolean hasBounds = true;
        if (eventCode != 18 && eventCode != 19 && eventCode != 20) {
            hasBounds = false;
        }
        if (hasBounds) {
            try {
                payload.put(EventKeys.LOWER_BOUND, lowerBound);
                payload.put(EventKeys.UPPER_BOUND, upperBound);
            } catch (JSONException e) {
            }
        }
        boolean matched = false;
        for (int i = 0; eventRules != null && i < eventRules.length(); i++) {
            try {
                JSONObject ruleObj = eventRules.getJSONObject(i);
                String ruleEvent = ruleObj.getString(EventKeys.RULE_EVENT);
                if (ruleEvent.equals(eventType)) {
                    matched = true;
                    if (ruleObj.has(EventKeys.CONDITIONS) && ruleObj.get(EventKeys.CONDITIONS) instanceof JSONArray) {
                        JSONArray conditions = ruleObj.getJSONArray(EventKeys.CONDITIONS);
                        if (conditions.length() > 0) {
                            boolean conditionsMet = evaluateConditions(conditions, contextData);
                            if (conditionsMet) {
                                pendingConditions = "";
                                for (int ci = 0; ci < conditions.length(); ci++) {
                                    String condStr;
                                    if (ci != 0) {
                                        condStr = pendingConditions + ", " + conditions.getString(ci);
                                    } else {
                                        condStr = pendingConditions + conditions.getString(ci);
                                    }
                                    pendingConditions = condStr;
                                }
                            } else {
                                matched = false;
                            }
                        } else {
                            pendingConditions = "";
                        }
                    } else {
                        pendingConditions = "";
                    }
                    if (matched) {
                        if (ruleObj.has(EventKeys.DISPLAY)) {
                            JSONObject uiObj = ruleObj.getJSONObject(EventKeys.DISPLAY);
                            if (uiObj != null) {
                                if (uiObj.has(EventKeys.TITLE)) {
                                    String title = uiObj.getString(EventKeys.TITLE);
                                    payload.put(EventKeys.TITLE, title);
                                }
                                if (uiObj.has(EventKeys.UPPER_BOUND)) {
                                    int displayTime = uiObj.getInt(EventKeys.UPPER_BOUND);
                                    payload.put(EventKeys.UPPER_BOUND, displayTime);
                                }
                                if (uiObj.has(EventKeys.LOWER_BOUND)) {
                                    int delay = uiObj.getInt(EventKeys.LOWER_BOUND);
                                    payload.put(EventKeys.LOWER_BOUND, delay);
                                }
                            }
                            return 0;
                        }
                        return 0;
                    }
                }
            } catch (JSONException e) {
                GameState.logException(e);
            }
        }
        return -37;
    }

    // Parses and stores the full event definition. Returns -34 on failure.
    public final int loadEvent(JSONObject eventConfig) {
        boolean configOk = false;
        try {
            int status = loadConfig(eventConfig);
            if (status == -34) {
                return -34;
            }
            if (eventConfig.has(EventKeys.TYPE)) {
                eventType = eventConfig.getString(EventKeys.TYPE);
                if (eventType.equalsIgnoreCase(EventKeys.TYPE_ITEM)) {
                    eventCode = 6;
                } else if (eventType.equalsIgnoreCase(EventKeys.TYPE_PATH)) {
                    eventCode = 7;
                } else if (eventType.equalsIgnoreCase(EventKeys.TYPE_PATH_ALT)) {
                    eventCode = 8;
                } else if (eventType.equalsIgnoreCase(EventKeys.TYPE_RESOURCE)) {
                    eventCode = 9;
                } else if (eventType.equalsIgnoreCase(EventKeys.TYPE_RESOURCE_ONLINE)) {
                    eventCode = 10;
                } else if (eventType.equalsIgnoreCase(EventKeys.TYPE_MISSION)) {
                    eventCode = 11;
                } else if (eventType.equalsIgnoreCase(EventKeys.TYPE_SIMPLE)) {
                    eventCode = 12;
                } else if (eventType.equalsIgnoreCase(EventKeys.TYPE_SIMPLE_ALT)) {
                    eventCode = 13;
                } else if (eventType.equalsIgnoreCase(EventKeys.TYPE_REPORT)) {
                    eventCode = 14;
                } else if (eventType.equalsIgnoreCase(EventKeys.TYPE_REPORT_ID)) {
                    eventCode = 15;
                } else if (eventType.equalsIgnoreCase(EventKeys.TYPE_ACTION)) {
                    eventCode = 16;
                } else if (eventType.equalsIgnoreCase(EventKeys.TYPE_BOUNDS)) {
                    eventCode = 18;
                } else if (eventType.equalsIgnoreCase(EventKeys.TYPE_BOUNDS_ALT)) {
                    eventCode = 19;
                } else if (eventType.equalsIgnoreCase(EventKeys.TYPE_BOUNDS_PATH)) {
                    eventCode = 20;
                } else if (eventType.equalsIgnoreCase(EventKeys.TYPE_WEB)) {
                    eventCode = 17;
                }
                payload.put(EventKeys.TYPE_CODE, eventCode);
                switch (eventCode) {
                    case 6: {
                        if (eventConfig.has(EventKeys.ITEM_ID)) {
                            String itemId = eventConfig.getString(EventKeys.ITEM_ID);
                            payload.put(EventKeys.ITEM_ID, itemId);
                            // Also kept under "popup", the name CrmPopupManager's loadActions (the
                            // asset's download) and showPopupView (the asset shown) read it by.
                            payload.put(Keys.popupKey, itemId);
                            boolean consumable = false;
                            if (eventConfig.has(EventKeys.CONSUMABLE)) {
                                consumable = eventConfig.getBoolean(EventKeys.CONSUMABLE);
                            }
                            payload.put(EventKeys.CONSUMABLE, consumable);
                            configOk = true;
                            break;
                        }
                        configOk = false;
                        break;
                    }
                    case 9: {
                        if (eventConfig.has(EventKeys.RESOURCE_ID)) {
                            String resourceId = eventConfig.getString(EventKeys.RESOURCE_ID);
                            payload.put(EventKeys.RESOURCE_ID, resourceId);
                            if (eventConfig.has(EventKeys.AMOUNT)) {
                                int minAmount = eventConfig.getInt(EventKeys.AMOUNT);
                                payload.put(EventKeys.AMOUNT, minAmount);
                                configOk = true;
                                break;
                            }
                            configOk = false;
                            break;
                        }
                        configOk = false;
                        break;
                    }
                    case 10: {
                        if (eventConfig.has(EventKeys.RESOURCE_ID)) {
                            String resourceId = eventConfig.getString(EventKeys.RESOURCE_ID);
                            payload.put(EventKeys.RESOURCE_ID, resourceId);
                            if (eventConfig.has(EventKeys.AMOUNT)) {
                                int minAmount = eventConfig.getInt(EventKeys.AMOUNT);
                                payload.put(EventKeys.AMOUNT, minAmount);
                                configOk = true;
                                break;
                            }
                            configOk = false;
                            break;
                        }
                        configOk = false;
                        break;
                    }
                    case 11: {
                        if (eventConfig.has(EventKeys.MISSION_ID)) {
                            String missionId = eventConfig.getString(EventKeys.MISSION_ID);
                            payload.put(EventKeys.MISSION_ID, missionId);
                            configOk = true;
                            break;
                        }
                        configOk = false;
                        break;
                    }
                    case 18:
                    case 19: {
                        JSONArray first = eventConfig.has(EventKeys.ENTRIES) ? eventConfig.getJSONArray(EventKeys.ENTRIES) : null;
                        validateFirstEntry(first);
                        configOk = true;
                        break;
                    }
                    case 20: {
                        JSONArray first = eventConfig.has(EventKeys.ENTRIES) ? eventConfig.getJSONArray(EventKeys.ENTRIES) : null;
                        validateFirstEntry(first);
                        String unlockCode = readDashedKey(eventConfig);
                        if (unlockCode == null) {
                            configOk = false;
                            break;
                        }
                        configOk = true;
                        break;
                    }
                    case 7:
                    case 8: {
                        String unlockCode = readDashedKey(eventConfig);
                        if (unlockCode == null) {
                            configOk = false;
                            break;
                        }
                        configOk = true;
                        break;
                    }
                    case 12: {
                        configOk = true;
                        break;
                    }
                    case 13: {
                        configOk = true;
                        break;
                    }
                    case 14: {
                        configOk = true;
                        break;
                    }
                    case 15: {
                        configOk = true;
                        break;
                    }
                    case 16: {
                        if (eventConfig.has(EventKeys.ACTION)) {
                            String action = eventConfig.getString(EventKeys.ACTION);
                            payload.put(EventKeys.ACTION, action);
                            configOk = true;
                            break;
                        }
                        configOk = false;
                        break;
                    }
                    case 17: {
                        if (eventConfig.has(EventKeys.WEB_TITLE)) {
                            String title = eventConfig.getString(EventKeys.WEB_TITLE);
                            payload.put(EventKeys.WEB_TITLE, title);
                        }
                        if (eventConfig.has(EventKeys.WEB_DESCRIPTION)) {
                            String desc = eventConfig.getString(EventKeys.WEB_DESCRIPTION);
                            payload.put(EventKeys.WEB_DESCRIPTION, desc);
                        }
                        if (eventConfig.has(EventKeys.WEB_IMAGE)) {
                            String webImgUrl = eventConfig.getString(EventKeys.WEB_IMAGE);
                            payload.put(EventKeys.WEB_IMAGE, webImgUrl);
                            if (eventConfig.has(EventKeys.WEB_REDIRECT)) {
                                String redirectUrl = eventConfig.getString(EventKeys.WEB_REDIRECT);
                                payload.put(EventKeys.WEB_REDIRECT, redirectUrl);
                                if (eventConfig.has(EventKeys.WEB_REDIRECT_PARAMS)) {
                                    String redirectParams = eventConfig.getString(EventKeys.WEB_REDIRECT_PARAMS);
                                    payload.put(EventKeys.WEB_REDIRECT_PARAMS, redirectParams);
                                    configOk = true;
                                    break;
                                }
                                configOk = false;
                                break;
                            }
                            configOk = false;
                            break;
                        }
                        configOk = false;
                        break;
                    }
                    default: {
                        configOk = true;
                        break;
                    }
                }
            } else {
                configOk = false;
            }
            if (!configOk) {
                return -34;
            }
            return 0;
        } catch (JSONException e) {
        }
        return -34;
    }

    // Checks the event against its rules and limits and marks the payload as ready.
    // Returns 0 on success or a negative code if the event is suppressed.
    public final int trackEvent(String eventType, JSONObject contextData, long serverTime) {
        int status = matchRule(eventType, contextData);
        if (status != 0) {
            try {
                JSONObject errObj = new JSONObject();
                switch (status) {
                    case -38:
                        errObj.put(EventKeys.ERROR_UNAVAILABLE, EventKeys.ERROR_FLAG);
                        CrmPopupManager.getVersion();
                        break;
                    case -36:
                        errObj.put(EventKeys.ERROR_FATIGUE, EventKeys.ERROR_FLAG);
                        CrmPopupManager.getVersion();
                        break;
                    case -35:
                        errObj.put(EventKeys.ERROR_RATE_LIMIT, EventKeys.ERROR_FLAG);
                        CrmPopupManager.getVersion();
                }
            } catch (JSONException e) {
            }
        } else {
            if (serverTime > lastTimestamp) {
                lastTimestamp = serverTime;
            }
            try {
                payload.put(EventKeys.EVENT_NAME, eventType);
            } catch (JSONException e) {
            }
            if (status == 0) {
                long now = currentTime();
                boolean fatigueOk = true;
                if (window != null) {
                    FatigueGroup group = window;
                    int i = 0;
                    while (i < group.impressions.size()) {
                        long timestamp = Long.parseLong(group.impressions.elementAt(i).toString());
                        boolean expired = now - timestamp > group.maxInterval;
                        if (expired) {
                            group.impressions.removeElementAt(i);
                            --i;
                        }
                        ++i;
                    }
                    i = 0;
                    while (i < group.limits.size()) {
                        FatigueLimit limit = (FatigueLimit) group.limits.elementAt(i);
                        if (limit.max <= group.impressions.size()) {
                            int checkIndex = group.impressions.size() - 1 - (limit.max - 1);
                            if (checkIndex >= 0 && checkIndex < group.impressions.size() &&
                                now - Long.parseLong(group.impressions.elementAt(checkIndex).toString()) < limit.interval) {
                                fatigueOk = false;
                                break;
                            }
                        }
                        ++i;
                    }
                }
                if (!fatigueOk) {
                    status = -36;
                } else {
                    now = currentTime();
                    boolean trimOldest = true;
                    if (rateRules.size() > 0) {
                        while (timestamps.size() > 0 && trimOldest) {
                            long oldest = Long.parseLong(timestamps.firstElement().toString());
                            for (int ri = 0; ri < rateRules.size(); ++ri) {
                                RateRule rule = (RateRule) rateRules.elementAt(ri);
                                long elapsed = currentTime() - oldest;
                                if (elapsed < rule.windowSeconds) {
                                    trimOldest = false;
                                }
                            }
                            if (trimOldest) {
                                timestamps.removeElementAt(0);
                            }
                        }
                    }
                    int rateCheckResult = 0;
                    // Random roll against the configured probability, then the rate rules.
                    if ((new Random().nextInt(100) + 1) % 100 / 100.0 > probability) {
                        rateCheckResult = -35;
                    } else if (rateRules.size() > 0) {
                        for (int ri = 0; ri < rateRules.size(); ++ri) {
                            RateRule rule = (RateRule) rateRules.elementAt(ri);
                            if (rule.maxCount > timestamps.size()) continue;
                            Vector tempTimestamps = new Vector();
                            for (int ti = 0; ti < timestamps.size(); ++ti) {
                                tempTimestamps.addElement((Long) timestamps.elementAt(ti));
                            }
                            while (tempTimestamps.size() > rule.maxCount) {
                                tempTimestamps.removeElementAt(0);
                            }
                            long oldest = Long.parseLong(tempTimestamps.elementAt(0).toString());
                            long elapsed = currentTime() - oldest;
                            if (elapsed < rule.windowSeconds) {
                                rateCheckResult = -35;
                                break;
                            }
                        }
                    }
                    if (rateCheckResult != 0) {
                        status = -35;
                    } else {
                        boolean unavailable;
                        if (!offlineAllowed && !DeviceInfo.isConnected()) {
                            unavailable = true;
                        } else if (eventCode == 6) {
                            unavailable = !CrmPopupManager.getInstance().isPopupAvailable(payload);
                        } else if (eventCode == 10) {
                            unavailable = !DeviceInfo.isConnected();
                        } else {
                            unavailable = false;
                        }
                        if (unavailable) {
                            status = -38;
                        }
                    }
                }
                if (status == 0) {
                    if (groupKey.length() == 0 || sectionFlags.containsKey(groupKey) && Integer.parseInt(sectionFlags.get(groupKey).toString()) == 0) {
                        if (groupKey.length() > 0) {
                            sectionFlags.put(groupKey, 1);
                        }
                        switch (eventCode) {
                            case 6: 
                            case 10: 
                            case 18: 
                            case 19: 
                            case 20: {
                                ready = true;
                                break;
                            }
                            case 14: 
                            case 15: 
                            case 16: {
                                reportEvent(contextData);
                                CrmPopupManager.getInstance().saveActionData();
                                break;
                            }
                            default: {
                                ready = true;
                                CrmPopupManager.getInstance().saveActionData();
                            }
                        }
                    } else {
                        status = -35;
                    }
                }
            }
        }
        return status;
    }

    private void reportEvent(JSONObject eventData) {
        Integer eventId;
        switch (eventCode) {
            case 14: {
                String eventName = payload.optString(EventKeys.EVENT_NAME);
                eventId = eventIds.get(eventName);
                String itemId = eventData.optString(EventKeys.ITEM_ID);
                String resourceId = eventData.optString(EventKeys.RESOURCE_ID);
                String amount = eventData.optString(EventKeys.AMOUNT);
                String failureReason = eventData.optString(EventKeys.FAILURE_REASON);
                String result = eventData.optString(EventKeys.RESULT);
                String rewardId = eventData.optString(EventKeys.REWARD_ID);
                String quantity = eventData.optString(EventKeys.QUANTITY);
                String sectionId = eventData.optString(EventKeys.SECTION_ID);
                String segmentId = eventData.optString(EventKeys.SEGMENT_ID);
                String sessionId = eventData.optString(EventKeys.SESSION_ID);
                String status = eventData.optString(EventKeys.STATUS);
                Object[] params = new Object[]{result, resourceId, sectionId, segmentId, eventId, itemId, amount, rewardId, failureReason, quantity, status, sessionId};
                char counter = '\u0000';
                while (counter < '\f') {
                    if (params[counter] instanceof String) {
                        if (((String)params[counter]).isEmpty()) {
                            params[counter] = "N/A";
                        }
                    }
                    ++counter;
                }
                NativeBridge nb = NativeBridge.getInstance();
                if (nb != null) {
                    eventId = 193503;
                    NativeBridge.sendEvent((Integer)eventId, params);
                }
                break;
            }
            case 15: {
                String eventName = payload.optString(EventKeys.EVENT_NAME);
                eventId = eventIds.get(eventName);
                Object[] params = new Object[]{eventId};
                NativeBridge nb = NativeBridge.getInstance();
                if (nb != null) {
                    eventId = 193595;
                    NativeBridge.sendEvent((Integer)eventId, params);
                }
                break;
            }
            case 16: {
                String eventName = payload.optString(EventKeys.ACTION);
                Object[] params = new Object[]{eventName};
                NativeBridge nb = NativeBridge.getInstance();
                if (nb != null) {
                    eventId = 193597;
                    NativeBridge.sendEvent((Integer)eventId, params);
                }
            }
        }
    }

    // Joins the array under the path key with dashes and stores it in the payload.
    // Returns null if the key is missing or malformed.
    private String readDashedKey(JSONObject source) {
        if (source.has(EventKeys.PATH)) {
            try {
                JSONArray arr = source.getJSONArray(EventKeys.PATH);
                int len = arr.length();
                String joined = "";
                for (int i = 0; i < len; i++) {
                    if (i != 0) {
                        joined = joined + "-";
                    }
                    joined = joined + arr.getString(i);
                }
                payload.put(EventKeys.PATH, joined);
                return joined;
            } catch (JSONException e) {
            }
        }
        return null;
    }

    // Serializes the ready payload and resets internal state.
    // Returns a new JSONObject (or null), and sets eventResult.sent accordingly.
    public final JSONObject takePayload(EventInfo eventInfo, EventResult eventResult) {
        JSONObject result = null;
        if (ready) {
            result = new JSONObject();
            ready = false;
            try {
                payload.put(EventKeys.MATCHED_CONDITIONS, pendingConditions);
            } catch (JSONException e) {
            }
            eventResult.sent = true;
            eventInfo.eventCode = eventCode;
            try {
                result = new JSONObject(payload.toString());
            } catch (JSONException e) {
            }
            pendingConditions = "";
            try {
                payload.put(EventKeys.EVENT_NAME, "");
            } catch (JSONException e) {
            }
            if (!rateRules.isEmpty()) {
                long now = currentTime();
                timestamps.add(Long.valueOf(now));
            }
            if (window != null) {
                FatigueGroup group = window;
                long now = currentTime();
                group.impressions.add(Long.valueOf(now));
            }
        }
        return result;
    }

    // Returns a JSON snapshot of all stored timestamps, or null if there are none.
    public final JSONObject exportTimestamps() {
        JSONObject output = null;
        if (timestamps.size() != 0) {
            output = new JSONObject();
            try {
                output.put(EventKeys.ID, payload.getString(EventKeys.ID));
            } catch (JSONException e) {
            }
            int count = timestamps.size();
            long[] buffer = new long[count];
            for (int i = 0; i < count; ++i) {
                buffer[i] = Long.parseLong(timestamps.firstElement().toString());
                timestamps.removeElementAt(0);
            }
            JSONArray tsArray = new JSONArray();
            for (int i = 0; i < count; ++i) {
                long ts = buffer[i];
                timestamps.addElement(Long.valueOf(ts));
                tsArray.put(buffer[i]);
            }
            try {
                output.put(EventKeys.TIMESTAMPS, tsArray);
            } catch (JSONException e) {
                GameState.logException(e);
            }
        }
        return output;
    }

    // Restores timestamp state from a previous export. Returns -33 if the profileId mismatches.
    public final int restoreTimestamps(JSONObject data) throws JSONException {
        if (data.has(EventKeys.ID) && profileId.length() > 0 && !payload.getString(EventKeys.ID).equalsIgnoreCase(data.getString(EventKeys.ID))) {
            return -33;
        }
        timestamps.clear();
        if (data.has(EventKeys.TIMESTAMPS) && data.get(EventKeys.TIMESTAMPS) instanceof JSONArray) {
            try {
                JSONArray tsArray = data.getJSONArray(EventKeys.TIMESTAMPS);
                for (int i = 0; i < tsArray.length(); ++i) {
                    timestamps.addElement(Long.valueOf(tsArray.getString(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
