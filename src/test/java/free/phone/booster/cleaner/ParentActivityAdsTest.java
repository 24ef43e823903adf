/*
 * Checks the ads ParentActivity adds to screens: which network's banner appears for a given sb
 * value, and the one-time fallback to the other network when loads fail. It also checks that no
 * ads appear when show is 0 or isPay is set, and that interstitials appear only on screens listed
 * in activities, no more often than inter milliseconds. The interstitial fallback between
 * FacebookAdManager and InterstitialManager is covered too. Both managers are process-wide
 * singletons, so tearDown resets the failLoads switches, cached ads and shown flags, and one test
 * calls it midway to start clean.
 */
package free.phone.booster.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import app.ads.FacebookAdManager;
import app.ads.InterstitialManager;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import free.phone.booster.cleaner.ui.home.RemoveAppActivity;
import free.phone.booster.cleaner.ui.mine.AboutUsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Banners put in by ParentActivity.setContentView and interstitials from ParentActivity.onCreate. */
@RunWith(RobolectricTestRunner.class)
public class ParentActivityAdsTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("app_cfg", 0);
    }

    @After
    public void tearDown() {
        MobileAds.failLoads = false;
        AudienceNetworkAds.failLoads = false;
        FacebookAdManager.INSTANCE.setInterstitialAd(null);
        FacebookAdManager.INSTANCE.setNativeAd(null);
        FacebookAdManager.INSTANCE.setInterstitialShown(false);
        InterstitialManager.INSTANCE.setInterstitialAd(null);
        InterstitialManager.INSTANCE.setInterstitialShown(false);
    }

    private void config(String json) {
        prefs.edit().putString("config", json).commit();
    }

    /**
     * Three short sleeps with looper idling give ad callbacks posted from other threads time to
     * run before the screen is inspected.
     */
    private <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
        for (int i = 0; i < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** The class names of the banner views in the app manager's banner_container. */
    private String banners() throws InterruptedException {
        ViewGroup container = open(RemoveAppActivity.class).findViewById(R.id.banner_container);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            names.append(names.length() > 0 ? " " : "").append(container.getChildAt(i).getClass().getName());
        }
        return names.toString();
    }

    /**
     * Full class names are compared because the banner classes of both networks are named AdView.
     */
    private static final String FB_BANNER = "com.facebook.ads.AdView";
    private static final String ADMOB_BANNER = "com.google.android.gms.ads.AdView";

    @Test
    public void bannerNetworkFollowsSbChance() throws Exception {
        config("{\"sb\":10}");
        assertEquals(FB_BANNER, banners());
        config("{\"sb\":0}");
        assertEquals(ADMOB_BANNER, banners());
    }

    @Test
    public void bannerFallsBackToTheOtherNetworkOnce() throws Exception {
        config("{\"sb\":10}");
        AudienceNetworkAds.failLoads = true;
        // The failed Facebook banner stays in the container, and the AdMob fallback is added after
        // it.
        assertEquals(FB_BANNER + " " + ADMOB_BANNER, banners());

        config("{\"sb\":0}");
        AudienceNetworkAds.failLoads = false;
        MobileAds.failLoads = true;
        assertEquals(ADMOB_BANNER + " " + FB_BANNER, banners());

        // both failing: one fallback, no ping-pong
        AudienceNetworkAds.failLoads = true;
        // With sb 0, AdMob goes first and Facebook is its only fallback, so the container still
        // holds exactly those two views.
        assertEquals(ADMOB_BANNER + " " + FB_BANNER, banners());
    }

    @Test
    public void noAdsWhenPaidOrShowIsZero() throws Exception {
        // ib and nb of 10 would pick Facebook for the interstitial and the native ad, so a null
        // Facebook interstitial and an empty ad_layout show that no load was started at all.
        String listed = "\"activities\":[\"AboutUsActivity\"],\"ib\":10,\"nb\":10";
        config("{\"show\":0," + listed + "}");
        assertEquals("", banners());
        AboutUsActivity about = open(AboutUsActivity.class);
        assertEquals(0, ((ViewGroup) about.findViewById(R.id.ad_layout)).getChildCount());
        assertNull(FacebookAdManager.INSTANCE.getInterstitialAd());

        config("{\"show\":1," + listed + "}");
        // show is 1 here, so only isPay turns the ads off.
        prefs.edit().putBoolean("isPay", true).commit();
        assertEquals("", banners());
        about = open(AboutUsActivity.class);
        assertEquals(0, ((ViewGroup) about.findViewById(R.id.ad_layout)).getChildCount());
        assertNull(FacebookAdManager.INSTANCE.getInterstitialAd());
    }

    @Test
    public void interstitialOnListedScreensNoMoreOftenThanInter() throws Exception {
        config("{\"activities\":[\"AboutUsActivity\"],\"inter\":600000,\"ib\":10}");
        open(RemoveAppActivity.class);
        assertNull(FacebookAdManager.INSTANCE.getInterstitialAd());

        open(AboutUsActivity.class);
        Object first = FacebookAdManager.INSTANCE.getInterstitialAd();
        assertTrue(FacebookAdManager.INSTANCE.getInterstitialShown());
        // The key is the screen's simple class name plus _4, as FacebookAdManager.showInterstitial
        // writes it.
        long shownAt = prefs.getLong("AboutUsActivity_4", 0);
        assertNotEquals(0, shownAt);

        // again within the interval: no interstitial
        FacebookAdManager.INSTANCE.setInterstitialShown(false);
        open(AboutUsActivity.class);
        assertFalse(FacebookAdManager.INSTANCE.getInterstitialShown());
        assertEquals(shownAt, prefs.getLong("AboutUsActivity_4", 0));

        // once the interval has passed the cached one is shown
        prefs.edit().putLong("AboutUsActivity_4", shownAt - 600001).commit();
        open(AboutUsActivity.class);
        assertTrue(FacebookAdManager.INSTANCE.getInterstitialShown());
        // The same object shows that the cached, already loaded interstitial was shown rather than
        // a new one being loaded.
        assertSame(first, FacebookAdManager.INSTANCE.getInterstitialAd());
    }

    @Test
    public void interstitialFallsBackToTheOtherNetwork() throws Exception {
        config("{\"activities\":[\"AboutUsActivity\"],\"ib\":10}");
        AudienceNetworkAds.failLoads = true;
        open(AboutUsActivity.class);
        assertFalse(FacebookAdManager.INSTANCE.getInterstitialShown());
        assertTrue(InterstitialManager.INSTANCE.getInterstitialShown());
        assertTrue(InterstitialManager.INSTANCE.getInterstitialAd().isLoaded());

        // tearDown clears both managers, and the stored time is removed so the inter interval
        // cannot block the second show.
        tearDown();
        prefs.edit().remove("AboutUsActivity_4").commit();
        // ib 0 makes AdMob go first, so its failure must lead to a shown Facebook interstitial.
        config("{\"activities\":[\"AboutUsActivity\"],\"ib\":0}");
        MobileAds.failLoads = true;
        open(AboutUsActivity.class);
        assertFalse(InterstitialManager.INSTANCE.getInterstitialShown());
        assertTrue(FacebookAdManager.INSTANCE.getInterstitialShown());
        assertTrue(FacebookAdManager.INSTANCE.getInterstitialAd().isAdLoaded());
    }

    @Test
    public void failedReloadAfterAClosedInterstitialShowsNoFallback() throws Exception {
        config("{\"activities\":[\"AboutUsActivity\"],\"ib\":0}");
        open(AboutUsActivity.class);
        assertTrue(InterstitialManager.INSTANCE.getInterstitialShown());

        MobileAds.failLoads = true;
        // Closing the shown ad is followed by a reload that fails here; that failure must not fall
        // back, so no Facebook interstitial is ever created.
        InterstitialManager.INSTANCE.getInterstitialAd().getAdListener().onAdClosed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FacebookAdManager.INSTANCE.getInterstitialAd());
    }
}
