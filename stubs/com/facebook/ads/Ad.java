// Stand-in for Meta Audience Network (com.facebook.ads), written for this app; not the real SDK.
package com.facebook.ads;

/** What a listener is told about: an ad view, interstitial or native ad. */
public interface Ad {
}
