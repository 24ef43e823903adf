/*
 * Tests CpuActivity's temperature readout and its clean step. The unit comes from default_unit in
 * app_cfg (1 for Fahrenheit, 0 for Celsius), temperature and health come from an
 * ACTION_BATTERY_CHANGED broadcast, and the battery helper moves the main looper forward a set
 * number of seconds so the delayed display update can be seen.
 */
package free.phone.booster.cleaner.ui.home;

import static free.phone.booster.cleaner.ui.home.UserApps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import free.phone.booster.cleaner.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CpuActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private CpuActivity openWithUnit(int unit) {
        // commit is synchronous, so the unit is stored before the activity is opened and reads it.
        app.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit().putInt("default_unit", unit).commit();
        return open(CpuActivity.class);
    }

    private void battery(int tenthsCelsius, int health, int seconds) {
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, as BatteryManager defines it.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsCelsius).putExtra(BatteryManager.EXTRA_HEALTH, health));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void fahrenheitTooHotThenCoolKillsListedAppsAndReopensIdle() throws Exception {
        install("com.example.video", true, 0);
        install("com.example.camera", true, 0);
        CpuActivity activity = openWithUnit(1);
        assertEquals("°F", text(activity, R.id.unit));
        battery(450, BatteryManager.BATTERY_HEALTH_OVERHEAT, 5);
        // 450 tenths is 45.0 °C, and 45 × 9/5 + 32 gives 113.0 °F, shown with one decimal.
        assertEquals("113.0", text(activity, R.id.temperature));
        assertEquals(app.getString(R.string.text_too_hot), text(activity, R.id.status));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Two installed apps give three list items.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 3));
        activity.findViewById(R.id.btn_clean1).performClick();
        CpuActivity result = reopen(activity);
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        assertTrue(shadowOf(am).isPackageForceStopped("com.example.video"));
        assertTrue(shadowOf(am).isPackageForceStopped("com.example.camera"));
        assertEquals(View.VISIBLE, visibility(result, R.id.idle_view));
        assertEquals(View.GONE, visibility(result, R.id.content_view));
    }

    @Test
    public void celsiusShowsWholeDegreesFiveSecondsAfterTheBroadcast() {
        CpuActivity activity = openWithUnit(0);
        assertEquals("°C", text(activity, R.id.unit));
        battery(365, BatteryManager.BATTERY_HEALTH_GOOD, 4);
        // Four seconds after the broadcast nothing is shown yet; one more second brings the value.
        assertEquals("", text(activity, R.id.temperature));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 365 tenths is 36.5 °C, shown as whole degrees with the fraction dropped, so 36.
        assertEquals("36", text(activity, R.id.temperature));
        assertEquals(app.getString(R.string.text_a_little_hot), text(activity, R.id.status));
    }
}
