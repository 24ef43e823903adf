/*
 * Tests the About screen: it shows the version, and each of the privacy and terms rows starts
 * WebViewActivity. That activity, built from the captured intent, must show the matching title and
 * load the matching URL.
 */
package free.phone.booster.cleaner.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import free.phone.booster.cleaner.R;
import free.phone.booster.cleaner.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** About, privacy and terms. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsVersionAndOpensPrivacyAndTermsInWebView() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, new Intent(app, AboutUsActivity.class))
                .setup().get();
        // The version is read from the version view and expected as "V1.0.1".
        assertEquals("V1.0.1", ((TextView) about.findViewById(R.id.version)).getText().toString());

        // rows, urls and titles are parallel arrays, indexed together by i.
        int[] rows = {R.id.priv, R.id.term};
        String[] urls = {"https://docs.example/privacy.txt", "https://docs.example/terms.txt"};
        String[] titles = {"Privacy policy", "Terms of service"};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            // The intent is taken off the started list, so each pass sees only its own click.
            Intent intent = shadowOf(about).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

            // WebViewActivity is built from the very intent About sent, so the title and URL it
            // shows come from what About put in that intent.
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(titles[i], web.getSupportActionBar().getTitle().toString());
            // The shadow WebView records the last URL loaded, which is the page the row asked for.
            assertEquals(urls[i], shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        }
    }
}
