/*
 * Tests the rows of the Mine tab: settings, about and the subscription row start their screens,
 * and the rate row picks a market: link when an app can view one, or a web link otherwise.
 * addViewer registers fake viewer apps, and clicked turns the resulting intent into one comparable
 * string.
 */
package free.phone.booster.cleaner.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import free.phone.booster.cleaner.MainActivity;
import free.phone.booster.cleaner.MainActivityTest;
import free.phone.booster.cleaner.R;
import free.phone.booster.cleaner.SubActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @After
    public void tearDown() {
        // Runs after the test with the activity stored in main.
        MainActivityTest.stopCounter(main);
    }

    /**
     * Registers an activity that handles VIEW with the DEFAULT category for the given scheme, so
     * an implicit intent with that scheme resolves to it.
     */
    private void addViewer(String pkg, String scheme) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName viewer = new ComponentName(pkg, pkg + ".View");
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(viewer, filter);
    }

    private String clicked(View root, int id) {
        root.findViewById(id).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Explicit intents are compared by class name, implicit ones by their data URI. A null URI
        // becomes the text "null".
        return started.getComponent() != null ? started.getComponent().getClassName() : String.valueOf(started.getData());
    }

    @Test
    public void rowsOpenSettingsRateAboutAndSubscription() throws Exception {
        // With activity checks on, starting an intent that nothing handles throws, so the http
        // viewer is needed for the web fallback to start at all.
        shadowOf(app).checkActivities(true);
        addViewer("com.example.browser", "http");
        main = MainActivityTest.startMain();
        View root = MainActivityTest.tab(main, MineFragment.class).getView();
        assertEquals(SettingsActivity.class.getName(), clicked(root, R.id.item_settings));
        assertEquals(AboutUsActivity.class.getName(), clicked(root, R.id.item_about));
        assertEquals(SubActivity.class.getName(), clicked(root, R.id.item_best));

        // No store app: the web page.
        assertEquals("http://play.google.com/store/apps/details?id=free.phone.booster.cleaner",
                clicked(root, R.id.item_rate));
        // A store app handles market: links.
        addViewer("com.example.store", "market");
        // The store viewer is added only after the first rate click; that order is what lets one
        // test see both the web fallback and the market link.
        assertEquals("market://details?id=free.phone.booster.cleaner", clicked(root, R.id.item_rate));
    }
}
