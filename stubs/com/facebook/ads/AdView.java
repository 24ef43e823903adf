// Stand-in for Meta Audience Network (com.facebook.ads), written for this app; not the real SDK.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner: a plain empty view whose load answers through its AdListener. */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Ignores the placement id and size, makes no request and never shows an ad; the listener
     * hears the fixed outcome.
     */
    public void loadAd() {
        AudienceNetworkAds.answer(this, () -> adListener, ok -> { });
    }
}
