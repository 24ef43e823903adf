// Stand-in for Google Mobile Ads (AdMob), written for this app; not the real SDK.
package com.google.android.gms.ads.formats;

/** A loaded native ad; it carries no content. */
public class UnifiedNativeAd {
    public UnifiedNativeAd() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
