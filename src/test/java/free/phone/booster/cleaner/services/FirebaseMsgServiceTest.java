/*
 * Feeds RemoteMessage payloads straight into FirebaseMsgService.onMessageReceived and reads the
 * outcome from app_cfg and the shadow NotificationManager. A day action stores its time field,
 * given in seconds, as time_interval in milliseconds, and posts notification 100 only when
 * start_app is older than that interval. An open action posts notification 200 whose tap opens the
 * payload's url and whose text is the payload's content.
 */
package free.phone.booster.cleaner.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import free.phone.booster.cleaner.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMsgServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit 4 makes a new test instance per test method, so each test gets its own freshly created
     * service.
     */
    private final FirebaseMsgService service = Robolectric.buildService(FirebaseMsgService.class).create().get();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    private String shown(Notification notification) {
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.title)).getText() + "|" + ((TextView) view.findViewById(R.id.desc)).getText();
    }

    @Test
    public void dayActionStoresTheIntervalAndNotifiesOnlyWhenDue() {
        SharedPreferences prefs = app.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // start_app one hour back is inside a one-day interval, so the first message must store
        // the interval but post nothing.
        prefs.edit().putLong("start_app", now - 60 * 60 * 1000L).commit();
        RemoteMessage day = new RemoteMessage(Map.of("action", "phone.booster.cleaner.booster_day_action", "time", "86400"));
        service.onMessageReceived(day);
        // The time field 86400 is in seconds and is stored as 86,400,000 ms.
        assertEquals(86400 * 1000L, prefs.getLong("time_interval", 0));
        assertNull(notifications.getNotification(100));

        // Two days back exceeds the one-day interval, so the same message now posts notification
        // 100.
        prefs.edit().putLong("start_app", now - 2 * 86400 * 1000L).commit();
        service.onMessageReceived(day);
        Notification due = notifications.getNotification(100);
        assertEquals(app.getString(R.string.app_name) + "|" + app.getString(R.string.need_boost), shown(due));
        Intent tap = shadowOf(due.contentIntent).getSavedIntent();
        assertEquals("phone.booster.cleaner.booster_day_action", tap.getAction());
        // The tap intent carries only an action; resolving it through the package manager shows
        // which activity declares that action.
        assertEquals(free.phone.booster.cleaner.ui.home.BoosterActivity.class.getName(),
                app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    }

    @Test
    public void openActionNotifiesWithTheLink() {
        service.onMessageReceived(new RemoteMessage(Map.of("action", "phone.booster.cleaner.booster_open_action",
                "url", "https://example.com/news", "content", "New cleaning tips")));
        Notification open = notifications.getNotification(200);
        // The heading comes from a string resource, and the desc line is the payload's content
        // field as sent.
        assertEquals(app.getString(R.string.notification_new_content_head) + "|New cleaning tips", shown(open));
        Intent link = shadowOf(open.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/news", link.getDataString());
    }
}
