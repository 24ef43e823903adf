// Stand-in for Google Mobile Ads (AdMob), written for this app; not the real SDK.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
