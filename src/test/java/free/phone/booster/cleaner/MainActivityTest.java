/*
 * Checks the main screen: its three tab fragments kept in step with the bottom navigation, the
 * startup work of subscribing to the app messaging topic and starting CleanService, and exiting
 * only on a quick second back press. startMain and tab are public static so other tests can open
 * MainActivity and look up a tab fragment. tearDown passes the activity to stopCounter after every
 * test, including ones that failed early.
 */
package free.phone.booster.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import free.phone.booster.cleaner.services.CleanService;
import free.phone.booster.cleaner.ui.home.MainFragment;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /** MainActivity started by the intent FirstActivity sends. */
    public static MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class))
                .setup().get();
        // Idling runs the work that setup posted to the main looper before the activity is handed
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Returns the first attached fragment of the given type; a missing one fails the test with an
     * AssertionError rather than returning null.
     */
    public static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type);
    }

    /** Stops the home tab's counter, whose Timer thread would outlive the test. */
    public static void stopCounter(MainActivity main) {
        // main is null when a test failed before startMain returned, and the timer may not have
        // been created yet, so both are checked before cancelling.
        if (main != null && tab(main, MainFragment.class).getTimer() != null) {
            tab(main, MainFragment.class).getTimer().cancel();
        }
    }

    @After
    public void tearDown() {
        stopCounter(main);
    }

    @Test
    public void tabsFollowBottomNavigationAndStartupSubscribesAndStartsService() {
        main = startMain();
        ViewPager pager = main.findViewById(R.id.container);
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());

        // Menu items map to pages in order: home 0, tools 1, mine 2. Paging back must move the
        // selection the other way too.
        nav.setSelectedItemId(R.id.navigation_tools);
        assertEquals(1, pager.getCurrentItem());
        nav.setSelectedItemId(R.id.navigation_mine);
        assertEquals(2, pager.getCurrentItem());
        // Idling lets any posted page change work finish before the selection is checked.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_tools, nav.getSelectedItemId());

        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("app"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CleanService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void backExitsOnlyOnSecondPressWithin1500ms() throws Exception {
        main = startMain();
        main.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Both the wall clock and the looper clock move 1600 ms, past the 1500 ms window, so the
        // next press counts as a first press again and only shows the toast.
        Thread.sleep(1600);
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // This press comes right after the previous one, inside the window, so the activity
        // finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
