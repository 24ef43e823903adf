/*
 * Runs WPActivity over a WhatsApp media tree built under external storage. The first test checks
 * the per-folder sizes and the total, opens the documents list and checks its received and sent
 * tabs, then deletes one document from disk. The second test routes audio deletes to a recording
 * MediaStore provider. It checks that the tabs come back after a recreate, and that a refused
 * delete or one without write permission keeps the row. The third test sets totalSize directly and
 * checks which unit updateTotal picks and how many decimals it shows.
 */
package free.phone.booster.cleaner.ui.tools;

import static free.phone.booster.cleaner.ui.tools.Storage.KB;
import static free.phone.booster.cleaner.ui.tools.Storage.MB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.model.JunkFile;
import free.phone.booster.cleaner.R;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The WhatsApp cleaner. */
@RunWith(RobolectricTestRunner.class)
public class WPActivityTest {

    /**
     * Relative to the external storage root, since Storage.file resolves paths there.
     */
    private static final String MEDIA = "WhatsApp/Media/";

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Folder sizes and total; documents open in received/sent tabs; a selected one is deleted from disk. */
    @Test
    public void totalsKindsSplitsSentAndDeletesSelectedDocument() throws Exception {
        Storage.grant();
        Storage.file(MEDIA + "WhatsApp Video/v.mp4", 2 * MB);
        Storage.file(MEDIA + "WhatsApp Images/i.jpg", 512 * KB);
        Storage.file(MEDIA + "WhatsApp Images/Sent/s.jpg", 512 * KB);
        // Zero length; the photos size and the image count below only add up if this file is left
        // out and the Sent file is counted.
        Storage.file(MEDIA + "WhatsApp Images/empty.jpg", 0);
        File received = Storage.file(MEDIA + "WhatsApp Documents/d.pdf", MB);
        File sent = Storage.file(MEDIA + "WhatsApp Documents/Sent/e.pdf", MB);

        WPActivity wp = Robolectric.buildActivity(WPActivity.class,
                new Intent(Storage.app(), WPActivity.class)).setup().get();
        // Waits until all four lists are non-null; a list still null means that kind has not been
        // loaded yet.
        Storage.waitFor(() -> wp.videoFiles != null && wp.imageFiles != null
                && wp.audioFiles != null && wp.documentFiles != null);

        assertEquals(2, wp.imageFiles.size());
        assertEquals(String.format("%.1f MB", 2f), text(wp, R.id.tv_video_whatsapp));
        // 512 KB + 512 KB from the received and sent images = 1.0 MB.
        assertEquals(String.format("%.1f MB", 1f), text(wp, R.id.tv_foto_whatsapp));
        // With no audio files the size is shown in bytes, without decimals.
        assertEquals("0 B", text(wp, R.id.tv_audio_whatsapp));
        assertEquals(String.format("%.1f MB", 2f), text(wp, R.id.tv_doc_whatsapp));
        // The total has no unit in its text: 2 + 1 + 0 + 2 = 5 MB, and the unit sits in tv_unit.
        assertEquals(String.format("%.1f", 5f), text(wp, R.id.tv_total_size_whatsapp));
        assertEquals("MB", text(wp, R.id.tv_unit));

        wp.findViewById(R.id.layout_document_whatsup).performClick();
        Intent open = shadowOf(wp).getNextStartedActivity();
        assertEquals(WPFilesActivity.class.getName(), open.getComponent().getClassName());
        // 3 is the file_type for documents in this test; audio opens the same activity from its
        // own tile.
        assertEquals(3, open.getIntExtra("file_type", 0));

        WPFilesActivity files = Robolectric.buildActivity(WPFilesActivity.class, open).setup().get();
        ViewPager pager = files.findViewById(R.id.container);
        // Page 0 holds received files and page 1 holds the Sent subfolder.
        List<JunkFile> receivedTab = Storage.pageFiles(files, pager, 0);
        assertEquals(1, receivedTab.size());
        assertEquals(received.getPath(), receivedTab.get(0).path);
        List<JunkFile> sentTab = Storage.pageFiles(files, pager, 1);
        assertEquals(1, sentTab.size());
        assertEquals(sent.getPath(), sentTab.get(0).path);

        View receivedPage = Storage.page(files, pager, 0);
        Storage.deleteFirstRow(receivedPage);

        assertFalse(received.exists());
        assertTrue(sent.exists());
        // The received tab is empty after the delete, so its empty view shows, while the sent tab
        // keeps its file.
        assertEquals(0, Storage.pageFiles(files, pager, 0).size());
        assertEquals(View.VISIBLE, receivedPage.findViewById(R.id.empty_view).getVisibility());
        assertEquals(1, Storage.pageFiles(files, pager, 1).size());
    }

    /** Audio: the tabs outlive a recreate; a delete goes to the audio table; a refused or unpermitted one keeps the row. */
    @Test
    public void audioTabSurvivesRecreateAndKeepsRowsNotDeleted() throws Exception {
        Storage.grant();
        // Registered before the activity is built, so every MediaStore delete the app makes is
        // recorded here.
        Storage.MediaStoreDeletes media = Storage.mediaStore();
        Storage.file(MEDIA + "WhatsApp Audio/a.opus", KB);
        Storage.file(MEDIA + "WhatsApp Audio/b.opus", KB);
        WPActivity wp = Robolectric.buildActivity(WPActivity.class,
                new Intent(Storage.app(), WPActivity.class)).setup().get();
        Storage.waitFor(() -> wp.audioFiles != null);
        wp.findViewById(R.id.layout_audio_whatsup).performClick();
        ActivityController<WPFilesActivity> controller =
                Robolectric.buildActivity(WPFilesActivity.class, shadowOf(wp).getNextStartedActivity()).setup();

        // recreate gives a new activity instance, so the activity and pager are read again from
        // the controller afterwards.
        controller.recreate();
        WPFilesActivity files = controller.get();
        ViewPager pager = files.findViewById(R.id.container);
        assertEquals(2, Storage.pageFiles(files, pager, 0).size());

        View page = Storage.page(files, pager, 0);
        Storage.deleteFirstRow(page);
        String first = media.deletes.get(0);
        // The delete goes to the external audio table with a "_data=?" selection whose argument
        // follows the trailing space.
        assertTrue(first, first.startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + " _data=? "));
        assertEquals(1, Storage.pageFiles(files, pager, 0).size());

        media.refuse = true;
        // The provider throws SecurityException, and the row stays in the list.
        Storage.deleteFirstRow(page);
        assertEquals(1, Storage.pageFiles(files, pager, 0).size());

        media.refuse = false;
        shadowOf(Storage.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Presses delete without ticking a row again, with write permission taken away.
        page.findViewById(R.id.lblDelete).performClick();
        Storage.confirmLatestDialog();
        assertEquals(1, Storage.pageFiles(files, pager, 0).size());
        // Still one recorded delete: refuse was cleared before this step, so any provider call
        // would have been recorded, and none was made.
        assertEquals(1, media.deletes.size());
    }

    /** updateTotal: GB, MB and KB with one decimal up to 100, whole numbers above, bytes below 1 KB. */
    @Test
    public void updateTotalPicksUnitAndDecimals() {
        WPActivity wp = Robolectric.buildActivity(WPActivity.class,
                new Intent(Storage.app(), WPActivity.class)).setup().get();
        // 1.5 GB, 150 MB, 1.5 MB, 1.5 KB and 500 bytes; 150 is over 100, so it shows no decimal.
        long[] sizes = {3 * MB * 1024 / 2, 150 * MB, 3 * MB / 2, 3 * KB / 2, 500};
        String[] texts = {String.format("%.1f", 1.5f), "150", String.format("%.1f", 1.5f),
                String.format("%.1f", 1.5f), "500"};
        String[] units = {"GB", "MB", "MB", "KB", "B"};
        for (int i = 0; i < sizes.length; i++) {
            // The field is set and updateTotal is called directly, so no files or scan are needed.
            wp.totalSize = sizes[i];
            WPActivity.updateTotal(wp);
            assertEquals(texts[i] + " " + units[i],
                    text(wp, R.id.tv_total_size_whatsapp) + " " + text(wp, R.id.tv_unit));
        }
    }
}
