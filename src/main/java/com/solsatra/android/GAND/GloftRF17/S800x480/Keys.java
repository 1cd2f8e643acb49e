/*
 * Gathers the string keys and values used to read and write JSON messages and configuration, so
 * that every class spells them the same way. Each field is a public static String assigned once in
 * the static initializer, which runs when the class is first used. Because the fields are not
 * final, any class can reassign a value, and every later reader then sees the new text.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class Keys {
    public static String idKey;
    public static String campaignIdKey;
    public static String impressionsKey;
    public static String priorityKey;
    public static String offlineKey;
    public static String fatigueGroupKey;
    public static String priorityGroupKey;
    public static String frequencyKey;
    public static String pointcutsKey;
    /**
     * The values "limit", "max" and "interval" equal the literals FatigueGroup.parse reads, so any
     * change here must be matched there.
     */
    public static String limitKey;
    public static String maxKey;
    public static String intervalKey;
    /**
     * ResponseHandler stores its numeric message type under this key in the wrapper it sends.
     */
    public static String typeKey;
    public static String categoryKey;
    public static String popupKey;
    public static String showNotificationIconKey;
    public static String adNonGamePopupsKey;
    public static String ad3rdPartyKey;
    public static String giveObjectKey;
    public static String giveObjectSecuredKey;
    public static String trackingKey;
    public static String browserHistoryKey;
    public static String installedAppsKey;
    public static String trackAdsFlowKey;
    public static String enabledKey;
    public static String gameKey;
    public static String geolocationKey;
    public static String disabledEventsKey;
    public static String adsKey;
    public static String notificationEndDateKey;
    public static String notificationTextKey;
    public static String iconKey;
    public static String redirectTypeKey;
    public static String redirectContentKey;
    public static String isBannerKey;
    public static String showAdBannerKey;
    public static String showAdKey;
    public static String showAdButtonKey;
    public static String actionArgsKey;
    public static String displayTimeKey;
    public static String cooldownKey;
    public static String adsLocationKey;
    public static String launchUrlKey;
    public static String launchStoreKey;
    public static String logEventKey;
    public static String logKey;
    public static String logNameKey;
    public static String logStatsKey;
    public static String crmActionTypeKey;
    public static String popupIdKey;
    public static String itemKey;
    public static String quantityKey;
    public static String urlKey;
    public static String tagsKey;

    // Constants for boolean String values.
    public static String trueValue;

    public static String pointcutIdKey;
    public static String fatigueGroupLimitFailedKey;
    public static String popupNotAvailableKey;
    public static String popupCooldownNotReadyKey;
    public static String pointcutArgumentsKey;
    /**
     * ResponseHandler places its whole payload object under this key inside the wrapper message.
     */
    public static String dataKey;
    public static String rewardNameKey;
    public static String rewardAmountKey;
    /**
     * "name" equals the literal FatigueGroup.parse requires before it reads a group's limits.
     */
    public static String nameKey;

    public static String conditionsKey;
    public static String requestShowPopupKey;
    public static String requestShowPopupCompletedKey;
    public static String requestReturnedCompletedKey;
    public static String isAvailableRequestForIdKey;
    public static String isAvailableRequestKey;
    public static String downloadRequestForIdKey;
    public static String downloadRequestKey;
    /**
     * "GroupName" differs in case from nameKey's "name" and matches the literal that
     * FatigueGroup.toJson writes and fromJson checks. org.json key lookup is case-sensitive, so
     * the two spellings cannot be swapped.
     */
    public static String groupNameKey;
    public static String campaignListKey;
    public static String fatigueGroupsKey;
    public static String pointcutActionsKey;
    public static String sectionKey;
    public static String locationKey;
    public static String actionTypeKey;
    public static String actionKey;

    /**
     * ResponseHandler puts 0 here on success and the error message text on failure, so a reader
     * can find either a number or a string under this key.
     */
    public static String mercuryErrorKey;
    /**
     * ResponseHandler stores a numeric action code here, with one value for success and another
     * for failure.
     */
    public static String mercuryActionKey;
    public static String noPrioGroupKey;
    public static String defaultPrioGroupKey;
    public static String levelUpKey;
    public static String notEnoughResourcesKey;
    public static String firstTimeKey;

    public static String resumedKey;

    public static String storeKey;
    public static String levelKey;
    public static String missionKey;
    public static String trophyKey;
    public static String successKey;
    public static String statsNameKey;
    public static String trackEventsKey;
    // The redirect type of a redirect that opens a pop-up (its content is the pop-up's asset id).
    public static String popupRedirectTypeKey;

    static {
        Keys.idKey = "id";
        Keys.campaignIdKey = "campaign_id";
        // "impressions" is not the key FatigueGroup uses for its saved impression list; that class
        // writes the literal "ImpressionArray".
        Keys.impressionsKey = "impressions";
        Keys.priorityKey = "priority";
        Keys.offlineKey = "offline";
        // "fatigue_group" differs from fatigueGroupsKey's "fatigue_groups" by a single trailing
        // letter, so the two are easy to confuse.
        Keys.fatigueGroupKey = "fatigue_group";
        Keys.priorityGroupKey = "priority_group";
        Keys.frequencyKey = "frequency";
        Keys.pointcutsKey = "pointcuts";
        Keys.limitKey = "limit";
        Keys.maxKey = "max";
        Keys.intervalKey = "interval";
        Keys.typeKey = "type";
        Keys.categoryKey = "category";
        Keys.popupKey = "popup";
        Keys.showNotificationIconKey = "show_notification_icon";
        Keys.adNonGamePopupsKey = "ad_non_game_popups";
        Keys.ad3rdPartyKey = "ad_3rd_party";
        Keys.giveObjectKey = "give_object";
        Keys.giveObjectSecuredKey = "give_object_secured";
        Keys.trackingKey = "tracking";
        Keys.browserHistoryKey = "browser_history";
        Keys.installedAppsKey = "installed_apps";
        Keys.trackAdsFlowKey = "track_ads_flow";
        Keys.enabledKey = "enabled";
        Keys.gameKey = "game";
        Keys.geolocationKey = "geolocation";
        Keys.disabledEventsKey = "disabled_events";
        Keys.adsKey = "ads";
        Keys.notificationEndDateKey = "notification_end_date";
        Keys.notificationTextKey = "notification_text";
        Keys.iconKey = "icon";
        Keys.redirectTypeKey = "redirect_type";
        Keys.redirectContentKey = "redirect_content";
        Keys.isBannerKey = "is_banner";
        Keys.showAdBannerKey = "show_ad_banner";
        Keys.showAdKey = "show_ad";
        Keys.showAdButtonKey = "show_ad_button";
        Keys.actionArgsKey = "action_args";
        Keys.displayTimeKey = "display_time";
        Keys.cooldownKey = "cooldown";
        Keys.adsLocationKey = "ads_location";
        Keys.launchUrlKey = "launch_url";
        Keys.launchStoreKey = "launch_store";
        Keys.logEventKey = "log_event";
        Keys.logKey = "log";
        Keys.logNameKey = "log_name";
        Keys.logStatsKey = "log_stats";
        Keys.crmActionTypeKey = "crm_action_type";
        Keys.popupIdKey = "popup_id";
        Keys.itemKey = "item";
        Keys.quantityKey = "quantity";
        Keys.urlKey = "url";
        Keys.tagsKey = "tags";
        Keys.trueValue = "true";
        Keys.pointcutIdKey = "pointcut_id";
        // This value ends in "Failed" with a capital F, unlike the other lowercase values, and
        // JSON that uses it must keep that exact case.
        Keys.fatigueGroupLimitFailedKey = "fatigue_group_limit_Failed";
        Keys.popupNotAvailableKey = "popup_not_available";
        Keys.popupCooldownNotReadyKey = "popup_cooldown_not_ready";
        Keys.pointcutArgumentsKey = "pointcut_arguments";
        Keys.dataKey = "data";
        Keys.rewardNameKey = "reward_name";
        Keys.rewardAmountKey = "reward_amount";
        Keys.nameKey = "name";
        Keys.conditionsKey = "conditions";
        Keys.requestShowPopupKey = "request_show_popup";
        Keys.requestShowPopupCompletedKey = "request_show_popup_completed";
        Keys.requestReturnedCompletedKey = "request_returned_completed";
        // This value begins "IsAvailable" in mixed case, while isAvailableRequestKey is all
        // lowercase; each must be matched exactly.
        Keys.isAvailableRequestForIdKey = "IsAvailable_request_for_id";
        Keys.isAvailableRequestKey = "is_available_request";
        Keys.downloadRequestForIdKey = "download_request_for_id";
        Keys.downloadRequestKey = "download_request";
        Keys.groupNameKey = "GroupName";
        Keys.campaignListKey = "campaign_list";
        Keys.fatigueGroupsKey = "fatigue_groups";
        Keys.pointcutActionsKey = "pointcut_actions";
        Keys.sectionKey = "section";
        Keys.locationKey = "location";
        Keys.actionTypeKey = "action_type";
        Keys.actionKey = "action";
        Keys.mercuryErrorKey = "mercury_error";
        Keys.mercuryActionKey = "mercury_action";
        Keys.noPrioGroupKey = "no_prio_group";
        Keys.defaultPrioGroupKey = "default_prio_group";
        Keys.levelUpKey = "level_up";
        Keys.notEnoughResourcesKey = "not_enough_resources";
        Keys.firstTimeKey = "first_time";
        Keys.resumedKey = "resumed";
        Keys.storeKey = "store";
        Keys.levelKey = "level";
        Keys.missionKey = "mission";
        Keys.trophyKey = "trophy";
        Keys.successKey = "success";
        Keys.statsNameKey = "stats_name";
        Keys.trackEventsKey = "track_events";
        // popupKey holds the same text "popup" but is a separate field, so reassigning one leaves
        // the other unchanged.
        Keys.popupRedirectTypeKey = "popup";
    }
}
