// Stand-in for Firebase, written for this app; not the real SDK.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps the names of logged events in memory, in order, for the whole process. */
public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<String> EVENTS = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** params may be null. */
    public void logEvent(String name, Bundle params) {
        synchronized (EVENTS) {
            EVENTS.add(name);
        }
    }

    /** Test hook: a copy of the event names logged so far, oldest first. */
    public static List<String> getLoggedEvents() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }
}
