/*
 * Static entry points that run web view work for pop-ups and report pop-up events. showWebView
 * hands a CreateWebViewTask to the activity's UI thread and blocks for its result, so initWebView
 * must have stored the activity first. onAssetTracking builds survey parameters, sends a tracking
 * event through NativeBridge and opens the action URL. onVisibilityChanged clears the current
 * asset and requeues pending downloads once the pop-up stops being visible. State is read from the
 * PopUpManager and PopupManager singletons.
 */
package com.solsatra.android2d.popup;

import android.app.Activity;
import android.widget.FrameLayout;

import com.solsatra.android.GAND.GloftRF17.S800x480.GameContext2;
import com.solsatra.android.GAND.GloftRF17.S800x480.GameState;
import com.solsatra.android.GAND.GloftRF17.S800x480.UserProfile;
import com.solsatra.android.wrapper.DeviceInfo;
import com.solsatra.android2d.bridge.NativeBridge;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

// Static entry points for showing, tracking and hiding pop-ups
public final class PopUpController
{
	/**
	 * Set by initWebView; showWebView and destroyWebView post work to its UI thread.
	 */
	private static Activity activity = null;
	
	public static int showWebView(String s, String s1)
    {
		PopupErrorCode result = PopupErrorCode.E_UNDEFINED;
		
		// task.get blocks the caller until the UI thread has run the task. Any exception,
		// including interruption, leaves result at E_UNDEFINED, whose code is then returned.
		try
		{
			FutureTask<Object> task = new FutureTask<Object>(new CreateWebViewTask(s, s1));
			activity.runOnUiThread(task);
			result = (PopupErrorCode) task.get();
		}
		catch(Exception e) { }
		
		return result.code;
    }
	
	public static void setWebViewBounds(int x, int y, int w, int h)
	{
		PopupWebView webView = PopupManager.getInstance().webViewComponent;
		// Replaces the web view's dimensions with a new Inputable. showPopUp calls this just
		// before showWebView, so the bounds apply to that show.
		webView.dimensions = new Inputable(webView, x, y, w, h);
	}
	
	public static void onAssetTracking(String action)
	{
		PopUpManager popUpManager = PopUpManager.getInstance();
		
		PopUpState state = PopUpManager.getInstance().state;
		PopUpConfig config = state.config;
    	
    	new StringBuilder("OnAssetTracking called for asset ").append(state.assetId)
    	.append(" with action ").append(action);
    	
    	String fedAccessToken = "";
    	String lang = "en";
    	
    	// Language is read from the user profile only on the 800x480 variant and only once the
    	// profile is loaded. Otherwise, or when the JSON has no language string, lang stays "en".
    	if ((DeviceInfo.screenVariant.indexOf("800x480") >= 0) && UserProfile.getInstance().isLoaded() )
    	{
    		//get language:
    		JSONObject langObject = new JSONObject();
    		UserProfile.getInstance().getValue("language", langObject);
    		try
    		{
    			lang = langObject.getString("language");
    		} catch (JSONException e)
    		{
    			
    		}
    	}
    	
    	// The token stays empty off the 800x480 variant or when there is no game context.
    	if ((DeviceInfo.screenVariant.indexOf("800x480") >= 0))
    		fedAccessToken = (DeviceInfo.getGameContext() == null) ? "" : ((GameContext2) DeviceInfo.getGameContext()).getFedAccessToken();
    	
    	// For example, token abc, lang fr and campaignId 42 give
    	// ?fed_access_token=abc&lang=fr&campaign=42.
    	String dataAnswer = "?fed_access_token=" + fedAccessToken + "&lang=" + lang + "&campaign=" + popUpManager.campaignId;
    	
    	new StringBuilder("SetDataSurvey:").append(dataAnswer);
    	
    	PopupManager.getInstance().webViewComponent.surveyParams = dataAnswer;
    	
    	String promoted_game = "N/A";
    	
    	// Looks up the campaignKey set by loadAssets. promoted_game stays "N/A" when there is no
    	// promotion or the key is absent from the map.
    	if(config.hasPromotion && config.promotedGameMap != null) {
    		
    		String key = popUpManager.campaignKey;
    		Map<String, String> map = config.promotedGameMap;
    		
    		if(map.containsKey(key)) {
    			promoted_game = map.get(key);
    		}
    	}
    	
    	String gameSpaceTag = PopUpManager.getCampaignText(state.config);
        
        String url = action;
        
        if (url.contains("goto:"))
        {
        }
        
        String openUrl = url;
    	
    	// xpromo: is removed from the opened URL only when the config has a promotion. Other
    	// prefixes such as goto: stay in openUrl, while the event below carries stripPrefix's
    	// version.
    	if((url.contains("xpromo:")) && config.hasPromotion) {
    		openUrl = url.replace("xpromo:", "");
    	}
    	
        if(NativeBridge.getInstance() != null)
        {
	    	// For example, action goto:shop sends code 52453 with shop, and autoexit:x sends
	    	// 176673 with autoexit:x unchanged, because stripPrefix removes only goto: and
	    	// xpromo:.
	    	NativeBridge.sendEvent(51854, new Object[]
	        {
	    			state.request.campaign, PopUpManager.getActionCode(url), PopUpManager.stripPrefix(url),
	    			state.request.field3, state.request.field1, state.request.field2,
	    			PopUpManager.getTrackingType(state.config), promoted_game
	        }); 
        }
		
		// openSurvey acts only on the 800x480 variant; elsewhere nothing is opened.
		PopUpManager.openSurvey(openUrl);
    	
	}
	
	public static void onVisibilityChanged(int visibility)
	{
		PopUpManager popUpManager = PopUpManager.getInstance();
		if (popUpManager != null)
    	{
			// Any visibility code other than E_VS_VISIBLE counts as closing. The current asset is
			// cleared, the last pop-up asset is deleted, pending assets move into the download
			// queue, and on 800x480 the game is notified.
			if (visibility != PopupVisibility.E_VS_VISIBLE.code)
			{
				popUpManager = PopUpManager.getInstance();
				PopUpState state = popUpManager.state;
				
				state.assetId = "";
				if (popUpManager.lastPopUpKey != "")
				{
					PopupAssetDownloader.deleteAsset(popUpManager.lastPopUpKey);
					popUpManager.lastPopUpKey = "";
				}
				
				PopupAssetDownloader assetList = popUpManager.assetList;
				
				Iterator<String> i = assetList.pendingAssets.iterator();
				
				while (i.hasNext())
				{
					assetList.queueAssetDownload(i.next());
				}
				// Emptied after every pending asset has been queued once, so a later close does
				// not queue them again.
				assetList.pendingAssets.clear();
				
				if(DeviceInfo.screenVariant.indexOf("800x480") >= 0)
				{
					GameState.onPopUpClosed();
				}
			}
    	}
	}
	
	/**
	 * Must run before showWebView or destroyWebView. The activity is stored in the static field
	 * even when null, but it and the container are copied to PopupManager only when both exist. A
	 * new PopupWebView then replaces any previous component.
	 */
	public static void initWebView()
	{
		Activity currentActivity = DeviceInfo.getActivity();
		PopupManager popUpManager = PopupManager.getInstance();
		FrameLayout viewGroup = (FrameLayout) DeviceInfo.getContainerView();

		if(currentActivity == null || viewGroup == null)
		{
			int error = PopupErrorCode.E_UNDEFINED.code;
		}
		else
		{
			popUpManager.activity = currentActivity;
			popUpManager.container = viewGroup;
		}
		
		activity = currentActivity;
		
		PopupManager pum = PopupManager.getInstance();
		pum.webViewComponent = new PopupWebView(pum);

		if(pum.webViewComponent == null) 
		{
		}
	}
	
	public static void destroyWebView() 
	{
		// Posts the hide to the UI thread and returns without waiting for it.
		activity.runOnUiThread(new WebViewRunnable());
	}
}
