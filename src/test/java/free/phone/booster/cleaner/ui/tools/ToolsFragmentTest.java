/*
 * Starts MainActivity, takes the view of its tools tab and clicks each of the eight tiles in turn.
 * After each click it takes the next started intent, then checks the target activity and that only
 * the video tile passes a "type" extra.
 */
package free.phone.booster.cleaner.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import free.phone.booster.cleaner.MainActivity;
import free.phone.booster.cleaner.MainActivityTest;
import free.phone.booster.cleaner.R;
import free.phone.booster.cleaner.SubActivity;
import free.phone.booster.cleaner.ui.home.CpuActivity;
import free.phone.booster.cleaner.ui.home.RemoveAppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tools tab. */
@RunWith(RobolectricTestRunner.class)
public class ToolsFragmentTest {
    /**
     * Kept in a field so tearDown can reach the activity the test started.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so the counter MainActivityTest started is
        // stopped.
        MainActivityTest.stopCounter(main);
    }

    @Test
    public void eightTilesOpenTheirScreens() {
        main = MainActivityTest.startMain();
        View root = MainActivityTest.tab(main, ToolsFragment.class).getView();
        // Parallel to screens: the tile at index i must open the class at index i.
        int[] tiles = {R.id.layout_whatsapp_cleaner, R.id.layout_image, R.id.layout_video, R.id.tv_find_large_files,
                R.id.tv_cpu_cooler, R.id.tv_remove, R.id.tv_backup, R.id.tv_video_compressor};
        Class<?>[] screens = {WPActivity.class, ImagesFilesActivity.class, FilesActivity.class,
                LimitFilesActivity.class, CpuActivity.class, RemoveAppActivity.class, ApksActivity.class,
                SubActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            root.findViewById(tiles[i]).performClick();
            // Takes the intents from a queue in order, so each click's intent is read before the
            // next click.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (tiles[i] == R.id.layout_video) {
                // Only the video tile opens FilesActivity with type 2; LimitFilesActivityTest
                // opens the same activity with type 3 from its "other" row.
                assertEquals(2, started.getIntExtra("type", -1));
            } else {
                assertFalse(started.hasExtra("type"));
            }
        }
    }
}
