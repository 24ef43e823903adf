package unnamed;

import androidx.lifecycle.Observer;

import free.phone.booster.cleaner.ui.tools.WPActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * One observer per list kind, fixed at construction: 0 video, 1 image, 2 audio, 3 document files.
 * activity must be a WPActivity, or the casts in onChanged throw ClassCastException.
 */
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
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    if (kind != 3) {
                        // Any kind outside 0..3 ends here, and throwing null raises a
                        // NullPointerException.
                        throw null;
                    } else {
                        List fileInfos = (List) obj;
                        WPActivity activity = (WPActivity) this.activity;
                        activity.documentFiles = fileInfos;
                        Intrinsics.checkNotNullExpressionValue(fileInfos, "fileInfos");
                        long total = WPActivity.sumSizes(activity, fileInfos);
                        WPActivity activity2 = (WPActivity) this.activity;
                        // totalSize is shared by all four kinds, so each emission adds to it. For
                        // example, video 300 then image 200 leaves 500.
                        activity2.totalSize += total;
                        // Called only after the add, so the refresh sees this list's share.
                        WPActivity.updateTotal(activity2);
                        WPActivity activity3 = (WPActivity) this.activity;
                        WPActivity.showSize(activity3, activity3.documentCountText, total);
                    }
                } else {
                    List fileInfos2 = (List) obj;
                    WPActivity activity4 = (WPActivity) this.activity;
                    activity4.audioFiles = fileInfos2;
                    Intrinsics.checkNotNullExpressionValue(fileInfos2, "fileInfos");
                    long total2 = WPActivity.sumSizes(activity4, fileInfos2);
                    WPActivity activity5 = (WPActivity) this.activity;
                    activity5.totalSize += total2;
                    WPActivity.updateTotal(activity5);
                    WPActivity activity6 = (WPActivity) this.activity;
                    WPActivity.showSize(activity6, activity6.audioCountText, total2);
                }
            } else {
                List fileInfos3 = (List) obj;
                WPActivity activity7 = (WPActivity) this.activity;
                activity7.imageFiles = fileInfos3;
                Intrinsics.checkNotNullExpressionValue(fileInfos3, "fileInfos");
                long total3 = WPActivity.sumSizes(activity7, fileInfos3);
                WPActivity activity8 = (WPActivity) this.activity;
                activity8.totalSize += total3;
                WPActivity.updateTotal(activity8);
                WPActivity activity9 = (WPActivity) this.activity;
                WPActivity.showSize(activity9, activity9.imageCountText, total3);
            }
        } else {
            List fileInfos4 = (List) obj;
            WPActivity activity10 = (WPActivity) this.activity;
            activity10.videoFiles = fileInfos4;
            Intrinsics.checkNotNullExpressionValue(fileInfos4, "fileInfos");
            long total4 = WPActivity.sumSizes(activity10, fileInfos4);
            WPActivity activity11 = (WPActivity) this.activity;
            activity11.totalSize += total4;
            WPActivity.updateTotal(activity11);
            WPActivity activity12 = (WPActivity) this.activity;
            WPActivity.showSize(activity12, activity12.videoCountText, total4);
        }
    }
}
