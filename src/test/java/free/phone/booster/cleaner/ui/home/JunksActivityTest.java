package free.phone.booster.cleaner.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.MemoryUtils;
import free.phone.booster.cleaner.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JunksActivityTest.UidStorageStats.class)
public class JunksActivityTest {
    /** Robolectric has no storage stats by uid (it answers null): this gives each installed app's cache bytes. */
    @Implements(StorageStatsManager.class)
    public static class UidStorageStats {
        static final Map<Integer, Long> CACHE_BYTES = new HashMap<>();

        @Implementation
        protected StorageStats queryStatsForUid(UUID uuid, int uid) {
            StorageStats stats = new StorageStats();
            stats.cacheBytes = CACHE_BYTES.get(uid);
            return stats;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearStats() {
        UidStorageStats.CACHE_BYTES.clear();
    }

    private JunksActivity open(Intent intent) {
        return Robolectric.buildActivity(JunksActivity.class, intent).setup().get();
    }

    @Test
    public void scanListsAppCachesWithTotalAndCleanStoresAndReopensCleaned() throws Exception {
        UidStorageStats.CACHE_BYTES.put(UserApps.install("com.example.games", true, 3000).uid, 2L << 20);
        UidStorageStats.CACHE_BYTES.put(UserApps.install("com.example.notes", true, 1000).uid, 1L << 20);
        long total = 4000 + (3L << 20);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        JunksActivity activity = open(new Intent(app, JunksActivity.class));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(UserApps.idleUntil(() -> list.getAdapter().getItemCount() == 2
                && (UserApps.text(activity, R.id.rubbish_textview_size) + " " + UserApps.text(activity, R.id.rubbish_textview_size_unit)).equals(MemoryUtils.formatSize(total))));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_scanning).getVisibility());

        View clean = activity.findViewById(R.id.button_app_cache_clean);
        clean.performClick();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, activity.prefs.getLong("JunksActivity", 0));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clean.performClick();
        assertTrue(UserApps.idleUntil(activity::isFinishing));
        assertEquals(total, activity.prefs.getLong("JunksActivity_size", -1));
        Intent reopen = UserApps.started(activity, JunksActivity.class);
        assertNotNull(reopen);
        JunksActivity result = open(reopen);
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_done).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.layout_scanning).getVisibility());
        assertEquals(MemoryUtils.formatSize(total) + app.getString(R.string.cleaned_junks), UserApps.text(result, R.id.rubbish_textview_size_text));
    }

    @Test
    public void cleanedResultShowsForTenMinutesThenItScansAgain() throws Exception {
        long now = System.currentTimeMillis();
        app.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit()
                .putLong("JunksActivity", now - 9 * 60 * 1000).putLong("JunksActivity_size", 5L << 20).commit();
        JunksActivity recent = open(new Intent(app, JunksActivity.class));
        assertEquals(View.VISIBLE, recent.findViewById(R.id.layout_done).getVisibility());
        assertEquals(MemoryUtils.formatSize(5L << 20) + app.getString(R.string.cleaned_junks), UserApps.text(recent, R.id.rubbish_textview_size_text));

        app.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit().putLong("JunksActivity", now - 11 * 60 * 1000).commit();
        JunksActivity stale = open(new Intent(app, JunksActivity.class));
        assertEquals(View.VISIBLE, stale.findViewById(R.id.layout_scanning).getVisibility());
        assertEquals(View.GONE, stale.findViewById(R.id.layout_done).getVisibility());
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(stale).getLastRequestedPermission().requestedPermissions);
    }
}
