package app.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class NativeAdListener2 extends AdListener {
    public final boolean allowFallback;
    public final Context context;
    public final FrameLayout layout;

    public NativeAdListener2(boolean allowFallback, Context context, FrameLayout layout) {
        super();
        this.allowFallback = allowFallback;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        if (this.allowFallback) {
            AdManager2.INSTANCE.loadNativeAd(this.context, layout, false);
        }

    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        FirebaseAnalytics.getInstance(this.context).logEvent("ad_native_click", null);
    }
}
