/*
 * Exercises CleanService after create: the ongoing foreground notification, whose custom layout is
 * inflated and clicked to find each shortcut's target screen, and the two repeating alarms it
 * schedules. The alarms helper indexes scheduled alarms by the action of their saved intent, so
 * they can be fired through the shadow AlarmManager and the notifications they post read back by
 * id through the shown helper. The second test seeds start_app and time_interval in app_cfg to
 * show a stored interval replacing the default ones.
 */
package free.phone.booster.cleaner.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import free.phone.booster.cleaner.R;
import free.phone.booster.cleaner.ui.home.*;
import free.phone.booster.cleaner.ui.mine.SettingsActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class CleanServiceTest {
    /**
     * One hour in milliseconds, 3,600,000; the long literal keeps multiples such as 4 * HOUR in
     * long arithmetic.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();

    private static Map<String, ScheduledAlarm> alarms(CleanService service) {
        // Keyed by action, so if two alarms shared an action only the last one scanned would stay
        // in the map.
        Map<String, ScheduledAlarm> byAction = new HashMap<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            byAction.put(shadowOf(alarm.operation).getSavedIntent().getAction(), alarm);
        }
        return byAction;
    }

    /** Title|text of a notification's own layout|the screen its tap opens. */
    private String shown(Notification notification) {
        // Inflates the RemoteViews into a throwaway parent so title and desc can be read as shown;
        // the tap target comes from the saved intent behind contentIntent.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.title)).getText() + "|" + ((TextView) view.findViewById(R.id.desc)).getText()
                + "|" + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void ongoingNotificationOpensEachScreenAndAlarmsPostBoostAndJunkNotifications() {
        CleanService service = Robolectric.buildService(CleanService.class).create().get();
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        ViewGroup shortcuts = (ViewGroup) ongoing.contentView.apply(app, new FrameLayout(app));
        TextView boost = (TextView) shortcuts.getChildAt(0);
        assertEquals(app.getString(R.string.boost), boost.getText().toString());
        // A tap on the boost label falls to the row, which opens the booster.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(shortcuts);
        shadowOf(Looper.getMainLooper()).idle();
        // A DOWN then an UP at the label's centre is the shortest sequence a view treats as a tap.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            shortcuts.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, boost.getWidth() / 2f, boost.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BoosterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // ids and screens pair by index: rl_root opens BoosterActivity, off opens JunksActivity,
        // boost opens BatterySaveActivity, acc opens CpuActivity and cool opens SettingsActivity.
        int[] ids = {R.id.rl_root, R.id.off, R.id.boost, R.id.acc, R.id.cool};
        Class<?>[] screens = {BoosterActivity.class, JunksActivity.class, BatterySaveActivity.class, CpuActivity.class, SettingsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            shortcuts.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        Map<String, ScheduledAlarm> alarms = alarms(service);
        ScheduledAlarm memory = alarms.get("phone.booster.cleaner.notify.MEMORY_ACTION");
        ScheduledAlarm junk = alarms.get("phone.booster.cleaner.notify.RUBBISH_ACTION");
        // With nothing stored, the memory alarm repeats every 2 hours (7,200,000 ms) and the junk
        // alarm every 4 hours.
        assertEquals(2 * HOUR, memory.interval);
        assertEquals(4 * HOUR, junk.interval);
        AlarmManager am = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        // Firing both alarms delivers their broadcasts; the memory notification is expected at id
        // 0 and the junk one at id 1.
        shadowOf(am).fireAlarm(memory);
        shadowOf(am).fireAlarm(junk);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.app_name) + "|" + app.getString(R.string.need_boost) + "|" + BoosterActivity.class.getName(),
                shown(shadowOf(nm).getNotification(0)));
        assertEquals(app.getString(R.string.app_name) + "|" + app.getString(R.string.grabage_junks) + "|" + JunksActivity.class.getName(),
                shown(shadowOf(nm).getNotification(1)));
    }

    @Test
    public void onceTheStoredIntervalHasPassedAlarmsStartAtOnceAndRepeatHourly() {
        long now = System.currentTimeMillis();
        // start_app two hours back with a one-hour interval means a full interval has already
        // passed when the service starts.
        app.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit()
                .putLong("time_interval", HOUR).putLong("start_app", now - 2 * HOUR).commit();
        CleanService service = Robolectric.buildService(CleanService.class).create().get();
        ScheduledAlarm memory = alarms(service).get("phone.booster.cleaner.notify.MEMORY_ACTION");
        assertEquals(HOUR, memory.interval);
        // A trigger under a minute after now shows the first alarm was not pushed a whole interval
        // ahead.
        assertTrue(memory.triggerAtTime - now < 60 * 1000L);
    }
}
