/*
 * Confirm handler for FilesActivity's delete dialog: it dismisses the dialog first, then deletes
 * the selected files, whichever button index was pressed.
 */
package app.files.observer;

import android.content.DialogInterface;

import free.phone.booster.cleaner.ui.tools.FilesActivity;

public final class FilesDialogClickListener implements DialogInterface.OnClickListener {
    public final FilesActivity activity;

    public FilesDialogClickListener(FilesActivity filesActivity) {
        activity = filesActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        FilesActivity.deleteSelectedFiles(activity);
    }
}
