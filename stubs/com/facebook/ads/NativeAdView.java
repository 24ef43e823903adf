// Stand-in for Meta Audience Network (com.facebook.ads), written for this app; not the real SDK.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeAdView {
    private NativeAdView() {
    }

    /** Renders nothing: an empty plain view, whether or not nativeAd is null. */
    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
