/*
 * Checks which network's native ad ends up in the about screen's ad_layout container, driven by
 * the nb value in the stored config and by each network's failLoads switch. nativeAds writes the
 * config, opens AboutUsActivity, lets the asynchronous loads answer, and reports the class names
 * of the container's children. tearDown resets both switches and clears FacebookAdManager's cached
 * native ad, because that singleton would otherwise carry an ad into the next test.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.MobileAds;

import free.phone.booster.cleaner.R;
import free.phone.booster.cleaner.ui.mine.AboutUsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Native ads that AdManager.loadAdView puts in a screen's ad container (the about screen's). */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @After
    public void tearDown() {
        MobileAds.failLoads = false;
        AudienceNetworkAds.failLoads = false;
        FacebookAdManager.INSTANCE.setNativeAd(null);
    }

    /** The class names of the views in the about screen's native ad container once its loads have answered. */
    private String nativeAds(String config) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_cfg", 0).edit().putString("config", config).commit();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                new Intent(app, AboutUsActivity.class)).setup().get();
        // Three rounds of a short sleep plus main looper idling give load callbacks posted from
        // other threads time to reach the main thread.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewGroup container = about.findViewById(R.id.ad_layout);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            names.append(names.length() > 0 ? " " : "").append(container.getChildAt(i).getClass().getSimpleName());
        }
        return names.toString();
    }

    /**
     * Facebook native ads arrive wrapped in a NativeAdLayout and AdMob ones in a TemplateView, so
     * the child's class name tells the networks apart.
     */
    private static final String FB = NativeAdLayout.class.getSimpleName();
    private static final String ADMOB = TemplateView.class.getSimpleName();

    @Test
    public void nativeAdNetworkFollowsNbChance() throws Exception {
        assertEquals(FB, nativeAds("{\"nb\":10}"));
        // a second screen shows one ad too: the cached one is replaced by the new load
        assertEquals(FB, nativeAds("{\"nb\":10}"));
        assertEquals(ADMOB, nativeAds("{\"nb\":0}"));
    }

    @Test
    public void nativeAdFallsBackToTheOtherNetwork() throws Exception {
        AudienceNetworkAds.failLoads = true;
        assertEquals(ADMOB, nativeAds("{\"nb\":10}"));

        AudienceNetworkAds.failLoads = false;
        MobileAds.failLoads = true;
        // Facebook works and AdMob fails here, so the AdMob listener's fallback hands the screen
        // to FacebookAdManager.
        assertEquals(FB, nativeAds("{\"nb\":0}"));

        // both failing: the fallback shows the ad cached by the last good load and tries no more;
        // its failed load dropped that cache, so the next screen stays empty
        AudienceNetworkAds.failLoads = true;
        assertEquals(FB, nativeAds("{\"nb\":0}"));
        // Facebook fails with nothing cached, and its AdMob fallback is built with allowFallback
        // off and fails too, so the container gets no child.
        assertEquals("", nativeAds("{\"nb\":10}"));
    }
}
