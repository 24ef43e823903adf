/*
 * Click handler that asks FilesActivity to show its delete-confirmation dialog; no files are
 * deleted here.
 */
package app.files.observer;

import android.view.View;

import free.phone.booster.cleaner.ui.tools.FilesActivity;

public final class FilesClickListener implements View.OnClickListener {
    public final FilesActivity activity;

    public FilesClickListener(FilesActivity filesActivity) {
        activity = filesActivity;
    }

    @Override
    public final void onClick(View view) {
        FilesActivity.showDeleteConfirmDialog(this.activity);
    }
}
