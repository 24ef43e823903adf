package app.model;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;

/** Compact summary of an application used in places where only basic info is needed. */
public final class AppSummary {
    /**
     * Creates an application summary.
     *
     * @param packageName package identifier (checked, not stored)
     * @param applicationName human-readable application name
     * @param applicationIcon application icon drawable
     * @param sizeBytes size in bytes (not stored)
     */
    public AppSummary(@NotNull String packageName, @NotNull String applicationName,
                      @NotNull Drawable applicationIcon, long sizeBytes) {
        // The three reference arguments go through the same call in parameter order, each tagged
        // with its own name. sizeBytes is a primitive and is not passed.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(packageName, "packageName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(applicationName, "applicationName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(applicationIcon, "applicationIcon");
        // packageName and sizeBytes are not stored, so a summary holds only the name and icon.
        this.applicationName = applicationName;
        this.applicationIcon = applicationIcon;
    }

    /** The human-readable application name. */
    @NotNull public String applicationName;
    /** The icon drawable for the application. */
    @NotNull public Drawable applicationIcon;
}
