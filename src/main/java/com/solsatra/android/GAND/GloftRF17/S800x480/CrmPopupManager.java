/*
 * Runs a CRM popup and action system through one lazily created instance. initialize parses a JSON
 * config into fatigue groups, level-ordered EventTracker actions held in the static
 * pendingActions, tracking settings and eligible ids, then queues downloads for the popup assets
 * those actions name. Each update polls every pending tracker, collects the payloads it releases
 * and routes them by event code to sendCrmAction. That method hands type 13 to the tracking
 * wrapper and every other code to the game's CRM listener. Tracker timestamps and fatigue groups
 * are saved under one storage key, the asset id list under another, and reset clears state so
 * initialize can run again.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.util.Pair;

import com.solsatra.android2d.popup.PopUpRequest;
import com.solsatra.android2d.popup.PopupErrorCode;
import com.solsatra.android2d.popup.PopUpManager;
import com.solsatra.android2d.tracking.TrackingManager;
import com.solsatra.android.GAND.GloftRF17.S800x480.EventTracker;
import com.solsatra.android.GAND.GloftRF17.S800x480.FatigueGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrmPopupManager
{
  /**
   * Set true only at the end of a successful initialize and cleared by reset. update, dispatch,
   * persist and the save and load helpers do nothing, or return early, while it is false.
   */
  private static boolean initialized = false;
  /**
   * Created by the first getInstance call and reused after that.
   */
  private static CrmPopupManager instance = null;
  /**
   * Static, so it is shared by every instance. loadActions keeps it sorted by ascending level, and
   * initialize clears it whenever the config has fatigue groups or pointcut actions.
   */
  private static Vector<EventTracker> pendingActions = new Vector();

  private static int eventIdStart = 182344;
  private static int eventIdEnd = 182346;
  private static int eventIdProgress = 182345;

  /**
   * Storage key for the asset id list that loadSentAssets reads and saveSentAssets writes.
   */
  private static String popupStorageKey = "CRMPopup";
  /**
   * Static and kept across reset, so a later initialize with reset set only sends the
   * campaign-list event when the sorted id list differs from the last one sent.
   */
  private static String lastCampaignIds = "";
  /**
   * Storage key for the tracker timestamps and fatigue groups written by saveActionData and read
   * by loadActionData.
   */
  private static String actionDataStorageKey = "CRMActionData";
  /**
   * Popup ids sorted without regard to case and joined with ", ". For example, ["b","A"] becomes
   * "A, b".
   */
  private String sortedIdList;
  private JSONArray eligibleIds;
  /**
   * When false, asset ids are not collected, downloaded, saved or loaded.
   */
  private boolean persistEnabled = true;
  /**
   * Set from the ads-flow enabled flag in parseSettings, and reset to false at the start of every
   * parse.
   */
  private boolean forceShow = false;
  /**
   * Set by loadActions when any loaded action has event code 18; rewardSeen does the same for
   * codes 19 and 20.
   */
  private boolean interstitialSeen = false;
  private boolean rewardSeen = false;

  /**
   * Buffer for one update call. Pairs are only routed after every tracker has been polled.
   */
  private Vector<Pair<Integer, JSONObject>> queuedActions = new Vector();
  /**
   * eventState and eventContext are reused for every poll, and takePayload fills them in each
   * time.
   */
  private EventResult eventState = new EventResult();
  private EventInfo eventContext = new EventInfo();
  /**
   * Unique asset ids named by the loaded actions, compared case-sensitively.
   */
  private Vector triggeredAssets = new Vector();
  /**
   * Ids read back from storage. After loadActions it refers to the same Vector as triggeredAssets.
   */
  private Vector sentAssets = new Vector();
  /**
   * Keyed by group name; a later group with the same name replaces an earlier one.
   */
  private Map<String, FatigueGroup> fatigueGroups = new HashMap();
  /**
   * Integers parsed from the disabled-events list in the tracking settings.
   */
  private Vector actionTypes = new Vector();

  public static boolean isEnabled()
  {
    return initialized;
  }

  public static CrmPopupManager getInstance()
  {
    if (instance == null)
    {
      instance = new CrmPopupManager();
    }
    return instance;
  }

  /**
   * Splits a comma list and asks the asset list to queue each id, so "a,b" gives two queue calls.
   * It returns 0 whatever the queue calls report.
   */
  private static int downloadPopupAssets(String ids)
  {
    String[] idArray = ids.split(",");
    for (int itr = 0; itr < idArray.length; ++itr) {
        JSONObject json = new JSONObject();

        try { json.put(Keys.downloadRequestForIdKey, idArray[itr]); } catch (JSONException e) {}
        PopUpManager request = PopUpManager.getInstance();
        String assetName = idArray[itr];
        boolean downloading = request.assetList.queueAssetDownload(assetName);

        new StringBuilder("DownloadPopUpsAsset called for asset, download starting ").append(assetName).append(":").append(downloading);
    }
    return 0;
  }

  /**
   * Logs the id and answers with PopUpManager.isAssetAvailable for it.
   */
  private static boolean isOfflineAvailable(String assetName)
  {
    GameState.log("Call function: IsOfflineWSAvailable. Param: " + assetName);
    JSONObject json = new JSONObject();

    try { json.put(Keys.isAvailableRequestForIdKey, assetName); } catch (JSONException e) {}

    PopUpManager.getInstance();
    return PopUpManager.isAssetAvailable(assetName);
  }

  /**
   * Only writes the payload to the log and returns 0.
   */
  private static int logEventViaGlot(JSONObject json)
  {
    GameState.log("Call function: LogEventViaGLOT. Param: " + json.toString());

    return 0;
  }

  /**
   * Returns the PopupErrorCode undefined code while another asset is active. If the asset is
   * available it shows it and returns showPopUp's result. Otherwise it returns the downloading
   * code when queueAssetDownload returns true and the download-failed code when it returns false.
   * If an exception is thrown, it is logged and the value reached so far is returned.
   */
  private static int showPopupView(JSONObject json)
  {
    JSONObject json1 = new JSONObject();
    int result = 0;
    try
    {
      json1.put(Keys.requestShowPopupKey, json.optString(Keys.popupKey));

      PopUpManager request = PopUpManager.getInstance();
      String assetName = json.optString(Keys.popupKey);
      if (request.hasActiveAsset())
      {
        new StringBuilder("ShowPopUpsView called for asset ").append(assetName);
        result = PopupErrorCode.E_UNDEFINED.code;
      }
      else
      {
        PopUpRequest info;
        if (PopUpManager.isAssetAvailable(assetName))
        {
          String baseLibPath = android.support.v4.a.d.s() + android.support.v4.a.d.e("popup_lib_wd", new StringBuilder().append(assetName).toString());
          // The page to open is index.html under the base library path built on the previous line.
          String startPage = new StringBuilder().append(baseLibPath).append("/index.html").toString();
          if (json == null)
          {
            info = new PopUpRequest(request);
          }
          else
          {
            // Copies the campaign fields into the request. Missing keys give "" for strings, 0 for
            // priority and false for offline.
            info = new PopUpRequest(request);
            info.campaign = json.optString("campaign_id");
            info.field1 = json.optString("pointcut_arguments");
            info.field2 = json.optString("pointcut_id");
            info.field3 = json.optString("popup_id");
            info.count = json.optInt("priority");
            info.flag = json.optBoolean("offline");
            json.optInt("crm_action_type");
          }
          result = request.showPopUp(assetName, info, PopUpManager.identity(startPage), android.support.v4.a.d.e("popup_lib_wd", assetName));
        }
        else if (request.assetList.queueAssetDownload(assetName))
        {
          new StringBuilder("ShowPopUpsView called for asset, asset is currently being downloaded ").append(assetName);

          result = PopupErrorCode.E_FILE_DOWNLONDING.code;
        }
        else
        {
          new StringBuilder("ShowPopUpsView called for asset, asset has failed to download ").append(assetName);
          result = PopupErrorCode.E_FILE_DOWNLOND_FAILED.code;
        }
      }

      JSONObject json2 = new JSONObject();
      json2.put(Keys.requestShowPopupCompletedKey, json.optString(Keys.popupKey));
      json2.put(Keys.requestReturnedCompletedKey, result);
    }
    catch (Exception e) {
      GameState.log("launch");
    }

    return result;
  }

  /**
   * Returns false when the tracking manager is null or its class is missing
   * (NoClassDefFoundError), or when the type or data key is absent. A known type with its fields
   * adds a tracking event and returns true. Unknown types with data also return true without
   * adding anything.
   */
  private static boolean GlotWrapperCallback(JSONObject json)
  {
    GameState.log("Call function: GlotWrapperCallback. Param: " + json.toString());

    int type = 0;

    try {
      if (TrackingManager.getManager() == null)
      {
        GameState.log("TrackingManager.GetManager(): null");

        return false;
      }
    }
    catch (NoClassDefFoundError e)
    {
      GameState.log(e.toString());
      GameState.log("Call function: GlotWrapperCallback: Please enable GLOTv3 feature in Java-Android Wrapper(SET USE_GLOT3=1).");

      return false;
    }

    if (json.has(Keys.typeKey)) {
      try {
        type = json.getInt("type");
        if (json.has(Keys.dataKey)) {
          JSONObject data = json.getJSONObject(Keys.dataKey);
          switch (type) {
            // The campaign-list event needs a campaign list in data; without one the method
            // returns false.
            case 51852:
              if (data.has(Keys.campaignListKey)) {
                if (TrackingManager.getManager() != null)
                  TrackingManager.addEvent(type, new String[] { data.getString(Keys.campaignListKey) });
              }
              else {
                return false;
              }
              break;
            // Reward event, with the amount read through optInt, so a numeric string such as "5"
            // becomes 5 and a missing value becomes 0.
            case 51855:
              if (TrackingManager.getManager() != null)
                TrackingManager.addEvent(type, new Object[] { data.optString(Keys.campaignIdKey), data.optString(Keys.pointcutArgumentsKey), data.optString(Keys.pointcutIdKey), Integer.valueOf(data.optInt(Keys.rewardAmountKey)), data.optString(Keys.rewardNameKey) });
              break;
            case 221908:
              if (TrackingManager.getManager() != null)
                TrackingManager.addEvent(type, new Object[] { data.optString(Keys.campaignIdKey), Integer.valueOf(data.optInt(Keys.mercuryActionKey)), data.optString(Keys.mercuryErrorKey), data.optString(Keys.pointcutArgumentsKey), data.optString(Keys.pointcutIdKey), Integer.valueOf(data.optInt(Keys.quantityKey)), data.optString(Keys.itemKey) });
              break;
            default:
              break;
          }
        } else {
          return false;
        }
      } catch (JSONException e) {
        GameState.logException(e);
      }

      return true;
    }

    return false;
  }

  /**
   * Reads the tracking and game sections but only stores forceShow and actionTypes. Each enabled
   * flag is still read with getBoolean, so a flag that is not boolean throws JSONException, and
   * initialize turns that into -44.
   */
  private int parseSettings(JSONObject json) throws JSONException
  {
    forceShow = false;

    if (json.has(Keys.trackingKey))
    {
      JSONObject trackingJson = json.getJSONObject(Keys.trackingKey);

      if (trackingJson.has(Keys.browserHistoryKey))
      {
        JSONObject trackingBrowserJson = trackingJson.getJSONObject(Keys.browserHistoryKey);

        if (trackingBrowserJson.has(Keys.enabledKey))
        {
          trackingBrowserJson.getBoolean(Keys.enabledKey);
        }

      }

      if (trackingJson.has(Keys.trackEventsKey))
      {
        JSONObject trackingTrackingJson = trackingJson.getJSONObject(Keys.trackEventsKey);

        if (trackingTrackingJson.has(Keys.enabledKey))
        {
          trackingTrackingJson.getBoolean(Keys.enabledKey);
        }

      }

      if (trackingJson.has(Keys.trackAdsFlowKey))
      {
        JSONObject trackingAdsJson = trackingJson.getJSONObject(Keys.trackAdsFlowKey);

        if (trackingAdsJson.has(Keys.enabledKey))
        {
          forceShow = trackingAdsJson.getBoolean(Keys.enabledKey);
        }

      }

      // actionTypes is only cleared when the config has a disabled-events list, so with no list
      // the previous values stay.
      if (trackingJson.has(Keys.disabledEventsKey))
      {
        actionTypes.clear();
        if ((trackingJson.has(Keys.disabledEventsKey)) && 
          (android.support.v4.a.d.f(trackingJson, Keys.disabledEventsKey)))
          try {
            JSONArray jsonarray = trackingJson.getJSONArray(Keys.disabledEventsKey);
            for (int i = 0; i < jsonarray.length(); ++i)
            {
              // Each entry must be numeric text. A value such as "x" throws NumberFormatException,
              // which neither this catch nor initialize handles.
              Integer disabledEvent = new Integer(jsonarray.getString(i));
              actionTypes.addElement(disabledEvent);
            }
          }
          catch (JSONException e)
          {
          }
      }

    }

    if (json.has(Keys.gameKey))
    {
      JSONObject gameJson = json.getJSONObject(Keys.gameKey);

      if (gameJson.has(Keys.geolocationKey))
      {
        JSONObject gameGeolocationJson = gameJson.getJSONObject(Keys.geolocationKey);

        if (gameGeolocationJson.has(Keys.enabledKey))
        {
          gameGeolocationJson.getBoolean(Keys.enabledKey);
        }
      }

    }

    return 0;
  }

  /**
   * Returns false and sends nothing before initialize has succeeded. Otherwise it forwards the
   * payload to sendCrmAction as action 6, and sendAction7 does the same for action 7.
   */
  private boolean sendAction6(JSONObject json)
  {
    boolean result = true;

    if (!initialized)
    {
      result = false;
    }
    else {
      JSONObject nativeJson = new JSONObject();

      try { nativeJson.put(Keys.actionTypeKey, 6);
        nativeJson.put(Keys.dataKey, json); } catch (JSONException e) {
      }
      sendCrmAction(6, true, json);
    }
    return result;
  }

  private boolean sendAction7(JSONObject json)
  {
    boolean result = true;

    if (!initialized)
    {
      result = false;
    }
    else {
      JSONObject nativeJson = new JSONObject();

      try { nativeJson.put(Keys.actionTypeKey, 7);
        nativeJson.put(Keys.dataKey, json); } catch (JSONException e) {
      }
      sendCrmAction(7, true, json);
    }
    return result;
  }

  /**
   * Before forwarding action 9, builds a reward tracking event (type 51855) and sends it as action
   * 13. Item is mapped to the reward name and quantity to the reward amount.
   */
  private boolean sendAction9(JSONObject json)
  {
    boolean result = true;

    if (!initialized)
    {
      result = false;
    }
    else {
      JSONObject nativeJson = new JSONObject();

      try { nativeJson.put(Keys.actionTypeKey, 9);
        nativeJson.put(Keys.dataKey, json); } catch (JSONException e) {
      }
      JSONObject rewardActionJson = new JSONObject();
      try
      {
        rewardActionJson.put(Keys.typeKey, 51855);
        JSONObject rdjson = new JSONObject();
        rdjson.put(Keys.pointcutIdKey, json.optString(Keys.pointcutIdKey));
        rdjson.put(Keys.campaignIdKey, json.optString(Keys.campaignIdKey));
        rdjson.put(Keys.rewardNameKey, json.optString(Keys.itemKey));
        rdjson.put(Keys.rewardAmountKey, json.optString(Keys.quantityKey));
        rdjson.put(Keys.pointcutArgumentsKey, json.optString(Keys.pointcutArgumentsKey));
        rewardActionJson.put(Keys.dataKey, rdjson);

        sendCrmAction(13, true, rewardActionJson);
      }
      catch (Exception e) {
      }
      sendCrmAction(9, true, json);
    }
    return result;
  }

  /**
   * Has no initialized check and always returns true. It writes the mercury action and error
   * fields into the caller's json, then uses that same object as the data of a type 221908
   * tracking event.
   */
  private boolean sendAction10(JSONObject json)
  {
    JSONObject nativeJson = new JSONObject();

    try { nativeJson.put(Keys.actionTypeKey, 10);
      nativeJson.put(Keys.dataKey, json); } catch (JSONException e) {
    }
    JSONObject rewardActionJson = new JSONObject();
    try
    {
      rewardActionJson.put(Keys.typeKey, 221908);
      json.put(Keys.mercuryActionKey, 221909);
      json.put(Keys.mercuryErrorKey, 0);
      rewardActionJson.put(Keys.dataKey, json);
      sendCrmAction(13, true, rewardActionJson);
    }
    catch (Exception e) {
    }
    String item = json.optString(Keys.itemKey);
    // A missing quantity reads as 0 and is sent as "0".
    String quantity = String.valueOf(json.optInt(Keys.quantityKey));
    String campaign_id = json.optString(Keys.campaignIdKey);
    GameContext2 gameContext = GameState.gameContext;
    // The reward service is created on first use
    if (gameContext.rewardService == null)
    {
      gameContext.rewardService = new GiftRequestDispatcher(gameContext);
    }
    GiftRequestDispatcher rewardService = gameContext.rewardService;
    SecureGiftRequest rewardRequest = new SecureGiftRequest(item, quantity);
    rewardRequest.pointcutActionId = campaign_id;
    // The request carries the campaign id as its pointcut action id, and the handler keeps both
    // this manager and the payload.
    rewardService.send(rewardRequest, "", new ResponseHandler(this, json));
    return true;
  }

  /**
   * Forwards as action 11 and returns true without checking initialized; sendAction13 behaves the
   * same for code 13.
   */
  private boolean sendAction11(JSONObject json)
  {
    JSONObject nativeJson = new JSONObject();

    try { nativeJson.put(Keys.actionTypeKey, 11);
      nativeJson.put(Keys.dataKey, json); }
    catch (JSONException e) {
    }
    sendCrmAction(11, true, json);
    return true;
  }

  private boolean sendAction13(JSONObject json)
  {
    JSONObject nativeJson = new JSONObject();

    try { nativeJson.put(Keys.actionTypeKey, 13); }
    catch (JSONException e) {
    }
    try {
      nativeJson.put(Keys.dataKey, json);
    }
    catch (JSONException e) {
    }
    sendCrmAction(13, true, json);
    return true;
  }

  /**
   * Walks the removed ids only while persistence is on and always returns 0.
   */
  private int scanVector(Vector removed)
  {
    if (this.persistEnabled) {
      for (int t = 0; t < removed.size(); ++t)
        removed.elementAt(t);
    }
    return 0;
  }

  /**
   * Code 13 goes to GlotWrapperCallback, and its boolean result is not passed on. Every other code
   * reaches crmListener.onAction with the online flag and the raw payload, not the wrapped
   * actionPayload.
   */
  final void sendCrmAction(int action, boolean online, JSONObject payload)
  {
    if (action == 13)
    {
      GlotWrapperCallback(payload);
    }
    else
    {
      JSONObject actionPayload = new JSONObject();
      try {
        actionPayload.put("action_type", action);
        actionPayload.put("data", payload);
      }
      catch (JSONException e)
      {
        GameState.logException(e);
      }
      GameState.crmListener.onAction(online, payload);
    }
  }

  /**
   * Returns -47 before initialize. Otherwise it offers the context and params to every pending
   * tracker and returns 0, whether or not any tracker matched.
   */
  private int dispatchToHandlers(String context, JSONObject params, long timestamp)
  {
    if (timestamp == 0L) {
      timestamp = EventTracker.nowSeconds();
    }

    int result = 0;
    JSONObject description = new JSONObject();
    try {
      description.put(Keys.locationKey, context);
      description.put(Keys.dataKey, params);
    } catch (JSONException e) {
    }
    Boolean flag = Boolean.valueOf(false);

    if (!initialized)
    {
      result = -47;
    }
    else
    {
      for (EventTracker action : pendingActions)
      {
        if (((EventTracker)action).trackEvent(context, params, 0L) == 0) {
          flag = Boolean.valueOf(true);
        }
      }
    }
    return result;
  }

  /**
   * Joins the ids with "," and no spaces; for example, ["a","b"] gives "a,b". It returns 0 with
   * persistence off or an empty list.
   */
  private int downloadAssets(Vector ids)
  {
    int result = 0;

    if (!this.persistEnabled)
    {
      return result;
    }

    if (ids.size() > 0)
    {
      String idsString = "";
      for (int jtr = 0; jtr < ids.size(); ++jtr) {
        String id = (String)ids.elementAt(jtr);
        // On the first pass idsString still holds the literal "" it was given, so no comma comes
        // before the first id.
        if (idsString == "")
          idsString = idsString + id;
        else {
          idsString = idsString + ",";
          idsString = idsString + id;
        }
      }
      if (idsString.length() > 0)
      {
        result = downloadPopupAssets(idsString);
      }
    }
    return result;
  }

  /**
   * Returns -34 for a null array, a null entry or a group that fails to load. Groups stored before
   * the failure stay in the map, and an empty array returns 0.
   */
  private int loadFatigueGroups(JSONObject[] entries)
  {
    int result = -34;

    if (entries == null)
    {
      return result;
    }

    for (JSONObject entry : entries)
    {
      if (entry == null)
      {
        return result;
      }

      FatigueGroup group = new FatigueGroup(entry);
      if (!group.loaded)
      {
        return result;
      }
      ((Map) this.fatigueGroups).put(group.groupName, group);
    }
    result = 0;
    return result;
  }

  /**
   * Linear scan with case-sensitive equals, so "A" and "a" are both kept. It does nothing while
   * persistence is off.
   */
  private void addUniqueAssetId(String assetKey)
  {
    if (!this.persistEnabled) {
      return;
    }
    boolean found = false;
    for (int n = 0; n < this.triggeredAssets.size(); ++n)
    {
      if (((String)this.triggeredAssets.elementAt(n)).equals(assetKey))
      {
        found = true;
      }
    }
    if (!found)
    {
      this.triggeredAssets.addElement(assetKey);
    }
  }

  /**
   * Returns -34 for a null array. Otherwise each non-null entry becomes a tracker, and the first
   * loadEvent failure returns that code at once. Earlier trackers stay in pendingActions, but the
   * failing one is not added.
   */
  private int loadActions(JSONObject[] entries)
  {
    int result = -34;

    if (entries == null)
    {
      return result;
    }

    this.interstitialSeen = false;
    this.rewardSeen = false;
    for (int n = 0; n < entries.length; ++n)
    {
      if (entries[n] == null)
      {
        continue;
      }

      EventTracker action = new EventTracker();

      result = action.loadEvent(entries[n]);
      // A tracker whose label names a loaded fatigue group gets that group as its window. This is
      // why initialize loads the groups before the actions.
      if (!action.label.isEmpty())
      {
        String group = action.label;
        if (this.fatigueGroups.containsKey(group))
        {
          FatigueGroup fatigueGroup = (FatigueGroup)this.fatigueGroups.get(group);
          if (fatigueGroup.groupName.equals(action.label))
          {
            action.window = fatigueGroup;
          }

        }

      }

      if (result != 0)
      {
        return result;
      }

      // Keep the actions sorted by level
      int pos = 0;
      // Inserts before the first tracker with a higher level, so equal levels keep their load
      // order. For example, inserting level 2 into [1,3] gives [1,2,3], and inserting 3 gives
      // [1,3,3].
      for (pos = 0; pos < pendingActions.size(); ++pos)
      {
        if (((EventTracker)pendingActions.elementAt(pos)).level <= action.level)
          continue;
        ((Vector)pendingActions).add(pos, (Object)action);
        break;
      }
      if (pos == pendingActions.size())
      {
        ((Vector)pendingActions).addElement(action);
      }

      // Redirect actions add their content id only when the redirect type matches the popup type,
      // ignoring case.
      if (action.eventCode == 17)
      {
        if (action.payload != null)
        {
          String redirectType = "";
          String contentId = "";
          try
          {
            redirectType = action.payload.getString(Keys.redirectTypeKey);
            contentId = action.payload.getString(Keys.redirectContentKey);
          } catch (JSONException e) {
          }
          if ((redirectType.equalsIgnoreCase(Keys.popupRedirectTypeKey)))
          {
            addUniqueAssetId(contentId);
          }
        }
      }
      if (action.eventCode == 6)
      {
        String assetId = "";
        try {
          assetId = action.payload.getString(Keys.popupKey);
        }
        catch (JSONException e)
        {
        }
        addUniqueAssetId(assetId);
      }

      if (action.eventCode == 18)
      {
        this.interstitialSeen = true;
      }

      if ((action.eventCode == 19) || (action.eventCode == 20))
      {
        this.rewardSeen = true;
      }

      if (action.eventCode == 7)
      {
        String assetId = "";
        try {
          assetId = action.payload.getString(Keys.popupIdKey);
        }
        catch (JSONException e) {
        }
        addUniqueAssetId(assetId);
      }
    }

    // Collects stored ids that no loaded action names anymore. For example, stored [a,b] and
    // triggered [b,c] give removed [a].
    Vector removed = new Vector();

    // Appends the stored ids to sentAssets, which initialize cleared beforehand.
    loadSentAssets();
    String item;
    for (int itr = 0; itr < this.sentAssets.size(); ++itr)
    {
      item = (String)this.sentAssets.elementAt(itr);
      boolean itemFound = false;

      for (int elr = 0; elr < this.triggeredAssets.size(); ++elr)
      {
        if (!item.equals((String)this.triggeredAssets.elementAt(elr)))
          continue;
        itemFound = true;
      }

      if (itemFound)
      {
        continue;
      }

      removed.addElement(item);
    }
    result = scanVector(removed);
    // Both fields now refer to one Vector, so later clears or additions affect both.
    this.sentAssets = this.triggeredAssets;
    saveSentAssets();

    // The value returned comes from the download step and replaces the earlier codes.
    result = downloadAssets(this.triggeredAssets);

    return result;
  }

  /**
   * Saves the sorted id list, every non-null tracker timestamp export and every fatigue group as
   * one JSON string under actionDataStorageKey. Any exception while storing gives -32.
   */
  public final int saveActionData()
  {
    int result = 0;

    JSONObject actionData = new JSONObject();

    try { actionData.put(Keys.popupIdKey, this.sortedIdList); } catch (JSONException e) {
    }
    JSONArray actionEvents = new JSONArray();
    for (int j = 0; j < pendingActions.size(); ++j)
    {
      JSONObject obj = ((EventTracker)pendingActions.elementAt(j)).exportTimestamps();
      if (obj == null)
        continue;
      actionEvents.put(obj);
    }
    try {
      actionData.put(Keys.dataKey, actionEvents); } catch (JSONException e) {
    }
    JSONArray groupEvents = new JSONArray();
    for (Map.Entry entry : this.fatigueGroups.entrySet())
    {
      groupEvents.put(((FatigueGroup)entry.getValue()).toJson());
    }
    try
    {
      actionData.put(Keys.fatigueGroupsKey, groupEvents);
    }
    catch (JSONException e) {
    }
    try {
      android.support.v4.a.d.b(actionDataStorageKey, actionData.toString().getBytes());
    } catch (Exception e) {
      result = -32;
    }
    return result;
  }

  /**
   * Returns -33 when nothing is stored under the key or when the JSON cannot be parsed. Every
   * stored timestamp entry is offered to every tracker, so restoreTimestamps decides which entries
   * apply.
   */
  private int loadActionData()
  {
    int result = 0;

    byte[] rawdata = android.support.v4.a.d.b(actionDataStorageKey);
    if (rawdata == null)
    {
      result = -33;
      return result;
    }
    try {
      JSONObject actionData = new JSONObject(android.support.v4.a.d.d(new String(rawdata)));
      if (actionData.has(Keys.dataKey))
      {
        JSONArray jsonevents = null;
        try
        {
          jsonevents = actionData.getJSONArray(Keys.dataKey);
        } catch (Exception e) {
        }
        if (jsonevents != null)
        {
          for (int i = 0; i < pendingActions.size(); ++i)
          {
            EventTracker action = (EventTracker)pendingActions.elementAt(i);
            for (int j = 0; j < jsonevents.length(); ++j)
            {
              JSONObject entry = jsonevents.getJSONObject(j);
              action.restoreTimestamps(entry);
            }
            ((Vector)pendingActions).set(i, action);
          }
        }
      }
      if (actionData.has(Keys.fatigueGroupsKey))
      {
        JSONArray jsonevents = null;
        try
        {
          jsonevents = actionData.getJSONArray(Keys.fatigueGroupsKey);
        }
        catch (Exception e) {
        }
        // Only groups already loaded from the config are updated; stored names with no matching
        // group are ignored.
        for (int k = 0; k < jsonevents.length(); ++k)
        {
          JSONObject entry = jsonevents.getJSONObject(k);
          String groupName = entry.getString(Keys.groupNameKey);
          if (this.fatigueGroups.containsKey(groupName))
          {
            FatigueGroup group = (FatigueGroup)this.fatigueGroups.get(groupName);
            group.fromJson(entry);
            ((Map)this.fatigueGroups).put(groupName, group);
          }
        }
      }

    }
    catch (JSONException e)
    {
      GameState.logException(e);
      result = -33;
    }
    return result;
  }

  /**
   * Returns 0 without writing when persistence is off or the list is empty, so an older stored
   * list stays in that case. Each id is wrapped as {"json": id} inside a "data" array.
   */
  private int saveSentAssets()
  {
    if ((!persistEnabled) || (sentAssets.size() <= 0)) {
      return 0;
    }
    int result = -32;
    try
    {
      JSONObject root = new JSONObject();
      JSONObject[] entries = new JSONObject[sentAssets.size()];
      for (int i = 0; i < sentAssets.size(); i++)
      {
        entries[i] = new JSONObject();
        entries[i].put("json", (String)sentAssets.elementAt(i));
      }
      root.put("data", entries);
      android.support.v4.a.d.b(popupStorageKey, root.toString().getBytes());
      result = 0;
    }
    catch (Exception e)
    {
    }
    return result;
  }

  /**
   * Returns -33 when nothing is stored or the JSON fails to parse, and 0 when there is no "data"
   * key. Entries are appended without clearing sentAssets first.
   */
  private int loadSentAssets()
  {
    if (!persistEnabled)
    {
      return 0;
    }

    byte[] rawdata = android.support.v4.a.d.b(popupStorageKey);

    if (rawdata == null)
    {
      return -33;
    }
    try
    {
      JSONObject jsonObject = new JSONObject(android.support.v4.a.d.d(new String(rawdata)));

      if (!jsonObject.has("data"))
      {
        return 0;
      }

      JSONObject[] assets = null;

      try { assets = android.support.v4.a.d.d(jsonObject, "data"); }
      catch (Exception e)
      {
      }

      if (assets != null)
      {
        for (int k = 0; k < assets.length; ++k)
        {
          String entry = (String)assets[k].get("json");
          sentAssets.addElement(entry);
        }
      }

    }
    catch (JSONException e)
    {
      return -33;
    }
    return 0;
  }

  /**
   * Returns 0 and does nothing if already initialized. The steps run in order: tracking config,
   * popup ids, fatigue groups, actions with their saved data, then settings and eligible ids.
   * initialized is set only if every step gets through; on a JSON error it returns -44.
   */
  public final int initialize(String configJson, boolean reset)
  {
    int result = 0;

    if (!initialized)
    {
      this.triggeredAssets.clear();
      this.sentAssets.clear();
      try
      {
        JSONObject root = new JSONObject(android.support.v4.a.d.d(configJson));

        boolean changed = false;

        if (root.has(Keys.trackingKey))
        {
          if (TrackingManager.getManager() != null)
          {
            TrackingManager.setTrackingConfig(root.getString(Keys.trackingKey));
          }
        }
        if (root.has(Keys.popupIdKey))
        {
          String[] assetArray = null;
          try {
            assetArray = android.support.v4.a.d.c(root, Keys.popupIdKey);
          }
          catch (Exception e)
          {
            // An unreadable popup id list returns -34 and leaves the manager uninitialized.
            return -34;
          }
          if (assetArray.length > 0)
          {
            // Exchange sort by compareToIgnoreCase; each pair is compared once, giving quadratic
            // work in the number of ids.
            for (int o = 0; o < assetArray.length - 1; ++o)
            {
              for (int p = o + 1; p < assetArray.length; ++p)
              {
                if (assetArray[o].compareToIgnoreCase(assetArray[p]) > 0)
                {
                  String temp = assetArray[o];
                  assetArray[o] = assetArray[p];
                  assetArray[p] = temp;
                }
              }
            }

            this.sortedIdList = "";
            for (int itr = 0; itr < assetArray.length; ++itr) {
              if (itr != 0)
                this.sortedIdList = (this.sortedIdList + ", ");
              this.sortedIdList = (this.sortedIdList + assetArray[itr]);
            }
            if (reset)
            {
              String tempIdList = this.sortedIdList;
              if (lastCampaignIds.equals(tempIdList))
              {
                changed = false;
              }
              else
              {
                lastCampaignIds = tempIdList;
                changed = true;
              }
              // Sends the campaign-list tracking event only when the list changed. For example,
              // the first run compares "A, b" with the empty starting value and sends it.
              if (changed)
              {
                JSONObject glotLaunch = new JSONObject();
                glotLaunch.put(Keys.typeKey, 51852);
                JSONObject glotObject = new JSONObject();
                glotObject.put(Keys.campaignListKey, this.sortedIdList);
                glotLaunch.put(Keys.dataKey, glotObject);
                sendCrmAction(13, true, glotLaunch);
              }
            }
          }
        }

        if (root.has(Keys.fatigueGroupsKey))
        {
          JSONObject[] entries = null;
          pendingActions.clear();
          try {
            entries = android.support.v4.a.d.d(root, Keys.fatigueGroupsKey);
          }
          catch (Exception e) {
          }
          result = loadFatigueGroups(entries);
        }
        if (root.has(Keys.pointcutActionsKey))
        {
          // The fixed definition string is parsed and the result discarded; a parse failure is
          // only logged.
          String json = "{\"pointcut_definitions\":{ \"launch\":[{\"p\":\"first_time\"}, {\"p\":\"resumed\"}],\"pause\":[],\"enter_section\":[{\"p\":\"section\"}],\"purchase\":[{\"p\":\"item\"}, {\"p\":\"quantity\"}, {\"p\":\"store\"}],\"level_up\":[{\"p\":\"level\"}],\"start_mission\":[{\"p\":\"mission\"}],\"abort_mission\":[{\"p\":\"mission\"}],\"finish_mission\":[{\"p\":\"mission\"},{\"p\":\"success\"}],\"unlock_achievement\":[{\"p\":\"trophy\"},{\"p\":\"first_time\"}],\"resource_empty\":[{\"p\":\"item\"}]}}";

          try {
            new JSONObject(android.support.v4.a.d.d(json));
          } catch (JSONException e) {
            GameState.logException(e);
          }

          // Cleared again so the trackers are rebuilt only from this config's pointcut actions.
          pendingActions.clear();
          JSONObject[] actionentries = null;
          try {
            actionentries = android.support.v4.a.d.d(root, Keys.pointcutActionsKey);
          }
          catch (Exception e) {
          }
          result = loadActions(actionentries);

          // A tracker load failure returns here, before initialized is set.
          if (result != 0) {
            return result;
          }
          result = loadActionData();
        }

        // Replaces loadActionData's result, so missing saved data (-33) does not fail initialize.
        result = parseSettings(root);
        this.eligibleIds = new JSONArray();
        if (root.has(Keys.adsKey))
        {
          JSONObject adsJson = root.getJSONObject(Keys.adsKey);

          if (adsJson.has(Keys.popupIdKey))
          {
            this.eligibleIds = adsJson.getJSONArray(Keys.popupIdKey);
          }

        }

        this.eligibleIds.toString();

        initialized = true;
      }
      catch (JSONException exObject)
      {
        GameState.logException(exObject);

        result = -44;
      }

    }

    return result;
  }

  /**
   * Resets the tracker counters once, then polls each tracker in order. The loop also stops if
   * initialized turns false while it runs.
   */
  public final void update(long time)
  {
    if (!initialized)
    {
      return;
    }
    this.queuedActions.clear();

    EventTracker.resetCounters();
    for (int itr = 0; (itr < pendingActions.size()) && (initialized); ++itr)
    {
      // Cleared before each poll so the flag only reflects the tracker just polled.
      this.eventState.sent = false;
      JSONObject payload = ((EventTracker)pendingActions.get(itr)).takePayload(this.eventContext, this.eventState);
      if (this.eventState.sent)
      {
        // The event code is read right after the poll because eventContext is overwritten by the
        // next one.
        this.queuedActions.add(new Pair(Integer.valueOf(this.eventContext.eventCode), payload));
      }
    }
    for (int itr = 0; itr < this.queuedActions.size(); ++itr)
    {
      routeAction(((Integer)this.queuedActions.get(itr).first).intValue(), (JSONObject)this.queuedActions.get(itr).second);
    }
  }

  /**
   * Codes 6, 7, 9, 10, 11 and 13 go through their sendAction helpers. Codes 18 to 20 are logged
   * and then forwarded, codes 12 and 17 are forwarded directly, and any other code is dropped.
   */
  private void routeAction(int eventCode, JSONObject payload)
  {
    switch (eventCode)
    {
    case 11:
      sendAction11(payload);
      break;
    case 12:
      sendCrmAction(12, true, payload);
      break;
    case 18:
      logEventViaGlot(payload);
      sendCrmAction(18, true, payload);
      break;
    case 19:
      logEventViaGlot(payload);
      sendCrmAction(19, true, payload);
      break;
    case 20:
      logEventViaGlot(payload);
      sendCrmAction(20, true, payload);
      break;
    case 13:
      sendAction13(payload);
      break;
    case 6:
      sendAction6(payload);
      break;
    case 7:
      sendAction7(payload);
      break;
    case 9:
      sendAction9(payload);
      break;
    case 10:
      sendAction10(payload);
      break;
    case 17:
      JSONObject nativeJson = new JSONObject();

      try { nativeJson.put(Keys.actionTypeKey, 17);
        nativeJson.put(Keys.dataKey, payload); } catch (JSONException e) {
      }
      sendCrmAction(17, true, payload);
    }
  }

  /**
   * Saves the tracker and group data before clearing, so timestamps survive a later initialize.
   * lastCampaignIds, sortedIdList and eligibleIds are kept.
   */
  public final void reset()
  {
    if (initialized)
    {
      saveActionData();
      pendingActions.clear();
      triggeredAssets.clear();
      sentAssets.clear();
      fatigueGroups.clear();
      initialized = false;
    }
  }

  /**
   * Returns false unless the entry has popup_id and the d.e check passes; otherwise it reports
   * whether that asset is available offline.
   */
  public final boolean isPopupAvailable(JSONObject entry)
  {
    boolean result = false;
    if ((entry.has("popup_id")) && (android.support.v4.a.d.e(entry, "popup_id")))
    {
      String contentId = null;

      try { contentId = entry.getString("popup_id"); } catch (JSONException e) {
        GameState.logException(e);
      }
      result = isOfflineAvailable(contentId);
    }
    return result;
  }

  /**
   * Returns -34 when popup_id is missing or fails the check, -39 when the asset is not available,
   * and otherwise the result of showPopupView.
   */
  public final int showPopup(JSONObject json)
  {
    int result = 0;
    if ((json.has("popup_id")) && (android.support.v4.a.d.e(json, "popup_id")))
    {
      String popupId = json.optString("popup_id");
      boolean offline = isOfflineAvailable(popupId);
      if (offline)
      {
        json.optBoolean(Keys.isBannerKey);
        result = showPopupView(json);
      }
      else
      {
        result = -39;
      }
    }
    else {
      result = -34;
    }
    return result;
  }

  public final int saveIfInitialized()
  {
    if (!initialized) {
      return 0;
    }
    return saveActionData();
  }

  /**
   * Queues downloads for the triggered ids first, then restores saved tracker data and returns
   * that load's code.
   */
  public final int loadIfInitialized()
  {
    if (!initialized) {
      return 0;
    }
    downloadAssets(this.triggeredAssets);
    int result = loadActionData();

    return result;
  }

  public final void persist()
  {
    if (initialized)
      saveActionData();
  }

  /**
   * Passes 0 as the timestamp, so dispatchToHandlers uses the current time.
   */
  public final int dispatch(String context, JSONObject payload)
  {
    Boolean flag = Boolean.valueOf(false);
    return dispatchToHandlers(context, payload, 0L);
  }

  public static int getVersion()
  {
    return 0;
  }
}
