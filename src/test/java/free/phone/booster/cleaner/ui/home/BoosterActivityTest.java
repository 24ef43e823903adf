package free.phone.booster.cleaner.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.MemoryUtils;
import free.phone.booster.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BoosterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private BoosterActivity open(Intent intent) {
        return Robolectric.buildActivity(BoosterActivity.class, intent).setup().get();
    }

    @Test
    public void boostListsAppsKillsThemAndReopensWithMemoryReleased() throws Exception {
        UserApps.install("com.example.mail", true, 0);
        UserApps.install("com.example.maps", true, 0);
        long total = MemoryUtils.getTotalMemory(app);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = total / 4;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);

        BoosterActivity activity = open(new Intent(app, BoosterActivity.class));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(UserApps.idleUntil(() -> list.getAdapter().getItemCount() == 3));
        UserApps.layout(list);
        assertEquals("2", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subtitle_tv)).getText().toString());
        assertTrue(((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name_tv)).getText().toString().startsWith("Label com.example.ma"));
        assertEquals("75", UserApps.text(activity, R.id.percent));
        assertEquals(MemoryUtils.formatSize(total - total / 4) + "/" + MemoryUtils.formatSize(total), UserApps.text(activity, R.id.usage));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_view).getVisibility());

        long freed = 0;
        for (app.model.AppEntry entry : ((free.phone.booster.cleaner.ui.adapter.RunAppAdapter) list.getAdapter()).items) {
            freed += entry.sizeBytes;
        }
        activity.findViewById(R.id.btn_clean1).performClick();
        Intent reopen = null;
        assertTrue(UserApps.idleUntil(activity::isFinishing));
        reopen = UserApps.started(activity, BoosterActivity.class);
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        assertTrue(shadowOf(am).isPackageForceStopped("com.example.mail"));
        assertTrue(shadowOf(am).isPackageForceStopped("com.example.maps"));
        assertEquals(freed, activity.prefs.getLong("BoosterActivitymemory", -1));

        assertNotNull(reopen);
        BoosterActivity result = open(reopen);
        assertEquals(View.VISIBLE, result.findViewById(R.id.idle_view).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.content_view).getVisibility());
        assertEquals(MemoryUtils.formatSize(freed) + app.getString(R.string.memory_released), UserApps.text(result, R.id.memory));
    }

    @Test
    public void withoutUsageAccessAsksAndItsButtonsOpenSettingsOrLeave() throws Exception {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);

        BoosterActivity first = open(new Intent(app, BoosterActivity.class));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(UserApps.idleUntil(() -> !dialog.isShowing()));
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(first).getNextStartedActivity().getAction());

        BoosterActivity second = open(new Intent(app, BoosterActivity.class));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(UserApps.idleUntil(second::isFinishing));
        assertEquals(0, ((RecyclerView) second.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void resultShowsForTenMinutesThenItScansAgain() throws Exception {
        long now = System.currentTimeMillis();
        app.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit()
                .putLong("BoosterActivity", now - 9 * 60 * 1000).putLong("BoosterActivitymemory", 3L << 20).commit();
        BoosterActivity recent = open(new Intent(app, BoosterActivity.class));
        assertEquals(View.VISIBLE, recent.findViewById(R.id.idle_view).getVisibility());
        assertEquals(MemoryUtils.formatSize(3L << 20) + app.getString(R.string.memory_released), UserApps.text(recent, R.id.memory));

        UserApps.install("com.example.mail", true, 0);
        app.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit().putLong("BoosterActivity", now - 11 * 60 * 1000).commit();
        BoosterActivity stale = open(new Intent(app, BoosterActivity.class));
        assertEquals(View.VISIBLE, stale.findViewById(R.id.content_view).getVisibility());
        assertEquals(View.GONE, stale.findViewById(R.id.idle_view).getVisibility());
        RecyclerView list = stale.findViewById(R.id.recycler_view);
        assertTrue(UserApps.idleUntil(() -> list.getAdapter().getItemCount() == 2));
    }
}
