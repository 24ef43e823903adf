/*
 * Tests the APK screen: it scans storage for APK archives and splits them into an installed tab
 * and a not-installed tab by whether their package is installed. It scans again when the screen
 * resumes, and deletes the rows that are selected. Storage helpers create the files, wait for
 * scans, read each pager page and drive the delete.
 */
package free.phone.booster.cleaner.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import free.phone.booster.cleaner.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * APK files in installed and not-installed tabs. The archives are two tiny real apks (a
 * manifest only, made with aapt) of the packages com.example.tinyapk.one and .two, in test resources.
 */
@RunWith(RobolectricTestRunner.class)
public class ApksActivityTest {

    /**
     * Storage.file gives the target file at the path, then its contents are replaced with the
     * archive from test resources.
     */
    private static File apk(String resource, String path) throws Exception {
        File f = Storage.file(path, 0);
        try (InputStream in = ApksActivityTest.class.getResourceAsStream(resource)) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    /** Tabs by installed package, with icons; an apk added while away shows on return; a selected one is deleted. */
    @Test
    public void splitsApksByInstalledPackageRescansOnReturnAndDeletesSelected() throws Exception {
        Storage.grant();
        // Only com.example.tinyapk.one is installed. That sends its archive to the installed tab
        // and the other archive to the not-installed tab.
        PackageInfo one = new PackageInfo();
        one.packageName = "com.example.tinyapk.one";
        one.applicationInfo = new ApplicationInfo();
        one.applicationInfo.packageName = one.packageName;
        shadowOf(Storage.app().getPackageManager()).installPackage(one);
        File installed = apk("/apk/installed.apk", "Download/installed.apk");
        // A non-APK file in the same folder must not be listed.
        Storage.file("Download/notes.txt", 1000);

        ActivityController<ApksActivity> screen = Robolectric.buildActivity(ApksActivity.class,
                new Intent(Storage.app(), ApksActivity.class)).setup();
        ApksActivity apks = screen.get();
        ViewPager pager = apks.findViewById(R.id.view_pager);
        // The scan runs in the background, so the test waits until it has found exactly one
        // installed APK.
        Storage.waitFor(() -> apks.installFiles.size() == 1);
        assertEquals(installed.getPath(), apks.installFiles.get(0).path);
        assertNotNull(apks.installFiles.get(0).icon);
        // Page 0 holds installed APKs and page 1 the rest; both the activity's list and the page's
        // list are checked.
        assertEquals(installed.getPath(), Storage.pageFiles(apks, pager, 0).get(0).path);
        assertEquals(0, Storage.pageFiles(apks, pager, 1).size());

        // Added after the first scan, in a nested folder and with an upper-case extension, so the
        // rescan must search subfolders and match the extension without regard to case.
        File other = apk("/apk/other.apk", "Download/old/other.APK");
        // Pause then resume is what triggers the rescan.
        screen.pause().resume();
        Storage.waitFor(() -> apks.uninstallFiles.size() == 1);
        assertEquals(1, Storage.pageFiles(apks, pager, 0).size());
        assertEquals(other.getPath(), Storage.pageFiles(apks, pager, 1).get(0).path);

        View notInstalled = Storage.page(apks, pager, 1);
        // Deletes the only row on the not-installed page.
        Storage.deleteFirstRow(notInstalled);

        // Only the selected archive is removed; the installed one and its tab stay as they were.
        assertFalse(other.exists());
        assertTrue(installed.exists());
        assertEquals(0, Storage.pageFiles(apks, pager, 1).size());
        assertEquals(1, Storage.pageFiles(apks, pager, 0).size());
    }
}
