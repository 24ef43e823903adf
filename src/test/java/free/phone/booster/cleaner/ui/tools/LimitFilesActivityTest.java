/*
 * Runs LimitFilesActivity against files of set sizes on external storage, with the large-file
 * limit set to 1 in shared preferences before the activity starts. It waits until the scan has
 * listed both "other" files, then checks the count and size of each kind and the total. It then
 * opens the "other" row, which starts FilesActivity with type 3, ticks the zip file, deletes it
 * through the confirm dialog and checks both the disk and the list.
 */
package free.phone.booster.cleaner.ui.tools;

import static free.phone.booster.cleaner.ui.tools.Storage.KB;
import static free.phone.booster.cleaner.ui.tools.Storage.MB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.model.JunkFile;
import free.phone.booster.cleaner.R;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Large files over the limit from prefs, sorted by extension; the "other" row's list deletes from disk. */
@RunWith(RobolectricTestRunner.class)
public class LimitFilesActivityTest {

    /**
     * Casts the view to TextView, so an id of any other kind of view fails with
     * ClassCastException.
     */
    private static String text(LimitFilesActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sortsFilesOverLimitByExtensionAndDeletesOther() throws Exception {
        Storage.grant();
        // Written before the activity is built, so the value is already in place when the activity
        // starts; the label check below shows it is read as 1 MB.
        Storage.app().getSharedPreferences("app_cfg", 0).edit().putInt("big_files_limit", 1).commit();
        Storage.file("Movies/a.3gp", 2 * MB);
        // Lies at the storage root and has a mixed-case extension, yet it still counts as a video,
        // making two videos.
        Storage.file("clip.Mp4", 2 * MB);
        Storage.file("DCIM/b.JPG", 3 * MB);
        Storage.file("Music/c.ogg", 3 * MB / 2);
        File archive = Storage.file("Download/d.zip", 2 * MB);
        File plain = Storage.file("Download/README", 2 * MB);
        // Exactly 1 MB, which is not over the limit, so it appears in no list and adds nothing to
        // any total.
        Storage.file("Download/at-limit.mp4", MB);
        Storage.file("Download/small.png", 512 * KB);

        LimitFilesActivity large = Robolectric.buildActivity(LimitFilesActivity.class,
                new Intent(Storage.app(), LimitFilesActivity.class)).setup().get();
        // Only the "other" list is waited on; the asserts that follow assume the other lists are
        // full by then.
        Storage.waitFor(() -> large.otherFiles.size() == 2);

        assertTrue(text(large, R.id.tv_size_limit).endsWith(" 1 MB"));
        assertEquals(2, large.videoFiles.size());
        assertEquals(1, large.imageFiles.size());
        assertEquals(1, large.audioFiles.size());
        // "%.1f" uses the default locale, so the expected text has the same decimal separator as
        // the text the activity shows.
        assertEquals(String.format("%.1f MB", 4f), text(large, R.id.tv_videos_size));
        assertEquals(String.format("%.1f MB", 3f), text(large, R.id.tv_photos_size));
        assertEquals(String.format("%.1f MB", 1.5f), text(large, R.id.tv_audio_size));
        assertEquals(String.format("%.1f MB", 4f), text(large, R.id.tv_other_size));
        // 4 + 3 + 1.5 + 4 = 12.5 MB; the 1 MB file and the 512 KB file are left out.
        assertEquals(String.format("%.1f MB", 12.5f), text(large, R.id.tv_total_size));

        large.findViewById(R.id.row_other).performClick();
        Intent open = shadowOf(large).getNextStartedActivity();
        assertEquals(FilesActivity.class.getName(), open.getComponent().getClassName());
        // 3 selects the "other" list; ToolsFragmentTest sees 2 for the video list.
        assertEquals(3, open.getIntExtra("type", 0));

        FilesActivity other = Robolectric.buildActivity(FilesActivity.class, open).setup().get();
        List<JunkFile> shown = other.getAdapter().files;
        assertEquals(2, shown.size());
        // The test does not rely on the row order, so it looks up which position holds the zip.
        int ofArchive = shown.get(0).path.equals(archive.getPath()) ? 0 : 1;
        Storage.row(other.findViewById(R.id.recycler_view), ofArchive).findViewById(R.id.checkbox).performClick();
        other.findViewById(R.id.btn_delete).performClick();
        Storage.confirmLatestDialog();

        assertFalse(archive.exists());
        assertTrue(plain.exists());
        assertEquals(1, other.getAdapter().files.size());
        // One file is still listed, so the empty view stays hidden.
        assertEquals(View.GONE, other.findViewById(R.id.empty_view).getVisibility());
    }
}
