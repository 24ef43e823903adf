package app.scan;

import android.content.pm.ApplicationInfo;

import app.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/** Loads installed apps with launcher intents and publishes them into the view model for display. */
public final class AppListLoader implements java.lang.Runnable {

	/** The view model that receives the loaded list. */
	public final free.phone.booster.cleaner.ui.models.AppManagerViewModel viewModel;
	/** The application context used to query installed packages. */
	public final android.content.Context context;

	/**
	 * Creates an app list loader.
	 *
	 * @param viewModel view model that receives the loaded list
	 * @param context application context used to query installed packages
	 */
	public AppListLoader(
			final free.phone.booster.cleaner.ui.models.AppManagerViewModel viewModel,
			final android.content.Context context) {
		this.viewModel = viewModel;
		this.context = context;
	}

	/**
	 * Queries installed packages and posts a list of launchable apps to the view model.
	 */
	@Override
	public void run() {
		// Load installed apps.
		final android.content.pm.PackageManager pm = context.getPackageManager();
		// Querying every package and loading icons runs on the calling thread. Results leave
		// through postValue, which can be called from any thread.
		final List<android.content.pm.PackageInfo> packages = pm.getInstalledPackages(0);
		// Each run builds a fresh list, so the posted value replaces the previous one rather than
		// adding to it.
		final ArrayList<AppInfo> list =
				new java.util.ArrayList<>();
		for (final android.content.pm.PackageInfo pkgInfo : packages) {
			// Don't collect our own app.
			if (kotlin.jvm.internal.Intrinsics.areEqual(pkgInfo.packageName, context.getPackageName())) {
				// The app's own package is matched by name and left out.
				continue;
			}
			// Filter launchable apps.
			if (pm.getLaunchIntentForPackage(pkgInfo.packageName) == null) {
				// Packages without a launch intent are left out.
				continue;
			}
			final AppInfo appInfo =
					new AppInfo();
			appInfo.icon = pkgInfo.applicationInfo.loadIcon(pm);
			// A clear FLAG_SYSTEM marks a user app. Updated system apps keep FLAG_SYSTEM and count
			// as system.
			appInfo.userApp = (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
			// loadLabel returns a CharSequence, and toString stores it as a plain String.
			appInfo.label = pkgInfo.applicationInfo.loadLabel(pm).toString();
			appInfo.packageName = pkgInfo.packageName;
			list.add(appInfo);
		}

		// Post the new value to the view model's observers.
		viewModel.apps.postValue(list);
	}
}
