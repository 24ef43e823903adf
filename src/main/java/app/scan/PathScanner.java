package app.scan;

import app.model.JunkFile;

import java.io.File;
import java.util.ArrayList;

/** Scans a specific path and posts collected junk items into the files view model. */
public final class PathScanner implements java.lang.Runnable {

	/** The files view model that owns shared state. */
	public final free.phone.booster.cleaner.ui.models.FilesViewModel model;
	/** The absolute path to scan. */
	public final String path;
	/** The minimum depth to traverse for file collection. */
	public final int minDepth;
	/** The maximum depth to traverse for file collection. */
	public final int maxDepth;

	/**
	 * Creates a path scanner.
	 *
	 * @param model view model that will receive collected results
	 * @param path absolute path to scan
	 * @param minDepth minimum depth to traverse
	 * @param maxDepth maximum depth to traverse
	 */
	public PathScanner(
			final free.phone.booster.cleaner.ui.models.FilesViewModel model,
			final String path,
			final int minDepth,
			final int maxDepth) {
		this.model = model;
		this.path = path;
		this.minDepth = minDepth;
		this.maxDepth = maxDepth;
	}

	/**
	 * Collects matching files under the configured path and publishes them to the view model if any are found.
	 */
	@Override
	public void run() {
		// Collect the files in the folder.
		final ArrayList<JunkFile> files =
				new java.util.ArrayList<>();
		final File dir = new java.io.File(path);
		// A missing path or a regular file yields no items, so nothing is posted.
		if (dir.exists() && dir.isDirectory()) {
			// minDepth and maxDepth go to collectFiles as the third and fourth arguments.
			model.collectFiles(dir, files, minDepth, maxDepth);
		}

		// Add the files to the list.
		if (files.size() > 0) {
			// Appends to the shared fileItems, so items from earlier runs stay. That same list
			// object is then posted, not a copy.
			model.fileItems.addAll(files);
			// Notify observers of the updated list.
			model.fileItemsData.postValue(model.fileItems);
		}
	}
}
