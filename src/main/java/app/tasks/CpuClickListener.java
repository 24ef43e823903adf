package app.tasks;

import app.model.AppEntry;

import java.util.List;

/** Kills the processes of all listed running apps and starts the CPU task. */
public final class CpuClickListener implements android.view.View.OnClickListener {

	/** The CPU screen that owns the click action. */
	public final free.phone.booster.cleaner.ui.home.CpuActivity activity;

	/**
	 * Creates a click listener for CPU optimization actions.
	 *
	 * @param activity host activity
	 */
	public CpuClickListener(final free.phone.booster.cleaner.ui.home.CpuActivity activity) {
		this.activity = activity;
	}

	/**
	 * Requests process kills for all listed running apps, removing them from the list, and starts the CPU task.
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
		if (hasItems) {
			final List<AppEntry> apps =
					activity.adapter.items;
			kotlin.jvm.internal.Intrinsics.checkNotNull(apps);
			int i = apps.size();
			// Goes from the last index down to 0, bounded by the size read before the loop.
			while (--i >= 0) {
				activity.viewModel.killProcess(activity, apps.get(i).packageName);
				apps.remove(i);
			}
		}

		// An empty list skips the kills, but the CPU task still starts on a new thread.
		new java.lang.Thread(new CpuSaveTask(activity)).start();
	}
}
