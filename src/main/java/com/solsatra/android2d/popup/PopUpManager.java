/*
 * Lazily created singleton that loads a campaign's assets and shows one pop-up at a time in the
 * web view. loadAssets records the campaign key and restarts the asset downloader thread.
 * showPopUp parses the asset's JSON config, computes pixel bounds from a layout and the screen
 * size captured at construction, and shows the web view through PopUpController. On success it
 * stores the request, asset ID and config in state, which PopUpController later reads along with
 * campaignKey for tracking and clean-up. Static helpers map action strings to event codes and look
 * up campaign text.
 */
package com.solsatra.android2d.popup;

import android.support.v4.a.d;
import android.view.Display;
import android.view.WindowManager;

import com.solsatra.android.GAND.GloftRF17.S800x480.GameState;
import com.solsatra.android.wrapper.DeviceInfo;
import com.solsatra.android2d.bridge.NativeBridge;
import com.solsatra.android2d.popup.layout.LayoutBounds;
import com.solsatra.android2d.popup.layout.PopUpLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PopUpManager
{
	PopUpManager()
	{
		// Width and height are read once here, so every later showPopUp uses the screen size from
		// the first getInstance call.
		Display display = ((WindowManager) DeviceInfo.getContext().getSystemService("window")).getDefaultDisplay();
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();
		
		defaultLayout = new PopUpLayout();
		fallbackLayout = new PopUpLayout();
	}
	
	private static PopUpManager instance = null;
	
	// popup members
	private int screenWidth;
	private int screenHeight;
	private PopUpLayout defaultLayout;
	private PopUpLayout fallbackLayout;
	private static String configFileName = "config.json";
	/**
	 * hasAllKeys accepts a layout object only when every one of these eleven keys is present.
	 */
	private static String[] layoutKeys = {
		"left", "leftOffset","right", "rightOffset",
		"top", "topOffset", "bottom", "bottomOffset",
		"aspectRatio", "keepAspectRatioUsingWidth", "keepAspectRatioUsingHeight"
	};
	String lastPopUpKey = "";
	String campaignKey;
	/**
	 * Set by showPopUp from a non-empty request campaign and sent as campaign= in survey
	 * parameters. A later request with an empty campaign leaves the previous value in place.
	 */
	String campaignId = "";
	PopUpState state = new PopUpState(this);
	public PopupAssetDownloader assetList = new PopupAssetDownloader();
	
	public static boolean isAssetAvailable(String s)
	{
		boolean isAvailable = d.i(s);
		new StringBuilder("IsAvailable asset ").append(s).append(":").append(isAvailable); 		
		return isAvailable;
	}
	
	/**
	 * The first call constructs the instance, so DeviceInfo.getContext must already return a
	 * context at that point.
	 */
	public static PopUpManager getInstance()
	{
		if(instance == null)
			instance = new PopUpManager();
		return instance;
	}
	
	/**
	 * A null object gives an empty map. Each value goes through optString, so a number or nested
	 * object becomes its string form: {"a":1} maps a to "1".
	 */
	private static Map<String, String> toStringMap(JSONObject jsonObject)
	{
		Map<String, String> map = new HashMap<String, String>();
		
		if(jsonObject == null) return map;
		
		Iterator<String> keys = jsonObject.keys();
		
		while(keys.hasNext()) {
        	String key = keys.next();
        	map.put(key, jsonObject.optString(key));
		}
		
		return map;
	}
	
	public static String identity(String string)
    {
        return string;
    }
	
	/**
	 * Returns 0 when the config has no tracking info.
	 */
	static Integer getTrackingType(PopUpConfig config)
	{
		int trackingType = 0;
    	
    	if (config.tracking != null)
    	{
    		trackingType = config.tracking.trackingId;
    	}
    	
    	return trackingType;
	}
	
	static void openSurvey(String url)
	{
		if(DeviceInfo.screenVariant.indexOf("800x480") >= 0)
		{
			GameState.openUrl(url);
		}
	}
	
	/**
	 * Looks up campaignKey only when the config has a promotion. Because hasPromotion is set from
	 * promotedGameMap, a config with gameSpaceMap but no promotedGameMap returns "".
	 */
	static String getCampaignText(PopUpConfig config)
	{
		String text = "";
    	String key = getInstance().campaignKey;
    	
        if(config.hasPromotion && config.gameSpaceMap != null)
        {
            Map<String, String> gameSpaceMap = config.gameSpaceMap;
            
            if(gameSpaceMap.containsKey(key))
                text = gameSpaceMap.get(key);
        }
    	
    	return text;
	}
	
	static int getActionCode(String action)
	{
		int actionCode = 52454;
    	
    	// autoexit: is tested before exit: because any string containing autoexit: also contains
    	// exit:. Thus autoexit:x gives 176673, exit:x 52455, goto:x 52453, and anything else
    	// 52454.
    	if(action.contains("autoexit:"))
    		actionCode = 176673;
    	else if(action.contains("exit:"))
    		actionCode = 52455;
    	else if(action.contains("goto:"))
    		actionCode = 52453;
    	
    	return actionCode;
	}
	
	/**
	 * Only one prefix kind is removed, but every occurrence of it. goto: wins, so goto:a xpromo:b
	 * becomes a xpromo:b.
	 */
	static String stripPrefix(String action)
	{
		if (action.contains("goto:")) {
			action = action.replace("goto:", "");
		} else if (action.contains("xpromo:")) {
			action = action.replace("xpromo:", "");
		}
		
		return action;
	}
	
	/**
	 * Counting stops at the first missing key, so the result is true only when every key exists.
	 * An empty array returns true.
	 */
	private static boolean hasAllKeys(JSONObject jsonObject, String[] keysToFind)
	{
		int numberOfKeysFound = 0;
		
		for(int i = 0; i < keysToFind.length; i++)
		{
			if(jsonObject.has(keysToFind[i]))
				numberOfKeysFound++;
			else
				break;
		}
		
		return numberOfKeysFound == keysToFind.length;
	}
	
	public static void release()
	{
		
	}
	
	// loads the assets of promoted campaign
	public final boolean loadAssets(String campaignID, String s2)
    {
		// Resets the downloader fields and starts a new DownloadWorker thread over the same
		// PopupAssetDownloader. The returned flag is false on every path.
		boolean didLoadAssets = false;
		
		// Used later as dls= in showPopUp and as the lookup key into the promotion maps.
		campaignKey = campaignID;
		
		PopupAssetDownloader assetList = this.assetList;
		assetList.started = false;
		assetList.running = false;
		assetList.downloadThread = null;
		// The queue and flags are cleared before the new thread starts, so the worker begins with
		// an empty queue.
		assetList.queuedAssets.clear();
		assetList.hasQueuedJobs = false;
		
		DownloadWorker task = new DownloadWorker(assetList);
		task.downloader = assetList;
		assetList.downloadThread = new Thread(task);
		
		if(assetList.downloadThread != null)
		{
			assetList.downloadThread.start();
			assetList.running = true;
		}
		
		return didLoadAssets;
    }
	
	// show popup for a specific asset from the promoted campaign returns state
    public final int showPopUp(String assetID, PopUpRequest request, String url, String path)
    {
		// Returns a PopupErrorCode code: E_UNDEFINED on a JSON error or when d.a returns false,
		// otherwise the code from showWebView.
		PopUpConfig config = null;
		PopUpConfig defaultConfig = new PopUpConfig(this);
		defaultConfig.layout = fallbackLayout;
		PopUpConfig fallbackConfig = defaultConfig;
		
		int error = PopupErrorCode.E_UNDEFINED.code;
		
		try {
			// config filled from the config file
			PopUpConfig configObject = new PopUpConfig(this);
			// A null result skips parsing, and fallbackConfig, with fallbackLayout, is used
			// instead.
			String configString = d.f(path, configFileName);
			
			// parse the config file
			if(configString != null)
			{
				JSONObject jsonObject = new JSONObject(configString);
				
				if(jsonObject.has("layout"))
				{
					JSONObject layoutData = jsonObject.getJSONObject("layout");
					PopUpLayout layout = new PopUpLayout();
					
					// Values are copied only when all eleven keys exist. Otherwise the new
					// PopUpLayout keeps whatever its constructor set, yet it still replaces
					// configObject.layout.
					if(layoutData != null && hasAllKeys(layoutData, layoutKeys))
					{
						layout.left = (float) layoutData.optDouble("left");
						layout.leftOffset = (float) layoutData.optDouble("leftOffset");
						layout.right = (float) layoutData.optDouble("right");
						layout.rightOffset = (float) layoutData.optDouble("rightOffset");
						layout.top = (float) layoutData.optDouble("top");
						layout.topOffset = (float) layoutData.optDouble("topOffset");
						layout.bottom = (float) layoutData.optDouble("bottom");
						layout.bottomOffset = (float) layoutData.optDouble("bottomOffset");
						layout.aspectRatio = (float) layoutData.optDouble("aspectRatio");
						layout.keepAspectRatioUsingWidth = layoutData.optBoolean("keepAspectRatioUsingWidth");
						layout.keepAspectRatioUsingHeight = layoutData.optBoolean("keepAspectRatioUsingHeight");
					}
					
					configObject.layout = layout;
				}
				
				// parse promoted game key, value
				if(jsonObject.has("promoted_game"))
					configObject.promotedGameMap = toStringMap(jsonObject.getJSONObject("promoted_game"));
				
				// parse the key value pair of campaign and associated text
				if(jsonObject.has("promoted_gamespace"))
					configObject.gameSpaceMap = toStringMap(jsonObject.getJSONObject("promoted_gamespace"));
								
				// Set whenever a promoted_game object exists, even an empty one.
				if(configObject.promotedGameMap != null)
					configObject.hasPromotion = true;
				
				configObject.animated = jsonObject.optBoolean("animated");
				boolean isBanner = jsonObject.optBoolean("is_banner");
				
				// parse dynamic pricing info
				JSONObject jsonDynamicPricing = null;
				if(jsonObject.has("dynamic_pricing"))
					jsonDynamicPricing = jsonObject.getJSONObject("dynamic_pricing");
				
				if(jsonDynamicPricing != null)
				{
					boolean is_dynamic = jsonDynamicPricing.optBoolean("is_dynamic");
					String entry_id = jsonDynamicPricing.optString("entry_id");
				}
				
				// parse tracking info
				JSONObject jsonTrackingInfo = null;
				if(jsonObject.has("tracking"))
					jsonTrackingInfo = jsonObject.getJSONObject("tracking");
				
				TrackingInfo tracking = new TrackingInfo(this);
				
				if(jsonTrackingInfo != null)
				{
					// parse the tracking type
					String type = jsonTrackingInfo.optString("type");
					// optInt gives 0 when id is absent or not numeric.
					tracking.trackingId = jsonTrackingInfo.optInt("id");
					
					TrackingInfo trackingInfo = new TrackingInfo(this);
					trackingInfo.trackingId = tracking.trackingId;
					
					tracking = trackingInfo;
				}
				
				// Always assigned, so a parsed config has tracking with ID 0 when the file has no
				// tracking section.
				configObject.tracking = tracking;
				
				config = configObject;
			}
			
			// no config file found, fall back to the default config
			if(config == null)
				config = fallbackConfig;
			
			
		} catch (JSONException ex) {
			
			// Any JSONException, such as malformed text or a non-object under layout, returns
			// before state or the web view is touched.
			error = PopupErrorCode.E_UNDEFINED.code;
			return error;
		}
    	
    	error = PopupErrorCode.E_SUCCESSFUL.code;
    	
    	// For example, campaignKey abc and request campaign 7 give dls=abc&campaign=7.
    	String data = "dls=" + campaignKey;
    	
    	if(!"".equals(request.campaign))
    	{
    		data = data + "&campaign=" + request.campaign;
    		campaignId = request.campaign;
    	}
    	
    	LayoutBounds layoutBounds = null;
    	
    	// Only a parsed config without a layout key reaches this branch; it uses defaultLayout
    	// when animated, else fallbackLayout.
    	if(config.layout == null)
    	{
    		PopUpLayout layout;
    		
    		if(config.animated)
    			layout  = defaultLayout;
    		else
    			layout = fallbackLayout;
    		
    		layoutBounds = new LayoutBounds(layout, screenWidth, screenHeight);
    	}
    	else
    		layoutBounds = new LayoutBounds(config.layout, screenWidth, screenHeight) ;
    	
    	// The web view is shown only when d.a returns true for these bounds and screen size; false
    	// yields E_UNDEFINED.
    	boolean isOutOfBounds = d.a(layoutBounds, screenWidth, screenHeight);
    	
    	if(!isOutOfBounds)
    	{
    		error = PopupErrorCode.E_UNDEFINED.code;
    	}
    	else
    	{
    		// Fractional bounds are truncated toward zero by the int casts.
    		PopUpController.setWebViewBounds((int) layoutBounds.x, (int) layoutBounds.y, (int) layoutBounds.width, (int) layoutBounds.height);
    		error = PopUpController.showWebView(url, data);
    		
    		if (error == PopupErrorCode.E_SUCCESSFUL.code)
    		{
    			new StringBuilder("ShowPopUpsView success called for asset ").append(assetID);
    			
    			// State is updated only on success, so a failed show leaves the previous asset
    			// recorded.
    			state.request = request;
    			state.assetId = assetID;
    			state.config = config;
    			
    			PopUpState state = this.state;
    	        if(NativeBridge.getInstance() != null)
    	        {
    				// The boolean flag is sent as 1 or 0 because the payload is a plain Object
    				// array.
    				NativeBridge.sendEvent(51853, new Object[] {
    						state.request.campaign, state.request.flag ? 1 : 0, state.request.field3, state.request.field1, state.request.field2, getTrackingType(state.config),
    						state.request.count
    				});
    	        }
				
    			if(DeviceInfo.screenVariant.indexOf("800x480") >= 0)
    			{
    				GameState.onPopUpShown();
    			}
    		}
    		else
    		{
    			new StringBuilder("ShowPopUpsView called for asset ").append(assetID).append(" fail code ").append(error);
    		}
    	}
    	
    	return error;
    }
    
    public final boolean isCurrentAsset(String assetName)
    {
    	// Exact match against the current asset; assetId is "" when none is shown.
    	return state.assetId.compareTo(assetName) == 0;
    }
    
    public final boolean hasActiveAsset()
    {
    	return !(state.assetId.isEmpty());
    }
	
	/**
	 * Takes effect on later showPopUp calls, since each call builds its fallback config from this
	 * field.
	 */
	public final void setFallbackLayout(PopUpLayout layout)
	{
		fallbackLayout = layout;
	}
}
