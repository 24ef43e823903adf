// Stand-in for Meta Audience Network (com.facebook.ads), written for this app; not the real SDK.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AudienceNetworkAds {
    /** Test hook: when true, every Audience Network load fails (onError). */
    public static boolean failLoads = false;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }

    /** Runs an ad answer on the main looper, as the SDK does. */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static AdError noFill() {
        return new AdError(1001, "No fill");
    }
}
