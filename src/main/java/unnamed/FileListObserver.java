/*
 * Androidx lifecycle observer that feeds one category of scanned files into a WPActivity, with the
 * kind given at construction choosing videos (0), images (1), audio (2) or documents (3). On each
 * change it saves the list in the matching activity field and sums its sizes through
 * WPActivity.sumSizes. It then adds that sum to the activity's shared totalSize and refreshes both
 * the overall total and that category's text.
 */
package unnamed;

import androidx.lifecycle.Observer;

import free.phone.booster.cleaner.ui.tools.WPActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FileListObserver implements Observer {
    public final int kind;
    public final Object activity;

    public FileListObserver(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    // Each kind stores its list on the activity, adds its size to the total and shows it in its own view.
    @Override
    public final void onChanged(Object obj) {
        int kind = this.kind;
        // Any kind outside 0 to 3 reaches throw null, which raises a NullPointerException.
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    if (kind != 3) {
                        throw null;
                    } else {
                        List fileInfos = (List) obj;
                        WPActivity activity = (WPActivity) this.activity;
                        activity.documentFiles = fileInfos;
                        Intrinsics.checkNotNullExpressionValue(fileInfos, "fileInfos");
                        long total = WPActivity.sumSizes(activity, fileInfos);
                        activity.totalSize += total;
                        WPActivity.updateTotal(activity);
                        WPActivity.showSize(activity, activity.documentCountText, total);
                    }
                } else {
                    List fileInfos = (List) obj;
                    WPActivity activity = (WPActivity) this.activity;
                    activity.audioFiles = fileInfos;
                    Intrinsics.checkNotNullExpressionValue(fileInfos, "fileInfos");
                    long total = WPActivity.sumSizes(activity, fileInfos);
                    activity.totalSize += total;
                    WPActivity.updateTotal(activity);
                    WPActivity.showSize(activity, activity.audioCountText, total);
                }
            } else {
                List fileInfos = (List) obj;
                WPActivity activity = (WPActivity) this.activity;
                activity.imageFiles = fileInfos;
                Intrinsics.checkNotNullExpressionValue(fileInfos, "fileInfos");
                long total = WPActivity.sumSizes(activity, fileInfos);
                activity.totalSize += total;
                WPActivity.updateTotal(activity);
                WPActivity.showSize(activity, activity.imageCountText, total);
            }
        } else {
            List fileInfos = (List) obj;
            WPActivity activity = (WPActivity) this.activity;
            // The list is stored before the null check, so a null emission is kept on the activity
            // and then fails at the check, with nothing added to the total.
            activity.videoFiles = fileInfos;
            Intrinsics.checkNotNullExpressionValue(fileInfos, "fileInfos");
            long total = WPActivity.sumSizes(activity, fileInfos);
            // totalSize only grows here, so a repeat emission of the same kind is counted again;
            // e.g. videos of 300 then images of 200 add 500. It rises before updateTotal so the
            // shown total includes this list.
            activity.totalSize += total;
            WPActivity.updateTotal(activity);
            WPActivity.showSize(activity, activity.videoCountText, total);
        }
    }
}
