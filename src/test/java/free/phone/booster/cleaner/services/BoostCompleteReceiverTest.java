/*
 * Checks that a boot-completed broadcast reaches the app and results in CleanService being
 * started.
 */
package free.phone.booster.cleaner.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoostCompleteReceiverTest {
    @Test
    public void bootCompletedStartsTheCleanService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the queued broadcast, so the started service is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CleanService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
