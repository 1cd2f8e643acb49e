package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * JSON keys and values of one CRM action definition, as EventTracker reads them from the
 * action config and writes them into the payload CrmPopupManager routes.
 *
 * Where the code that reads the payload or the config shows the key, the value is that key
 * (the same text as the Keys field named beside it). Every other value is the constant's own
 * name in lower case.
 */
public final class EventKeys {

    // Keys the code shows.

    /** Action id; CrmPopupManager and the tracking events read it from the payload as Keys.campaignIdKey. */
    public static final String ID = "campaign_id";
    /** Keys.nameKey. */
    public static final String NAME = "name";
    /** The order key of the actions (CrmPopupManager keeps them sorted by it); Keys.priorityKey. */
    public static final String LEVEL = "priority";
    /** Keys.offlineKey. */
    public static final String OFFLINE_ALLOWED = "offline";
    /** The fatigue group an action belongs to (loadActions matches it to the group names); Keys.fatigueGroupKey. */
    public static final String LABEL = "fatigue_group";
    /** Keys.priorityGroupKey. */
    public static final String GROUP = "priority_group";
    /** Keys.noPrioGroupKey. */
    public static final String GROUP_NONE = "no_prio_group";
    /** Keys.defaultPrioGroupKey. */
    public static final String GROUP_DEFAULT = "default_prio_group";
    /** Read into the display time of a matched rule; Keys.displayTimeKey. */
    public static final String UPPER_BOUND = "display_time";
    /** Rate rules, each with a max count in a window, the same shape as a fatigue group limit; Keys.frequencyKey. */
    public static final String RATE_RULES = "frequency";
    /** Keys.maxKey, as FatigueGroup.parse reads its limits. */
    public static final String MAX_COUNT = "max";
    /** Keys.intervalKey, as FatigueGroup.parse reads its limits. */
    public static final String WINDOW_SECONDS = "interval";
    /** The list of pointcut rules; Keys.pointcutsKey. */
    public static final String RULES = "pointcuts";
    /** The pointcut a rule answers to, under the key CrmPointcuts writes it. */
    public static final String RULE_EVENT = "pointcut";
    /** Keys.conditionsKey. */
    public static final String CONDITIONS = "conditions";
    /** The pointcut that fired; CrmPopupManager reads it from the payload as Keys.pointcutIdKey. */
    public static final String EVENT_NAME = "pointcut_id";
    /** The matched conditions; CrmPopupManager reads them from the payload as Keys.pointcutArgumentsKey. */
    public static final String MATCHED_CONDITIONS = "pointcut_arguments";
    /** Keys.typeKey. */
    public static final String TYPE = "type";
    /** The code of the action, as CrmPopupManager writes it beside the payload; Keys.actionTypeKey. */
    public static final String TYPE_CODE = "action_type";
    /** Type 6, a popup (isPopupAvailable and showPopup take its payload); Keys.popupKey. */
    public static final String TYPE_ITEM = "popup";
    /** Type 9, a reward given at once; Keys.giveObjectKey. */
    public static final String TYPE_RESOURCE = "give_object";
    /** Type 10, a reward given through the server (needs a connection); Keys.giveObjectSecuredKey. */
    public static final String TYPE_RESOURCE_ONLINE = "give_object_secured";
    /** The popup of a type 6 action; isPopupAvailable and showPopup read "popup_id". */
    public static final String ITEM_ID = "popup_id";
    /** The popup of a type 7 action, joined with dashes; loadActions reads it as Keys.popupIdKey. */
    public static final String PATH = "popup_id";
    /** The reward item; sendAction9 and sendAction10 read it as Keys.itemKey. */
    public static final String RESOURCE_ID = "item";
    /** The reward amount; sendAction9 and sendAction10 read it as Keys.quantityKey. */
    public static final String AMOUNT = "quantity";
    /** Keys.quantityKey. */
    public static final String QUANTITY = "quantity";
    /** The section of the pointcut data CrmPointcuts builds; Keys.sectionKey. */
    public static final String SECTION_ID = "section";
    /** Keys.actionKey. */
    public static final String ACTION = "action";
    /** Type 17's redirect type; loadActions reads it as Keys.redirectTypeKey. */
    public static final String WEB_REDIRECT = "redirect_type";
    /** Type 17's redirect content; loadActions reads it as Keys.redirectContentKey. */
    public static final String WEB_REDIRECT_PARAMS = "redirect_content";
    /** Saved send times of an action, read back only by EventTracker.restoreTimestamps; Keys.impressionsKey. */
    public static final String TIMESTAMPS = "impressions";
    /** Keys.fatigueGroupLimitFailedKey. */
    public static final String ERROR_FATIGUE = "fatigue_group_limit_Failed";
    /** Keys.popupNotAvailableKey. */
    public static final String ERROR_UNAVAILABLE = "popup_not_available";
    /** Keys.popupCooldownNotReadyKey. */
    public static final String ERROR_RATE_LIMIT = "popup_cooldown_not_ready";
    /** Boolean settings are the text "true"; Keys.trueValue. */
    public static final String ERROR_FLAG = "true";

    // Keys the code does not show: the constant's name in lower case.

    public static final String LOWER_BOUND = "lower_bound";
    public static final String PROBABILITY = "probability";
    public static final String DISPLAY = "display";
    public static final String TITLE = "title";
    public static final String CONSUMABLE = "consumable";
    public static final String MISSION_ID = "mission_id";
    public static final String ENTRIES = "entries";
    public static final String WEB_TITLE = "web_title";
    public static final String WEB_DESCRIPTION = "web_description";
    public static final String WEB_IMAGE = "web_image";
    public static final String FAILURE_REASON = "failure_reason";
    public static final String RESULT = "result";
    public static final String REWARD_ID = "reward_id";
    public static final String SEGMENT_ID = "segment_id";
    public static final String SESSION_ID = "session_id";
    public static final String STATUS = "status";
    public static final String TYPE_PATH = "type_path";
    public static final String TYPE_PATH_ALT = "type_path_alt";
    public static final String TYPE_MISSION = "type_mission";
    public static final String TYPE_SIMPLE = "type_simple";
    public static final String TYPE_SIMPLE_ALT = "type_simple_alt";
    public static final String TYPE_REPORT = "type_report";
    public static final String TYPE_REPORT_ID = "type_report_id";
    public static final String TYPE_ACTION = "type_action";
    public static final String TYPE_BOUNDS = "type_bounds";
    public static final String TYPE_BOUNDS_ALT = "type_bounds_alt";
    public static final String TYPE_BOUNDS_PATH = "type_bounds_path";
    public static final String TYPE_WEB = "type_web";
}
