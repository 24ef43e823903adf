/*
 * Checks that a screen's text follows the language stored in app_cfg under APP_LANGUAGE and
 * APP_COUNTRY. privacyRow opens a fresh AboutUsActivity on each call, so every call reads the
 * stored values again, and it returns the text of the privacy row.
 */
package free.phone.booster.cleaner;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import free.phone.booster.cleaner.ui.mine.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A screen opens in the stored language (LocaleHelper via ParentActivity.attachBaseContext). */
@RunWith(RobolectricTestRunner.class)
public class ParentActivityLocaleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String privacyRow() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, new Intent(app, AboutUsActivity.class))
                .setup().get();
        return ((TextView) about.findViewById(R.id.priv)).getText().toString();
    }

    @Test
    public void screenShowsStoredLanguageAndDefaultWithoutOne() {
        // Nothing is stored yet, so the default English text shows.
        assertEquals("Privacy policy", privacyRow());

        // a language stored without a country
        app.getSharedPreferences("app_cfg", 0).edit()
                .putString("APP_LANGUAGE", "es").putString("APP_COUNTRY", "").commit();
        assertEquals("Política de privacidad", privacyRow());

        // A language with a country gives the same Spanish text, so both stored forms are
        // accepted.
        app.getSharedPreferences("app_cfg", 0).edit()
                .putString("APP_LANGUAGE", "es").putString("APP_COUNTRY", "ES").commit();
        assertEquals("Política de privacidad", privacyRow());
    }
}
