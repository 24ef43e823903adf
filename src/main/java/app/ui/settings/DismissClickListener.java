package app.ui.settings;

/** Dismisses a dialog when clicked. */
public final class DismissClickListener implements android.content.DialogInterface.OnClickListener {

	/**
	 * Shared instance used for simple dialog dismissal.
	 */
	public static final DismissClickListener INSTANCE =
			new DismissClickListener();

	/**
	 * Dismisses the dialog when the user selects an option.
	 *
	 * @param dialog current dialog
	 * @param which click identifier
	 */
	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		// which is ignored, so every button dismisses. The listener holds no state, so the shared
		// INSTANCE serves any dialog.
		dialog.dismiss();
	}
}
