/*
 * Sorts scanned APK files for ApksActivity. For each file it reads the archive's package info and
 * loads its icon. It then adds the file to installFiles or uninstallFiles, depending on whether
 * its package name is in the activity's packageNames, and finally builds the activity's pager.
 */
package app.files.observer;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.lifecycle.Observer;

import app.model.JunkFile;
import free.phone.booster.cleaner.ui.tools.ApksActivity;

import java.util.Iterator;
import java.util.List;

public final class ApksObserver implements Observer<List<JunkFile>> {
    public final ApksActivity activity;

    public ApksObserver(ApksActivity apksActivity) {
        this.activity = apksActivity;
    }

    @Override
    public void onChanged(List<JunkFile> aFiles) {
        PackageManager packageManager = this.activity.getPackageManager();
        Iterator<JunkFile> iterator = aFiles.iterator();

        while (iterator.hasNext()) {
            JunkFile aFile = iterator.next();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(aFile.path, PackageManager.GET_ACTIVITIES);
            // Files that cannot be parsed as an APK get no icon and go into neither list.
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                String packageName = appInfo.packageName;
                // The archive's paths must be set before its icon can be loaded
                appInfo.sourceDir = aFile.path;
                appInfo.publicSourceDir = aFile.path;
                aFile.icon = appInfo.loadIcon(packageManager);
                // Files are added to the activity's existing lists; nothing clears those lists
                // here.
                if (activity.packageNames.contains(packageName)) {
                    activity.installFiles.add(aFile);
                } else {
                    activity.uninstallFiles.add(aFile);
                }
            }
        }

        // Called once, after the whole batch, so the pager sees every sorted file.
        ApksActivity.setupViewPager(activity);

    }
}
