// Stand-in for Firebase, written for this app; not the real SDK.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private FirebaseApp() {
    }

    /**
     * Configures nothing here.
     */
    public static void initializeApp(Context context) {
    }
}
