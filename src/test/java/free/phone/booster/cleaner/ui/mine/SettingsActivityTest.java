/*
 * Tests the settings screen and the screens it opens: the temperature unit list, the big-files
 * limit dialog and the language list. Each one writes the app_cfg preferences that the test reads
 * back, and the settings screen shows what they hold. Activities are driven through
 * ActivityController, so settings can be paused and resumed to reread a changed value.
 */
package free.phone.booster.cleaner.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import free.phone.booster.cleaner.MainActivity;
import free.phone.booster.cleaner.MainActivityTest;
import free.phone.booster.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, temperature unit, big-files limit and language. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the screens write to, opened in private mode (0).
     */
    private final SharedPreferences prefs = app.getSharedPreferences("app_cfg", 0);

    private static <T extends android.app.Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup takes the activity through create and resume and returns the controller, so tests
        // can later pause and resume it.
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void rowsOpenScreensAndChosenUnitIsShown() {
        ActivityController<SettingsActivity> settings = start(SettingsActivity.class, new Intent(app, SettingsActivity.class));
        SettingsActivity activity = settings.get();
        // With nothing stored, the screen shows the defaults: 10 MB, English and °C.
        assertEquals("10 MB", ((TextView) activity.findViewById(R.id.big_limit)).getText().toString());
        assertEquals("English", ((TextView) activity.findViewById(R.id.language)).getText().toString());
        assertEquals("°C", ((TextView) activity.findViewById(R.id.temp_unit)).getText().toString());

        activity.findViewById(R.id.rl_language).performClick();
        assertEquals(LanguageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl_tempunit).performClick();
        Intent unitIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetTempunitActivity.class.getName(), unitIntent.getComponent().getClassName());

        SetTempunitActivity unit = start(SetTempunitActivity.class, unitIntent).get();
        // Item 1 is the second unit. Clicking it must store 1 under default_unit and finish the
        // list.
        shadowOf((ListView) unit.findViewById(R.id.list_view)).performItemClick(1);
        assertEquals(1, prefs.getInt("default_unit", 0));
        assertTrue(unit.isFinishing());

        // The unit is only shown anew after a pause and resume, which is when settings reads it
        // again.
        settings.pause().resume();
        assertEquals("°F", ((TextView) activity.findViewById(R.id.temp_unit)).getText().toString());
    }

    /**
     * Clicks the limit row, types text into the latest dialog's input, presses OK, and then idles
     * the main looper so any work posted by the click has run.
     */
    private AlertDialog enterLimit(SettingsActivity activity, String text) {
        activity.findViewById(R.id.rl_biglimit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void bigFilesLimitIsStoredAndBadNumberToasts() {
        SettingsActivity activity = start(SettingsActivity.class, new Intent(app, SettingsActivity.class)).get();
        TextView limit = activity.findViewById(R.id.big_limit);

        enterLimit(activity, "25");
        // The fallback of 10 matches the default shown, so only a stored 25 can pass.
        assertEquals(25, prefs.getInt("big_files_limit", 10));
        assertEquals("25 MB", limit.getText().toString());

        // Clears earlier toasts, so the latest one can only come from the bad entry.
        ShadowToast.reset();
        enterLimit(activity, "abc");
        assertEquals("Invalid number", ShadowToast.getTextOfLatestToast());
        // A rejected entry leaves both the stored limit and the label at 25.
        assertEquals(25, prefs.getInt("big_files_limit", 10));
        assertEquals("25 MB", limit.getText().toString());
    }

    @Test
    public void languageChoiceIsStoredAndRestartsMainActivityInIt() {
        LanguageActivity language = start(LanguageActivity.class, new Intent(app, LanguageActivity.class)).get();
        // Item 1 in the language list is the one stored as es / ES.
        shadowOf((ListView) language.findViewById(R.id.list_view)).performItemClick(1);

        assertEquals(1, prefs.getInt("default_language", 0));
        assertEquals("es", prefs.getString("APP_LANGUAGE", ""));
        assertEquals("ES", prefs.getString("APP_COUNTRY", ""));
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The flags must be exactly CLEAR_TASK and NEW_TASK together, so the restart replaces the
        // whole task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());

        MainActivity main = start(MainActivity.class, restart).get();
        // A Spanish tab title shows the restarted activity applied the stored language.
        assertEquals("Herramientas", ((com.google.android.material.bottomnavigation.BottomNavigationView)
                main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navigation_tools).getTitle().toString());
        // This test keeps main in a local variable, and the class has no tearDown, so it calls
        // stopCounter itself.
        MainActivityTest.stopCounter(main);
    }
}
