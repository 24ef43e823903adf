/*
 * Drives the subscription screen through BillingClient's static reset, addProduct and
 * setPurchaseToReturn calls: setUp registers three products with known prices, a test picks the
 * purchase the next billing flow returns, and a tile click starts that flow. Results are read from
 * the app_cfg preferences (isPay, payToken), from the latest toast, and from the number of views
 * RemoteAppActivity's banner_container holds, which ties paid state to ads. One test checks that
 * MainActivity rebuilds isPay from an owned purchase. Steps that wait on billing callbacks poll or
 * idle the main looper before asserting.
 */
package free.phone.booster.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import free.phone.booster.cleaner.ui.home.RemoveAppActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The subscription screen, and MainActivity reading purchases. */
@RunWith(RobolectricTestRunner.class)
public class SubActivityTest {
    private Application app;
    /**
     * The same preferences the app writes isPay and payToken into; reads go to this object each
     * time, so every check sees the latest commit.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("app_cfg", 0);
        // Resetting before adding keeps products or a purchase left by an earlier test out of this
        // one; the three products give each price view a known value.
        BillingClient.reset();
        BillingClient.addProduct(new SkuDetails("{\"productId\":\"sub_monthly_1\",\"price\":\"$1.99\"}"));
        BillingClient.addProduct(new SkuDetails("{\"productId\":\"sub_monthly_3\",\"price\":\"$4.99\"}"));
        BillingClient.addProduct(new SkuDetails("{\"productId\":\"sub_yearly\",\"price\":\"$14.99\"}"));
    }

    @After
    public void tearDown() {
        BillingClient.reset();
    }

    private SubActivity openSubscriptions() throws InterruptedException {
        // the intent the home, tools and mine tiles send
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, new Intent(app, SubActivity.class)).setup().get();
        TextView yearly = sub.findViewById(R.id.year_price);
        // Waits, with a 5000 limit, until the yearly price is on screen, so tests click a tile
        // only after product details have loaded.
        MainLooper.idleUntil(() -> "$14.99".contentEquals(yearly.getText()), 5000);
        return sub;
    }

    /** A banner is put into banner_container only while ads are on. */
    private int bannerViews() throws InterruptedException {
        // A fresh RemoveAppActivity is built on every call, so the count reflects paid state at
        // that moment rather than when an earlier screen was built.
        RemoveAppActivity screen = Robolectric.buildActivity(RemoveAppActivity.class,
                new Intent(app, RemoveAppActivity.class)).setup().get();
        // Idling runs work the screen posted to the main looper before the children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ViewGroup) screen.findViewById(R.id.banner_container)).getChildCount();
    }

    @Test
    public void pricesShownAndPurchaseIsAcknowledgedMakingTheAppPaidAndAdFree() throws Exception {
        // Before any purchase the app is unpaid, so a banner must be present; this is the baseline
        // the last assertion is compared against.
        assertTrue(bannerViews() > 0);
        SubActivity sub = openSubscriptions();
        assertEquals("$1.99", ((TextView) sub.findViewById(R.id.month_price_1)).getText().toString());
        assertEquals("$4.99", ((TextView) sub.findViewById(R.id.month_price_3)).getText().toString());
        assertEquals("$14.99", ((TextView) sub.findViewById(R.id.year_price)).getText().toString());

        Purchase purchase = new Purchase("{\"productId\":\"sub_monthly_3\",\"purchaseToken\":\"tok-3\"}");
        // The monthly-3 tile starts the flow, which hands back the purchase set here; completion
        // is awaited through isPay rather than a fixed sleep.
        BillingClient.setPurchaseToReturn(purchase);
        sub.findViewById(R.id.month_text_3).performClick();
        MainLooper.idleUntil(() -> prefs.getBoolean("isPay", false), 5000);

        // Acknowledgement, the flag, the stored token tok-3 and the success toast together show
        // the whole purchase path ran.
        assertTrue(purchase.isAcknowledged());
        assertTrue(prefs.getBoolean("isPay", false));
        assertEquals("tok-3", prefs.getString("payToken", null));
        assertEquals(app.getString(R.string.purchase_vip_success), ShadowToast.getTextOfLatestToast());
        // Zero banner views shows that paid state turns ads off.
        assertEquals(0, bannerViews());
    }

    @Test
    public void canceledFlowLeavesTheAppUnpaidWithAds() throws Exception {
        SubActivity sub = openSubscriptions();
        sub.findViewById(R.id.year_text).performClick();
        // No purchase is set to return, so the flow ends without one; idle, a short sleep for
        // background work and a second idle let any late callback land before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(prefs.getBoolean("isPay", false));
        assertFalse(prefs.contains("payToken"));
        assertTrue(bannerViews() > 0);
    }

    @Test
    public void pendingPurchaseIsNotAcknowledgedAndDoesNotPay() throws Exception {
        SubActivity sub = openSubscriptions();
        // 2 is Play Billing's PENDING state
        Purchase pending = new Purchase("{\"productId\":\"sub_monthly_1\",\"purchaseToken\":\"tok-p\",\"purchaseState\":2}");
        BillingClient.setPurchaseToReturn(pending);
        sub.findViewById(R.id.month_text_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        // A pending purchase must be neither acknowledged nor counted as paid.
        assertFalse(pending.isAcknowledged());
        assertFalse(prefs.getBoolean("isPay", false));
        // coming back to the screen reads the pending purchase as unpaid
        Robolectric.buildActivity(SubActivity.class, new Intent(app, SubActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("isPay", false));
    }

    @Test
    public void mainActivityReadsOwnedPurchasesIntoIsPayOnResume() throws Exception {
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // MainActivity alone, with nothing bought, must leave isPay false.
        assertFalse(prefs.getBoolean("isPay", false));

        SubActivity sub = openSubscriptions();
        BillingClient.setPurchaseToReturn(new Purchase("{\"productId\":\"sub_yearly\",\"purchaseToken\":\"tok-y\"}"));
        sub.findViewById(R.id.year_text).performClick();
        MainLooper.idleUntil(() -> prefs.getBoolean("isPay", false), 5000);

        // the flag is lost (e.g. data cleared); the main screen restores it from the owned purchase
        prefs.edit().remove("isPay").commit();
        // Building MainActivity again runs its resume path, which reads the owned yearly purchase
        // back into isPay.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("isPay", false));
    }

    @Test
    public void closeFinishesAndManageLinkOpensPlaySubscriptions() throws Exception {
        SubActivity sub = openSubscriptions();
        sub.findViewById(R.id.manage_subs_link).performClick();
        // The manage link starts a view intent for a web page, not a screen of the app;
        // getNextStartedActivity returns it without launching anything.
        Intent page = shadowOf(sub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", page.getDataString());

        sub.findViewById(R.id.close).performClick();
        // Close only finishes the activity, so isFinishing is already true right after the click.
        assertTrue(sub.isFinishing());
    }
}
