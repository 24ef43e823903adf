/*
 * Installs three apps through UserApps, opens BatterySaveActivity, and checks its grid, count and
 * checkbox state. It then checks the save button: every listed package force-stopped, and the
 * reopened screen showing the idle view with the saved count.
 */
package free.phone.booster.cleaner.ui.home;

import static free.phone.booster.cleaner.ui.home.UserApps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import free.phone.booster.cleaner.R;
import free.phone.booster.cleaner.ui.adapter.BatteryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatterySaveActivityTest {
    @Test
    public void gridWithCheckboxesAndCountSaveKillsAppsAndReopensWithCount() throws Exception {
        String[] apps = {"com.example.chat", "com.example.music", "com.example.radio"};
        for (String pkg : apps) {
            install(pkg, true, 0);
        }
        BatterySaveActivity activity = open(BatterySaveActivity.class);
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // The grid fills only after a scan, so the test waits until all three apps are listed.
        assertTrue(idleUntil(() -> grid.getAdapter().getItemCount() == 3));
        assertEquals("3", text(activity, R.id.count));
        CheckBox box = layout(grid).findViewById(R.id.checkbox);
        // Items start selected; clicking the first box clears selected on the adapter's first
        // item.
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(((BatteryAdapter) grid.getAdapter()).items.get(0).selected);

        activity.findViewById(R.id.btn_clean1).performClick();
        BatterySaveActivity result = reopen(activity);
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (String pkg : apps) {
            // The package name is the assertion message, so a failure names the app that was not
            // stopped.
            assertTrue(pkg, shadowOf(am).isPackageForceStopped(pkg));
        }
        assertEquals(View.VISIBLE, visibility(result, R.id.idle_view));
        assertEquals(View.GONE, visibility(result, R.id.content_view));
        // The reopened screen shows the count, 3, followed by the mb string.
        assertEquals("3" + activity.getString(R.string.mb), text(result, R.id.size));
    }
}
