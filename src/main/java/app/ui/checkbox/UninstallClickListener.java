/*
 * Starts the system uninstall flow for one row's app: a click builds an ACTION_DELETE intent whose
 * data is a package: URI made from appInfo.packageName, and starts it through the adapter's
 * context.
 */
package app.ui.checkbox;

import android.content.Intent;
import android.net.Uri;

import app.model.AppInfo;

/** Asks Android to uninstall the package of an App Manager row when its button is clicked. */
public final class UninstallClickListener implements android.view.View.OnClickListener {

	/** The adapter whose context starts the uninstall screen. */
	public final free.phone.booster.cleaner.ui.adapter.AppsAdapter adapter;
	/** The app of the row. */
	public final AppInfo appInfo;

	/**
	 * Creates a listener for one row's uninstall button.
	 *
	 * @param adapter adapter owning the row
	 * @param appInfo app shown in the row
	 */
	public UninstallClickListener(
			final free.phone.booster.cleaner.ui.adapter.AppsAdapter adapter,
			final AppInfo appInfo) {
		this.adapter = adapter;
		this.appInfo = appInfo;
	}

	/**
	 * Opens Android's uninstall confirmation for the row's package. RemoveAppActivity reloads its
	 * list on resume.
	 *
	 * @param v clicked view
	 */
	@Override
	public void onClick(final android.view.View v) {
		// A null packageName would give the URI "package:null".
		final Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + appInfo.packageName));
		// No FLAG_ACTIVITY_NEW_TASK is set, so getMContext() needs to return an Activity context.
		adapter.getMContext().startActivity(intent);
	}
}
