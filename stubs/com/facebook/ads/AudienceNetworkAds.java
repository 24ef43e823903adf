// Stand-in for Meta Audience Network (com.facebook.ads), written for this app; not the real SDK.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;
import java.util.function.Supplier;

public final class AudienceNetworkAds {
    /** Test hook: when true, every Audience Network load fails (onError). */
    public static boolean failLoads = false;

    private AudienceNetworkAds() {
    }

    /**
     * Does nothing here, unlike the SDK, which starts up on initialize.
     */
    public static void initialize(Context context) {
    }

    /**
     * Answers an ad's load on the main looper, as the SDK does: loaded hears the outcome, then the
     * listener, read when the answer arrives, hears onAdLoaded or onError (no fill).
     */
    static void answer(Ad ad, Supplier<? extends AdListener> listener, Consumer<Boolean> loaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean ok = !failLoads;
            loaded.accept(ok);
            AdListener current = listener.get();
            if (current == null) {
                return;
            }
            if (ok) {
                current.onAdLoaded(ad);
            } else {
                // The failure is always code 1001, "No fill"; the outcome comes only from
                // failLoads, not from any network.
                current.onError(ad, new AdError(1001, "No fill"));
            }
        });
    }
}
