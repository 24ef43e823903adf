/*
 * Click handler for one row of a WhasupFilesAdapter list. It keeps the adapter, the row position
 * and that row's JunkFile, flips the selected flag of the file at that position, then asks the
 * adapter to redraw. Modes 0 and 1 run the same steps.
 */
package unnamed;

import android.view.View;

import free.phone.booster.cleaner.ui.adapter.WhasupFilesAdapter;

import app.model.JunkFile;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CheckClickListener implements View.OnClickListener {
    public final int mode;
    public final int position;
    public final Object adapter;
    public final Object item;

    public CheckClickListener(int mode, int position, Object adapter, Object item) {
        this.mode = mode;
        this.position = position;
        this.adapter = adapter;
        this.item = item;
    }

    // Toggles the selection of the clicked file and refreshes the list.
    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        // Any mode other than 0 or 1 reaches throw null, which raises a NullPointerException.
        if (mode != 0) {
            if (mode != 1) {
                throw null;
            } else {
                List<JunkFile> list = ((WhasupFilesAdapter) this.adapter).files;
                Intrinsics.checkNotNull(list);
                list.get(this.position).selected = !((JunkFile) this.item).selected;
                ((WhasupFilesAdapter) this.adapter).notifyDataSetChanged();
            }
        } else {
            List<JunkFile> list = ((WhasupFilesAdapter) this.adapter).files;
            Intrinsics.checkNotNull(list);
            // The new flag is the negation of item's flag, not of the stored element's, and it is
            // written into the adapter list at position; e.g. item selected true sets
            // list[position] to false.
            list.get(this.position).selected = !((JunkFile) this.item).selected;
            ((WhasupFilesAdapter) this.adapter).notifyDataSetChanged();
        }
    }
}
