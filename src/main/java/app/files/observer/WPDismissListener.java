/*
 * Shared stateless dialog button handler that only dismisses the dialog; use its single instance.
 */
package app.files.observer;

import android.content.DialogInterface;

public final class WPDismissListener implements DialogInterface.OnClickListener {
    public static final WPDismissListener instance = new WPDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
