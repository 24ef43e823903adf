// Stand-in for Meta Audience Network (com.facebook.ads), written for this app; not the real SDK.
package com.facebook.ads;

import android.content.Context;

/** A native ad with no content; it is loaded once its load has answered successfully. */
public final class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener adListener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Always false here, unlike the SDK, which can report a loaded ad as invalidated.
     */
    public boolean isAdInvalidated() {
        return false;
    }

    public void loadAd() {
        loaded = false;
        AudienceNetworkAds.answer(this, () -> adListener, ok -> loaded = ok);
    }
}
