/*
 * Listens to an AdMob banner in a container: it makes the container visible on load, logs a
 * Firebase event on click, and on failure may swap in a Facebook banner.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class AdmobBannerListener extends AdListener {
    /**
     * When true, one failure triggers a fallback. The fallback's own listener gets false, so the
     * AdMob and Facebook listeners switch networks at most once.
     */
    public final boolean allowFallback;
    public final Context context;
    public final ViewGroup container;

    public AdmobBannerListener(boolean allowFallback, Context context, ViewGroup container) {
        this.allowFallback = allowFallback;
        this.context = context;
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        if (allowFallback) {
            // Fall back to a Facebook banner
            AdView view = new AdView(context, AdManager.getRandomAdId(context, "fbids", "YOUR_FACEBOOK_BANNER_PLACEMENT_ID"), AdSize.BANNER_HEIGHT_50);
            view.setAdListener(new FacebookBannerListener(false, context, container));
            container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            view.loadAd();
        }

    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        FirebaseAnalytics.getInstance(context).logEvent("ad_banner_click", null);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Only a successful load changes visibility here; a failure leaves the container as it
        // was.
        container.setVisibility(View.VISIBLE);
    }
}
