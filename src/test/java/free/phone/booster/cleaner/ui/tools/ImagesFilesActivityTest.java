/*
 * Tests the image browser: images are grouped by top-level folder with a total size and
 * thumbnails, a folder row opens FilesActivity with type 1 for that folder, and checked images are
 * deleted through MediaStore, followed by a media-scan broadcast. A second test binds one recycled
 * view holder to a large group and then a small one, to check that the old thumbnails are hidden.
 */
package free.phone.booster.cleaner.ui.tools;

import static free.phone.booster.cleaner.ui.tools.Storage.KB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.model.FileGroup;
import app.model.JunkFile;
import free.phone.booster.cleaner.R;
import free.phone.booster.cleaner.ui.adapter.ImagesFilesAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Images grouped by top-level folder, a folder's list, deleting selected images. */
@RunWith(RobolectricTestRunner.class)
public class ImagesFilesActivityTest {

    @Test
    public void groupsImagesByFolderOpensOneAndDeletesSelected() throws Exception {
        Storage.grant();
        Storage.MediaStoreDeletes media = Storage.mediaStore();
        // Only the jpg and png count in DCIM, so DCIM holds 2 files of 300 + 200 = 500 KB. The
        // gif, the mp3 and the jpg at the storage root do not form or join any group, so only DCIM
        // and Pictures appear.
        File a = Storage.file("DCIM/Camera/a.jpg", 300 * KB);
        File b = Storage.file("DCIM/b.png", 200 * KB);
        Storage.file("DCIM/c.gif", 50 * KB);
        Storage.file("Pictures/p.jpg", 120 * KB);
        Storage.file("Music/m.mp3", 100 * KB);
        Storage.file("top.jpg", 100 * KB);

        ImagesFilesActivity images = Robolectric.buildActivity(ImagesFilesActivity.class,
                new Intent(Storage.app(), ImagesFilesActivity.class)).setup().get();
        // The grouping runs in the background; the test waits for exactly two folders.
        Storage.waitFor(() -> images.getAdapter().getFolders().size() == 2);

        List<FileGroup> groups = new ArrayList<>(images.getAdapter().getFolders());
        // Sorted by title on a copy, because the adapter's order is not fixed.
        groups.sort(Comparator.comparing(g -> g.title));
        assertEquals("DCIM", groups.get(0).title);
        assertEquals(2, groups.get(0).files.size());
        assertEquals("500 KB", groups.get(0).sizeText);
        assertEquals("Pictures", groups.get(1).title);
        assertEquals("120 KB", groups.get(1).sizeText);

        RecyclerView list = images.findViewById(R.id.recycler_view);
        // The adapter position of DCIM is needed to click the right row.
        int dcim = images.getAdapter().getFolders().indexOf(groups.get(0));
        View row = Storage.row(list, dcim);
        assertEquals("DCIM", ((TextView) row.findViewById(R.id.folder_tv)).getText().toString());
        assertEquals("500 KB", ((TextView) row.findViewById(R.id.size_tv)).getText().toString());
        // two thumbnails loaded, the third slot left without an image
        assertNotNull(((SimpleDraweeView) row.findViewById(R.id.iv2)).getController());
        assertNull(((SimpleDraweeView) row.findViewById(R.id.iv3)).getController());

        // Clicking a folder must start FilesActivity with type 1.
        row.performClick();
        Intent open = shadowOf(images).getNextStartedActivity();
        assertEquals(FilesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("type", 0));

        // The files are checked right after setup, with no wait, so the two DCIM images must
        // already be in the adapter once it is built.
        FilesActivity files = Robolectric.buildActivity(FilesActivity.class, open).setup().get();
        List<JunkFile> shown = files.getAdapter().files;
        assertEquals(2, shown.size());
        // The row order is not fixed, so the test finds which row holds a.jpg.
        int ofA = shown.get(0).path.equals(a.getPath()) ? 0 : 1;
        Storage.row(files.findViewById(R.id.recycler_view), ofA).findViewById(R.id.checkbox).performClick();
        files.findViewById(R.id.btn_delete).performClick();
        Storage.confirmLatestDialog();

        // Joining the recorded deletes with commas shows there was exactly one, for a.jpg.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + " _data=? " + a.getAbsolutePath(),
                String.join(",", media.deletes));
        // After the delete, a media-scanner broadcast must name a.jpg's file URI.
        Intent scan = shadowOf(Storage.app()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(a), scan.getData());
        assertEquals(1, files.getAdapter().files.size());
        assertEquals(b.getPath(), files.getAdapter().files.get(0).path);
        // The unchecked image stays both on disk and in the list.
        assertTrue(b.exists());
    }

    @Test
    public void aRowReboundToASmallerGroupHidesTheFormerThumbnails() {
        // The adapter is built directly with 1 as its second argument. No activity or scan is
        // involved, so the binding can be tested alone.
        ImagesFilesAdapter adapter = new ImagesFilesAdapter(Storage.app(), 1);
        // One group of five files and one of a single file; only the paths are filled in.
        for (int size : new int[] {5, 1}) {
            FileGroup group = new FileGroup();
            for (int i = 0; i < size; i++) {
                JunkFile f = new JunkFile();
                f.path = "/sdcard/DCIM/" + i + ".jpg";
                group.files.add(f);
            }
            adapter.getFolders().add(group);
        }
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(Storage.app()), 0);
        adapter.onBindViewHolder(holder, 0);
        // Five files need the more_fl overlay on top of the thumbnails.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.more_fl).getVisibility());
        // Rebinding the same holder to the one-file group must hide the second to fourth slots and
        // the overlay. The check accepts anything that is not VISIBLE, so either GONE or INVISIBLE
        // passes.
        adapter.onBindViewHolder(holder, 1);
        for (int id : new int[] {R.id.iv2, R.id.iv3, R.id.iv4, R.id.more_fl}) {
            assertNotEquals(View.VISIBLE, holder.itemView.findViewById(id).getVisibility());
        }
    }
}
