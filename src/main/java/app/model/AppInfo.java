package app.model;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.Nullable;

/** Information about an installed application shown in the App Manager list. */
public final class AppInfo {
    /** The icon drawable for the application, or null if unavailable. */
    @Nullable
    public Drawable icon;
    /** The user-visible label for the application. */
    @Nullable
    public String label;
    /** The package name of the application. */
    @Nullable
    public String packageName;
    /** True if the application is a user app (not a system app). */
    public boolean userApp;
}
