/*
 * Test helpers shared by the tools-screen tests. They create files of exact lengths under external
 * storage, grant storage permissions, run the main looper until a condition holds or time runs
 * out, and reach into rows, ViewPager pages and dialogs. The delete helpers first tick a row, then
 * press delete, then confirm; confirmLatestDialog idles the main looper afterwards, so work posted
 * by the button has run before the caller asserts. MediaStoreDeletes lets a test watch, or refuse,
 * the deletes that reach the "media" authority.
 */
package free.phone.booster.cleaner.ui.tools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.model.JunkFile;
import free.phone.booster.cleaner.R;
import free.phone.booster.cleaner.ui.adapter.WhasupFilesAdapter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test helpers: files of a given size on external storage, waiting on the main looper, rows, dialogs. */
final class Storage {
    /**
     * Binary units: KB is 1024 bytes and MB is 1,048,576 bytes, so 3 * MB / 2 is 1,572,864 bytes.
     */
    static final long KB = 1024, MB = 1024 * KB;

    private Storage() {}

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grant() {
        // Grants both read and write on the shadow application; a test can later take write away
        // with denyPermissions.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A file at path (relative to external storage) of the given length. */
    static File file(String path, long size) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        // Creates any missing folders in the path, such as "WhatsApp Media/WhatsApp Images/Sent";
        // the result is ignored when they already exist.
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            // Sets the exact byte length without writing data; an existing file at the same path
            // is cut or grown to that length.
            raf.setLength(size);
        }
        return f;
    }

    /** Runs the main looper until the condition holds, failing after about 5 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // idleUntil is given a 5000 ms limit; a false result fails the test with this message.
        assertTrue("condition not met in time", free.phone.booster.cleaner.MainLooper.idleUntil(condition, 5000));
    }

    /** The row at position of a laid-out list. */
    static View row(RecyclerView list, int position) {
        // Measures and lays out at a fixed 1080 by 4000 size so that rows get bound. A position
        // that does not fit on that screen has no view holder, and the next line then throws
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of the page shown at position of a ViewPager filled by a FragmentPagerAdapter. */
    static View page(FragmentActivity activity, ViewPager pager, int position) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page
        // fragment. A page not yet created gives null, and requireView throws when the fragment
        // has no view.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).requireView();
    }

    /** The files listed on that page (WPFragment). */
    static List<JunkFile> pageFiles(FragmentActivity activity, ViewPager pager, int position) {
        RecyclerView list = page(activity, pager, position).findViewById(R.id.file_list);
        // Returns the adapter's files field itself, so callers call this again after a delete to
        // see the current list.
        return ((WhasupFilesAdapter) list.getAdapter()).files;
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirmLatestDialog() {
        // Gives null when no AlertDialog has been shown, and the next line then throws.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the positive button posted to the main looper, such as list updates,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the first row of a WPFragment page, presses its delete button and confirms. */
    static void deleteFirstRow(View page) {
        // Ticks row 0 only; the page must have at least one row.
        row(page.findViewById(R.id.file_list), 0).findViewById(R.id.checkbox).performClick();
        page.findViewById(R.id.lblDelete).performClick();
        confirmLatestDialog();
    }

    /** Registers a recording stand-in for the MediaStore provider ("media" authority). */
    static MediaStoreDeletes mediaStore() {
        // "media" is the MediaStore authority, so ContentResolver calls on MediaStore URIs reach
        // this provider instead of the real one.
        return Robolectric.setupContentProvider(MediaStoreDeletes.class, "media");
    }

    /** Records each delete as "uri selection arg" and answers one row deleted, or refuses all. */
    public static final class MediaStoreDeletes extends ContentProvider {
        /**
         * Package-private so tests can read each delete in the order it arrived.
         */
        final List<String> deletes = new ArrayList<>();
        boolean refuse;

        @Override public boolean onCreate() { return true; }
        @Override public int delete(Uri uri, String selection, String[] args) {
            // Throws before anything is recorded, so a refused delete never shows up in deletes.
            if (refuse) throw new SecurityException("refused");
            // Reads only the first selection argument; a delete with no arguments would throw
            // here.
            deletes.add(uri + " " + selection + " " + args[0]);
            // Always reports one row deleted.
            return 1;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
