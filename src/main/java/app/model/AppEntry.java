package app.model;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.Nullable;

/** Represents an application entry used in the scan results lists. */
public final class AppEntry {
    /** The icon drawable for the application, or null if unavailable. */
    @Nullable
    public Drawable icon;
    /** The user-visible label for the application. */
    @Nullable
    public String label;
    /** The package name of the application. */
    @Nullable
    public String packageName;
    /** The size in bytes for the application. */
    public long sizeBytes;

    /** True if the entry is currently selected in the list. */
    public boolean selected = true;

    /**
     * Every field keeps its default except selected, which starts true.
     */
    public AppEntry() {}

    /** Creates an entry for the given package; the two int arguments are not used. */
    public AppEntry(@Nullable String packageName, int ignoredFirst, int ignoredSecond) {
        // Only packageName is set. icon and label stay null, sizeBytes is 0 and selected is true.
        this.packageName = packageName;
    }
}
