/*
 * Shows a list of JunkFile entries and deletes the selected ones after a confirmation dialog. The
 * list either arrives serialized in the "files" extra with a "type", or, when that extra is
 * absent, comes from FolderScanner threads started over each top-level folder of external storage
 * and observed through FilesObserver on fileEntriesData. The static helpers take the activity and
 * work on its files list and adapter. deleteSelectedFiles replaces both with a rebuilt list, then
 * calls updateEmptyView, which shows an empty view with an ad when nothing is left.
 */
package free.phone.booster.cleaner.ui.tools

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import free.phone.booster.cleaner.ParentActivity
import free.phone.booster.cleaner.R
import free.phone.booster.cleaner.ui.adapter.WhasupFilesAdapter
import free.phone.booster.cleaner.ui.models.FilesViewModel
import app.model.JunkFile
import app.scan.FolderScanner
import app.files.observer.FilesClickListener
import app.files.observer.FilesDialogClickListener
import app.files.observer.FilesDismissListener
import app.files.observer.FilesObserver
import app.ads.AdManager
import java.io.File

class FilesActivity : ParentActivity() {

    companion object {

        /**
         * Rebuilds the list from unselected entries and the selected ones that were not deleted:
         * those whose delete threw or that wait for permission. A missing file's entry is dropped.
         * Deletion runs on the calling thread.
         */
        @JvmStatic
        fun deleteSelectedFiles(activity: FilesActivity) {
            val newFiles: MutableList<JunkFile> = mutableListOf()
            // Worked example: for [a selected, b unselected, c selected while write permission is
            // missing], b and c are kept and a is dropped, giving [b, c]. files must be non-null
            // here; onCreate leaves it non-null.
            for (i in activity.files!!.indices) {
                if (activity.files!![i].selected) {
                    val filePath = activity.files!![i].path
                    val file = File(filePath)
                    if (file.exists()) {
                        // For type 3 the file is deleted directly, and its entry is dropped
                        // whatever delete returns.
                        if (activity.type == 3) {
                            file.delete()
                        } else {
                            try {
                                // Without write permission the file stays on disk, stays listed, and
                                // a permission request is made. Before M it comes with the install.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || //判断是否为android6.0以上版本
                                    activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                ) {
                                    if (file.exists()) {
                                        val resolver = activity.contentResolver
                                        // Types 1 and 2 pick the image and video tables; any other
                                        // type, such as 4, uses the audio table.
                                        val contentUri: Uri = when (activity.type) {
                                            1 -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                            2 -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                            else -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                        }
                                        // This branch deletes through the MediaStore row whose
                                        // path column equals the file's absolute path, then asks
                                        // the media scanner to rescan that file; the entry is then
                                        // left out of newFiles.
                                        resolver.delete(
                                            contentUri,
                                            MediaStore.Images.Media.DATA + "=?",
                                            arrayOf(file.absolutePath)
                                        )
                                        val intent =
                                            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                        intent.data = Uri.fromFile(file)
                                        activity.sendBroadcast(intent)
                                    }
                                } else {
                                    try { //没有权限，请求权限
                                        ActivityCompat.requestPermissions(
                                            activity,
                                            arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                            0
                                        )
                                    } catch (exception: java.lang.Exception) {
                                        exception.printStackTrace()
                                    }
                                    newFiles.add(activity.files!![i])
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                newFiles.add(activity.files!![i])
                            }
                        }
                    }
                } else {
                    newFiles.add(activity.files!![i])
                }
            }
            // The activity and the adapter end up holding the same new list object.
            activity.files = newFiles
            activity.adapter.files = newFiles
            activity.adapter.notifyDataSetChanged()

            activity.updateEmptyView()
        }

        /**
         * The positive button runs FilesDialogClickListener with this activity. The negative
         * button uses the shared FilesDismissListener.instance.
         */
        @JvmStatic
        fun showDeleteConfirmDialog(activity: FilesActivity) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.dialog_confirm_delete_file_title);
            builder.setMessage(R.string.dialog_confirm_delete_file_message);

            val deleteFilesClickListener = FilesDialogClickListener(activity)
            builder.setPositiveButton(R.string.button_delete_the_files, deleteFilesClickListener);

            val dismissClickListener = FilesDismissListener.instance
            builder.setNegativeButton(R.string.button_cancel, dismissClickListener);

            builder.create().show();
        }
    }

    var recyclerView: RecyclerView? = null
    lateinit var adapter: WhasupFilesAdapter
    /**
     * Set from the "type" extra, default 0; it picks the grid width, is passed to the adapter and
     * scanners, and selects the delete path in deleteSelectedFiles.
     */
    var type = 0

    lateinit var filesViewModel: FilesViewModel

    /**
     * Holds the entries shown; deleteSelectedFiles replaces it rather than editing it.
     */
    var files: MutableList<JunkFile>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setContentView(R.layout.activity_files)

        // An intent with no extras at all fails at extras!!; one without "files" gives null here,
        // which selects the scanning branch below.
        files = intent.extras!!.getSerializable("files") as MutableList<JunkFile>?

        type = intent.extras!!.getInt("type", 0)
        recyclerView = findViewById(R.id.recycler_view)
        // Types 1 and 2 (images and video in the delete code) use a three-column grid; every other
        // type uses one column.
        if (type == 1 || type == 2) {
            recyclerView?.layoutManager = GridLayoutManager(this, 3)
        } else {
            recyclerView?.layoutManager = GridLayoutManager(this, 1)
        }
        adapter = WhasupFilesAdapter(this, type)
        recyclerView?.adapter = adapter
        if (files != null) {
            adapter.files = files!!
            adapter.notifyDataSetChanged()
            updateEmptyView()
        } else {
            // In this class filesViewModel is assigned only here, so it stays uninitialized when a
            // list came in the intent.
            files = ArrayList()
            filesViewModel = ViewModelProviders.of(this).get(FilesViewModel::class.java)
            filesViewModel.fileEntriesData!!.observe(this, FilesObserver(this))

            val startPath = Environment.getExternalStorageDirectory().absolutePath
            val path = File(startPath)
            // One FolderScanner thread starts per top-level directory, each given this activity's
            // type; files lying directly in the root go to no scanner. Nothing starts when the
            // root cannot be listed or is empty.
            if (path.isDirectory) {
                val fileList = path.listFiles()
                if (fileList != null && fileList.size > 0) {
                    for (i in fileList.indices) {
                        val subFile = fileList[i]
                        if (subFile.isDirectory) {
                            val folderName = fileList[i].name
                            val scanner = FolderScanner(filesViewModel, startPath, folderName, type)
                            Thread(scanner).start()
                        }
                    }
                }
            }
        }

        findViewById<View>(R.id.btn_delete).setOnClickListener(FilesClickListener(this))
    }

    /**
     * Reads adapter.itemCount, so it must run after adapter.files is set; when that count is 0 it
     * shows empty_view and loads an ad into free_ad_view_container, otherwise it hides empty_view.
     */
    fun updateEmptyView() {
        if (adapter.itemCount == 0) {
            var emptyView = findViewById<View>(R.id.empty_view)
            emptyView.setVisibility(View.VISIBLE)
            val adViewContainer: FrameLayout = findViewById(R.id.free_ad_view_container)
            AdManager.loadAdView(this, adViewContainer)
        } else {
            val emptyView = findViewById<View>(R.id.empty_view)
            emptyView.setVisibility(View.GONE)
        }
    }
}
