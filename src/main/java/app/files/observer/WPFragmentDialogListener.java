/*
 * Dialog handler that closes the dialog and then has WPFragment delete its selected items,
 * whichever button was pressed.
 */
package app.files.observer;

import android.content.DialogInterface;

import free.phone.booster.cleaner.ui.tools.WPFragment;

public final class WPFragmentDialogListener implements DialogInterface.OnClickListener {
    public final WPFragment fragment;

    public WPFragmentDialogListener(WPFragment wpFragment) {
        this.fragment = wpFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.fragment.deleteSelected();
    }
}
