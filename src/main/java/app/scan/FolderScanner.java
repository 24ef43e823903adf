package app.scan;

import app.ads.MemoryUtils;
import app.model.FileGroup;
import app.model.JunkFile;

import java.io.File;
import java.util.ArrayList;

/** Scans a specific folder and posts a single group summary when files are found. */
public final class FolderScanner implements java.lang.Runnable {

	/** The files view model that owns shared state. */
	public final free.phone.booster.cleaner.ui.models.FilesViewModel model;
	/** The absolute path of the parent directory. */
	public final String path;
	/** The folder name within the parent directory. */
	public final String name;
	/** The recursion depth to traverse into subfolders. */
	public final int depth;

	/**
	 * Creates a single-folder scanner.
	 *
	 * @param model view model that owns shared state
	 * @param path absolute path of the parent directory
	 * @param name folder name within the parent directory
	 * @param depth recursion depth to traverse into subfolders
	 */
	public FolderScanner(
			final free.phone.booster.cleaner.ui.models.FilesViewModel model,
			final String path,
			final String name,
			final int depth) {
		this.model = model;
		this.path = path;
		this.name = name;
		this.depth = depth;
	}

	/**
	 * Collects files under the configured folder and posts a grouped result if any files are found.
	 */
	@Override
	public void run() {
		// Collect the files under the folder.
		final ArrayList<JunkFile> files =
				new java.util.ArrayList<>();
		// path and name are joined with a slash. File collapses a doubled slash if path already
		// ends with one.
		final File folder = new java.io.File(path + "/" + name);
		if (folder.exists() && folder.isDirectory()) {
			// depth goes in as the third argument and 0 as the fourth. A missing folder or a
			// regular file leaves files empty.
			model.collectFiles(folder, files, depth, 0);
		}

		// Add one group with the collected files to the view model.
		if (files.size() > 0) {
			// Nothing is added or posted when no files were found, so observers never get an empty
			// group.
			final FileGroup group =
					new FileGroup();
			group.title = name;
			group.files = files;
			long size = 0;
			for (final JunkFile file : files) {
				// The sum is a long, so totals past 2 GB do not overflow.
				size += file.sizeBytes;
			}
			group.sizeText = MemoryUtils.formatSize(size);
			// The group goes onto the shared list, and that same list object is posted, not a
			// copy.
			model.fileEntries.add(group);
			// Notify observers of the updated groups.
			model.fileEntriesData.postValue(model.fileEntries);
		}
	}
}
