// Stand-in for Firebase, written for this app; not the real SDK.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A message carrying the data map it was built with. */
public final class RemoteMessage {
    private final Map<String, String> data;

    /**
     * Firebase builds messages from a Bundle or its Builder, not from a map.
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = data == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
