package com.solsatra.android.GAND.GloftRF17.PushNotification;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The local pushes: each is scheduled with its push bundle and a delay in seconds, gets an id
 * starting with "PN_LID_", and when it falls due its bundle is handed to onDue, which
 * PushNotificationManager sets to show it. Pushes are kept while the process runs; cancel and
 * cancelAll drop them before they fall due.
 */
final class PushStore
{
    /**
     * The longest delay a local push may have, in seconds: thirty days.
     */
    static int maxDelay = 30 * 24 * 60 * 60;

    /**
     * Takes each push that falls due, on the main thread; none until it is set.
     */
    static Consumer<Bundle> onDue = null;

    private static Handler handler = null;
    private static final Map<String, Runnable> pending = new HashMap<>();
    private static int nextId = 0;

    /**
     * Readies the scheduler on the main thread's looper; later calls keep it.
     */
    static synchronized void init() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * The time the given number of seconds from now, as "yyyy-MM-dd HH:mm:ss" local time. Text that
     * is not a number counts as 0.
     */
    static String getTimeAfter(String seconds) {
        long delay = 0;
        try {
            delay = Long.parseLong(seconds.trim());
        } catch (Exception e) {
            ;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + delay * 1000L));
    }

    /**
     * Schedules the push to fall due after delay seconds and returns its id.
     */
    static synchronized String schedule(final Bundle bundle, int delay) {
        init();
        final String id = "PN_LID_" + System.currentTimeMillis() + "_" + (nextId++);
        Runnable due = new Runnable() {
            @Override
            public void run() {
                synchronized (PushStore.class) {
                    if (pending.remove(id) == null) {
                        return;
                    }
                }
                Consumer<Bundle> listener = onDue;
                if (listener != null) {
                    listener.accept(bundle);
                }
            }
        };
        pending.put(id, due);
        handler.postDelayed(due, delay * 1000L);
        return id;
    }

    static synchronized void cancel(String id) {
        Runnable due = pending.remove(id);
        if (due != null && handler != null) {
            handler.removeCallbacks(due);
        }
    }

    static synchronized void cancelAll() {
        if (handler != null) {
            for (Runnable due : pending.values()) {
                handler.removeCallbacks(due);
            }
        }
        pending.clear();
    }
}
