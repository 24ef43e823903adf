/*
 * Robolectric tests of the home tab: a stubbed memory reading drives a used-of-total label and a
 * percent counter that climbs on a timer, and each tile click starts its own screen. Both tests
 * start MainActivity through MainActivityTest helpers and keep it in main, which tearDown hands
 * back to MainActivityTest.stopCounter after every test.
 */
package free.phone.booster.cleaner.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import app.ads.MemoryUtils;

import free.phone.booster.cleaner.MainActivity;
import free.phone.booster.cleaner.MainActivityTest;
import free.phone.booster.cleaner.R;
import free.phone.booster.cleaner.SubActivity;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home summary. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, with whatever activity the test stored in
        // main.
        MainActivityTest.stopCounter(main);
    }

    @Test
    public void showsUsedOfTotalMemoryAndCountsPercentUp() throws Exception {
        long total = MemoryUtils.getTotalMemory(app);
        assertTrue(total > 0);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // A quarter of total left free means three quarters used. For example, with a total of 4
        // GB, 1 GB is free, 3 GB is used, and the counter should end at 75.
        info.availMem = total / 4;
        // The stubbed memory info has to be in place before startMain, so the fragment reads it
        // while it builds.
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setMemoryInfo(info);

        main = MainActivityTest.startMain();
        MainFragment home = MainActivityTest.tab(main, MainFragment.class);
        // The expected text uses the same integer division as availMem, so the used figure rounds
        // the same way as in the fragment.
        assertEquals(MemoryUtils.formatSize(total - total / 4) + "/" + MemoryUtils.formatSize(total),
                home.getSizeText().getText().toString());

        // 75 % used: ticks of 30 ms show 0, 1, ... 75, then the timer is cancelled.
        Set<String> seen = new LinkedHashSet<>();
        // Polls until the fragment clears its timer or 15 s of real time pass. The sleep lets the
        // 30 ms ticks come due, and idle runs what they posted to the main looper.
        for (long end = System.currentTimeMillis() + 15000; home.getTimer() != null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // The ordered set keeps each distinct percent once. More than five values shows the
            // number counted up rather than jumping to 75.
            seen.add(home.getPercentText().getText().toString());
        }
        // A null timer proves the loop ended because the counter finished, not because the
        // deadline passed.
        assertNull(home.getTimer());
        assertEquals("75", home.getPercentText().getText().toString());
        assertTrue(seen.toString(), seen.size() > 5);
    }

    @Test
    public void tilesOpenTheirScreens() {
        main = MainActivityTest.startMain();
        View root = MainActivityTest.tab(main, MainFragment.class).getView();
        // tiles and screens are parallel arrays: clicking tiles[i] must start screens[i].
        int[] tiles = {R.id.layout_booster, R.id.layout_junks, R.id.layout_battery, R.id.layout_apps, R.id.im_set_btn};
        Class<?>[] screens = {BoosterActivity.class, JunksActivity.class, BatterySaveActivity.class,
                RemoveAppActivity.class, SubActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // click it just made.
            root.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
