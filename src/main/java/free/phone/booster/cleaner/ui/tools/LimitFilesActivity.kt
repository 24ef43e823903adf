/*
 * Scans external storage with a PathScanner given a byte limit read from preferences, while
 * LimitFilesObserver watches the view model's fileItemsData; the four category lists are public
 * fields. Each onResume runs scanFiles, and so does a granted permission result for code 100.
 * scanFiles empties the view model and the four lists, shows the limit in megabytes and starts the
 * scan thread. Tapping a category row opens FilesActivity with that category's type and list, and
 * computeTotalSize and showSize turn a list into a formatted byte total for a TextView.
 */
package free.phone.booster.cleaner.ui.tools

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import free.phone.booster.cleaner.ParentActivity
import free.phone.booster.cleaner.R
import free.phone.booster.cleaner.ui.models.FilesViewModel
import app.model.JunkFile
import app.scan.PathScanner
import app.files.observer.LimitFilesSettingsClickListener
import app.files.observer.LimitFilesObserver
import app.ads.AdManager
import app.ads.MemoryUtils
import java.io.Serializable

class LimitFilesActivity : ParentActivity() {

    companion object {
        @JvmStatic
        fun computeTotalSize(activity: LimitFilesActivity, files: List<JunkFile?>): Long {
            var totalSize: Long = 0
            for (file in files) {
                totalSize = totalSize + file!!.sizeBytes
            }
            return totalSize
        }

        @JvmStatic
        fun showSize(activity: LimitFilesActivity, textView: TextView?, totalSize: Long) {
            var size = MemoryUtils.formatSize(totalSize)
            // A null textView throws here instead of being skipped.
            textView!!.setText(size)
        }

        fun openFileList(activity: LimitFilesActivity, type: Int, files: List<JunkFile?>?) {
            var intent = Intent(activity, FilesActivity::class.java)
            var bundle = Bundle()
            bundle.putInt("type", type)
            // The cast succeeds for the activity's own lists, which mutableListOf creates as
            // ArrayList. FilesActivity reads this list back from "files" and the type from "type".
            bundle.putSerializable("files", files as Serializable)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    lateinit var filesViewModel: FilesViewModel

    lateinit var totalSizeView: TextView
    lateinit var videosSizeView: TextView
    lateinit var imagesSizeView: TextView
    lateinit var audioSizeView: TextView
    lateinit var otherSizeView: TextView
    lateinit var limitLabelView: TextView

    @JvmField
    val videoFiles: MutableList<JunkFile?> = mutableListOf()
    @JvmField
    val audioFiles: MutableList<JunkFile?> = mutableListOf()
    @JvmField
    val imageFiles: MutableList<JunkFile?> = mutableListOf()
    @JvmField
    val otherFiles: MutableList<JunkFile?> = mutableListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setContentView(R.layout.activity_limit_files)

        filesViewModel = ViewModelProviders.of(this).get(FilesViewModel::class.java)
        filesViewModel.fileItemsData.observe(this, LimitFilesObserver(this))

        totalSizeView = findViewById<TextView>(R.id.tv_total_size)
        imagesSizeView = findViewById<TextView>(R.id.tv_photos_size)
        videosSizeView = findViewById<TextView>(R.id.tv_videos_size)
        audioSizeView = findViewById<TextView>(R.id.tv_audio_size)
        otherSizeView = findViewById<TextView>(R.id.tv_other_size)
        limitLabelView = findViewById<TextView>(R.id.tv_size_limit)

        findViewById<View>(R.id.row_video).setOnClickListener(onCategoryClickListener)
        findViewById<View>(R.id.row_image).setOnClickListener(onCategoryClickListener)
        findViewById<View>(R.id.row_audio).setOnClickListener(onCategoryClickListener)
        findViewById<View>(R.id.row_other).setOnClickListener(onCategoryClickListener)
        findViewById<View>(R.id.row_settings).setOnClickListener(LimitFilesSettingsClickListener(this))

        val adViewContainer: FrameLayout = findViewById(R.id.free_ad_view_container)
        AdManager.loadAdView(this, adViewContainer)
    }

    /**
     * As a property initializer this runs during construction, before onCreate attaches it to the
     * rows. Type 2 is video, 1 image, 4 audio and 3 other, matching the codes FilesActivity uses
     * to choose its grid and MediaStore table. Any other view id sends type 0 with an empty list.
     */
    val onCategoryClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            var type = 0
            var files: List<JunkFile?> = ArrayList()
            when (v.id) {
                R.id.row_video -> {
                    type = 2
                    files = videoFiles
                }
                R.id.row_image -> {
                    type = 1
                    files = imageFiles
                }
                R.id.row_audio -> {
                    type = 4
                    files = audioFiles
                }
                R.id.row_other -> {
                    type = 3
                    files = otherFiles
                }
            }
            openFileList(this@LimitFilesActivity, type, files)
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so a new scan follows each return from FilesActivity.
        scanFiles()
    }

    fun scanFiles() {
        filesViewModel.clear()

        videoFiles.clear()
        audioFiles.clear()
        imageFiles.clear()
        otherFiles.clear()

        // size limit is stored in MB
        val sizeLimit = prefs!!.getInt("big_files_limit", 10)
        // With the default of 10 this is 10 * 1024 * 1024 = 10485760 bytes. The product is Int
        // arithmetic, so it stays positive only for limits up to 2047 MB.
        val sizeLimitBytes = sizeLimit * 1024 * 1024
        limitLabelView.setText(this.getString(R.string.label_size_limit) + " " + sizeLimit + " MB")
        if (hasStoragePermission()) {
            val startPath = Environment.getExternalStorageDirectory().absolutePath
            val scanner = PathScanner(filesViewModel, startPath, 0, sizeLimitBytes)
            Thread(scanner).start()
        } else {
            requestStoragePermission()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A result with no entries, as when the request is cancelled, counts as denied and closes
        // the screen.
        if (requestCode == 100) {
            val granted =
                grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            if (granted) {
                scanFiles()
            } else {
                Toast.makeText(this, "Request read storage permissions denied", Toast.LENGTH_LONG)
                    .show()
                finish()
            }
        }
    }
}
