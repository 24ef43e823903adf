/*
 * Tests the uninstall screen, which lists only launchable user apps and sends an uninstall request
 * for a row's package. It also checks that the empty view shows when no user apps are installed.
 */
package free.phone.booster.cleaner.ui.home;

import static free.phone.booster.cleaner.ui.home.UserApps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import free.phone.booster.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoveAppActivityTest {
    @Test
    public void listsLaunchableUserAppsAndUninstallAsksAndroidForThatPackage() throws Exception {
        // Of the four apps, the widget has no launcher activity and the last is flagged as system,
        // so only shop and bank should be counted.
        install("com.example.shop", true, 0);
        install("com.example.bank", true, 0);
        install("com.example.widget", false, 0);
        // FLAG_SYSTEM is set on the returned ApplicationInfo after install; the expected count of
        // 2 relies on the screen seeing that flag.
        install("com.example.system", true, 0).flags |= ApplicationInfo.FLAG_SYSTEM;
        RemoveAppActivity activity = open(RemoveAppActivity.class);
        // The count is filled in off the main thread, so the test polls for up to 5 s until it
        // reads 2.
        assertTrue(idleUntil(() -> "2".equals(text(activity, R.id.tv_labelNum))));
        assertEquals(View.GONE, visibility(activity, R.id.layout_empty));

        // The list must be laid out before position 1 has a bound view holder to click.
        RecyclerView list = layout(activity.findViewById(R.id.apps_recycler_view));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        String label = ((TextView) row.findViewById(R.id.name_tv)).getText().toString();
        row.findViewById(R.id.uninstall_btn).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // install labels each app "Label " + package, so removing that prefix gives the package
        // the delete intent must name.
        assertEquals("package:" + label.substring("Label ".length()), uninstall.getDataString());
    }

    @Test
    public void showsTheEmptyViewWhenNoUserAppIsInstalled() throws Exception {
        // Nothing is installed here, so the count must settle at 0.
        RemoveAppActivity activity = open(RemoveAppActivity.class);
        assertTrue(idleUntil(() -> "0".equals(text(activity, R.id.tv_labelNum))));
        assertEquals(View.VISIBLE, visibility(activity, R.id.layout_empty));
    }
}
