// Stand-in for Meta Audience Network (com.facebook.ads), written for this app; not the real SDK.
package com.facebook.ads;

import android.content.Context;

/** An interstitial that loads like the SDK's but shows nothing. */
public final class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void loadAd() {
        loaded = false;
        AudienceNetworkAds.answer(this, () -> adListener, ok -> loaded = ok);
    }

    /** Releases the ad: a load still pending answers no listener. */
    public void destroy() {
        adListener = null;
        loaded = false;
    }

    /** Shows nothing; answers whether an ad was loaded to show. */
    public boolean show() {
        return loaded;
    }
}
