/*
 * Groups the files from LimitFilesActivity's list into video, audio, image and other lists by
 * extension. It then totals each group with computeTotalSize and shows the four sizes, and their
 * sum, in the activity's size views.
 */
package app.files.observer;

import androidx.lifecycle.Observer;

import app.model.JunkFile;
import free.phone.booster.cleaner.ui.tools.LimitFilesActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LimitFilesObserver implements Observer<List<JunkFile>> {
    public final LimitFilesActivity activity;

    public LimitFilesObserver(LimitFilesActivity limitFilesActivity) {
        this.activity = limitFilesActivity;
    }

    @Override
    public void onChanged(List<JunkFile> files) {
        Iterator<JunkFile> iterator = files.iterator();

        while (iterator.hasNext()) {
            JunkFile junkFile = iterator.next();
            // Takes the text after the last dot. Example: "clip.final.mp4" gives "mp4"; a name
            // with no dot gives lastIndexOf -1, hence index 0 and the whole name, which lands in
            // other.
            String extension = junkFile.name.substring(junkFile.name.lastIndexOf(".") + 1);
            Intrinsics.checkNotNullExpressionValue(extension, "(this as java.lang.String).substring(startIndex)");
            // Locale.ROOT keeps upper-casing independent of the device language, so "jpg" always
            // becomes "JPG".
            String upperExtension = extension.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(upperExtension, "(this as java.lang.String).toUpperCase()");
            List categoryFiles;
            // Sort the file into a category by its extension
            switch (upperExtension) {
                case "3GP":
                case "AVI":
                case "MP4":
                case "RMVB":
                    categoryFiles = this.activity.videoFiles;
                    break;

                case "AAC":
                case "AMR":
                case "MP3":
                case "OGG":
                    categoryFiles = this.activity.audioFiles;
                    break;

                case "JPG":
                case "PNG":
                    categoryFiles = this.activity.imageFiles;
                    break;
                default:
                    categoryFiles = this.activity.otherFiles;
                    break;
            }

            // Files are added to the activity's lists without clearing them first.
            categoryFiles.add(junkFile);
        }

        // Sizes are computed only after every file is sorted, and the total is the plain sum of
        // the four. Example: 2,000 + 5,000 + 0 + 300 shows 7,300.
        long imagesSize = LimitFilesActivity.computeTotalSize(this.activity, this.activity.imageFiles);
        long videosSize = LimitFilesActivity.computeTotalSize(this.activity, this.activity.videoFiles);
        long audioSize = LimitFilesActivity.computeTotalSize(this.activity, this.activity.audioFiles);
        long otherSize = LimitFilesActivity.computeTotalSize(this.activity, this.activity.otherFiles);
        LimitFilesActivity.showSize(this.activity, this.activity.imagesSizeView, imagesSize);
        LimitFilesActivity.showSize(this.activity, this.activity.videosSizeView, videosSize);
        LimitFilesActivity.showSize(this.activity, this.activity.audioSizeView, audioSize);
        LimitFilesActivity.showSize(this.activity, this.activity.otherSizeView, otherSize);
        LimitFilesActivity.showSize(this.activity, this.activity.totalSizeView, imagesSize + videosSize + audioSize + otherSize);

    }
}
