/*
 * Click handler that opens WPFragment's delete dialog rather than deleting anything itself.
 */
package app.files.observer;

import android.view.View;

import free.phone.booster.cleaner.ui.tools.WPFragment;

public final class WPFragmentClickListener implements View.OnClickListener {
    public final WPFragment fragment;

    public WPFragmentClickListener(WPFragment wpFragment) {
        this.fragment = wpFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showDeleteDialog();
    }
}
