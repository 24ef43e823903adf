/*
 * Lists groups of image files, one FileGroup per row, gathered by FolderScanner threads that run
 * with type 1 over each top-level folder of external storage. The scanners publish to the view
 * model's fileEntriesData, and the observer set in onCreate copies each published list into the
 * adapter and toggles the empty view. onResume asks for storage permission when it is missing.
 * Otherwise it starts a fresh set of scanners, unless one from an earlier resume is still alive.
 */
package free.phone.booster.cleaner.ui.tools

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import free.phone.booster.cleaner.ParentActivity
import free.phone.booster.cleaner.R
import free.phone.booster.cleaner.ui.adapter.ImagesFilesAdapter
import free.phone.booster.cleaner.ui.models.FilesViewModel
import app.model.FileGroup
import app.scan.FolderScanner
import app.ads.AdManager
import java.io.File

class ImagesFilesActivity : ParentActivity() {

    var recyclerView: RecyclerView? = null
    lateinit var filesViewModel: FilesViewModel
    lateinit var adapter: ImagesFilesAdapter
    var folderInfos: List<FileGroup> = mutableListOf()
    private val scanners = mutableListOf<Thread>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_images_files)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        filesViewModel = ViewModelProviders.of(this).get(FilesViewModel::class.java)
        // LiveData calls this only once the activity is started, after onCreate has set adapter,
        // so the lateinit adapter is ready when it runs.
        filesViewModel.fileEntriesData!!.observe(this, object : Observer<Any?> {
            override fun onChanged(o: Any?) {
                folderInfos = o as List<FileGroup>
                // toMutableList gives the adapter its own copy, not the list object the view model
                // published.
                adapter.folders = folderInfos.toMutableList()
                adapter.notifyDataSetChanged()
                updateEmptyView()
            }

            // findViewById here is the activity's method, since the anonymous observer has none of
            // its own.
            fun updateEmptyView() {
                if (adapter.itemCount == 0) {
                    var emptyView = findViewById<View>(R.id.empty_view)
                    emptyView.setVisibility(View.VISIBLE)
                    val adViewContainer: FrameLayout = findViewById(R.id.free_ad_view_container)
                    AdManager.loadAdView(this@ImagesFilesActivity, adViewContainer)
                } else {
                    val emptyView = findViewById<View>(R.id.empty_view)
                    emptyView.setVisibility(View.GONE)
                }
            }
        })
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = GridLayoutManager(this, 1)
        adapter = ImagesFilesAdapter(this, 1)
        recyclerView?.adapter = adapter
        adapter.folders = folderInfos.toMutableList()
        adapter.notifyDataSetChanged()

    }

    override fun onResume() {
        super.onResume()

        if (!hasStoragePermission()) {
            requestStoragePermission()
            return
        }

        // Scanners from an earlier resume that still run add their groups; new ones would repeat
        // them.
        if (scanners.any { it.isAlive }) return
        scanners.clear()
        // Runs before any new scanner starts, so the clear cannot overlap this scan's results.
        filesViewModel.clear()

        val startPath = Environment.getExternalStorageDirectory().absolutePath
        val path = File(startPath)
        if (path.isDirectory) {
            val fileList = path.listFiles()

            // With an unlistable or empty root no scanner is recorded, so the next resume clears
            // and tries again.
            if (fileList == null || fileList.size == 0) {
                return;
            }

            for (i in fileList.indices) {
                val subFile = fileList[i]
                if (subFile.isDirectory) {
                    val folderName = fileList[i].name
                    val scanner = FolderScanner(filesViewModel, startPath, folderName, 1)
                    val thread = Thread(scanner)
                    scanners.add(thread)
                    thread.start()
                }
            }
        }
    }
}
