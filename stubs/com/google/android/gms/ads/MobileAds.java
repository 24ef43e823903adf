// Stand-in for Google Mobile Ads (AdMob), written for this app; not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;
import java.util.function.Supplier;

public final class MobileAds {
    /** Test hook: when true, every AdMob load fails (onAdFailedToLoad). */
    public static boolean failLoads = false;

    /** Error code given to onAdFailedToLoad (no fill). */
    static final int NO_FILL = 3;

    private MobileAds() {
    }

    /**
     * Does nothing here, unlike the SDK.
     */
    public static void initialize(Context context) {
    }

    /** Runs an ad answer on the main looper, as the SDK does. */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * Answers a banner's or interstitial's load on the main looper: loaded hears the outcome, then
     * the listener, read when the answer arrives, hears onAdLoaded or onAdFailedToLoad(NO_FILL).
     */
    static void answer(Supplier<AdListener> listener, Consumer<Boolean> loaded) {
        post(() -> {
            boolean ok = !failLoads;
            loaded.accept(ok);
            AdListener current = listener.get();
            if (current == null) {
                return;
            }
            if (ok) {
                current.onAdLoaded();
            } else {
                current.onAdFailedToLoad(NO_FILL);
            }
        });
    }
}
