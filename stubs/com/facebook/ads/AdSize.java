// Stand-in for Meta Audience Network (com.facebook.ads), written for this app; not the real SDK.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
