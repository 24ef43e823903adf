// Stand-in for Firebase, written for this app; not the real SDK.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Remembers the subscribed topics for the whole process. */
public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final Set<String> TOPICS = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Accepts any topic name, unlike Firebase, which rejects invalid names; the returned task is
     * already complete.
     */
    public Task<Void> subscribeToTopic(String topic) {
        synchronized (TOPICS) {
            TOPICS.add(topic);
        }
        return new Task<>(null);
    }

    /** Test hook: a copy of the topics subscribed so far, in the order first subscribed. */
    public static Set<String> getSubscribedTopics() {
        synchronized (TOPICS) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(TOPICS));
        }
    }
}
