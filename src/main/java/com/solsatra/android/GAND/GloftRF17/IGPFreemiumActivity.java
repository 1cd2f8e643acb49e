/*
 * Shows a full-screen dialog that hosts a WebView and loads a promotion page whose URL is built
 * from the device, locale, network and screen. show() sets the shared flags and posts a runnable
 * to the UI thread; onCreate then sets up the WebView, fills the URL template's placeholders,
 * encodes the query and loads it. Static helpers open store or web links through intents and show
 * or hide loading text on the UI thread. close() clears igpVisible, releases the WebView on the UI
 * thread and dismisses the dialog. languageIndex picks the entry from every parallel text-id array
 * and from languageCodes.
 */
package com.solsatra.android.GAND.GloftRF17;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.solsatra.android.wrapper.DeviceInfo;
import com.solsatra.android.wrapper.SystemUiHelper;

import java.util.Locale;

public class IGPFreemiumActivity extends javax.microedition.lcdui.q
{
  /**
   * Set to the most recently constructed dialog; onCreate takes the JavaScript interface's context
   * from it.
   */
  static IGPFreemiumActivity instance;
  public static boolean igpVisible = false;
  /**
   * When true, the back key is consumed without closing the dialog.
   */
  public static boolean backBlocked = false;
  /**
   * Index into languageCodes and the text-id arrays; onCreate resets an out-of-range value to 0.
   */
  public static int languageIndex = 0;
  public static boolean forcePortrait = false;
  private static String gameCode = "TEST";
  /**
   * Overwritten in onCreate with the display height, then lowered by 20 on Kindle models.
   */
  private static int screenHeight = 480;
  private Display display;
  RelativeLayout layout;
  WebView webView;
  private VideoView videoView = null;
  private boolean loaded = false;
  private boolean paused = false;
  /**
   * Each text-id array has 20 entries aligned with languageCodes; indexes 13 and 14 (CZ, NL) fall
   * back to English text, and indexes 5 and 6 are both BR.
   */
  static int[] loadingTextIds = { R.string.IGP_LOADING_EN, R.string.IGP_LOADING_DE, R.string.IGP_LOADING_FR, R.string.IGP_LOADING_IT, R.string.IGP_LOADING_SP, R.string.IGP_LOADING_BR, R.string.IGP_LOADING_BR, R.string.IGP_LOADING_JP, R.string.IGP_LOADING_CN, R.string.IGP_LOADING_KR, R.string.IGP_LOADING_RU, R.string.IGP_LOADING_TR, R.string.IGP_LOADING_PL, R.string.IGP_LOADING_EN, R.string.IGP_LOADING_EN, R.string.IGP_LOADING_TH, R.string.IGP_LOADING_VI, R.string.IGP_LOADING_AR, R.string.IGP_LOADING_ID, R.string.IGP_LOADING_ZT };
  public static int[] netErrorTextIds = { R.string.IGP_NET_ERROR_EN, R.string.IGP_NET_ERROR_DE, R.string.IGP_NET_ERROR_FR, R.string.IGP_NET_ERROR_IT, R.string.IGP_NET_ERROR_SP, R.string.IGP_NET_ERROR_BR, R.string.IGP_NET_ERROR_BR, R.string.IGP_NET_ERROR_JP, R.string.IGP_NET_ERROR_CN, R.string.IGP_NET_ERROR_KR, R.string.IGP_NET_ERROR_RU, R.string.IGP_NET_ERROR_TR, R.string.IGP_NET_ERROR_PL, R.string.IGP_NET_ERROR_EN, R.string.IGP_NET_ERROR_EN, R.string.IGP_NET_ERROR_TH, R.string.IGP_NET_ERROR_VI, R.string.IGP_NET_ERROR_AR, R.string.IGP_NET_ERROR_ID, R.string.IGP_NET_ERROR_ZT };
  public static int[] okTextIds = { R.string.IGP_OK_EN, R.string.IGP_OK_DE, R.string.IGP_OK_FR, R.string.IGP_OK_IT, R.string.IGP_OK_SP, R.string.IGP_OK_BR, R.string.IGP_OK_BR, R.string.IGP_OK_JP, R.string.IGP_OK_CN, R.string.IGP_OK_KR, R.string.IGP_OK_RU, R.string.IGP_OK_TR, R.string.IGP_OK_PL, R.string.IGP_OK_EN, R.string.IGP_OK_EN, R.string.IGP_OK_TH, R.string.IGP_OK_VI, R.string.IGP_OK_AR, R.string.IGP_OK_ID, R.string.IGP_OK_ZT };
  public static int[] cannotGoBackTextIds = { R.string.IGP_CANNOT_GO_BACK_EN, R.string.IGP_CANNOT_GO_BACK_DE, R.string.IGP_CANNOT_GO_BACK_FR, R.string.IGP_CANNOT_GO_BACK_IT, R.string.IGP_CANNOT_GO_BACK_SP, R.string.IGP_CANNOT_GO_BACK_BR, R.string.IGP_CANNOT_GO_BACK_BR, R.string.IGP_CANNOT_GO_BACK_JP, R.string.IGP_CANNOT_GO_BACK_CN, R.string.IGP_CANNOT_GO_BACK_KR, R.string.IGP_CANNOT_GO_BACK_RU, R.string.IGP_CANNOT_GO_BACK_TR, R.string.IGP_CANNOT_GO_BACK_PL, R.string.IGP_CANNOT_GO_BACK_EN, R.string.IGP_CANNOT_GO_BACK_EN, R.string.IGP_CANNOT_GO_BACK_TH, R.string.IGP_CANNOT_GO_BACK_VI, R.string.IGP_CANNOT_GO_BACK_AR, R.string.IGP_CANNOT_GO_BACK_ID, R.string.IGP_CANNOT_GO_BACK_ZT };
  private static String[] languageCodes = { "EN", "DE", "FR", "IT", "SP", "BR", "BR", "JP", "CN", "KR", "RU", "TR", "PL", "CZ", "NL", "TH", "VI", "AR", "ID", "ZT" };
  /**
   * Upper-case placeholder words are swapped one at a time with plain replace in onCreate, so a
   * substituted value that contains a later placeholder word would be replaced too.
   */
  private String urlTemplate = "https://201205igp.solsatra.com/redir/freemium/hdfreemium.php?from=GAME_CODE&country=COUNTRY_DETECTED&lg=LANG&udid=UDIDPHONE&hdidfv=HDIDFV&androidid=ANDROIDID&d=DEVICE&f=FIRMWARE&game_ver=VERSION&os=android&igp_rev=1006&conn=CONNSPEED";
  private String currentUrl = "";
  String extraData = null;
  javax.microedition.lcdui.am pendingDialog = null;

  public IGPFreemiumActivity(Context context, int theme)
  {
    super(context, R.style.NoBorderDialogTheme);
    instance = this;
  }

  /**
   * Clears the dialog's WebView reference and returns null, so a caller can assign the result as
   * well.
   */
  static WebView releaseWebView(IGPFreemiumActivity activity, WebView view)
  {
    activity.webView = null;
    return null;
  }

  /**
   * Sets f.bhH to 1 (onStop resets it to 0) and marks the dialog visible before posting, so this
   * can be called from a non-UI thread.
   */
  public static void show()
  {
    javax.microedition.b.f.bhH = 1;
    igpVisible = true;
    DeviceInfo.getActivity().runOnUiThread(new ShowIgpRunnable());
  }

  // Opens a market link, falling back to the Play Store web page when no app handles it
  static void openMarketLink(IGPFreemiumActivity activity, String url)
  {
    Intent intent = new Intent();
    intent.setAction("android.intent.action.VIEW");
    intent.setData(Uri.parse(url));
    // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed because the intent is started from outside an
    // activity task flow; 65536 below is MATCH_DEFAULT_ONLY.
    intent.setFlags(268435456);
    if (DeviceInfo.getActivity().getPackageManager().queryIntentActivities(intent, 65536).size() != 0)
    {
      DeviceInfo.getActivity().startActivity(intent);
    }
    else
    {
      try
      {
        Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse(url.replaceAll("market://details", "https://play.google.com/store/apps/details").replaceAll("market://search", "https://play.google.com/store/search")));
        webIntent.setFlags(268435456);
        DeviceInfo.getActivity().startActivity(webIntent);
      }
      catch (Exception e)
      {
      }
    }
  }

  static void showLoading(IGPFreemiumActivity activity)
  {
    // The text is resolved on the calling thread and only the display is posted to the UI thread.
    String text = DeviceInfo.getActivity().getString(loadingTextIds[languageIndex]);
    DeviceInfo.getActivity().runOnUiThread(new ShowLoadingRunnable(activity, text));
  }

  // Opens an Amazon link, falling back to the web page when no app handles it
  static void openAmazonLink(IGPFreemiumActivity activity, String url)
  {
    Intent intent = new Intent();
    intent.setAction("android.intent.action.VIEW");
    intent.setData(Uri.parse(url));
    intent.setFlags(268435456);
    if (DeviceInfo.getActivity().getPackageManager().queryIntentActivities(intent, 65536).size() != 0)
    {
      DeviceInfo.getActivity().startActivity(intent);
    }
    else if (url.contains("www.amazon.com"))
    {
      try
      {
        Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse(url.replaceAll("amzn://", "http://")));
        webIntent.setFlags(268435456);
        DeviceInfo.getActivity().startActivity(webIntent);
      }
      catch (Exception e)
      {
      }
    }
  }

  static void hideLoading(IGPFreemiumActivity activity)
  {
    DeviceInfo.getActivity().runOnUiThread(new HideLoadingRunnable(activity));
  }

  // Opens a product in the T store app, or its web page when the app is missing
  static void openTStoreLink(IGPFreemiumActivity activity, String productId)
  {
    Intent intent = DeviceInfo.getActivity().getPackageManager().getLaunchIntentForPackage("com.skt.skaf.A000Z00040");
    if (intent != null)
    {
      // 536870912 is FLAG_ACTIVITY_SINGLE_TOP; the product path is passed to the store app as
      // bytes, e.g. productId 123 gives PRODUCT_VIEW/123/0.
      intent.addFlags(536870912);
      intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
      intent.setAction("COLLAB_ACTION");
      intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + productId + "/0").getBytes());
      intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
    }
    else
    {
      intent = new Intent("android.intent.action.VIEW", Uri.parse("http://tsto.re/" + productId));
      intent.setFlags(268435456);
    }
    // Unlike the other helpers, this start is not wrapped in a try, so a launch failure propagates
    // to the caller.
    DeviceInfo.getActivity().startActivity(intent);
  }

  /**
   * Does nothing when no activity can handle the URL.
   */
  static void openLink(IGPFreemiumActivity activity, String url)
  {
    Intent intent = new Intent();
    intent.setAction("android.intent.action.VIEW");
    intent.setData(Uri.parse(url));
    intent.setFlags(268435456);
    if (DeviceInfo.getActivity().getPackageManager().queryIntentActivities(intent, 65536).size() != 0)
    {
      DeviceInfo.getActivity().startActivity(intent);
    }
  }

  /**
   * Any exception is swallowed, so a failure before dismiss() leaves the dialog showing; on API 19
   * and up immersive mode is reapplied to the main activity.
   */
  public final void close()
  {
    try
    {
      igpVisible = false;
      if (this.webView != null)
        DeviceInfo.getActivity().runOnUiThread(new CloseWebViewRunnable(this));
      dismiss();
      if (Build.VERSION.SDK_INT >= 19)
        SystemUiHelper.applyImmersiveMode(DeviceInfo.getActivity());
      return;
    }
    catch (Exception e)
    {
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // FEATURE_NO_TITLE, which must be requested before any setContentView call.
    requestWindowFeature(1);
    setCanceledOnTouchOutside(false);
    // The same value is passed as flags and mask, so exactly these window bits are set.
    getWindow().setFlags(66304, 66304);
    // Without a context the dialog closes before any view is built.
    if (DeviceInfo.getContext() == null)
    {
      close();
      return;
    }
    this.display = ((WindowManager)DeviceInfo.getActivity().getSystemService("window")).getDefaultDisplay();
    int lang = languageIndex;
    gameCode = javax.microedition.b.f.a(javax.microedition.b.f.bgV, "GAME-IGP-CODE");
    if ((lang < 0) || (lang >= languageCodes.length))
      lang = 0;
    if (forcePortrait)
    {
      // 1 is SCREEN_ORIENTATION_PORTRAIT, applied to the host activity rather than the dialog.
      DeviceInfo.getActivity().setRequestedOrientation(1);
      screenHeight = this.display.getHeight();
      this.display.getWidth();
    }
    else
    {
      screenHeight = this.display.getHeight();
      this.display.getWidth();
    }
    this.layout = new RelativeLayout(getContext());
    this.webView = new WebView(getContext());
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setAppCacheEnabled(false);
    this.webView.getSettings().setSupportZoom(false);
    this.webView.getSettings().setBuiltInZoomControls(false);
    this.webView.getSettings().setDefaultTextEncodingName("utf-8");
    this.webView.getSettings().setLightTouchEnabled(true);
    this.webView.getSettings().setLoadsImagesAutomatically(true);
    this.webView.setWebChromeClient(new IgpWebChromeClient(this));
    this.webView.setWebViewClient(new IgpWebViewClient(this));
    this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    this.webView.getSettings().setLoadWithOverviewMode(true);
    this.webView.getSettings().setUseWideViewPort(false);
    // An alpha of 1 makes the background almost fully transparent white.
    this.webView.setBackgroundColor(Color.argb(1, 255, 255, 255));
    this.webView.setVerticalScrollbarOverlay(true);
    // Page scripts reach the IgpJavascriptInterface methods through the global object named
    // Android.
    this.webView.addJavascriptInterface(new IgpJavascriptInterface(this, instance.getContext(), this.layout), "Android");
    // On API 19 and up wide-viewport mode replaces the earlier false setting.
    if (Build.VERSION.SDK_INT >= 19)
    {
      this.webView.getSettings().setUseWideViewPort(true);
      this.webView.getSettings().setLoadWithOverviewMode(true);
    }
    if (Build.VERSION.SDK_INT >= 21)
      this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    if (Build.VERSION.SDK_INT >= 17)
      this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    setContentView(this.layout);
    int langIndex;
    // lang was already clamped above, so this keeps the same value.
    if ((lang < 0) || (lang > languageCodes.length))
      langIndex = 0;
    else
      langIndex = lang;
    igpVisible = true;
    String code = gameCode;
    igpVisible = true;
    languageIndex = langIndex;
    String deviceId = DeviceInfo.getDeviceId();
    String country = Locale.getDefault().getCountry();
    String deviceModel = Build.MANUFACTURER + "_" + Build.MODEL;
    String firmware = Build.VERSION.RELEASE;
    if ((deviceModel.toLowerCase().contains("kindle")) && (deviceId.length() <= 1))
      Settings.Secure.getString(DeviceInfo.getActivity().getContentResolver(), "android_id");
    // DeviceInfo.prepareUrl may change the template before the placeholders are replaced.
    urlTemplate = DeviceInfo.prepareUrl(urlTemplate);
    currentUrl = urlTemplate.replace("LANG", languageCodes[languageIndex]);
    currentUrl = currentUrl.replace("GAME_CODE", code);
    currentUrl = currentUrl.replace("COUNTRY_DETECTED", country);
    currentUrl = currentUrl.replace("ANDROIDID", DeviceInfo.getAndroidId());
    currentUrl = currentUrl.replace("UDIDPHONE", DeviceInfo.getSerial());
    currentUrl = currentUrl.replace("HDIDFV", DeviceInfo.getHdidfv());
    currentUrl = currentUrl.replace("DEVICE", deviceModel);
    currentUrl = currentUrl.replace("FIRMWARE", firmware);
    currentUrl = currentUrl.replace("VERSION", javax.microedition.b.f.bhi);
    String url = currentUrl;
    NetworkInfo networkInfo = ((ConnectivityManager)DeviceInfo.getActivity().getSystemService("connectivity")).getActiveNetworkInfo();
    // 1 when the active connection is Wi-Fi or a fast mobile network
    int fast;
    if ((networkInfo != null) && (networkInfo.isConnected()))
    {
      int type = networkInfo.getType();
      int subtype = networkInfo.getSubtype();
      if (type == 1)
      {
        fast = 1;
      }
      else if (type == ConnectivityManager.TYPE_MOBILE)
      {
        // Network subtypes follow TelephonyManager: UMTS, EVDO 0/A, HSDPA, HSUPA and HSPA count as
        // fast; unknown, GPRS, EDGE, CDMA and 1xRTT as slow; newer types are checked only on API
        // levels that define them.
        switch (subtype)
        {
        case 3:
        case 5:
        case 6:
        case 8:
        case 9:
        case 10:
          fast = 1;
          break;
        case 0:
        case 1:
        case 2:
        case 4:
        case 7:
          fast = 0;
          break;
        default:
          if ((Build.VERSION.SDK_INT >= 8) && (subtype == 11))
            fast = 0;
          else if ((Build.VERSION.SDK_INT >= 9) && (subtype == 12))
            fast = 1;
          else if ((Build.VERSION.SDK_INT >= 11) && ((subtype == 14) || (subtype == 13)))
            fast = 1;
          else if ((Build.VERSION.SDK_INT >= 13) && (subtype == 15))
            fast = 1;
          else
            fast = 0;
          break;
        }
      }
      else
      {
        fast = 0;
      }
    }
    else
    {
      fast = 0;
    }
    // For example, Wi-Fi gives conn=fast, while no active connection gives conn=slow.
    this.currentUrl = url.replace("CONNSPEED", fast != 0 ? "fast" : "slow");
    this.currentUrl = this.currentUrl + "&google_optout=" + DeviceInfo.getGoogleOptOut();
    // Removes spaces, such as those in manufacturer or model names, so the URL stays valid.
    this.currentUrl = this.currentUrl.replaceAll(" ", "");
    Display screen = ((WindowManager)DeviceInfo.getActivity().getSystemService("window")).getDefaultDisplay();
    this.currentUrl = (this.currentUrl + "&width=" + screen.getWidth());
    this.currentUrl = (this.currentUrl + "&height=" + screen.getHeight());
    String[] parts = this.currentUrl.split("[?]");
    // Everything after the first '?' is encoded into a single data parameter, e.g.
    // host/path?from=X&lg=EN becomes host/path?data=<encoded>&enc=1; a second '?' would cut the
    // query short.
    this.currentUrl = (parts[0] + "?data=" + com.solsatra.android.GAND.GloftRF17.encoding.DataEncoder.encode(parts[1]) + "&enc=1");
    if (deviceModel.toLowerCase().contains("kindle"))
      screenHeight -= 20;
    // The WebView is sized to the full display, not to screenHeight.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screen.getWidth(), screen.getHeight());
    this.layout.addView(this.webView, params);
    setContentView(this.layout, params);
    this.webView.loadUrl(this.currentUrl);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled = true;
    // 84 is KEYCODE_SEARCH and is consumed; 82 is KEYCODE_MENU, which is tracked so a long press
    // can be reported; other keys are passed on.
    if (keyCode != 84)
    {
      if (keyCode == 82)
        event.startTracking();
      else
        handled = false;
    }
    return handled;
  }

  @Override
  public boolean onKeyLongPress(int keyCode, KeyEvent event)
  {
    // Returns false for the menu key and true for every other key.
    return keyCode != 82;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    boolean handled = true;
    if (keyCode != 84)
    {
      // 4 is KEYCODE_BACK; it is consumed whether or not backBlocked lets it close the dialog.
      if (keyCode == 4)
      {
        if (!backBlocked)
          close();
      }
      else
      {
        handled = super.onKeyUp(keyCode, event);
      }
    }
    return handled;
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    // Clears the flag that show() set, so the shared state reflects that the dialog is gone.
    javax.microedition.b.f.bhH = 0;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
  }
}
