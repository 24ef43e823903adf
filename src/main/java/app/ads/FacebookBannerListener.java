/*
 * Listens to a Facebook Audience Network banner in the same way as AdmobBannerListener: it shows
 * the container on load, logs a Firebase click event, and on error may fall back once to an AdMob
 * banner.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FacebookBannerListener implements AdListener {
    /**
     * When true, an error triggers one fallback; the AdMob listener made for that fallback gets
     * false, which ends the chain after one switch.
     */
    public final boolean allowFallback;
    public final Context context;
    public final ViewGroup container;

    public FacebookBannerListener(boolean allowFallback, Context context, ViewGroup container) {
        this.allowFallback = allowFallback;
        this.context = context;
        this.container = container;
    }

    @Override
    public void onError(@NotNull Ad ad, @NotNull AdError adError) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adError, "adError");
        if (allowFallback) {
            // Fall back to an AdMob banner
            AdRequest request = new AdRequest.Builder().build();
            // Built on the application context rather than the passed context. The unit id comes
            // at random from the "gbids" config array, or from the placeholder.
            AdView view = new AdView(context.getApplicationContext());
            view.setAdUnitId(AdManager.getRandomAdId(context, "gbids", "YOUR_ADMOB_BANNER_AD_UNIT_ID"));
            // SMART_BANNER lets AdMob size the banner to the screen width.
            view.setAdSize(AdSize.SMART_BANNER);
            view.setAdListener(new AdmobBannerListener(false, context, container));
            view.loadAd(request);
            container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }

    }

    @Override
    public void onAdLoaded(@NotNull Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClicked(@NotNull Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        FirebaseAnalytics.getInstance(context).logEvent("fd_banner_click", null);
    }

    @Override
    public void onLoggingImpression(@NotNull Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
    }
}
