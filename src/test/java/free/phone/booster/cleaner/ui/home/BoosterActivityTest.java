/*
 * Tests BoosterActivity's scan, its memory usage header, the kill step, the usage-access dialog,
 * and the ten-minute window during which a past result is shown instead of a new scan. Installed
 * apps come from UserApps and memory figures from a MemoryInfo set on the shadow ActivityManager.
 * The last boost time is kept in app_cfg under the key BoosterActivity.
 */
package free.phone.booster.cleaner.ui.home;

import static free.phone.booster.cleaner.ui.home.UserApps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.MemoryUtils;
import app.model.AppEntry;
import free.phone.booster.cleaner.R;
import free.phone.booster.cleaner.ui.adapter.RunAppAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BoosterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void boostListsAppsKillsThemAndReopensWithMemoryReleased() throws Exception {
        install("com.example.mail", true, 0);
        install("com.example.maps", true, 0);
        long total = MemoryUtils.getTotalMemory(app);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // With a quarter of memory free, used is three quarters, so the header must show 75 and
        // usage must read (total - total/4)/total.
        info.availMem = total / 4;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(info);

        BoosterActivity activity = open(BoosterActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Two installed apps give three list items; the subtitle at position 0 holds the app
        // count, 2.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 3));
        layout(list);
        assertEquals("2", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subtitle_tv)).getText());
        assertEquals("75", text(activity, R.id.percent));
        assertEquals(MemoryUtils.formatSize(total - total / 4) + "/" + MemoryUtils.formatSize(total), text(activity, R.id.usage));
        // The released amount is the sum of sizeBytes over every adapter item, taken before the
        // clean runs.
        long freed = 0;
        for (AppEntry entry : ((RunAppAdapter) list.getAdapter()).items) {
            freed += entry.sizeBytes;
        }

        activity.findViewById(R.id.btn_clean1).performClick();
        BoosterActivity result = reopen(activity);
        assertTrue(shadowOf(am).isPackageForceStopped("com.example.mail"));
        assertTrue(shadowOf(am).isPackageForceStopped("com.example.maps"));
        assertEquals(View.VISIBLE, visibility(result, R.id.idle_view));
        assertEquals(View.GONE, visibility(result, R.id.content_view));
        // The reopened screen formats that sum and appends the memory_released string.
        assertEquals(MemoryUtils.formatSize(freed) + app.getString(R.string.memory_released), text(result, R.id.memory));
    }

    @Test
    public void withoutUsageAccessContinueOpensSettingsAndDontAllowLeaves() throws Exception {
        // MODE_IGNORED for usage stats makes the app count usage access as not granted, so opening
        // the screen shows the dialog.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        BoosterActivity first = open(BoosterActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> !dialog.isShowing()));
        // The positive button closes the dialog and opens the system usage-access settings.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(first).getNextStartedActivity().getAction());

        BoosterActivity second = open(BoosterActivity.class);
        // A second open shows the dialog again, and the negative button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(idleUntil(second::isFinishing));
    }

    @Test
    public void resultShowsForTenMinutesThenItScansAgain() throws Exception {
        long now = System.currentTimeMillis();
        // Nine minutes since the last boost is inside the ten-minute window, so the idle view
        // shows without a scan.
        app.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit()
                .putLong("BoosterActivity", now - 9 * 60 * 1000).commit();
        BoosterActivity recent = open(BoosterActivity.class);
        assertEquals(View.VISIBLE, visibility(recent, R.id.idle_view));

        install("com.example.mail", true, 0);
        // Eleven minutes is past the window, so the list is shown and rebuilt; one installed app
        // gives two items.
        app.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit().putLong("BoosterActivity", now - 11 * 60 * 1000).commit();
        BoosterActivity stale = open(BoosterActivity.class);
        assertEquals(View.VISIBLE, visibility(stale, R.id.content_view));
        assertEquals(View.GONE, visibility(stale, R.id.idle_view));
        RecyclerView list = stale.findViewById(R.id.recycler_view);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 2));
    }
}
