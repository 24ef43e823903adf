/*
 * Tests FilesActivity with type 2, the way the tools tab opens the video list. It scans storage
 * for mp4 files, shows them in the adapter, and deletes checked rows through MediaStore. Storage
 * records each MediaStore delete so the exact removals can be checked.
 */
package free.phone.booster.cleaner.ui.tools;

import static free.phone.booster.cleaner.ui.tools.Storage.KB;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.JunkFile;
import free.phone.booster.cleaner.R;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Videos, FilesActivity as the tools tab starts it (type 2). */
@RunWith(RobolectricTestRunner.class)
public class FilesActivityTest {

    @Test
    public void listsMp4OfEveryTopFolderAndDeletesSelected() throws Exception {
        Storage.grant();
        // Starts recording MediaStore deletes before any file is made.
        Storage.MediaStoreDeletes media = Storage.mediaStore();
        File movie = Storage.file("Movies/m.mp4", 300 * KB);
        File clip = Storage.file("DCIM/Camera/v.mp4", 200 * KB);
        Storage.file("DCIM/x.jpg", 100 * KB);
        // A jpg and an mp4 at the storage root are created alongside the two videos in folders.
        // Neither may be listed, so the scan expects exactly the two videos in folders, nested or
        // not.
        Storage.file("top.mp4", 100 * KB);

        Intent tile = new Intent(Storage.app(), FilesActivity.class).putExtra("type", 2);
        FilesActivity videos = Robolectric.buildActivity(FilesActivity.class, tile).setup().get();
        // The scan is asynchronous; the test waits for both videos to appear.
        Storage.waitFor(() -> videos.getAdapter().files.size() == 2);

        List<JunkFile> shown = videos.getAdapter().files;
        // Compared as sets of paths, since the row order is not fixed.
        Set<String> paths = new TreeSet<>();
        for (JunkFile f : shown) paths.add(f.path);
        assertEquals(new TreeSet<>(List.of(movie.getPath(), clip.getPath())), paths);

        RecyclerView list = videos.findViewById(R.id.recycler_view);
        // Checking both rows selects every file, so the delete empties the list.
        Storage.row(list, 0).findViewById(R.id.checkbox).performClick();
        Storage.row(list, 1).findViewById(R.id.checkbox).performClick();
        videos.findViewById(R.id.btn_delete).performClick();
        Storage.confirmLatestDialog();

        Set<String> deleted = new TreeSet<>(media.deletes);
        // Each recorded delete reads as the video content URI, " _data=? ", then the file's
        // absolute path.
        String prefix = MediaStore.Video.Media.EXTERNAL_CONTENT_URI + " _data=? ";
        assertEquals(new TreeSet<>(List.of(prefix + movie.getAbsolutePath(), prefix + clip.getAbsolutePath())), deleted);
        assertEquals(0, videos.getAdapter().files.size());
        // With no files left, the empty view is shown.
        assertEquals(View.VISIBLE, videos.findViewById(R.id.empty_view).getVisibility());
    }
}
