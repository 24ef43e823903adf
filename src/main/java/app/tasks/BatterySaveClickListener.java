package app.tasks;

import app.model.AppEntry;

import java.util.List;

/** Kills the processes of all listed apps and starts the battery save task. */
public final class BatterySaveClickListener implements android.view.View.OnClickListener {

	/** The battery save activity that owns the UI callbacks. */
	public final free.phone.booster.cleaner.ui.home.BatterySaveActivity activity;

	/**
	 * Creates a click listener for battery save actions.
	 *
	 * @param activity host activity
	 */
	public BatterySaveClickListener(final free.phone.booster.cleaner.ui.home.BatterySaveActivity activity) {
		this.activity = activity;
	}

	/**
	 * Requests process kills for all listed apps, removing them from the list, and starts the save task.
	 *
	 * @param v clicked view
	 */
	@Override
	public void onClick(final android.view.View v) {
		// hasItems is null, not false, when the adapter or its list is missing.
		final Boolean hasItems = (activity.adapter != null && activity.adapter.items != null)
				? !activity.adapter.items.isEmpty()
				: null;
		kotlin.jvm.internal.Intrinsics.checkNotNull(hasItems);
		int reduceCount = 0;
		if (hasItems) {
			final List<AppEntry> apps =
					activity.adapter.items;
			kotlin.jvm.internal.Intrinsics.checkNotNull(apps);
			int i = apps.size();
			// Goes from the last index down to 0, bounded by the size read before the loop.
			while (--i >= 0) {
				// Ends equal to the list size at click time, or 0 for an empty list.
				reduceCount++;
				activity.viewModel.killProcess(activity, apps.get(i).packageName);
				apps.remove(i);
			}
		}

		// The task starts on a new thread whether or not any items were visited.
		new java.lang.Thread(new BatterySaveTask(activity, reduceCount)).start();
	}
}
