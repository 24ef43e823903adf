/*
 * Polls a condition for tests whose work finishes on background threads, running the Robolectric
 * main looper between checks so the callbacks those threads post get executed.
 */
package free.phone.booster.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Test helper: lets the app's background threads post to the main looper. */
public final class MainLooper {
    private MainLooper() {
    }

    /** Idles the main looper every 20 ms until done holds or millis have passed; answers done. */
    public static boolean idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // With millis of 0 or less the loop body never runs and done is checked only once.
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }
}
