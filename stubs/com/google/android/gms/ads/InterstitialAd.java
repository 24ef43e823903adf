// Stand-in for Google Mobile Ads (AdMob), written for this app; not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that loads like the SDK's but shows nothing. */
public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The listener is read when the answer arrives, so one set after loadAd still hears it. */
    public void loadAd(AdRequest request) {
        // No ad unit id is needed here, unlike the SDK, which throws when none is set.
        loaded = false;
        MobileAds.answer(() -> adListener, ok -> loaded = ok);
    }

    /**
     * Shows nothing and never calls onAdOpened or onAdClosed.
     */
    public void show() {
    }
}
