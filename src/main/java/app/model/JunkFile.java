package app.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

/** Represents a single file identified for cleanup along with its size and selection state. */
public final class JunkFile implements Serializable {
    /** The file path or identifier used during scanning, or null if unspecified. */
    @Nullable
    public String path;
    /** The display name shown in lists, or null if unspecified. */
    @Nullable
    public String name;
    /** The estimated or measured size in bytes for the file. */
    public long sizeBytes;
    /**
     * The icon drawable for the file entry, or null if unspecified. A drawable cannot be
     * serialized, so a saved list (WPFragment) keeps no icon.
     */
    @Nullable
    public transient Drawable icon;
    /** True if the file is currently selected in the list. */
    public boolean selected;
}
