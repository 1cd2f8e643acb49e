/*
 * Schedules, shows and tracks the game's push notifications, keeping all state in static fields
 * and in shared preferences. init must run first: it stores the activity in a weak reference that
 * most other methods read without a null check, refreshes the cached GCM registration id and reads
 * the launching intent. Incoming data goes through processPush, which schedules it with PushStore
 * and records the returned id under its group. When PushStore fires, showLocalPush builds an
 * intent with buildIntent and hands it to showNotification. Notifications of type launch or info
 * share one id per group and stack their messages in preferences, and clearStack empties that
 * stack for a group id carried by an intent.
 */
package com.solsatra.android.GAND.GloftRF17.PushNotification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.solsatra.android.wrapper.DeviceInfo;
import com.google.android.gcm.GCMRegistrar;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class PushNotificationManager
{
    public static boolean enabled = false;
    public static String unusedText1 = null;
    public static boolean unusedFlag1 = false;
    public static String unusedText2 = null;
    public static boolean unusedFlag2 = false;
    /**
     * Raw resource name that NotificationIcon.loadIcon looks up, so it must be set before that
     * call.
     */
    public static String iconResourceName = null;
    /**
     * Set by init and held weakly; methods that call get() on it rely on init having run with an
     * activity that is still alive.
     */
    private static WeakReference<Activity> activityRef = null;
    /**
     * Written into launch bundles as pn_launch_game. init sets it to true before reading its
     * launch intent, and startGame sets it to false when init has already run.
     */
    private static boolean gameLaunched = false;
    private static boolean goToMultiplayer = false;
    /**
     * Rebuilt by handleLaunchIntent for each push launch intent, as a copy of pn_data_bundle plus
     * two int flags.
     */
    private static Bundle launchBundle = null;
    private static PushNotificationManager instance = null;
    /**
     * Upper-case codes that setLanguage accepts; a code that is not listed falls back to "en".
     */
    private static String[] languageCodes = { "EN", "FR", "DE", "ES", "IT", "BR", "PT", "TR", "RU", "PL", "ZT", "JA", "ZH", "KO", "TH", "VI", "AR", "TK", "ID" };
    /**
     * Below API 8, init skips GCM registration entirely and only records status 1000.
     */
    private static boolean oldSdk = Build.VERSION.SDK_INT < 8;
    /**
     * Only slots 2 and 5 are written here: processPush sets slot 2 when it cannot schedule, and
     * init sets slot 5 for the registration state, which resetStatus clears.
     */
    private static int[] statusCodes = new int[7];

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Returns "" when encoding throws, for example on null text, so callers always get a string to
     * append.
     */
    private static String urlEncode(String text) {
        String encoded = "";

        try {
            encoded = URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            ;
        }

        return encoded;
    }

    /**
     * Matches the code case-insensitively against languageCodes, then passes the lower-case code
     * on with two changes: unknown codes become "en", and "BR" becomes "pt". For example, "Br"
     * becomes "BR", which is found, so "br" is passed on as "pt"; "xx" is not found and gives
     * "en". languageCode must not be null, and init must have run, because activityRef is read
     * without a check.
     */
    public static void setLanguage(String languageCode) {
        String upperCode = languageCode.toUpperCase(Locale.ENGLISH);

        int index;
        for(index = 0; index < languageCodes.length && !upperCode.equals(languageCodes[index]); ++index) {
            ;
        }

        String language;
        if (index >= languageCodes.length) {
            language = "en";
        } else {
            language = languageCode.toLowerCase(Locale.ENGLISH);
            if (language.equals("br")) {
                language = "pt";
            }
        }

        android.support.v4.a.d.b(activityRef.get(), language);
    }

    /**
     * Chooses the intent by type. "url" and "igpcode" open url in a VIEW intent, "play" and
     * "launch" get the PNBroadcast intent, "autodownload" gets null, and any other type, including
     * "", gets the PNDeleteBroadcast intent. type must not be null.
     */
    public static Intent buildIntent(Context context, String type, String url, Bundle dataBundle) {
        Intent intent = null;
        if (!type.equals("url") && !type.equals("igpcode")) {
            if (!type.equals("play") && !type.equals("launch")) {
                if (!type.equals("autodownload")) {
                    intent = new Intent("com.solsatra.android.GAND.GloftRF17.PNDeleteBroadcast");
                    if (dataBundle != null) {
                        intent.putExtra("pn_data_bundle", dataBundle);
                    }
                }
            } else {
                // Both play and launch carry the data bundle and START_FROM_PUSH, which
                // handleLaunchIntent looks for; only play also sets pn_goto_multiplayer.
                intent = new Intent("com.solsatra.android.GAND.GloftRF17.PNBroadcast");
                if (dataBundle != null) {
                    intent.putExtra("pn_data_bundle", dataBundle);
                }

                if (type.equals("play")) {
                    intent.putExtra("pn_goto_multiplayer", true);
                }

                intent.putExtra("START_FROM_PUSH", true);
            }
        } else {
            // With an empty url, or if anything in the try block throws, control falls through to
            // a bare Intent that has only the flags set.
            if (!isEmpty(url)) {
                try {
                    if (type.equals("igpcode")) {
                        // The DeviceInfo getters below are given this context when none is set
                        // yet.
                        if (DeviceInfo.getContext() == null) {
                            DeviceInfo.setContext(context);
                        }

                        String country = DeviceInfo.getCountry();
                        String device = Build.MANUFACTURER + "_" + Build.MODEL;
                        String osVersion = Build.VERSION.RELEASE;
                        String language = Locale.getDefault().getLanguage();
                        String gameVersion = android.support.v4.a.d.b(context).getString("PN_GAME_VERSION", "");
                        // Every parameter starts with &, so url must already hold a query part for
                        // the result to read as one.
                        url = url + "&udid=" + DeviceInfo.getSerial();
                        url = url + "&hdidfv=" + DeviceInfo.getHdidfv();
                        url = url + "&androidid=" + DeviceInfo.getAndroidId();
                        url = url + "&d=" + device + "&f=" + osVersion + "&country=" + country + "&lg=" + language + "&game_ver=" + gameVersion + "&igp_rev=1005";
                        // user_age is added only when it is not "-1", and gender only together
                        // with it, and only when gender is not blank.
                        if (DeviceInfo.getUserAge().compareTo("-1") != 0) {
                            url = url + "&user_age=" + DeviceInfo.getUserAge();
                            if (DeviceInfo.getGender() != null && DeviceInfo.getGender().trim().length() != 0) {
                                url = url + "&gender=" + DeviceInfo.getGender();
                            }
                        }
                    }

                    // Returning here skips the bare-Intent fallback below, which is reached only
                    // on an empty url or an exception.
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.setFlags(268435456);
                    return intent;
                } catch (Exception e) {
                    ;
                }
            }

            intent = new Intent();
            intent.setFlags(268435456);
        }

        return intent;
    }

    /**
     * Schedules the push in bundle with the delay parsed from delayText, where empty text means
     * "1". It returns PushStore's id for the push, or "e" when nothing is scheduled. The group id
     * is offset by type, written into the bundle and recorded with the id so that consumeLocalPush
     * can find it later. For example, groupId 0 with type "launch" becomes 101, which is stored as
     * pn_group_ID "101" and under LocalPNType_101.
     */
    public static String processPush(Context context, Bundle bundle, String delayText, int groupId) {
        String infoPushId = null;
        String userName = new String();
        String body = new String();
        String extraParams = new String();
        String[] fields = new String[3];
        if (bundle != null) {
            // username and body are kept apart; every other key with a string value is URL-encoded
            // into extraParams as &X_key=value. fields ends up null only when bundle is null.
            for (String key : bundle.keySet()) {
                if (key.equals("body")) {
                    body = bundle.getString("body");
                } else if (key.equals("username")) {
                    userName = bundle.getString("username");
                } else if (!isEmpty(key) && bundle.getString(key) != null) {
                    extraParams = extraParams + "&X_" + key + "=" + urlEncode(bundle.getString(key));
                }
            }

            fields[0] = userName;
            fields[1] = body;
            fields[2] = extraParams;
        } else {
            fields = null;
        }

        if (fields != null) {
            String delayValue = isEmpty(delayText) ? "1" : delayText;
            int delay = 0;

            // A parse failure leaves delay at 0, so non-numeric text takes the same path as a zero
            // or negative delay.
            try {
                delay = Integer.parseInt(delayValue);
            } catch (Exception e) {
                ;
            }

            if (delay > 0) {
                SharedPreferences preferences = android.support.v4.a.d.b(context);
                SharedPreferences.Editor editor = preferences.edit();
                String perOfDay = null;

                for (String key : bundle.keySet()) {
                    if (key.equals("infopush")) {
                        infoPushId = bundle.getString("infopush");
                    } else if (key.equals("per_of_day")) {
                        perOfDay = bundle.getString("per_of_day");
                    }
                }

                // The info_ and count_ keys are created only the first time an infopush id is
                // seen; later pushes with that id leave both untouched. per_of_day must parse as
                // an int, or the exception leaves this method.
                if (infoPushId != null && perOfDay != null && !preferences.contains("info_" + infoPushId)) {
                    editor.putInt("info_" + infoPushId, Integer.parseInt(perOfDay));
                    editor.putInt("count_" + infoPushId, 0);
                    editor.commit();
                }

                // A delay above PushStore.maxDelay sets no status and ends at the "e" return.
                if (delay <= PushStore.maxDelay) {
                    String pushType = bundle.getString("type");
                    if (!isEmpty(pushType)) {
                        if (pushType.equals("launch")) {
                            groupId += 101;
                        } else if (pushType.equals("info")) {
                            groupId += 201;
                        }
                    }

                    // These keys go into the caller's own bundle before it is handed to PushStore,
                    // so showNotification later reads pn_group_ID from the same data.
                    bundle.putString("pn_group_ID", Integer.toString(groupId));
                    bundle.putString("creation_time", PushStore.getTimeAfter("0"));
                    bundle.putString("schedule_time", PushStore.getTimeAfter(Integer.toString(delay)));
                    String localPushId = PushStore.schedule(bundle, delay);
                    // The id is appended to the list under LocalPNType_<groupId>, and the group to
                    // PN_GroupId, which processPendingGroups walks.
                    storeLocalPush(context, localPushId, Integer.toString(groupId));
                    addGroupId(context, groupId);
                    return localPushId;
                }
            } else {
                // invalid delay
                statusCodes[2] = 1006;
            }
        } else {
            // no push data
            statusCodes[2] = 1005;
        }

        "e".compareTo("e");
        // Every path that does not schedule a push ends here.
        return "e";
    }

    /**
     * Copies table into a Bundle and schedules it with group 0 through processPush. Every key and
     * value must be a String, or the cast throws. init must have run, because activityRef supplies
     * the context.
     */
    public static String handlePush(Hashtable table, String delayText, String unusedText, boolean unusedFlag) {
        Bundle bundle = new Bundle();
        Enumeration keys = table.keys();

        while(keys.hasMoreElements()) {
            Object key = keys.nextElement();
            bundle.putString((String)key, (String)table.get(key));
        }

        return processPush(activityRef.get(), bundle, delayText, 0);
    }

    /**
     * Flattens a bundle into a Hashtable in which username and body are always present, defaulting
     * to empty strings. Other keys are copied only when their value is not null, since Hashtable
     * rejects null values. A null bundle gives null.
     */
    private static Hashtable bundleToHashtable(Bundle bundle) {
        Hashtable table = new Hashtable();
        String userName = new String();
        String body = new String();
        new String();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (key.equals("body")) {
                    body = bundle.getString("body");
                } else if (key.equals("username")) {
                    userName = bundle.getString("username");
                } else if (!isEmpty(key) && bundle.get(key) != null) {
                    if (bundle.get(key) instanceof String) {
                        table.put(key, bundle.getString(key));
                    } else {
                        table.put(key, bundle.get(key));
                    }
                }
            }

            table.put("username", userName);
            table.put("body", body);
        } else {
            table = null;
        }

        return table;
    }

    /**
     * Order matters here. activityRef is set first because the registration and launch-intent code
     * read it, and gameLaunched is set to true just before handleLaunchIntent so that a push which
     * started the app reports pn_launch_game 1.
     */
    public static void init(Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (instance == null) {
            instance = new PushNotificationManager();
        }

        if (oldSdk) {
            statusCodes[5] = 1000;
        } else {
            Context context = activityRef.get();
            SharedPreferences preferences = android.support.v4.a.d.b(context);
            String regId = preferences.getString("PN_regId", "");
            // A stored registration id is reused only if it was saved with the current version
            // code and its expiry has not passed. A missing expiry reads as -1, which always
            // counts as passed.
            if (isEmpty(regId)) {
                regId = "";
            } else if (preferences.getInt("PN_appVersion", Integer.MIN_VALUE) == getVersionCode(context)) {
                long expirationTime = android.support.v4.a.d.b(activityRef.get()).getLong("PN_regId_ExpirationTimeMs", -1L);
                if (System.currentTimeMillis() > expirationTime) {
                    regId = "";
                }
            } else {
                regId = "";
            }

            if (isEmpty(regId)) {
                // Falls back to the id GCMRegistrar holds, and saves it with the current version
                // code so the check above can accept it next time.
                regId = GCMRegistrar.getRegistrationId(activityRef.get());
                if (!isEmpty(regId)) {
                    Context storeContext = activityRef.get();
                    SharedPreferences storePreferences = android.support.v4.a.d.b(storeContext);
                    int versionCode = getVersionCode(storeContext);
                    // registration id is kept for one week
                    long expiration = System.currentTimeMillis() + 604800000L;
                    SharedPreferences.Editor editor = storePreferences.edit();
                    editor.putString("PN_regId", regId);
                    editor.putInt("PN_appVersion", versionCode);
                    editor.putLong("PN_regId_ExpirationTimeMs", expiration);
                    editor.commit();
                }
            }

            // With still no id, registration is requested and slot 5 records 2001; slot 5 is 0
            // when an id is at hand.
            if (isEmpty(regId)) {
                if (instance == null) {
                    instance = new PushNotificationManager();
                }

                GCMRegistrar.register(activityRef.get(), "YOUR_GCM_SENDER_ID");
                statusCodes[5] = 2001;
            } else {
                statusCodes[5] = 0;
            }
        }

        PushStore.init();
        new ArrayList<>();
        android.support.v4.a.d.c(activity);
        PushInitializer.init(activity);
        gameLaunched = true;
        handleLaunchIntent(activity.getIntent());
        SharedPreferences.Editor editor = android.support.v4.a.d.b(activity).edit();
        // The value stored here is what buildIntent appends to igpcode URLs as game_ver.
        editor.putString("PN_GAME_VERSION", javax.microedition.b.f.bhi);
        editor.commit();
    }

    /**
     * Appends localPushId to the group's list and rewrites the whole list as a string in which
     * each id ends with "|". For example, ids A then B under group 101 give LocalPNType_101 =
     * "A|B|". Duplicates are not checked.
     */
    private static void storeLocalPush(Context context, String localPushId, String groupId) {
        List<String> localPushIds = getLocalPushList(context, groupId);
        if (localPushIds == null) {
            localPushIds = new ArrayList<>();
        }

        localPushIds.add(localPushId);
        String joined = "";

        for (String id : localPushIds) {
            joined = joined + id + "|";
        }

        String key = "LocalPNType_" + groupId;
        SharedPreferences.Editor editor = android.support.v4.a.d.b(context).edit();
        editor.putString(key, joined);
        editor.commit();
    }

    /**
     * Posts one notification. On API 13 and up, types launch and info stack into a fixed id per
     * group, unless the push has no group and is marked receive=user. All other notifications take
     * the next id from a counter that cycles from 0 to 31 and is stored under notificationID.
     * bundle must not be null, because pn_group_ID is read from it first.
     */
    public static void showNotification(Context context, String message, String title, String type, Intent intent, Bundle bundle) {
        long currentTime = System.currentTimeMillis();
        int groupId = -1;
        String groupIdText = bundle.getString("pn_group_ID");
        if (!isEmpty(groupIdText)) {
            try {
                groupId = Integer.parseInt(groupIdText);
            } catch (Exception e) {
                ;
            }
        }

        SharedPreferences preferences = android.support.v4.a.d.b(context);
        boolean fromUser = false;
        int notificationId;
        String[] stackedMessages;
        int stackCount;
        Intent deleteIntent;
        if (!type.equals("launch") && !type.equals("info") || Build.VERSION.SDK_INT < 13) {
            notificationId = preferences.getInt("notificationID", 0);
            stackedMessages = null;
            stackCount = 0;
            deleteIntent = null;
        } else {
            // Any parsed group id is reduced to 101 for launch or 201 for info, so all scheduled
            // pushes of one type share a single stack. Without a group id, launch uses 100 and
            // info uses 200.
            if (groupId == -1) {
                String receive = bundle.getString("receive");
                if (!isEmpty(receive) && receive.equals("user")) {
                    fromUser = true;
                }

                if (!fromUser) {
                    if (type.equals("launch")) {
                        groupId = 100;
                    } else {
                        groupId = 200;
                    }
                }
            } else if (type.equals("launch")) {
                groupId = 101;
            } else {
                groupId = 201;
            }

            if (!fromUser) {
                // stacked notifications of a group share one id
                notificationId = groupId + 32;
                // The saved count is the number of lines to show, including this message. It is
                // stored modulo 32, so a stored 0 means a full stack and is read as 31, which caps
                // the array at 31 entries.
                stackCount = preferences.getInt("PN_stackID_".concat(Integer.toString(notificationId)), 1);
                if (stackCount == 0) {
                    stackCount = 31;
                }

                stackedMessages = new String[stackCount];
                stackedMessages[stackCount - 1] = message;

                // Earlier messages come from slots _1 up to _(count-1), oldest first, and the new
                // message goes last. For example, count 3 reads _1 and _2 and puts the message
                // third.
                for(int index = 0; index < stackCount - 1; ++index) {
                    stackedMessages[index] = preferences.getString("PN_stackMSG_".concat(Integer.toString(notificationId)).concat("_" + Integer.toString(index + 1)), "");
                }

                deleteIntent = new Intent("com.solsatra.android.GAND.GloftRF17.PNDeleteBroadcast");
                deleteIntent.putExtra("pn_group_ID", Integer.toString(groupId));
                // The group id travels on both intents; handleLaunchIntent and
                // clearStackFromIntent read pn_group_ID to call clearStack for it.
                intent.putExtra("pn_group_ID", Integer.toString(groupId));
            } else {
                notificationId = preferences.getInt("notificationID", 0);
                stackedMessages = null;
                stackCount = 0;
                deleteIntent = null;
            }
        }

        PushInitializer.init(context);
        intent.putExtra("pn_lib_intent", true);
        NotificationBuilder builder;
        if (Build.VERSION.SDK_INT < 11) {
            builder = new LegacyNotificationBuilder(context);
        } else if (Build.VERSION.SDK_INT < 16) {
            builder = new HoneycombNotificationBuilder(context);
        } else {
            builder = new ModernNotificationBuilder(context);
        }

        builder.title = title;
        builder.message = message;
        builder.when = currentTime;
        builder.autoCancel = true;
        // number is set only when more than one line is shown.
        if (stackCount > 1) {
            builder.number = stackCount;
        }

        if (stackedMessages != null) {
            builder.lines = stackedMessages;
        }

        if (deleteIntent != null) {
            builder.deleteIntent = PendingIntent.getBroadcast(context, notificationId, deleteIntent, 134217728);
        }

        // play, launch and info use broadcast PendingIntents, which fit the broadcast actions
        // buildIntent gives these types. Other types, such as the url ones, start an activity
        // directly.
        if (!type.equals("play") && !type.equals("launch") && !type.equals("info")) {
            builder.contentIntent = PendingIntent.getActivity(context, notificationId, intent, 134217728);
        } else {
            builder.contentIntent = PendingIntent.getBroadcast(context, notificationId, intent, 134217728);
        }

        Notification notification = builder.build();
        ((NotificationManager)context.getSystemService("notification")).notify(notificationId, notification);
        SharedPreferences.Editor editor = preferences.edit();
        // A counter-based id advances modulo 32. A stacked post instead saves its message in slot
        // count%32 and stores the count plus one. For example, count 1 saves to _1 and stores 2,
        // so the next post in the group shows two lines.
        if (!type.equals("launch") && !type.equals("info") || Build.VERSION.SDK_INT < 13) {
            notificationId++;
            editor.putInt("notificationID", notificationId % 32);
        } else if (!fromUser) {
            editor.putString("PN_stackMSG_".concat(Integer.toString(notificationId)).concat("_" + Integer.toString(stackCount % 32)), message);
            editor.putInt("PN_stackID_".concat(Integer.toString(notificationId)), (stackCount + 1) % 32);
        } else {
            notificationId++;
            editor.putInt("notificationID", notificationId % 32);
        }

        editor.commit();
        // The data passed on is a copy of bundle with notificationID added, so the caller's bundle
        // is left as it was.
        Bundle pushData = new Bundle();
        if (bundle != null) {
            pushData.putAll(bundle);
            pushData.putString("notificationID", "" + notificationId);
            android.support.v4.a.d.b(bundleToHashtable(pushData));
        }

    }

    /**
     * Starts the Start activity of this package with sourceIntent's extras. If init has run, the
     * launch intent is also handled here with gameLaunched false, so pn_launch_game is 0;
     * otherwise gameLaunched is left true. Any failure, such as no matching activity, is caught
     * and ignored.
     */
    public static void startGame(Context context, Intent sourceIntent) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.solsatra.android.GAND.GloftRF17", "com.solsatra.android.GAND.GloftRF17.Start");
            intent.setFlags(268435456);
            intent.replaceExtras(sourceIntent);
            gameLaunched = true;
            if (activityRef != null) {
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                gameLaunched = false;
                handleLaunchIntent(sourceIntent);
            }

            context.startActivity(intent);
        } catch (Exception e) {
            ;
        }

    }

    public static boolean isPushActive() {
        return false;
    }

    /**
     * Calls PushStore.cancelAll, then runs consumeLocalPush on each group recorded in PN_GroupId,
     * which itself is left as it is. Group ids are parsed as ints, so a non-numeric entry throws.
     */
    public static void processPendingGroups() {
        PushStore.cancelAll();
        List<String> groupIds = getGroupIds(activityRef.get());
        if (groupIds != null) {
            for (String groupId : groupIds) {
                consumeLocalPush(Integer.parseInt(groupId));
            }
        }

    }

    public static void reset() {
    }

    /**
     * Clears only slot 5, the registration slot that init writes.
     */
    public static void resetStatus() {
        statusCodes[5] = 0;
    }

    /**
     * Takes the group id before the +32 offset, as carried in pn_group_ID. For example, 101 resets
     * PN_stackID_133 to 1, the value showNotification treats as an empty stack, and removes slots
     * _1 to _33 by writing null.
     */
    public static void clearStack(Context context, int groupId) {
        if (context != null) {
            groupId += 32;
            String key = "PN_stackID_".concat(Integer.toString(groupId));
            SharedPreferences.Editor editor = android.support.v4.a.d.b(context).edit();
            editor.putInt(key, 1);
            editor.commit();
            editor = android.support.v4.a.d.b(context).edit();

            for(int index = 0; index < 33; ++index) {
                editor.putString("PN_stackMSG_" + Integer.toString(groupId) + "_" + Integer.toString(index + 1), null);
            }

            editor.commit();
        }

    }

    /**
     * Clears the stack for the pn_group_ID in the intent's extras. Missing, unparsable or negative
     * ids, and any exception, leave everything as it was.
     */
    public static void clearStackFromIntent(Context context, Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }

            int groupId = -1;
            String groupIdText = extras.getString("pn_group_ID");
            if (!isEmpty(groupIdText)) {
                try {
                    groupId = Integer.parseInt(groupIdText);
                } catch (Exception e) {
                    ;
                }
            }

            if (groupId >= 0) {
                clearStack(context, groupId);
            }
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Builds launchBundle from a push intent: the data bundle plus pn_launch_game and
     * pn_goto_multiplayer as 0 or 1. It clears the notification's stack when pn_group_ID is set,
     * and passes the bundle on only when START_FROM_PUSH is present, which buildIntent sets for
     * play and launch.
     */
    private static void handleLaunchIntent(Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                }

                // skip intents relaunched from the recent apps list
                if((intent.getFlags() & 1048576) == 0) {
                    goToMultiplayer = extras.getBoolean("pn_goto_multiplayer", false);
                    launchBundle = new Bundle();
                    Bundle dataBundle = extras.getBundle("pn_data_bundle");
                    if (dataBundle != null) {
                        launchBundle.putAll(dataBundle);
                    }

                    launchBundle.putInt("pn_launch_game", gameLaunched ? 1 : 0);
                    launchBundle.putInt("pn_goto_multiplayer", goToMultiplayer ? 1 : 0);
                    extras.remove("pn_goto_multiplayer");
                    extras.remove("pn_data_bundle");
                    int groupId;
                    String groupIdText = extras.getString("pn_group_ID");
                    if (!isEmpty(groupIdText)) {
                        try {
                            groupId = Integer.parseInt(groupIdText);
                        } catch (Exception e) {
                            groupId = -1;
                        }
                    } else {
                        groupId = -1;
                    }

                    // Both callers set or check activityRef before reaching this point. If the
                    // activity has since been collected, clearStack receives null and does
                    // nothing.
                    if (groupId >= 0) {
                        clearStack(activityRef.get(), groupId);
                    }

                    if (extras.getBoolean("START_FROM_PUSH", false)) {
                        javax.microedition.b.f.Bm();
                        android.support.v4.a.d.a(bundleToHashtable(launchBundle));
                    }
                }
            }
        }

    }

    /**
     * Returns 0 when the package cannot be found.
     */
    private static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ;
        }

        return versionCode;
    }

    /**
     * Parses the "|"-separated list stored under LocalPNType_<groupId>. It returns null when the
     * key is missing and an empty list when the string holds no ids. StringTokenizer skips empty
     * tokens, so the trailing "|" adds no blank entry.
     */
    private static List<String> getLocalPushList(Context context, String groupId) {
        String key = "LocalPNType_" + groupId;
        String stored = android.support.v4.a.d.b(context).getString(key, null);
        List<String> localPushIds = null;
        if (stored != null) {
            StringTokenizer tokenizer = new StringTokenizer(stored, "|");

            for(localPushIds = new ArrayList<>(); tokenizer.hasMoreTokens(); localPushIds.add(tokenizer.nextToken())) {
                ;
            }
        }

        return localPushIds;
    }

    /**
     * Looks for a list under groupId+101, then groupId+201, then groupId itself, and takes the
     * first that exists. For example, 101 read from PN_GroupId tries LocalPNType_202 and
     * LocalPNType_302 before LocalPNType_101. Each id that starts with PN_LID_ is passed to
     * PushStore.cancel. The first id that does not, or any exception, returns 1 and keeps the
     * list; otherwise the key is removed and 0 is returned. When no list is found, it also returns
     * 1.
     */
    private static int consumeLocalPush(int groupId) {
        List<String> localPushIds;
        if (getLocalPushList(activityRef.get(), Integer.toString(groupId + 101)) != null) {
            localPushIds = getLocalPushList(activityRef.get(), Integer.toString(groupId + 101));
            groupId += 101;
        } else if (getLocalPushList(activityRef.get(), Integer.toString(groupId + 201)) != null) {
            localPushIds = getLocalPushList(activityRef.get(), Integer.toString(groupId + 201));
            groupId += 201;
        } else {
            localPushIds = getLocalPushList(activityRef.get(), Integer.toString(groupId));
        }

        if (localPushIds != null) {
            for (String localPushId : localPushIds) {
                try {
                    if (!isEmpty(localPushId) && localPushId.startsWith("PN_LID_")) {
                        PushStore.cancel(localPushId);
                        continue;
                    }
                    return 1;
                } catch (Exception e) {
                    return 1;
                }
            }

            String key = "LocalPNType_" + Integer.toString(groupId);
            SharedPreferences.Editor editor = android.support.v4.a.d.b(activityRef.get()).edit();
            editor.putString(key, null);
            editor.commit();
            getLocalPushList(activityRef.get(), Integer.toString(groupId));
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Returns true only if userId equals one entry of the "|"-separated UserID preference; a
     * missing preference gives false.
     */
    public static boolean hasUserId(Context context, String userId) {
        List<String> userIds = null;
        String stored = android.support.v4.a.d.b(context).getString("UserID", null);
        if (stored != null) {
            StringTokenizer tokenizer = new StringTokenizer(stored, "|");

            for(userIds = new ArrayList<>(); tokenizer.hasMoreTokens(); userIds.add(tokenizer.nextToken())) {
                ;
            }
        }

        if (userIds != null) {
            for (String id : userIds) {
                if (id.equals(userId)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Runs the same check as hasUserId against the PN_Category preference.
     */
    public static boolean hasCategory(Context context, String category) {
        List<String> categories = null;
        String stored = android.support.v4.a.d.b(context).getString("PN_Category", null);
        if (stored != null) {
            StringTokenizer tokenizer = new StringTokenizer(stored, "|");

            for(categories = new ArrayList<>(); tokenizer.hasMoreTokens(); categories.add(tokenizer.nextToken())) {
                ;
            }
        }

        if (categories != null) {
            for (String storedCategory : categories) {
                if (storedCategory.equals(category)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns null when PN_GroupId is absent, which lets addGroupId and processPendingGroups tell
     * "never set" apart from an empty list.
     */
    private static List<String> getGroupIds(Context context) {
        String stored = android.support.v4.a.d.b(context).getString("PN_GroupId", null);
        List<String> groupIds = null;
        if (stored != null) {
            StringTokenizer tokenizer = new StringTokenizer(stored, "|");

            for(groupIds = new ArrayList<>(); tokenizer.hasMoreTokens(); groupIds.add(tokenizer.nextToken())) {
                ;
            }
        }

        return groupIds;
    }

    /**
     * Adds the group to PN_GroupId only once. A group that is already listed leaves the preference
     * untouched, so repeated pushes to group 101 keep a single "101|" entry.
     */
    private static void addGroupId(Context context, int groupId) {
        List<String> groupIds = getGroupIds(context);
        if (groupIds == null) {
            groupIds = new ArrayList<>();
        }

        String groupIdText = "" + groupId;
        boolean found = false;

        for (String id : groupIds) {
            if (id.equals(groupIdText)) {
                found = true;
                break;
            }
        }

        if (!found) {
            groupIds.add(groupIdText);

            String joined = "";
            for (String id : groupIds) {
                joined = joined + id + "|";
            }

            SharedPreferences.Editor editor = android.support.v4.a.d.b(context).edit();
            editor.putString("PN_GroupId", joined);
            editor.commit();
        }

    }

    /**
     * A Has-Push-Notification value other than "1" overrides a request to enable, while a null
     * value leaves the request as given. The result goes to android.support.v4.a.d.a with the
     * context. When the result is false, pending groups are processed, which needs the activityRef
     * that init sets.
     */
    public static void setPushEnabled(boolean pushEnabled) {
        Context context = activityRef.get();
        String property = javax.microedition.b.f.bgV.cK("Has-Push-Notification");
        boolean allowed = pushEnabled;
        if (property != null && property.compareTo("1") != 0) {
            allowed = false;
        }

        android.support.v4.a.d.a(context, allowed);
        if (!allowed) {
            processPendingGroups();
        }

    }

    /**
     * Local pushes that fall due are shown here.
     */
    static {
        // Runs once when this class is first initialized, so the hook is in place from the first
        // use of any member, before init itself.
        PushStore.onDue = PushNotificationManager::showLocalPush;
    }

    /**
     * Shows a local push that fell due: its "type" and "url" give the intent (a type that gives
     * none, "autodownload", shows nothing), "body" the text, and "title" the title, the
     * application's name when absent.
     */
    private static void showLocalPush(Bundle bundle) {
        // Prefers the context that PushInitializer holds; with neither context available, the push
        // is dropped.
        Context context = PushInitializer.getContext() != null ? PushInitializer.getContext() : DeviceInfo.getContext();
        if (context == null) {
            return;
        }

        try {
            String type = bundle.getString("type", "");
            Intent intent = buildIntent(context, type, bundle.getString("url"), bundle);
            if (intent == null) {
                return;
            }

            String title = bundle.getString("title");
            if (isEmpty(title)) {
                title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }

            showNotification(context, bundle.getString("body", ""), title, type, intent, bundle);
        } catch (Exception e) {
            // The exception is logged and not rethrown, so a bad bundle does not propagate to
            // PushStore.
            android.util.Log.w("PushNotificationManager", "local push not shown", e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.
    // ---------------------------------------------------------------------------------------
    public static void setEnabled(boolean pushEnabled) {
        // Delegates entirely to setPushEnabled, including its Has-Push-Notification check.
        setPushEnabled(pushEnabled);
    }
}
