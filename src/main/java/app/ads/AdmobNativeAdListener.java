/*
 * Listens to one AdMob native ad load for a given layout. A failed load with allowFallback set
 * asks FacebookAdManager for a native ad in the same layout with fallback turned off, so the two
 * networks hand over at most once. A click is logged to Firebase Analytics.
 */
package app.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class AdmobNativeAdListener extends AdListener {
    public final boolean allowFallback;
    public final Context context;
    public final FrameLayout layout;

    public AdmobNativeAdListener(boolean allowFallback, Context context, FrameLayout layout) {
        super();
        this.allowFallback = allowFallback;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        if (this.allowFallback) {
            FacebookAdManager.INSTANCE.loadNativeAd(this.context, layout, false);
        }

    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        FirebaseAnalytics.getInstance(this.context).logEvent("ad_native_click", null);
    }
}
