// Stand-in for Firebase, written for this app; not the real SDK.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/** The instance id and token are random UUIDs made once per process. */
public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    /**
     * New on every process start, unlike Firebase, whose id persists.
     */
    private final InstanceIdResult result =
            new InstanceIdResult(UUID.randomUUID().toString(), UUID.randomUUID().toString());

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new Task<>(result);
    }
}
