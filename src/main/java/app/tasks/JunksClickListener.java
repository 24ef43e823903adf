package app.tasks;

/** Starts the junk cleaning flow of the junk cleaner activity. */
public final class JunksClickListener implements android.view.View.OnClickListener {

	/** The junk cleaner activity that handles the click. */
	public final free.phone.booster.cleaner.ui.home.JunksActivity activity;

	/**
	 * Creates a click listener for junk cleaning actions.
	 *
	 * @param activity host activity
	 */
	public JunksClickListener(final free.phone.booster.cleaner.ui.home.JunksActivity activity) {
		this.activity = activity;
	}

	/**
	 * Triggers the cleaning workflow.
	 *
	 * @param v clicked view
	 */
	@Override
	public void onClick(final android.view.View v) {
		// No cleaning happens here. The click only runs the static storage-permission check with
		// this activity.
		free.phone.booster.cleaner.ui.home.JunksActivity.checkStoragePermission(activity);
	}
}
