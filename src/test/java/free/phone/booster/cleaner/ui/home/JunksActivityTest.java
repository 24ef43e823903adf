/*
 * Tests JunksActivity's cache scan and clean, with a Robolectric shadow answering
 * StorageStatsManager.queryStatsForUid from a static map of cache bytes keyed by uid. Apps are
 * installed through UserApps and their uids mapped to known sizes. Storage permissions are granted
 * on the shadow application step by step to walk through the permission request, and then the
 * stored JunksActivity time and the reopened screen are checked. A clean older than ten minutes
 * must send the screen back to scanning.
 */
package free.phone.booster.cleaner.ui.home;

import static free.phone.booster.cleaner.ui.home.UserApps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JunksActivityTest.UidStorageStats.class)
public class JunksActivityTest {
    /** Robolectric keeps no storage stats by uid (it answers null): this gives each installed app's cache bytes. */
    @Implements(StorageStatsManager.class)
    public static class UidStorageStats {
        /**
         * Static so the shadow instance Robolectric creates reads what the test put in; clearStats
         * empties it after each test so entries do not leak into the next one.
         */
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

    @Test
    public void scanListsAppCachesWithTotalAndCleanStoresAndReopensCleaned() throws Exception {
        // 2L << 20 is 2 MiB (2,097,152 bytes) for games and 1L << 20 is 1 MiB for notes, so the
        // total below is 3 MiB, 3,145,728 bytes.
        UidStorageStats.CACHE_BYTES.put(install("com.example.games", true, 1 << 20).uid, 2L << 20);
        UidStorageStats.CACHE_BYTES.put(install("com.example.notes", true, 1000).uid, 1L << 20);
        long total = 3L << 20; // the listed caches, each counted once
        // Read access lets the scan start without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        JunksActivity activity = open(JunksActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits until both apps are listed and the size and unit views, joined by a space, match
        // the formatted total.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 2 && MemoryUtils.formatSize(total).equals(
                text(activity, R.id.rubbish_textview_size) + " " + text(activity, R.id.rubbish_textview_size_unit))));

        View clean = activity.findViewById(R.id.button_app_cache_clean);
        clean.performClick();
        // Without write access, the first click asks for WRITE_EXTERNAL_STORAGE and stores no
        // clean time, so the key still reads 0.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, activity.prefs.getLong("JunksActivity", 0));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once write access is granted, the same click runs the clean.
        clean.performClick();
        JunksActivity result = reopen(activity);
        assertEquals(View.VISIBLE, visibility(result, R.id.layout_done));
        assertEquals(View.GONE, visibility(result, R.id.layout_scanning));
        // The done view appends cleaned_junks to the same formatted total.
        assertEquals(MemoryUtils.formatSize(total) + app.getString(R.string.cleaned_junks), text(result, R.id.rubbish_textview_size_text));
    }

    @Test
    public void aCleanOlderThanTenMinutesScansAgainAfterAskingForStorage() {
        // Eleven minutes is outside the ten-minute window, so the screen scans again and, with
        // read access not granted, asks for it.
        app.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit()
                .putLong("JunksActivity", System.currentTimeMillis() - 11 * 60 * 1000).commit();
        JunksActivity stale = open(JunksActivity.class);
        assertEquals(View.VISIBLE, visibility(stale, R.id.layout_scanning));
        assertEquals(View.GONE, visibility(stale, R.id.layout_done));
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(stale).getLastRequestedPermission().requestedPermissions);
    }
}
