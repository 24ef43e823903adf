/*
 * Launches the app end to end under Robolectric and saves a picture of the screen that follows the
 * launcher activity. A loopback HTTP server answers the one settings path with the bytes of a
 * local JSON file. The server's port is written into the app_cfg preferences as config_url before
 * any activity exists, and FirstActivity is then built from the package's launch intent. The run
 * waits for the settings to be stored, advances the main looper past the handover delay, builds
 * whichever activity FirstActivity started, and renders its decor view to a PNG.
 */
package free.phone.booster.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): runs the app the way Android does, with Robolectric as the host. The
 * manifest's Application is created first, then FirstActivity from the launcher intent; after
 * its 3.5 s the activity it hands over to is shown, drawn into target/start-screen.png. The
 * stand-in settings file is served on loopback. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        byte[] settings = Files.readAllBytes(Paths.get("stubs/settings/init.json"));
        // Port 0 lets the system pick a free port, which is read back below to build the URL; a
        // backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/settings/init.json", exchange -> {
            // The body length is known up front, so it is sent as a fixed Content-Length, and the
            // exchange is closed after the single write.
            exchange.sendResponseHeaders(200, settings.length);
            exchange.getResponseBody().write(settings);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // commit writes synchronously, so config_url is stored before FirstActivity is
            // created; with apply the launch could race the write.
            app.getSharedPreferences("app_cfg", 0).edit()
                    .putString("config_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/settings/init.json")
                    .commit();

            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity first = Robolectric.buildActivity(FirstActivity.class, launcher).setup().get();
            // Polls every 100 ms, at most 50 times (about 5 s), until a nonzero "last" shows the
            // settings were fetched and stored; if they never are, the run goes on after the limit
            // and the first printed line reports false.
            for (int i = 0; i < 50 && app.getSharedPreferences("app_cfg", 0).getLong("last", 0) == 0; i++) {
                Thread.sleep(100);
            }
            // Moves the main looper's clock forward 3.5 s so the delayed handover runs and the
            // started activity is recorded.
            ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);

            // The next screen is taken from the intent FirstActivity started, loaded by class
            // name, and built with that same intent so any extras reach it.
            Intent next = shadowOf(first).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> shown = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(shown, next).setup().get();
            ShadowLooper.idleMainLooper();

            View root = screen.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, so the picture matches the size
            // Robolectric gave the window.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Settings stored: " + (app.getSharedPreferences("app_cfg", 0).getLong("last", 0) != 0));
            System.out.println("Activity shown: " + screen.getClass().getName());
            System.out.println("Screen: " + png.getAbsolutePath());
        } finally {
            // A delay of 0 closes the server at once, whether the run finished or threw.
            server.stop(0);
        }
    }
}
