package app.ui.checkbox;

/** Listener that updates selection state when a battery-reducing item checkbox changes. */
public final class BatteryCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    /** The adapter owning the battery-reducing items. */
    public final free.phone.booster.cleaner.ui.adapter.BatteryAdapter adapter;
    /** The adapter position of the associated item. */
    public final int position;

    /**
     * Creates a listener for a specific battery-reducing item row.
     *
     * @param adapter adapter owning the items
     * @param position position of the item in the adapter
     */
    public BatteryCheckListener(
            final free.phone.booster.cleaner.ui.adapter.BatteryAdapter adapter,
            final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Updates the selection flag for the associated item and refreshes the UI.
     *
     * @param buttonView checkbox view that changed
     * @param isChecked new checked state
     */
    @Override
    public void onCheckedChanged(final android.widget.CompoundButton buttonView, final boolean isChecked) {
        // Looks up by the position captured at creation, so that index must still name this row
        // when the box changes. A position past the end throws IndexOutOfBoundsException.
        adapter.items.get(position).selected = isChecked;
        // Redraws every row, not just the one whose box changed.
        adapter.notifyDataSetChanged();
    }
}
