/*
 * Sums up the WhatsApp media folders on external storage and opens a file list per category.
 * onCreate observes four LiveData streams of WhatsappViewModel with FileListObserver and wires the
 * four category views. Every onResume clears totalSize and calls loadFiles, which either asks the
 * view model to load each folder or requests storage permission, and a granted result loads again.
 * Lists, count views and totalSize sit in fields next to companion helpers that sum and display
 * sizes. A click sends the chosen list and its type code to WPFilesActivity.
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
import free.phone.booster.cleaner.ui.models.WhatsappViewModel

import app.model.JunkFile
import app.ads.AdManager
import app.ads.MemoryUtils

import unnamed.FileListObserver

import java.io.Serializable

class WPActivity : ParentActivity(), View.OnClickListener {

    internal var viewModel: WhatsappViewModel? = null
    internal var totalSizeText: TextView? = null
    internal var totalUnitText: TextView? = null
    @JvmField
    internal var imageCountText: TextView? = null
    @JvmField
    internal var audioCountText: TextView? = null
    @JvmField
    internal var videoCountText: TextView? = null
    @JvmField
    internal var documentCountText: TextView? = null
    @JvmField
    internal var totalSize: Long = 0


    @JvmField
    internal var videoFiles: List<JunkFile>? = null
    @JvmField
    internal var audioFiles: List<JunkFile>? = null

    @JvmField
    internal var imageFiles: List<JunkFile>? = null
    @JvmField
    internal var documentFiles: List<JunkFile>? = null

    companion object {
        /**
         * Adds up sizeBytes over the list, so an empty list gives 0.
         */
        @JvmStatic
        fun sumSizes(activity: WPActivity, list: List<JunkFile>): Long {
            var size: Long = 0
            for (junkFile in list) {
                size += junkFile.sizeBytes
            }
            return size
        }

        @JvmStatic
        fun showSize(activity: WPActivity, view: TextView?, size: Long) {
            val sizeData = MemoryUtils.formatSize(size)
            view!!.text = sizeData
        }

        /**
         * Picks the largest unit the size reaches, with a factor of 1024 between units. GB always
         * keeps one decimal, while MB and KB drop the decimal once the value passes 100. For
         * example, 1,572,864 bytes gives "1.5" MB and 157,286,400 bytes gives "150" MB. Below 1024
         * bytes the raw count is shown with unit B.
         */
        @JvmStatic
        fun updateTotal(activity: WPActivity) {
            val KB: Long = 1024
            val MB = KB * 1024
            val GB = MB * 1024

            var text = ""
            var unit = ""

            if (activity.totalSize >= GB) {
                text = String.format("%.1f", activity.totalSize.toFloat() / GB)
                unit = "GB"
            } else if (activity.totalSize >= MB) {
                val value = activity.totalSize.toFloat() / MB
                text = if (value > 100) String.format("%.0f", value) else String.format("%.1f", value)
                unit = "MB"
            } else if (activity.totalSize >= KB) {
                val value = activity.totalSize.toFloat() / KB
                text = if (value > 100) String.format("%.0f", value) else String.format("%.1f", value)
                unit = "KB"
            } else {
                text = String.format("%d", activity.totalSize)
                unit = "B"
            }
            // Both views must already be bound by onCreate, or the !! throws.
            activity.totalSizeText!!.text = text
            activity.totalUnitText!!.text = unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.activity_whatsup_tools)

        // Each observer gets an index: 0 videos, 1 images, 2 audio, 3 documents. These indexes
        // differ from the type codes passed to loadMedia and used in onClick. Observing with this
        // activity as owner ties delivery to its lifecycle.
        viewModel = ViewModelProviders.of(this).get(WhatsappViewModel::class.java)
        viewModel!!.videosData.observe(this, FileListObserver(0, this))
        viewModel!!.imagesData.observe(this, FileListObserver(1, this))
        viewModel!!.audiosData.observe(this, FileListObserver(2, this))
        viewModel!!.documentsData.observe(this, FileListObserver(3, this))

        totalSizeText = findViewById(R.id.tv_total_size_whatsapp)
        imageCountText = findViewById(R.id.tv_foto_whatsapp)
        videoCountText = findViewById(R.id.tv_video_whatsapp)
        audioCountText = findViewById(R.id.tv_audio_whatsapp)
        documentCountText = findViewById(R.id.tv_doc_whatsapp)
        totalUnitText = findViewById(R.id.tv_unit)

        findViewById<View>(R.id.layout_video).setOnClickListener(this)
        findViewById<View>(R.id.layout_image_whatsup).setOnClickListener(this)
        findViewById<View>(R.id.layout_audio_whatsup).setOnClickListener(this)
        findViewById<View>(R.id.layout_document_whatsup).setOnClickListener(this)

        AdManager.loadAdView(this, findViewById<FrameLayout>(R.id.ad_container))
    }

    override fun onClick(view: View) {
        // An id outside the four branches would keep the empty list and type 0. Only these four
        // views get this listener.
        var media: List<JunkFile>? = ArrayList()
        var type = 0
        // File types: 1 images, 2 video, 3 documents, 4 audio
        when (view.id) {
            R.id.layout_video -> {
                media = videoFiles
                type = 2
            }
            R.id.layout_image_whatsup -> {
                media = imageFiles
                type = 1
            }
            R.id.layout_audio_whatsup -> {
                media = audioFiles
                type = 4
            }
            R.id.layout_document_whatsup -> {
                media = documentFiles
                type = 3
            }
        }

        // The list travels as a Serializable extra under "datas" and the type under "file_type".
        // WPFilesActivity reads both keys back.
        val intent = Intent(this, WPFilesActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("file_type", type)
        bundle.putSerializable("datas", media as Serializable?)
        intent.putExtras(bundle)
        startActivity(intent)

    }


    fun loadFiles() {
        if (hasStoragePermission()) {
            val prefix = Environment.getExternalStorageDirectory().absolutePath
            // Each WhatsApp media folder under the external storage root is loaded with its
            // file-type code, for example the Images folder with 1.
            viewModel!!.loadMedia("$prefix/WhatsApp/Media/WhatsApp Video", 2, 0)
            viewModel!!.loadMedia("$prefix/WhatsApp/Media/WhatsApp Images", 1, 0)
            viewModel!!.loadMedia("$prefix/WhatsApp/Media/WhatsApp Audio", 4, 0)
            viewModel!!.loadMedia("$prefix/WhatsApp/Media/WhatsApp Documents", 3, 0)
        } else {
            requestStoragePermission()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 100 is handled, and only the first grant result is checked. A denial
        // closes the screen after the toast.
        if (requestCode == 100) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadFiles()
            } else {
                Toast.makeText(this, "Request read storage permissions denied", Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Cleared before loadFiles so that returning to this screen does not start from the
        // previous total.
        totalSize = 0
        loadFiles()
    }
}
