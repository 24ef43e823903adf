/*
 * Checks the splash screen and the download of remote settings. Before each test a local HTTP
 * server on a free loopback port serves a settings file read from disk at /settings/init.json and
 * counts requests in hits. config_url in app_cfg is pointed at that server, so the app downloads
 * from it, and the server is stopped after each test. The stored last time decides whether a
 * launch downloads: 13 hours old does, 11 hours old does not.
 */
package free.phone.booster.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.FrameLayout;

import app.ads.AdManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start and the remote settings. */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    private static final long HOUR = 60 * 60 * 1000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("app_cfg", 0);
    private final AtomicInteger hits = new AtomicInteger();
    private byte[] settings;
    private HttpServer server;

    @Before
    public void serveSettings() throws Exception {
        settings = Files.readAllBytes(Paths.get("stubs/settings/init.json"));
        // Port 0 lets the system choose a free port, which is read back with
        // getAddress().getPort() when config_url is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/settings/init.json", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, settings.length);
            exchange.getResponseBody().write(settings);
            exchange.close();
        });
        server.start();
        prefs.edit().putString("config_url", "http://" + InetAddress.getLoopbackAddress().getHostAddress()
                + ":" + server.getAddress().getPort() + "/settings/init.json").commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private FirstActivity launch() {
        // The intent is the package's launch intent, the same one the home screen would send.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(FirstActivity.class, launcher).setup().get();
    }

    @Test
    public void splashShowsAdThenOpensMainActivityAfter3500msAndFinishes() {
        assertTrue(app instanceof MyApplication);
        assertTrue(FirebaseAnalytics.getLoggedEvents().contains("init_app"));
        // A fresh last time keeps this launch from downloading, so the test sees only the splash
        // timing.
        prefs.edit().putLong("last", System.currentTimeMillis()).commit();

        FirstActivity first = launch();
        // At 3400 ms the ad is in place and nothing has started; 100 ms more reaches 3500 ms, when
        // MainActivity must have been started and the splash must be finishing.
        ShadowLooper.idleMainLooper(3400, TimeUnit.MILLISECONDS);
        assertTrue(((FrameLayout) first.findViewById(R.id.adView)).getChildCount() > 0);
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(first.isFinishing());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void staleSettingsAreDownloadedStoredAndReadByAdManager() throws Exception {
        long old = System.currentTimeMillis() - 13 * HOUR;
        prefs.edit().putLong("last", old).commit();

        launch();
        // The download runs off the main thread, so the looper is idled in steps until last moves
        // past the old time, for at most 10 s.
        assertTrue(MainLooper.idleUntil(() -> prefs.getLong("last", 0) > old, 10000));
        assertEquals(1, hits.get());
        assertEquals(new String(settings, StandardCharsets.UTF_8), prefs.getString("config", null));
        // These values come from the served file and are read back through AdManager from the
        // stored config.
        assertEquals(5, AdManager.getConfigInt(app, "ib", -1));
        assertEquals(Arrays.asList("BoosterActivity", "JunksActivity", "CpuActivity", "BatterySaveActivity"),
                AdManager.getAdIdList(app, "activities"));
    }

    @Test
    public void recentLastLoadsNothing() throws Exception {
        long recent = System.currentTimeMillis() - 11 * HOUR;
        prefs.edit().putLong("last", recent).commit();
        launch();
        // Waits up to 500 ms for a request that must never come; hits staying 0 and no stored
        // config show that nothing was fetched.
        MainLooper.idleUntil(() -> hits.get() > 0, 500);
        assertEquals(0, hits.get());
        assertNull(prefs.getString("config", null));
    }
}
