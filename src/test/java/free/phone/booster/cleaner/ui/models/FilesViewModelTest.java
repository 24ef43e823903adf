/*
 * Tests FilesViewModel.collectFiles directly on a folder tree in external storage. Status picks
 * the file kinds, the size floor drops small files, and nested folders are searched. collect
 * reduces each result to a sorted set of file names.
 */
package free.phone.booster.cleaner.ui.models;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import app.model.JunkFile;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The filters of collectFiles that the image, video, APK and large-file lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class FilesViewModelTest {

    /**
     * Names only: a nested file such as sub/deep/g.jpg shows up as g.jpg. The TreeSet makes the
     * result order-free.
     */
    private static Set<String> collect(File dir, int status, int leastSize) {
        List<JunkFile> found = new ArrayList<>();
        new FilesViewModel().collectFiles(dir, found, status, leastSize);
        Set<String> names = new TreeSet<>();
        for (JunkFile f : found) names.add(f.name);
        return names;
    }

    /** Status 1 png/jpg, 2 mp4, 5 apk/APK, others every file; nested folders; only sizes above the floor. */
    @Test
    public void collectFilesFiltersByStatusAndSizeFloor() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "scan");
        String[] names = {"a.png", "b.jpg", "c.mp4", "d.apk", "e.APK", "f.txt", "sub/deep/g.jpg", "h.jpeg"};
        for (String name : names) {
            File f = new File(dir, name);
            f.getParentFile().mkdirs();
            try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
                // Files starting with "c" are 100 bytes long; all others are 200 bytes.
                raf.setLength(name.startsWith("c") ? 100 : 200);
            }
        }
        // A zero-byte jpg is left out even at floor 0, which shows a file must be larger than the
        // floor, not equal to it.
        new File(dir, "empty.jpg").createNewFile();

        // h.jpeg is not picked by status 1; only .png and .jpg are.
        assertEquals(Set.of("a.png", "b.jpg", "g.jpg"), collect(dir, 1, 0));
        assertEquals(Set.of("c.mp4"), collect(dir, 2, 0));
        assertEquals(Set.of("d.apk", "e.APK"), collect(dir, 5, 0));
        // Floor 100 drops c.mp4 at exactly 100 bytes and the empty file, and keeps every other
        // kind.
        assertEquals(Set.of("a.png", "b.jpg", "d.apk", "e.APK", "f.txt", "g.jpg", "h.jpeg"), collect(dir, 0, 100));
        // A folder that does not exist yields an empty list, not an error.
        assertEquals(Set.of(), collect(new File(dir, "missing"), 0, 0));
    }
}
