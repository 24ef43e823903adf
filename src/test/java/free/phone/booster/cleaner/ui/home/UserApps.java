/*
 * Test helpers: install registers a fake user app with the shadow package manager and writes a
 * cache file for it. open and reopen start screens with real intents, idleUntil waits for
 * background work to reach the main looper, and the other methods read views or force a layout.
 * State shared across calls is nextUid, which gives every installed app a fresh uid.
 */
package free.phone.booster.cleaner.ui.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.graphics.drawable.ColorDrawable;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Test support: user apps installed as on a phone, screens opened and reopened, waiting on the main looper. */
final class UserApps {
    /**
     * Static, so uids keep rising across installs, starting at 10100.
     */
    private static int nextUid = 10100;

    /** Installs a user app with a data folder whose cache holds cacheBytes; launchable adds a launcher activity. */
    static ApplicationInfo install(String pkg, boolean launchable, int cacheBytes) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.processName = pkg;
        ai.uid = nextUid++;
        // RemoveAppActivityTest strips this "Label " prefix to get the package name back.
        ai.nonLocalizedLabel = "Label " + pkg;
        ai.storageUuid = StorageManager.UUID_DEFAULT;
        // The data folder sits beside the test app's own data folder and is named after the
        // package, so every app gets its own cache.
        ai.dataDir = new File(app.getDataDir().getParentFile(), pkg + "-dataDir").getPath();
        File cache = new File(ai.dataDir, "cache");
        cache.mkdirs();
        // Writes cacheBytes zero bytes. A value of 0 leaves an empty junk file.
        Files.write(new File(cache, "junk.bin").toPath(), new byte[cacheBytes]);
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(pi);
        // Gives the package an icon, so screens that draw app icons have one to load.
        pm.setApplicationIcon(pkg, new ColorDrawable());
        if (launchable) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            // A MAIN action with a LAUNCHER category is what makes the app match a
            // launcher-activity query; apps installed without this filter have no such match.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
        return ai;
    }

    /** Opens a screen with the intent a tile sends. */
    static <T extends Activity> T open(Class<T> screen) {
        // The intent names the screen's class, as a tile's explicit intent does, and setup takes
        // the activity through create and resume.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Waits for the screen to finish and opens the same screen from the intent it started. */
    static <T extends Activity> T reopen(T finished) throws InterruptedException {
        // Fails the test if the screen is not finishing within 5 s.
        assertTrue(idleUntil(finished::isFinishing));
        Intent intent;
        // Drains started intents, skipping any that target another component. It stops at the
        // first intent for the same screen, or at null when none is left.
        while ((intent = shadowOf(finished).getNextStartedActivity()) != null
                && !finished.getComponentName().equals(intent.getComponent())) {
        }
        // A null here means the finished screen never restarted itself.
        assertNotNull(intent);
        @SuppressWarnings("unchecked")
        Class<T> screen = (Class<T>) finished.getClass();
        // Builds a fresh instance from the captured intent, so whatever extras it carried reach
        // the new screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets background threads post to the main looper until done holds, at most 5 s. */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        return free.phone.booster.cleaner.MainLooper.idleUntil(done, 5000);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Lays a view out on a phone-sized screen, so a RecyclerView binds its rows. */
    static <V extends View> V layout(V view) {
        // Exact 1080 × 1920 specs give the RecyclerView a fixed size, so it binds the rows that
        // fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }
}
