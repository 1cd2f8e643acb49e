/*
 * Connects a game to Facebook through the Facebook SDK. It logs in, restores the session across
 * the activity's lifecycle calls, loads the user's own entry and friends through Graph API
 * requests, fetches scores and achievements, and posts feed stories or shows the feed and invite
 * web dialogs. Asynchronous callbacks fill shared static state (currentFriend, friendList,
 * friendCache, scores and the GameState fields), which the game then reads. Friend photos enter
 * through onPhotoReady into ready queues. At most two PhotoDownloadTask threads append them to one
 * private file and record an offset and a length per ID, and getPhotoImage reads them back through
 * openPhotoStream. init must run before login so that an application ID and an active session
 * exist, and onStart reloads the offset tables that StopTask saves when the photo thread is
 * stopped.
 */
package com.solsatra.android2d.socialnetwork;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AppEventsLogger;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.internal.CacheableRequestBatch;
import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.solsatra.android.GAND.GloftRF17.R;
import com.solsatra.android.GAND.GloftRF17.S800x480.GameState;
import com.solsatra.android.wrapper.DeviceInfo;
import com.solsatra.android.wrapper.IgpConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the process holds one shared social state. Public methods are called
 * by the game, and the nested callbacks write results back into the fields below when each request
 * finishes.
 */
public class SocialNetwork_Facebook
{
    static {
        // One string ID per game language index, in the same order as Settings.langCodes: BR
        // appears twice and EN fills several slots, just as pt_BR and en_US do there. The array is
        // local to this static block.
        int[] cannotGoBackStringIds = {R.string.SOCIAL_CANNOT_GO_BACK_EN, R.string.SOCIAL_CANNOT_GO_BACK_DE, R.string.SOCIAL_CANNOT_GO_BACK_FR, R.string.SOCIAL_CANNOT_GO_BACK_IT, R.string.SOCIAL_CANNOT_GO_BACK_SP, R.string.SOCIAL_CANNOT_GO_BACK_BR, R.string.SOCIAL_CANNOT_GO_BACK_BR, R.string.SOCIAL_CANNOT_GO_BACK_JP, R.string.SOCIAL_CANNOT_GO_BACK_CN, R.string.SOCIAL_CANNOT_GO_BACK_KR, R.string.SOCIAL_CANNOT_GO_BACK_RU, R.string.SOCIAL_CANNOT_GO_BACK_TR, R.string.SOCIAL_CANNOT_GO_BACK_PL, R.string.SOCIAL_CANNOT_GO_BACK_EN, R.string.SOCIAL_CANNOT_GO_BACK_EN, R.string.SOCIAL_CANNOT_GO_BACK_TH, R.string.SOCIAL_CANNOT_GO_BACK_VI, R.string.SOCIAL_CANNOT_GO_BACK_AR, R.string.SOCIAL_CANNOT_GO_BACK_EN, R.string.SOCIAL_CANNOT_GO_BACK_ZT, R.string.SOCIAL_CANNOT_GO_BACK_EN, R.string.SOCIAL_CANNOT_GO_BACK_EN};
    }

    /**
     * The task of the latest requestFriends call; each call replaces it with a new one.
     */
    private static FriendRequestTask<GraphUser> friendRequestTask;
    /**
     * Set back to null by resetFriends.
     */
    private static Request pendingRequest;
    public static boolean photoPending;
    public static boolean friendsPending;
    /**
     * Appending stream into the photo file, opened by resetPhotoStorage, written under lock by
     * storePhoto and flushed by StopTask.
     */
    static OutputStream photoOutput;
    static boolean initialized;
    /**
     * The logged-in user's own entry, set by MeRequestCallback; null before that response and
     * after resetFriends, which is why getCurrentFriend substitutes an empty entry.
     */
    static FriendEntry currentFriend = null;
    /**
     * Set back to 0 by logout.
     */
    static int friendLoadIndex = 0;
    /**
     * Cleared by onFeedPostResult once a share result without error arrives.
     */
    private static FacebookDialog.PendingCall pendingCall = null;
    // Devices on which single sign-on is disabled for the login
    private static String[] ssoSuppressedDevices = {"A100", "ST25i", "MT15i"};
    /**
     * Empty until init; onResume and onPause skip app event logging while it is empty, and it
     * prefixes the scores path and the app token in getPhotoUrl.
     */
    static String applicationId = "";
    /**
     * Joined with the application ID as "appId|secret" to form the app token that getPhotoUrl
     * sends for photo lookups.
     */
    private static String applicationSecret = "";
    /**
     * Photo size in pixels, 50 by 50 unless setPhotoSize changes it; used both in the requested
     * picture field and as the decode size in getPhotoImage.
     */
    static int photoWidth = 50;
    static int photoHeight = 50;
    /**
     * Filled by FriendList.add under each entry's ID; resetFriends does not clear it, so entries
     * from earlier loads remain findable by AppScoresCallback.
     */
    static FriendCache friendCache = new FriendCache();
    /**
     * Replaced with a new list by resetFriends rather than cleared; callbacks read this field when
     * they complete, so a response arriving after a reset fills the new list.
     */
    static FriendList<GraphUser> friendList = new FriendList<GraphUser>();
    /**
     * Friend ID to photo URL, guarded by synchronizing on the map itself. A null value marks an ID
     * whose lookup has started or failed, so that ID is not fetched again until the cache is
     * cleared.
     */
    private static HashMap<String, URL> photoUrlCache = new HashMap<String, URL>();
    /**
     * Read permissions asked for at login and, in onCreate, when a saved session is reopened.
     */
    private static final List<String> readPermissions = Arrays.asList("public_profile", "email");
    /**
     * Its first element is the permission checked before any friend load.
     */
    private static final List<String> friendsPermissions = Arrays.asList("user_friends");

    static {
        Arrays.asList("email");
        Arrays.asList("publish_actions");
    }

    private static final List<String> publishPermissions = Arrays.asList("publish_actions");
    /**
     * Sends native share dialog results to onFeedPostResult, with or without an error.
     */
    private static FacebookDialog.Callback dialogCallback = new DialogCallback();
    /**
     * True from resetFriends or FriendRequestTaskImpl.prepare until a friends callback or
     * onPhotoReady sets it false.
     */
    public static boolean loadingFriends = false;
    /**
     * requestScores sends its request only while this is true; AppScoresCallback and resetFriends
     * set it false.
     */
    public static boolean scoresPending = false;
    /**
     * readyIds and readyUrls are parallel queues: onPhotoReady appends an ID and its URL together,
     * and PhotoDownloadTask removes both heads together, so index i of one always belongs to index
     * i of the other.
     */
    static ArrayList<String> readyIds = new ArrayList<String>();
    /**
     * pendingIds and pendingUrls lose an item when onPhotoReady moves it into the ready queues.
     */
    static ArrayList<String> pendingIds = new ArrayList<String>();
    /**
     * IDs that downloadPhoto left for a running download thread; downloadPhoto adds one only while
     * fewer than two are waiting.
     */
    static ArrayList<String> requestedIds = new ArrayList<String>();
    static ArrayList<URL> readyUrls = new ArrayList<URL>();
    static ArrayList<URL> pendingUrls = new ArrayList<URL>();
    /**
     * Number of PhotoDownloadTask threads running; raised under lock in onPhotoReady before the
     * thread starts and lowered under lock at the end of its run, and StopTask waits until it
     * reaches 0.
     */
    static int activeDownloads = 0;
    /**
     * Guards the photo queues, the offset and length tables, photoOutput and photoFileSize.
     */
    static Object lock = new Object();
    /**
     * Bytes appended to the photo file so far, which is the offset the next stored photo gets;
     * after photos of 1200 and 900 bytes the next one starts at 2100.
     */
    static int photoFileSize = 0;
    /**
     * photoOffsets and photoLengths give each ID's start and byte count inside the photo file; a
     * length of 0 is a placeholder for a photo that is known but not yet stored.
     */
    static Hashtable<String, Integer> photoOffsets = new Hashtable<String, Integer>();
    static Hashtable<String, Integer> photoLengths = new Hashtable<String, Integer>();
    /**
     * Reset to 0 by onPhotoReady.
     */
    static int retryCount = 0;
    /**
     * True while a StopTask is running; it ends PhotoDownloadTask loops and keeps stopPhotoThread
     * from starting a second StopTask.
     */
    static boolean stopping = false;
    /**
     * Shared session callback, added to the active session by onStart and removed by onStop.
     */
    private static Session.StatusCallback statusCallback = new SessionStatusCallback();

    /**
     * Deferred actions: onResume carries each one out when its flag is set and publish_actions is
     * granted, and afterwards clears all four flags whether or not they ran.
     */
    private static boolean pendingAchievement = false;
    private static String achievementName;
    private static boolean pendingScoreSubmit = false;
    private static int pendingScore;
    private static boolean pendingOpenGraph = false;
    /**
     * openGraphNamespace, openGraphObjectName and openGraphPropertyName form the path
     * "userId/namespace:objectName" and the parameter name of a deferred Open Graph post.
     */
    private static String openGraphNamespace;
    private static String openGraphObjectName;
    private static String openGraphPropertyName;
    private static boolean pendingFeed = false;
    /**
     * Deferred feed story fields, passed to postFeed in this order by onResume.
     */
    private static String feedMessage;
    private static String feedLink;
    private static String feedName;
    private static String feedCaption;
    private static String feedDescription;
    private static String feedPicture;
    private static String feedTags;
    private static String feedTagsSecond;
    private static String feedTagsThird;
    /**
     * 1 loads "me/friends", 2 loads "me/invitable_friends"; with any other value requestFriends
     * sends nothing and fetchFriendIds returns at once.
     */
    private static int loadingFriendType;
    /**
     * A negative value means no limit; loadFriends sets it back to -1.
     */
    private static int friendLimit = -1;
    /**
     * Set when loadFriends had to ask for user_friends, so that onResume, on return from the
     * permission screen, loads the friends if the permission was granted.
     */
    private static boolean pendingFriendsFlag = false;
    private static boolean pendingInviteRead = false;
    /**
     * The same for loadInvitableFriends, which loads only the friend IDs.
     */
    private static boolean pendingInvitableFlag = false;
    private static boolean pendingFlag = false;

    /**
     * Stores the game's language index for the dialogs' locale and the timed tasks. getLangCode
     * indexes 22 locales directly, so only 0 to 21 are valid: 5 gives pt_BR, and 22 would throw
     * when a dialog reads the locale.
     */
    public static void setLanguage(int language) {
        new StringBuilder("Facebook: setLanguage: lang: ").append(language);
        Settings.setLang(language);
    }

    /**
     * Affects later picture requests and decoding; photos already stored keep the size they were
     * downloaded at.
     */
    public static void setPhotoSize(int w, int h) {
        photoWidth = w;
        photoHeight = h;
    }

    /**
     * Asks the Graph API for the user's own entry; MeRequestCallback stores it only if this
     * session is still the active one when the answer arrives. With the default size the picture
     * field reads "picture.width(50).height(50)".
     */
    static void requestMe(Session session) {
        Request request = Request.newMeRequest(session, new MeRequestCallback(session));
        Set<String> fields = new HashSet<String>();
        fields.addAll(Arrays.asList("id", "name", "first_name", "last_name", "middle_name", "installed"));
        String picField = "picture.width(" + photoWidth + ").height(" + photoHeight + ")";
        if (picField != null) {
            fields.add(picField);
        }
        // Replaces any "fields" value the SDK put into the request with the comma-joined set built
        // above.
        Bundle parameters = request.getParameters();
        parameters.putString("fields", TextUtils.join(",", fields));
        request.setParameters(parameters);
        new StringBuilder("Facebook: Graph version: ").append(request.getVersion()).toString();
        // Runs in the background and returns at once; the result reaches MeRequestCallback.
        new RequestAsyncTask(request).execute(new Void[0]);
    }

    /**
     * Loads the friend list with names, install state, locale and photo URL. prepare sets
     * loadingFriends before the request goes out, and the task then fills friendList and queues
     * every photo.
     */
    private static void requestFriends() {
        Request request = null;
        friendRequestTask = new FriendRequestTaskImpl();
        friendRequestTask.prepare();
        Session session = Session.getActiveSession();

        // Load friends
        if (loadingFriendType == 1) {
            // Friends who use the app as well.
            request = Request.newGraphPathRequest(session, "me/friends", null);
        } else if (loadingFriendType == 2) {
            // Friends who can still be invited.
            request = Request.newGraphPathRequest(session, "me/invitable_friends", null);
        }

        if (request != null) {
            // Unlike requestMe, this adds "locale", so friend entries get a country code while the
            // user's own entry does not.
            Set<String> fields = new HashSet<String>();
            fields.addAll(Arrays.asList("id", "name", "first_name", "last_name", "middle_name", "installed", "locale"));
            String picField = "picture.width(" + photoWidth + ").height(" + photoHeight + ")";
            if (picField != null) {
                fields.add(picField);
            }
            Bundle parameters = request.getParameters();
            parameters.putString("fields", TextUtils.join(",", fields));
            request.setParameters(parameters);
            // execute makes the task the request's callback, replacing the null callback of
            // newGraphPathRequest.
            friendRequestTask.execute(request);
        }
    }

    /**
     * Fetches the given player's achievements with GET "id/achievements"; AchievementsCallback
     * stores them on that entry, an empty list when the request fails.
     */
    static void fetchAchievements(FriendEntry friend) {
        String id = friend.id;
        Bundle params = new Bundle();
        Request achievementsRequest = new Request(
                Session.getActiveSession(), 
                id + "/achievements",
                params, 
                HttpMethod.GET, 
                new AchievementsCallback(friend)
            );
        CacheableRequestBatch batch = new CacheableRequestBatch(achievementsRequest);
        // The task starts itself in its constructor, so no reference has to be kept.
        new AchievementsBatchTask(batch);
    }

    /**
     * With a null ID, onPhotoReady queues nothing and only starts a download thread while fewer
     * than two run, so two calls bring the thread count up to two: from 0 running, the first call
     * makes 1 and the second makes 2.
     */
    public static void preloadPhotos() {
        loadingFriends = false;
        int i = 0;
        while (i < 2) {
            onPhotoReady(null, null);
            i++;
        }
    }

    /**
     * Loads only the friends' IDs and adds them to friendList without clearing it. Those entries
     * have no photo URL, so any photo lookup for them goes through getPhotoUrl's own fetch.
     */
    private static void fetchFriendIds() {
        Bundle params = new Bundle();
        // Passes the session's access token as an explicit parameter next to the session.
        params.putString("access_token", Session.getActiveSession().getAccessToken());
        params.putString("fields", "id");
        FriendsRequestCallback callback = new FriendsRequestCallback();
        Request request = null;

        // Load friends
        if (loadingFriendType == 1) {
            request = new Request(Session.getActiveSession(), "me/friends", params, HttpMethod.GET, callback);
        } else if (loadingFriendType != 2) {
            return;
        } else {
            request = new Request(Session.getActiveSession(), "me/invitable_friends", params, HttpMethod.GET, callback);
        }
        // Answer goes to FriendsRequestCallback.
        request.executeAsync();
    }

    /**
     * Starts a fresh friend load. A limit set before this call is discarded here, while one set
     * afterwards, before the answer arrives, still applies, because FriendRequestTaskImpl reads
     * friendLimit when the response comes. Without user_friends the load waits for onResume.
     */
    public static void loadFriends() {
        resetFriends();
        friendLimit = -1;
        requestMe(Session.getActiveSession());
        if (!hasPermission(friendsPermissions.get(0))) {
            requestReadPermissions(friendsPermissions);
            pendingFriendsFlag = true;
        } else {
            requestFriends();
        }
    }

    /**
     * Unlike loadFriends, this does not reset the list, so the IDs are appended to the friends
     * already loaded.
     */
    public static void loadInvitableFriends() {
        requestMe(Session.getActiveSession());
        if (!hasPermission(friendsPermissions.get(0))) {
            requestReadPermissions(friendsPermissions);
            pendingInvitableFlag = true;
        } else {
            fetchFriendIds();
        }
    }

    /**
     * False when there is no active session, as well as when the permission is missing.
     */
    private static boolean hasPermission(String permissionName) {
        Session session = Session.getActiveSession();
        if (session == null || !session.getPermissions().contains(permissionName)) {
            return false;
        }
        return true;
    }

    /**
     * Turns a native share result into a code and a message: an error gives 2; otherwise the
     * completion gesture "cancel" gives 1, "post" gives 0, and any other gesture, or none, gives
     * 2. pendingCall is cleared only on the branch without an error.
     */
    public static void onFeedPostResult(Exception error, Bundle data) {
        if (error != null) {
            new StringBuilder("Facebook: PostToWall: error: ").append(error.toString());
            android.support.v4.a.j.a(2, "Error posting story");
        } else {
            String completionGesture = FacebookDialog.getNativeDialogCompletionGesture(data);
            if ("cancel".equals(completionGesture)) {
                android.support.v4.a.j.a(1, "Publish cancelled");
            } else if ("post".equals(completionGesture)) {
                android.support.v4.a.j.a(0, "Posted story");
            } else {
                new StringBuilder("Facebook: PostToWall: completionGesture: ").append(completionGesture).toString();
                android.support.v4.a.j.a(2, "Error posting story");
            }
            pendingCall = null;
        }
    }

    /**
     * Also drops the null markers, so IDs whose lookup failed can be looked up again.
     */
    public static void clearPhotoCache() {
        synchronized (photoUrlCache) {
            photoUrlCache.clear();
        }
    }

    /**
     * Runs login on the activity's UI thread, since login builds session objects from the
     * activity.
     */
    public static void runOnUi() {
        DeviceInfo.getActivity().runOnUiThread(new UiRunnable());
    }

    /**
     * Never returns null; before the user's entry arrives, the empty entry it returns has a null
     * id.
     */
    public static FriendEntry getCurrentFriend() {
        if (currentFriend != null) {
            return currentFriend;
        }
        return new FriendEntry();
    }

    /**
     * Closing with closeAndClearTokenInformation removes the stored token, so a later init finds
     * no loaded token to reopen. resetPhotoStorage then deletes the stored photos and their
     * tables.
     */
    public static void logout() {
        resetFriends();
        Session session = Session.getActiveSession();
        if (session != null) {
            session.closeAndClearTokenInformation();
        }
        resetPhotoStorage();
        friendLoadIndex = 0;
        synchronized (photoUrlCache) {
            photoUrlCache.clear();
        }
    }

    /**
     * Does nothing while a session is open. Otherwise it clears the photo caches, the friends and
     * the stored photos before opening a session for read. It needs an active session, so init has
     * to run first.
     */
    public static void login() {
        if (!isLoggedIn()) {
        synchronized (photoUrlCache) {
            photoUrlCache.clear();
        }
        List<String> permissions = readPermissions;
        resetFriends();
        resetPhotoStorage();
        Session session = Session.getActiveSession();
        // A session that has already been opened or closed is replaced with a fresh one built with
        // the application ID before opening.
        if (session.isOpened() || session.isClosed()) {
            session = new Session.Builder(DeviceInfo.getActivity()).setApplicationId(applicationId).build();
        } else {
            new Session.OpenRequest(DeviceInfo.getActivity()).setCallback(statusCallback);
        }
        // On the listed devices SUPPRESS_SSO keeps the login away from single sign-on.
        Session.OpenRequest openRequest = new Session.OpenRequest(DeviceInfo.getActivity()).setCallback(statusCallback);
        if (isSsoSuppressed()) {
            openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
        }
        openRequest.setPermissions(permissions);
        // Replaces statusCallback on this request; LoginCallback behaves the same way.
        openRequest.setCallback(new LoginCallback());
        // The session becomes active before opening, so that MeRequestCallback's check that the
        // session is still the active one succeeds for this login.
        Session.setActiveSession(session);
        session.openForRead(openRequest);
        }
    }

    /**
     * Only the entry side is upper-cased, so an entry matches only where its upper-case form
     * appears in the device name: "ST25i" is searched as "ST25I".
     */
    private static boolean isSsoSuppressed() {
        boolean suppressed = false;
        String deviceName = DeviceInfo.getDeviceName();
        for (int i = 0; i < ssoSuppressedDevices.length; i++) {
            if (deviceName.indexOf(ssoSuppressedDevices[i].toUpperCase()) >= 0) {
                suppressed = true;
                break;
            }
        }
        return suppressed;
    }

    /**
     * Sends GET "appId/scores" only while scoresPending is set, so a caller sets that flag first;
     * AppScoresCallback spreads the scores over the loaded entries.
     */
    static void requestScores() {
        if (scoresPending) {
            Request request = new Request(Session.getActiveSession(), applicationId + "/scores", null, HttpMethod.GET, new AppScoresCallback());
            new RequestAsyncTask(request).execute(new Void[0]);
        }
    }

    /**
     * Opens the SDK's permission request from the activity. The answer comes back through
     * onActivityResult, and the caller sets a pending flag that onResume checks.
     */
    private static void requestReadPermissions(List<String> permissions) {
        Session session = Session.getActiveSession();
        Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(DeviceInfo.getActivity(), permissions);
        session.requestNewReadPermissions(newPermissionsRequest);
    }

    /**
     * Same test as hasPermission for "publish_actions".
     */
    private static boolean hasPublishPermission() {
        Session session = Session.getActiveSession();
        if (session == null || !session.getPermissions().contains("publish_actions")) {
            return false;
        }
        return true;
    }

    /**
     * Sets f.bhH to 1 before asking; onActivityResult sets it to 2 once the answer is passed on.
     */
    private static void requestPublishPermissions() {
        javax.microedition.b.f.bhH = 1;
        Session session = Session.getActiveSession();
        Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(DeviceInfo.getActivity(), publishPermissions);
        session.requestNewPublishPermissions(newPermissionsRequest);
    }

    /**
     * Starts every friend-related state from empty and marks friends as loading.
     */
    private static void resetFriends() {
        loadingFriends = true;
        scoresPending = false;
        currentFriend = null;
        friendList = new FriendList<GraphUser>();
        pendingRequest = null;
    }

    /**
     * Stores the credentials and makes a new session with the application ID active. If a token
     * was cached, it reopens that session silently with the read permissions the cached token
     * already holds. It then deletes the stored photos and clears the URL cache.
     */
    public static void init(String appId, String appSecret) {
        applicationId = appId;
        applicationSecret = appSecret;
        Session.getActiveSession();
        Session.Builder sessionBuilder = new Session.Builder(DeviceInfo.getActivity());
        sessionBuilder.setApplicationId(applicationId);
        Session session = sessionBuilder.build();
        Session.setActiveSession(session);
        // CREATED_TOKEN_LOADED means the SDK found a cached token for this new session.
        if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
            Session.OpenRequest openRequest = new Session.OpenRequest(DeviceInfo.getActivity()).setCallback(statusCallback);
            if (isSsoSuppressed()) {
                openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
            }
            List<String> permissions = new ArrayList<String>();
            int size = readPermissions.size();
            for (int i = 0; i < size; i++) {
                String permission = readPermissions.get(i);
                // hasPermission reads the session just made active, so only permissions granted to
                // the cached token are asked for again.
                if (hasPermission(permission)) {
                    permissions.add(permission);
                }
            }
            openRequest.setPermissions(permissions);
            openRequest.setCallback(new SessionOpenCallback());
            session.openForRead(openRequest);
        }
        resetPhotoStorage();
        synchronized (photoUrlCache) {
            photoUrlCache.clear();
        }
    }

    /**
     * Reads the keys "to[0]", "to[1]" and so on until the first one missing. With to[0]=A and
     * to[1]=B it returns {A, B}; a gap ends the list early, a bundle with no such keys gives an
     * empty array, and a null bundle gives null.
     */
    public static String[] getInvitedFriendIds(Bundle data) {
        if (data != null) {
            ArrayList<String> ids = new ArrayList<String>();
            int i = 0;
            do {
                String invitedId = data.getString("to[" + i + "]");
                if (invitedId == null) {
                    new StringBuilder("Facebook: Invite friends: friendIDList: ").append(ids.toString());
                    return (String[]) ids.toArray(new String[ids.size()]);
                }
                ids.add(invitedId);
                i++;
            } while (true);
        }
        return null;
    }

    /**
     * Prefers "uid" over "id"; toString turns numeric IDs into strings. Returns null when neither
     * is present.
     */
    static String getId(GraphObject graphObject) {
        if (graphObject.asMap().containsKey("uid")) {
            return graphObject.getProperty("uid").toString();
        }
        if (graphObject.asMap().containsKey("id")) {
            return graphObject.getProperty("id").toString();
        }
        return null;
    }

    /**
     * Only a String value counts; any other type, or a missing key, gives null. The three name
     * getters below follow the same rule.
     */
    static String getName(GraphObject graphObject) {
        if (graphObject.asMap().containsKey("name")) {
            Object field = graphObject.getProperty("name");
            if (field instanceof String) {
                return (String) field;
            }
        }
        return null;
    }

    static String getFirstName(GraphObject graphObject) {
        if (graphObject.asMap().containsKey("first_name")) {
            Object field = graphObject.getProperty("first_name");
            if (field instanceof String) {
                return (String) field;
            }
        }
        return null;
    }

    static String getLastName(GraphObject graphObject) {
        if (graphObject.asMap().containsKey("last_name")) {
            Object field = graphObject.getProperty("last_name");
            if (field instanceof String) {
                return (String) field;
            }
        }
        return null;
    }

    static String getMiddleName(GraphObject graphObject) {
        if (graphObject.asMap().containsKey("middle_name")) {
            Object field = graphObject.getProperty("middle_name");
            if (field instanceof String) {
                return (String) field;
            }
        }
        return null;
    }

    /**
     * Returns the part after the first "_" of the locale: "en_US" gives "US". A locale with no "_"
     * has no second part, so the index 1 access throws ArrayIndexOutOfBoundsException.
     */
    static String getCountryCode(GraphObject f) {
        if (f.asMap().containsKey("locale")) {
            Object language = f.getProperty("locale");
            if (language instanceof String) {
                return ((String) language).split("_")[1];
            }
        }
        return null;
    }

    /**
     * The picture property has the form {"data":{"url":...}}; it is printed back to JSON text and
     * parsed again. A bad URL or bad JSON gives null.
     */
    static URL parsePhotoUrl(GraphObject graphObject) {
        if (graphObject.asMap().containsKey("picture")) {
            Object field = graphObject.getProperty("picture");
            try {
                JSONObject pic = new JSONObject(field.toString()).getJSONObject("data");
                if (pic != null) {
                    try {
                        return new URL(pic.getString("url"));
                    } catch (MalformedURLException e) {
                    }
                }
            } catch (JSONException e) {
                new StringBuilder("Facebook: getPhotoUrl: Error: ").append(e.toString());
            }
        }
        return null;
    }

    /**
     * Returns the active session's access token; an active session has to exist.
     */
    public static String getPassword() {
        return Session.getActiveSession().getAccessToken();
    }

    /**
     * Finds a player's photo URL: the user's own entry first, then the loaded friends, then the
     * URL cache, and last a blocking fetch by DeviceInfo.fetchUrl. The callers in this file that
     * reach the fetch run on PhotoDownloadTask and NonFriendPhotoTask threads.
     */
    static URL getPhotoUrl(String ID) {
        if (currentFriend == null || !ID.equals(currentFriend.id)) {
            FriendList<GraphUser> friends = friendList;
            int i = 0;
            int len = friends.entries.size();
            while (i < len) {
                FriendEntry fe = friends.get(i);
                if (ID.equals(fe.id)) {
                    // Entries loaded by fetchFriendIds have a null URL, which is returned as it
                    // is.
                    return fe.photoUrl;
                }
                i++;
            }
            synchronized (photoUrlCache) {
                // A known ID returns what is cached, including a null marker, so a second caller
                // for an ID in progress or already failed gets null without a new fetch.
                if (photoUrlCache.size() > 0 && photoUrlCache.containsKey(ID)) {
                    return photoUrlCache.get(ID);
                }
                // The marker goes in before the network call, so a thread arriving meanwhile does
                // not fetch the same ID twice.
                photoUrlCache.put(ID, null);
            }
            // Both parts are URL-encoded: "|" becomes "%7C", and "picture.width(50).height(50)"
            // becomes "picture.width%2850%29.height%2850%29".
            String token = applicationId + "|" + applicationSecret;
            String picField = "picture.width(" + photoWidth + ").height(" + photoHeight + ")";
            try {
                token = URLEncoder.encode(token, "UTF-8");
                picField = URLEncoder.encode(picField, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                new StringBuilder("Facebook: getPhotoUrl: Error: ").append(e.toString()).toString();
                e.printStackTrace();
            }
            // The SDK's Settings is named in full because the nested Settings class below hides it
            // in this file.
            String uri = "https://graph." + com.facebook.Settings.getFacebookDomain() + "/" + ID + "?access_token=" + token + "&fields=" + picField;
            String jsonObj = DeviceInfo.fetchUrl(uri);
            // An empty or missing answer returns null and leaves the null marker, so the ID is not
            // tried again until the cache is cleared.
            if (jsonObj == null || jsonObj.compareTo("") == 0) {
                return null;
            }
            try {
                // The answer has the form {"picture":{"data":{"url":...}}}; on success the URL
                // replaces the null marker in the cache.
                JSONObject pictureData = new JSONObject(jsonObj).getJSONObject("picture");
                if (pictureData != null) {
                    JSONObject pic = pictureData.getJSONObject("data");
                    if (pic != null) {
                        String url = pic.getString("url");
                        try {
                            URL photoUrl = new URL(url);
                            synchronized (photoUrlCache) {
                                photoUrlCache.put(ID, photoUrl);
                            }
                            return photoUrl;
                        } catch (MalformedURLException e2) {
                            return null;
                        }
                    }
                }
            } catch (JSONException e4) {
                new StringBuilder("Facebook: getPhotoUrl: Error: ").append(e4.toString()).toString();
                e4.printStackTrace();
            }
            return null;
        }
        return currentFriend.photoUrl;
    }

    /**
     * Reads "installed" first and then "is_app_user"; only a Boolean value counts, and anything
     * else gives false.
     */
    static boolean isInstalled(GraphObject graphObject) {
        if (graphObject.asMap().containsKey("installed")) {
            Object field = graphObject.getProperty("installed");
            if (field instanceof Boolean) {
                return (Boolean) field;
            }
        }
        if (graphObject.asMap().containsKey("is_app_user")) {
            Object field = graphObject.getProperty("is_app_user");
            if (field instanceof Boolean) {
                return (Boolean) field;
            }
        }
        return false;
    }

    /**
     * POSTs a story to "me/feed" with only the non-null fields. Up to three tags are joined with
     * commas, so "A", null and "C" give "A,C". FeedPostCallback reports the result. Timed task 2
     * is started with the current language index.
     */
    private static void postFeed(String feedMessage, String feedLink, String feedName, String feedCaption, String feedDescription, String feedPicture, String feedTags, String feedTagsSecond, String feedTagsThird) {
        Bundle postParams = new Bundle();
        if (feedMessage != null) {
            postParams.putString("message", feedMessage);
        }
        if (feedLink != null) {
            postParams.putString("link", feedLink);
        }
        if (feedName != null) {
            postParams.putString("name", feedName);
        }
        if (feedCaption != null) {
            postParams.putString("caption", feedCaption);
        }
        if (feedDescription != null) {
            postParams.putString("description", feedDescription);
        }
        if (feedPicture != null) {
            postParams.putString("picture", feedPicture);
        }
        ArrayList<String> tagList = new ArrayList<String>();
        if (feedTags != null) {
            tagList.add(feedTags);
        }
        if (feedTagsSecond != null) {
            tagList.add(feedTagsSecond);
        }
        if (feedTagsThird != null) {
            tagList.add(feedTagsThird);
        }
        if (!tagList.isEmpty()) {
            postParams.putString("tags", TextUtils.join(",", tagList));
        }
        Request.Callback postCallback = new FeedPostCallback();
        Session session = Session.getActiveSession();
        Request feedReq = new Request(session, "me/feed", postParams, HttpMethod.POST, postCallback);
        new RequestAsyncTask(feedReq).execute(new Void[0]);

        IgpConfig.startTimedTask(2, Settings.getLang());
    }

    /**
     * Builds the same parameters as postFeed, plus the locale once a language is set, and shows
     * the web feed dialog instead of posting directly. It builds and shows a dialog, so it needs
     * the UI thread. FeedDialogListener reports the result, and timed task 1 is started.
     */
    public static void showFeedDialog(String feedMessage, String feedLink, String feedName, String feedCaption, String feedDescription, String feedPicture, String feedTags, String feedTagsSecond, String feedTagsThird) {
        Bundle postParams = new Bundle();
        if (feedMessage != null) {
            postParams.putString("message", feedMessage);
        }
        if (feedLink != null) {
            postParams.putString("link", feedLink);
        }
        if (feedName != null) {
            postParams.putString("name", feedName);
        }
        if (feedCaption != null) {
            postParams.putString("caption", feedCaption);
        }
        if (feedDescription != null) {
            postParams.putString("description", feedDescription);
        }
        if (feedPicture != null) {
            postParams.putString("picture", feedPicture);
        }
        ArrayList<String> tagList = new ArrayList<String>();
        if (feedTags != null) {
            tagList.add(feedTags);
        }
        if (feedTagsSecond != null) {
            tagList.add(feedTagsSecond);
        }
        if (feedTagsThird != null) {
            tagList.add(feedTagsThird);
        }
        if (!tagList.isEmpty()) {
            postParams.putString("tags", TextUtils.join(",", tagList));
        }
        if (Settings.wasSetLang()) {
            postParams.putString("locale", Settings.getLangCode());
        }
        WebDialog published = new WebDialog.FeedDialogBuilder(DeviceInfo.getActivity(), Session.getActiveSession(), postParams).setOnCompleteListener(new FeedDialogListener()).build();
        published.getWindow().setFlags(1024, 1024);
        published.show();

        IgpConfig.startTimedTask(1, Settings.getLang());
    }

    /**
     * Runs the deferred actions once the app is back in front, then the friend loads waiting for
     * user_friends, then activates app event logging.
     */
    public static void onResume() {
        if (pendingAchievement && hasPublishPermission()) {
            String achievement = achievementName;
            if (!hasPublishPermission()) {
                try {
                    requestPublishPermissions();
                    achievementName = achievement;
                    pendingAchievement = true;
                } catch (Exception e) {
                    Request.Callback postCallback = new AchievementPostCallback();
                    Bundle achBundle = new Bundle();
                    achBundle.putString("achievement", achievement);
                    // Posts the achievement name to "me/achievements".
                    Request achPost = new Request(Session.getActiveSession(), "me/achievements", achBundle, HttpMethod.POST, postCallback);
                    new RequestAsyncTask(achPost).execute(new Void[0]);
                }
            } else {
                Request.Callback postCallback = new AchievementPostSuccessCallback();
                Bundle achBundle = new Bundle();
                achBundle.putString("achievement", achievement);
                Request achPost = new Request(Session.getActiveSession(), "me/achievements", achBundle, HttpMethod.POST, postCallback);
                new RequestAsyncTask(achPost).execute(new Void[0]);
            }
        }

        if (pendingScoreSubmit && hasPublishPermission()) {
            int score = pendingScore;
            if (!hasPublishPermission()) {
                try {
                    requestPublishPermissions();
                    pendingScore = score;
                    pendingScoreSubmit = true;
                } catch (Exception e) {
                    Request.Callback postCallback = new ScorePostCallback();
                    Bundle scoreBundle = new Bundle();
                    scoreBundle.putInt("score", score);
                    Request scorePost = new Request(Session.getActiveSession(), "me/scores", scoreBundle, HttpMethod.POST, postCallback);
                    new RequestAsyncTask(scorePost).execute(new Void[0]);
                }
            } else {
                Request.Callback postCallback = new ScorePostSuccessCallback();
                Bundle scoreBundle = new Bundle();
                scoreBundle.putInt("score", score);
                Request scorePost = new Request(Session.getActiveSession(), "me/scores", scoreBundle, HttpMethod.POST, postCallback);
                new RequestAsyncTask(scorePost).execute(new Void[0]);
            }
        }

        // The Open Graph post goes to the user's own path, so currentFriend has to be loaded. With
        // namespace "game", object "earn" and property "achievement", it POSTs to
        // "userId/game:earn" with achievement set to achievementName.
        if (pendingOpenGraph && hasPublishPermission()) {
            String namespace = openGraphNamespace;
            String objectName = openGraphObjectName;
            String propertyName = openGraphPropertyName;
            String achievement = achievementName;
            if (!hasPublishPermission()) {
                try {
                    requestPublishPermissions();
                    openGraphNamespace = namespace;
                    openGraphObjectName = objectName;
                    openGraphPropertyName = propertyName;
                    achievementName = achievement;
                    pendingOpenGraph = true;
                } catch (Exception e) {
                    Request.Callback postCallback = new OpenGraphPostCallback();
                    Bundle graphBundle = new Bundle();
                    graphBundle.putString(propertyName, achievement);
                    Request graphRequest = new Request(Session.getActiveSession(), currentFriend.id + "/" + namespace + ":" + objectName, graphBundle, HttpMethod.POST, postCallback);
                    new RequestAsyncTask(graphRequest).execute(new Void[0]);
                }
            } else {
                Request.Callback postCallback = new OpenGraphPostSuccessCallback();
                Bundle graphBundle = new Bundle();
                graphBundle.putString(propertyName, achievement);
                Request graphRequest = new Request(Session.getActiveSession(), currentFriend.id + "/" + namespace + ":" + objectName, graphBundle, HttpMethod.POST, postCallback);
                new RequestAsyncTask(graphRequest).execute(new Void[0]);
            }
        }

        // The feed fields are copied first, because postFeed's parameters have the same names and
        // hide these fields inside it.
        if (pendingFeed && hasPublishPermission()) {
            String message = feedMessage;
            String link = feedLink;
            String name = feedName;
            String caption = feedCaption;
            String description = feedDescription;
            String picture = feedPicture;
            String tags = feedTags;
            String tagsSecond = feedTagsSecond;
            String tagsThird = feedTagsThird;
            if (!hasPublishPermission()) {
                try {
                    requestPublishPermissions();
                    feedMessage = message;
                    feedLink = link;
                    feedName = name;
                    feedCaption = caption;
                    feedDescription = description;
                    feedPicture = picture;
                    feedTags = tags;
                    feedTagsSecond = tagsSecond;
                    feedTagsThird = tagsThird;
                    pendingFeed = true;
                } catch (Exception e) {
                    postFeed(message, link, name, caption, description, picture, tags, tagsSecond, tagsThird);
                }
            } else {
                postFeed(message, link, name, caption, description, picture, tags, tagsSecond, tagsThird);
            }
        }

        // All four flags clear here whether or not their action ran, so an action whose permission
        // is still missing is dropped rather than retried.
        pendingAchievement = false;
        pendingScoreSubmit = false;
        pendingOpenGraph = false;
        pendingFeed = false;

        String friendsPermission = friendsPermissions.get(0);
        if (pendingFriendsFlag) {
            boolean b = hasPermission(friendsPermission);
            // j.b is given whether user_friends was granted, whichever way it went.
            android.support.v4.a.j.b(b);
            if (b) {
                requestFriends();
            }
        } 
        if (pendingInvitableFlag) {
            boolean b = hasPermission(friendsPermission);
            android.support.v4.a.j.b(b);
            if (b) {
                fetchFriendIds();
            }
        }
        pendingFriendsFlag = false;
        pendingInviteRead = false;
        pendingInvitableFlag = false;
        pendingFlag = false;

        new StringBuilder("Facebook: ApplicationId").append(applicationId).toString();
        // App event logging is active only between here and onPause, and only once an application
        // ID is known.
        if (!applicationId.equals("") && DeviceInfo.getContext() != null) {
            AppEventsLogger.activateApp(DeviceInfo.getContext(), applicationId);
        }
    }

    /**
     * Saves the photo tables through StopTask and stops the download loops before the app goes to
     * the background.
     */
    public static void onPause() {
        stopPhotoThread();
        if (!applicationId.equals("") && DeviceInfo.getContext() != null) {
            AppEventsLogger.deactivateApp(DeviceInfo.getContext(), applicationId);
        }
    }

    /**
     * Computes a SHA digest of each signing certificate and encodes it in Base64, then adds app
     * event logging. It restores a saved session only when none is active and saved state exists,
     * reopening it with the full read permissions if its token was loaded.
     */
    public static void onCreate(Bundle savedInstanceState) {
        try {
            PackageInfo info = DeviceInfo.getActivity().getPackageManager().getPackageInfo(DeviceInfo.getActivity().getPackageName(), 64);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Base64Coder.encodeToString(md.digest(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.toString();
        } catch (NoSuchAlgorithmException e2) {
            e2.toString();
        }
        Settings.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        if (Session.getActiveSession() == null && savedInstanceState != null) {
            Session session = Session.restoreSession(DeviceInfo.getActivity(), null, statusCallback, savedInstanceState);
            Session.setActiveSession(session);
            if (session != null && session.getState() != null && session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                Session.OpenRequest openRequest = new Session.OpenRequest(DeviceInfo.getActivity()).setCallback(statusCallback);
                if (isSsoSuppressed()) {
                    openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
                }
                openRequest.setPermissions(readPermissions);
                session.openForRead(openRequest);
            }
        }
    }

    /**
     * Reloads each stored photo's offset and length saved by StopTask. resetPhotoStorage, which
     * init and login run, deletes those files and empties the tables again.
     */
    public static void onStart() {
        photoOffsets = DeviceInfo.loadTable("FileOfOffsets");
        photoLengths = DeviceInfo.loadTable("FileOfLengths");
        Session session = Session.getActiveSession();
        if (session != null) {
            session.addCallback(statusCallback);
        }
    }

    /**
     * The photo thread is stopped here only when a session exists; onPause and onDestroy stop it
     * in any case.
     */
    public static void onStop() {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.removeCallback(statusCallback);
            stopPhotoThread();
        }
    }

    public static void onDestroy() {
        stopPhotoThread();
    }

    /**
     * Lets onCreate restore the session from this bundle after the activity is recreated.
     */
    public static void onSaveInstanceState(Bundle ofState) {
        Session session = Session.getActiveSession();
        if (session != null) {
            Session.saveSession(session, ofState);
        }
    }

    /**
     * Forwards the result of the login or permission screen to the session; without a session,
     * f.bhH keeps its value.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(DeviceInfo.getActivity(), requestCode, resultCode, data);
            javax.microedition.b.f.bhH = 2;
        }
    }

    /**
     * True only for an active session that is open and not closed.
     */
    public static boolean isLoggedIn() {
        Session session = Session.getActiveSession();
        return (session == null || !session.isOpened() || session.isClosed()) ? false : true;
    }

    /**
     * Shows the invite dialog limited to friends who do not use the app, with the message and game
     * data, and the locale once a language is set. RequestsDialogListener reports the result, and
     * f.bhH is set to 1 after the dialog is shown.
     */
    public static void showInviteDialog(String message, String data) {
        Bundle params = new Bundle();
        params.putString("filters", "app_non_users");
        params.putString("message", message);
        params.putString("data", data);
        if (Settings.wasSetLang()) {
            params.putString("locale", Settings.getLangCode());
        }
        WebDialog requestsDialog = new WebDialog.RequestsDialogBuilder(DeviceInfo.getActivity(), Session.getActiveSession(), params).setOnCompleteListener(new RequestsDialogListener()).build();
        requestsDialog.getWindow().setFlags(1024, 1024);
        requestsDialog.show();
        javax.microedition.b.f.bhH = 1;
    }   

    /**
     * Starts at most one StopTask at a time; setting stopping first also ends the download loops
     * after their current photo.
     */
    private static void stopPhotoThread() {
        if (!stopping) {
            stopping = true;
            new Thread(new StopTask()).start();
        }
    }

    /**
     * Queues a player's photo for download and makes sure a download thread runs. An ID with a
     * stored length other than 0 is not queued again, and an ID already in readyIds is ignored, so
     * repeated calls for the same ID download once. A null ID only starts a thread.
     */
    static void onPhotoReady(String friendId, URL photoUrl) {
        loadingFriends = false;
        retryCount = 0;
        synchronized (lock) {
            if (friendId != null) {
                if (!photoOffsets.containsKey(friendId)) {
                    // Unknown IDs get a 0/0 placeholder first, so the length lookup below always
                    // finds a value.
                    putPhotoInfo(friendId, 0, 0);
                }
                if (photoLengths.get(friendId).intValue() == 0 && !readyIds.contains(friendId)) {
                    readyIds.add(friendId);
                    if (pendingIds.contains(friendId)) {
                        pendingIds.remove(friendId);
                    }
                    // The URL may be null for entries loaded without a picture; PhotoDownloadTask
                    // then looks it up through getPhotoUrl.
                    readyUrls.add(photoUrl);
                    if (pendingUrls.contains(photoUrl)) {
                        pendingUrls.remove(photoUrl);
                    }
                }
            }
            // At most two photo downloads run at the same time
            if (activeDownloads < 2) {
                // Counted before the thread starts, so a concurrent call inside the lock sees the
                // new count.
                activeDownloads++;
                new Thread(new PhotoDownloadTask()).start();
            }
        }
    }

    /**
     * Fetches one player's score with GET "userID/scores". The score argument is not sent. An
     * unknown ID gives -2, which is below -1, so only the user and loaded friends are asked.
     */
    static void requestScoresFor(String userID, int score) {
        int index = friendIndexOf(userID);
        if (index < -1) {
            return;
        }
        Request req = new Request(Session.getActiveSession(), userID + "/scores", null, HttpMethod.GET, 
            new ScoreFetchCallback(index));
        new RequestAsyncTask(req).execute(new Void[0]);
    }    

    // -1 for the user, the position in friendList for a friend, -2 for any other ID
    private static int friendIndexOf(String userID) {
        FriendEntry me = currentFriend;
        if (me != null && userID.equals(me.id)) {
            return -1;
        }
        FriendList<GraphUser> friends = friendList;
        for (int i = 0; i < friends.entries.size(); i++) {
            if (userID.equals(friends.get(i).id)) {
                return i;
            }
        }
        return -2;
    }

    /**
     * When bytes are stored for the ID, they go with the photo size to al.a and its result is
     * returned. Otherwise, or when reading throws (an ID missing from the tables throws while
     * unboxing), a download starts and null is returned, so callers ask again later. A null or
     * empty ID gives null without a download.
     */
    public static javax.microedition.lcdui.al getPhotoImage(String id) {
        javax.microedition.lcdui.al image = null;
        if (id != null) {
            try {
                if (id.length() > 0) {
                    InputStream stream = openPhotoStream(id);
                    if (stream != null) {
                        image = javax.microedition.lcdui.al.a(stream, photoWidth, photoHeight);
                        stream.close();
                        new StringBuilder("Facebook: create non-friends ID").append(id).append(" p:").append(image);
                    } else {
                        downloadPhoto(id);
                    }
                }
            } catch (Exception e) {
                downloadPhoto(id);
                return null;
            }
        }
        return image;
    }

    /**
     * With no download thread running, a NonFriendPhotoTask starts at once. While one runs, an ID
     * already in the ready or pending queues is left for it in requestedIds, as long as fewer than
     * two are waiting. Once two are waiting, the call does nothing. An ID in neither queue still
     * gets its own thread.
     */
    public static void downloadPhoto(String friendID) {
        boolean bDownloadNow = true;
        if ( activeDownloads > 0 ) {
            if ( requestedIds.size() < 2 ) {
                if ( readyIds.contains(friendID) || pendingIds.contains(friendID) ) {
                    requestedIds.add(friendID);
                    bDownloadNow = false;
                }
            } else {
                bDownloadNow = false;
            }
        }
        if (bDownloadNow) {
            new Thread(new NonFriendPhotoTask(friendID)).start();
        }
    }
    
    /**
     * Copies one photo's bytes out of the shared file: offset 2100 and length 900 skip 2100 bytes
     * and read 900. A length of 0, or any read error, gives null. An ID absent from the tables
     * throws a NullPointerException while unboxing.
     */
    public static InputStream openPhotoStream(String id) {
        ByteArrayInputStream retval = null;
        int offset = photoOffsets.get(id).intValue();
        int size = photoLengths.get(id).intValue();
        if (size != 0) {
            byte[] imageData = new byte[size];
            BufferedInputStream in = null;
            try {
                in = new BufferedInputStream(openPhotoInput("facebook" + "/" + "Facebook_photos"));
                in.skip((long) offset);
                in.read(imageData);
                retval = new ByteArrayInputStream(imageData);
            } catch (Exception e) {
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        return retval;
    }

    /**
     * Writes both tables together so they always hold the same IDs; every caller in this file
     * holds lock.
     */
    static void putPhotoInfo(String friendId, int offset, int size) {
        photoOffsets.put(friendId, new Integer(offset));
        photoLengths.put(friendId, new Integer(size));
    }

    /**
     * Empties the queues and tables, deletes the photo file and both saved tables, then reopens
     * the file for appending. Since the file was just deleted, photoFileSize normally comes out as
     * 0, and new offsets start there.
     */
    public static void resetPhotoStorage() {
        synchronized (lock) {
            photoOffsets = new Hashtable<String, Integer>();
            photoLengths = new Hashtable<String, Integer>();
            readyIds = new ArrayList<String>();
            pendingIds = new ArrayList<String>();
            requestedIds = new ArrayList<String>();
            readyUrls = new ArrayList<URL>();
            pendingUrls = new ArrayList<URL>();
            try {
                DeviceInfo.getContext().getFileStreamPath(("facebook" + "/" + "Facebook_photos").replace("/", "\\")).delete();
                DeviceInfo.getActivity().deleteFile("FileOfOffsets");
                DeviceInfo.getActivity().deleteFile("FileOfLengths");
            } catch (Exception e) {
            }
            try {
                photoFile("facebook").mkdir();
                if (photoOutput != null) {
                    // The old stream is closed before it is replaced, so its handle is not left
                    // open.
                    photoOutput.close();
                }
                photoFileSize = (int) photoFile("facebook" + "/" + "Facebook_photos").length();
                photoOutput = new BufferedOutputStream(openPhotoOutput("facebook" + "/" + "Facebook_photos", 32768), 16384);
            } catch (Exception e2) {
                new StringBuilder("Facebook: exception create photo folder ").append(e2.toString());
            }
        }
    }

    // Private file names may not contain path separators, so "/" is replaced by "\"
    private static File photoFile(String filename) {
        // Builds the path inside the app's files directory from the given name.
        return new File((DeviceInfo.getContext().getFilesDir().getAbsolutePath() + "/" + filename).replace("/", "\\"));
    }

    /**
     * A missing file gives null; openPhotoStream then fails on read and returns null.
     */
    private static FileInputStream openPhotoInput(String filename) {
        try {
            return DeviceInfo.getContext().openFileInput(filename.replace("/", "\\"));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    private static FileOutputStream openPhotoOutput(String filename, int mode) {
        try {
            // Opens the file inside the app's private directory under the same name that
            // openPhotoInput reads.
            return DeviceInfo.getContext().openFileOutput(filename.replace("/", "\\"), 32768);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * 1 selects "me/friends", 2 "me/invitable_friends"; it is read when a load starts.
     */
    public static void setLoadingFriendType(int friendType) {
        new StringBuilder("Facebook: setLoadingFriendType: type: ").append(friendType);
        loadingFriendType = friendType;
    }

    /**
     * A negative limit means all friends; read when the friends' answer arrives.
     */
    public static void setLoadingFriendLimit(int maxFriends) {
        new StringBuilder("Facebook: setLoadingFriendLimit: limit: ").append(maxFriends);
        friendLimit = maxFriends;
    }

    /**
     * The SDK's settings (com.facebook.Settings) with the language the game gives the social
     * network through setLanguage: once one is set the dialogs send its locale, and the shares
     * report it.
     */
    static final class Settings {
        // The locale of each of the game's languages, in the order of the "cannot go back" texts at the top
        private static final String[] langCodes = {"en_US", "de_DE", "fr_FR", "it_IT", "es_ES", "pt_BR", "pt_BR", "ja_JP", "zh_CN", "ko_KR", "ru_RU", "tr_TR", "pl_PL", "en_US", "en_US", "th_TH", "vi_VN", "ar_AR", "en_US", "zh_TW", "en_US", "en_US"};
        /**
         * Index into langCodes, 0 to 21.
         */
        private static int lang;
        /**
         * False until setLanguage is first called; the dialogs send a locale only after that.
         */
        private static boolean langSet;

        /**
         * The SDK's own Settings is named in full because this class hides its name.
         */
        static void addLoggingBehavior(LoggingBehavior behavior) {
            com.facebook.Settings.addLoggingBehavior(behavior);
        }

        static void setLang(int language) {
            lang = language;
            langSet = true;
        }

        static int getLang() {
            return lang;
        }

        static boolean wasSetLang() {
            return langSet;
        }

        /**
         * Indexes directly, so an index outside 0 to 21 throws ArrayIndexOutOfBoundsException.
         */
        static String getLangCode() {
            return langCodes[lang];
        }
    }

    /**
     * A player of the social network: the user (currentFriend) or a friend.
     */
    static class FriendEntry {
        /**
         * Null when the graph object had neither "uid" nor "id".
         */
        String id;
        String name;
        String firstName;
        String lastName;
        String middleName;
        /**
         * Set only for friend loads, which ask for "locale"; null for the user's own entry.
         */
        String countryCode;
        boolean installed;
        /**
         * Null for entries loaded by fetchFriendIds, which ask only for "id".
         */
        URL photoUrl;
        /**
         * 0 until AppScoresCallback or ScoreFetchCallback sets it.
         */
        int score;
        /**
         * Null until fetchAchievements answers, then a list that is empty when the request failed.
         */
        List<GraphObject> achievements;

        /**
         * Used by getCurrentFriend when no user entry is loaded.
         */
        FriendEntry() {
        }

        FriendEntry(GraphObject graphObject) {
            id = getId(graphObject);
            name = getName(graphObject);
            firstName = getFirstName(graphObject);
            lastName = getLastName(graphObject);
            middleName = getMiddleName(graphObject);
            countryCode = getCountryCode(graphObject);
            installed = isInstalled(graphObject);
            photoUrl = parsePhotoUrl(graphObject);
        }
    }

    /**
     * The friends loaded, as the service sent them and as entries.
     */
    static class FriendList<T extends GraphObject> {
        /**
         * graphObjects and entries are parallel: index i of each describes the same friend.
         */
        ArrayList<T> graphObjects = new ArrayList<T>();
        ArrayList<FriendEntry> entries = new ArrayList<FriendEntry>();

        /**
         * Appends to both lists at the same index and caches the entry by ID; a later friend with
         * the same ID replaces the earlier one in friendCache but stays in both lists.
         */
        void add(T graphObject) {
            FriendEntry entry = new FriendEntry(graphObject);
            graphObjects.add(graphObject);
            entries.add(entry);
            friendCache.put(entry.id, entry);
        }

        FriendEntry get(int i) {
            return entries.get(i);
        }
    }

    /**
     * Every friend entry loaded, by ID.
     */
    static class FriendCache extends HashMap<String, FriendEntry> {
    }

    /**
     * The "data" list of a response, empty when the request failed.
     */
    static List<GraphObject> getData(Response response) {
        // Never returns null: an error, a missing result or a missing "data" list all give a new
        // empty list, so callers can loop over it directly.
        GraphMultiResult result = response.getError() == null ? response.getGraphObjectAs(GraphMultiResult.class) : null;
        return result == null || result.getData() == null ? new ArrayList<GraphObject>() : result.getData();
    }

    /**
     * prepare must run before execute; execute makes the task its own request's callback and runs
     * the request in the background.
     */
    static abstract class FriendRequestTask<T extends GraphObject> implements Request.Callback {
        abstract void prepare();

        void execute(Request request) {
            request.setCallback(this);
            new RequestAsyncTask(request).execute(new Void[0]);
        }
    }

    /**
     * Loads the friends (up to friendLimit when one is set) into friendList, then their photos.
     */
    static class FriendRequestTaskImpl extends FriendRequestTask<GraphUser> {
        void prepare() {
            loadingFriends = true;
        }

        /**
         * Adds friends until friendLimit entries are held: with a limit of 10 and 25 friends in
         * the answer, the first 10 are kept. Then it queues the photo of every entry in the list,
         * including ones loaded earlier.
         */
        public void onCompleted(Response response) {
            for (GraphObject friend : getData(response)) {
                if (friendLimit < 0 || friendList.graphObjects.size() < friendLimit) {
                    friendList.add(friend.cast(GraphUser.class));
                }
            }
            loadingFriends = false;
            for (int i = 0; i < friendList.entries.size(); i++) {
                onPhotoReady(friendList.get(i).id, friendList.get(i).photoUrl);
            }
        }
    }

    /**
     * Adds the friends' IDs (fetchFriendIds) to friendList.
     */
    static class FriendsRequestCallback implements Request.Callback {
        /**
         * Adds every ID with no limit and queues no photos.
         */
        public void onCompleted(Response response) {
            for (GraphObject friend : getData(response)) {
                friendList.add(friend.cast(GraphUser.class));
            }
            loadingFriends = false;
        }
    }

    /**
     * The user's own entry, with the photo, while the session asked for is still the active one.
     */
    static class MeRequestCallback implements Request.GraphUserCallback {
        private final Session session;

        MeRequestCallback(Session session) {
            this.session = session;
        }

        /**
         * Drops answers for a session replaced in the meantime, since login and init build new
         * sessions. Otherwise it stores the entry, gives the game the user's ID and queues the
         * user's photo.
         */
        public void onCompleted(GraphUser user, Response response) {
            if (user != null && session == Session.getActiveSession()) {
                currentFriend = new FriendEntry(user);
                GameState.socialUserId = currentFriend.id;
                onPhotoReady(currentFriend.id, currentFriend.photoUrl);
            }
        }
    }

    static class AchievementsCallback implements Request.Callback {
        private final FriendEntry friend;

        AchievementsCallback(FriendEntry friend) {
            this.friend = friend;
        }

        /**
         * Writes to the entry given at request time, even if the lists have been reset since.
         */
        public void onCompleted(Response response) {
            friend.achievements = getData(response);
        }
    }

    static class AchievementsBatchTask extends RequestAsyncTask {
        AchievementsBatchTask(CacheableRequestBatch batch) {
            super(batch);
            // Runs the batch as soon as it is constructed.
            execute(new Void[0]);
        }
    }

    /**
     * The app's scores ({"user":{"id":...},"score":N}) given to the friends and the user.
     */
    static class AppScoresCallback implements Request.Callback {
        /**
         * Matches each score's user against friendCache, with the user's own entry taking
         * precedence. Scores that are not numbers are skipped, and scoresPending clears even when
         * the request failed, because getData then returns an empty list.
         */
        public void onCompleted(Response response) {
            for (GraphObject entry : getData(response)) {
                GraphObject user = entry.getPropertyAs("user", GraphObject.class);
                FriendEntry friend = user == null ? null : friendCache.get(getId(user));
                if (currentFriend != null && user != null && currentFriend.id.equals(getId(user))) {
                    friend = currentFriend;
                }
                if (friend != null && entry.getProperty("score") instanceof Number) {
                    friend.score = ((Number) entry.getProperty("score")).intValue();
                }
            }
            scoresPending = false;
        }
    }

    /**
     * A player's score: with index -1 the user's, otherwise the friend's at that index.
     */
    static class ScoreFetchCallback implements Request.Callback {
        private final int index;

        ScoreFetchCallback(int index) {
            this.index = index;
        }

        public void onCompleted(Response response) {
            List<GraphObject> scores = getData(response);
            FriendList<GraphUser> friends = friendList;
            // The index was taken at request time; if friendList was replaced meanwhile, it refers
            // to the new list, and an index past its end gives no entry.
            FriendEntry friend = index < 0 ? currentFriend : index < friends.entries.size() ? friends.get(index) : null;
            // Uses the first score in the answer; an empty answer leaves the score unchanged.
            if (friend != null && scores.size() > 0 && scores.get(0).getProperty("score") instanceof Number) {
                friend.score = ((Number) scores.get(0).getProperty("score")).intValue();
            }
        }
    }

    /**
     * A post's answer to the game: 0 posted, 2 an error.
     */
    static class FeedPostCallback implements Request.Callback {
        /**
         * Reports 0 when the request had no error and 2 when it had one.
         */
        public void onCompleted(Response response) {
            if (response.getError() != null) {
                android.support.v4.a.j.a(2, "Error posting story");
            } else {
                android.support.v4.a.j.a(0, "Posted story");
            }
        }
    }

    /**
     * These subclasses report exactly as FeedPostCallback does.
     */
    static class AchievementPostCallback extends FeedPostCallback {
    }

    static class AchievementPostSuccessCallback extends FeedPostCallback {
    }

    static class ScorePostCallback extends FeedPostCallback {
    }

    static class ScorePostSuccessCallback extends FeedPostCallback {
    }

    static class OpenGraphPostCallback extends FeedPostCallback {
    }

    static class OpenGraphPostSuccessCallback extends FeedPostCallback {
    }

    /**
     * The feed dialog's answer to the game: 0 posted, 1 cancelled by the user, 2 an error.
     */
    static class FeedDialogListener implements WebDialog.OnCompleteListener {
        public void onComplete(Bundle values, com.facebook.FacebookException error) {
            // A cancellation exception, or no error with no post_id, counts as cancelled by the
            // user.
            if (error instanceof com.facebook.FacebookOperationCanceledException || (error == null && values.getString("post_id") == null)) {
                android.support.v4.a.j.a(1, "Publish cancelled");
            } else if (error != null) {
                android.support.v4.a.j.a(2, "Error posting story");
            } else {
                android.support.v4.a.j.a(0, "Posted story");
            }
        }
    }

    /**
     * The invitation's answer to the game: 0 sent (getInvitedFriendIds reads to whom), 1 cancelled
     * by the user, 2 an error.
     */
    static class RequestsDialogListener implements WebDialog.OnCompleteListener {
        public void onComplete(Bundle values, com.facebook.FacebookException error) {
            // No error and no "request" value counts as cancelled, as does a cancellation
            // exception.
            if (error instanceof com.facebook.FacebookOperationCanceledException || (error == null && values.getString("request") == null)) {
                android.support.v4.a.j.a(1, "Request cancelled");
            } else if (error != null) {
                android.support.v4.a.j.a(2, "Error sending request");
            } else {
                android.support.v4.a.j.a(0, "Request sent");
            }
        }
    }

    static class DialogCallback implements FacebookDialog.Callback {
        /**
         * Passes a null error, so onFeedPostResult decides from the completion gesture.
         */
        public void onComplete(FacebookDialog.PendingCall call, Bundle data) {
            onFeedPostResult(null, data);
        }

        public void onError(FacebookDialog.PendingCall call, Exception error, Bundle data) {
            onFeedPostResult(error, data);
        }
    }

    /**
     * Once the session is open the game has its token (GameState.socialSession, socialToken) and
     * the user's own entry is asked for.
     */
    static class SessionStatusCallback implements Session.StatusCallback {
        public void call(Session session, SessionState state, Exception exception) {
            // States other than open, such as closing, change nothing here.
            if (state.isOpened()) {
                GameState.socialSession = GameState.isLoggedIn = GameState.loggedIn = true;
                GameState.socialToken = session.getAccessToken();
                GameState.loginProvider = "facebook";
                requestMe(session);
            }
        }
    }

    /**
     * Behaves exactly as SessionStatusCallback; login uses it for its open request.
     */
    static class LoginCallback extends SessionStatusCallback {
    }

    /**
     * Behaves exactly as SessionStatusCallback; init uses it when reopening a cached token.
     */
    static class SessionOpenCallback extends SessionStatusCallback {
    }

    /**
     * The log-in, which opens the social network's activity, on the UI thread.
     */
    static class UiRunnable implements Runnable {
        public void run() {
            login();
        }
    }

    /**
     * Appends the photo at the URL to Facebook_photos and records where it stands.
     */
    static void storePhoto(String id, URL url) {
        // Reads the whole photo outside the lock, then appends it and records it under lock, so
        // two threads never interleave bytes and each offset matches its data. With photoFileSize
        // 2100 and 900 bytes read, the ID gets offset 2100 and length 900, and the size becomes
        // 3000. Any failure, including a null photoOutput, records nothing.
        try {
            InputStream in = url.openStream();
            byte[] data;
            try {
                data = in.readAllBytes();
            } finally {
                in.close();
            }
            synchronized (lock) {
                photoOutput.write(data);
                photoOutput.flush();
                putPhotoInfo(id, photoFileSize, data.length);
                photoFileSize += data.length;
            }
        } catch (Exception e) {
            new StringBuilder("Facebook: photo download: Error: ").append(e.toString());
        }
    }

    /**
     * Downloads the ready photos one after another, then those downloadPhoto asked for meanwhile.
     */
    static class PhotoDownloadTask implements Runnable {
        /**
         * Takes one ID at a time under lock, ready photos before requested ones, and does the
         * network work outside the lock. It ends when both queues are empty or stopping is set.
         * Requested IDs have no URL and go through getPhotoUrl.
         */
        public void run() {
            while (!stopping) {
                String id;
                URL url;
                synchronized (lock) {
                    if (!readyIds.isEmpty()) {
                        id = readyIds.remove(0);
                        url = readyUrls.remove(0);
                    } else if (!requestedIds.isEmpty()) {
                        id = requestedIds.remove(0);
                        url = null;
                    } else {
                        break;
                    }
                }
                if (url == null) {
                    url = getPhotoUrl(id);
                }
                if (url != null) {
                    storePhoto(id, url);
                }
            }
            // Lowered only after the loop ends, so StopTask waits for the photo in progress.
            synchronized (lock) {
                activeDownloads--;
            }
        }
    }

    /**
     * The photo of a player who is not among the friends loaded: its URL is asked for first.
     */
    static class NonFriendPhotoTask implements Runnable {
        private final String id;

        NonFriendPhotoTask(String id) {
            this.id = id;
        }

        /**
         * Not counted in activeDownloads, so StopTask does not wait for this thread.
         */
        public void run() {
            URL url = getPhotoUrl(id);
            if (url != null) {
                storePhoto(id, url);
            }
        }
    }

    /**
     * Waits for the downloads, then keeps the photo file and its tables for the next start.
     */
    static class StopTask implements Runnable {
        public void run() {
            try {
                // Polls every 50 ms until the download threads, which saw stopping and leave their
                // loops, have finished.
                while (activeDownloads > 0) {
                    Thread.sleep(50);
                }
                // Saved under lock so no photo is written between the flush and the saves, and the
                // tables match the file.
                synchronized (lock) {
                    if (photoOutput != null) {
                        photoOutput.flush();
                    }
                    DeviceInfo.saveTable("FileOfOffsets", photoOffsets);
                    DeviceInfo.saveTable("FileOfLengths", photoLengths);
                }
            } catch (Exception e) {
                new StringBuilder("Facebook: stop: Error: ").append(e.toString());
            }
            // Cleared even after an error, so a later stopPhotoThread can start a new StopTask.
            stopping = false;
        }
    }

    static class Base64Coder {
        /**
         * Passes the flags through unchanged to android.util.Base64.
         */
        static String encodeToString(byte[] data, int flags) {
            return android.util.Base64.encodeToString(data, flags);
        }
    }
}
