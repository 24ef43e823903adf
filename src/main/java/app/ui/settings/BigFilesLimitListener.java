package app.ui.settings;

import android.content.SharedPreferences;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

/** Applies a new large-file size limit, updates the UI, and saves it to shared preferences. */
public final class BigFilesLimitListener implements android.content.DialogInterface.OnClickListener {

	/** The settings activity that owns the dialog and the limit view. */
	public final free.phone.booster.cleaner.ui.mine.SettingsActivity activity;
	/** The input field containing the user-provided limit in MB. */
	public final android.widget.EditText input;

	/**
	 * Creates a click listener for big-files limit confirmation.
	 *
	 * @param activity host activity
	 * @param input input field containing the user-provided limit
	 */
	public BigFilesLimitListener(
			final free.phone.booster.cleaner.ui.mine.SettingsActivity activity,
			final android.widget.EditText input) {
		this.activity = activity;
		this.input = input;
	}

	/**
	 * Persists the new limit to shared preferences, then sets it on the screen.
	 *
	 * @param dialog current dialog
	 * @param which click identifier
	 */
	@Override
	public void onClick(final android.content.DialogInterface dialog, final int which) {
		final String newLimit = input.getText().toString();
		Intrinsics.checkNotNull(activity.limitView);
		// Save it in the shared preferences.
		try {
			final SharedPreferences prefs = activity.prefs;
			Intrinsics.checkNotNull(prefs);
			prefs
					.edit()
					.putInt("big_files_limit", Integer.parseInt(newLimit))
					.commit();
			// Set the new limit on the screen once it is stored, so a refused number never shows.
			activity.limitView.setText(newLimit + " MB");
			// Reached only after parsing and commit have both run.
			dialog.dismiss();
		} catch (Exception e) {
			Toast.makeText(activity, "Invalid number", Toast.LENGTH_SHORT).show();
		}
	}
}
