// Stand-in for Meta Audience Network (com.facebook.ads), written for this app; not the real SDK.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
