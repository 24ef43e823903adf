/*
 * Measures cache usage as the sum of file byte lengths. cacheSize adds the app's internal cache
 * directory and, only while external storage is mounted, its external cache directory, and
 * directorySize descends depth-first into every subdirectory.
 */
package free.phone.booster.cleaner.ui.models

import android.content.Context
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.AppSummary
import java.io.File

class RubbishViewModel : ViewModel() {
    var cacheItems = MutableLiveData<List<AppSummary>>()
    var totalSizeData = MutableLiveData<Long>()
    var totalSize = 0.toLong()

    companion object
    {
        @JvmStatic
        fun cacheSize(context: Context): Long {
            var totalSize = directorySize(context.cacheDir)
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                totalSize += directorySize(context.externalCacheDir)
            }
            return totalSize
        }


        @JvmStatic
        fun directorySize(dir: File?): Long {
            var dirSize: Long = 0
            val files = dir?.listFiles()
            if (files != null && files.isNotEmpty()) {
                for (file in files) {
                    if (file.isDirectory) dirSize += directorySize(file) else dirSize += file.length()
                }
            }
            return dirSize
        }
    }
}
