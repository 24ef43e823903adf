package app.model;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * files starts as an empty list, not null. sizeText is not derived here and must be set to match
 * files.
 */
public final class FileGroup {
    public FileGroup() {
        files = new ArrayList<>();
    }

    /** The title shown for the grouped files, or null if unspecified. */
    @Nullable public String title;
    /** The formatted size text displayed for the group, or null if unspecified. */
    @Nullable public String sizeText;
    /** The list of files that belong to this group. */
    @NotNull public List<JunkFile> files;
}
