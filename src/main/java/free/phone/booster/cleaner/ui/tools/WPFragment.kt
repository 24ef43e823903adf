/*
 * Shows the files of one tab of WPFilesActivity and deletes the ones the user selected. onCreate
 * reads the type code from arguments, onCreateView picks the layout and binds a
 * WhasupFilesAdapter, and onViewCreated fills it through updateList. The delete button opens a
 * confirm dialog whose positive action goes to WPFragmentDialogListener. deleteSelected removes
 * files according to the type code, replaces files with the entries it keeps and refreshes the
 * view. files is the one piece of state these steps share, and it is saved and restored across
 * recreation.
 */
package free.phone.booster.cleaner.ui.tools

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import free.phone.booster.cleaner.R
import free.phone.booster.cleaner.ui.adapter.WhasupFilesAdapter

import app.model.JunkFile
import app.files.observer.WPDismissListener
import app.files.observer.WPFragmentDialogListener
import app.ads.AdManager

import java.io.File
import java.util.ArrayList

/**
 * Lists one tab of files and deletes the selected ones. The list comes from the constructor, not
 * from arguments, and is kept in the saved state.
 */
class WPFragment(private var files: List<JunkFile>) : Fragment() {
    // The system recreates a fragment through a no-argument constructor; onCreate then takes the
    // list back from the saved state.
    constructor() : this(ArrayList())

    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null
    private var adapter: WhasupFilesAdapter? = null
    /**
     * Set in onCreate, which runs before onCreateView, so the layout choice and the adapter both
     * see this value.
     */
    private var fileType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Whoever creates the fragment must set a "type" argument. With no arguments bundle, the
        // !! throws.
        fileType = arguments!!.getInt("type")
        savedInstanceState?.let { files = it.getSerializable("datas") as List<JunkFile> }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copied into an ArrayList so the value is Serializable whatever List type files holds.
        outState.putSerializable("datas", ArrayList(files))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView, so adapter and emptyView, which updateList dereferences with
        // !!, are already set.
        updateList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_whatsup_list, container, false)
        recyclerView = root.findViewById(R.id.file_list)
        emptyView = root.findViewById(R.id.empty_view)

        // Images and videos are shown as a grid, other types as a list
        when (fileType) {
            1, 2 -> recyclerView?.layoutManager = GridLayoutManager(context, 3)
            3, 4, 5 -> recyclerView?.layoutManager = GridLayoutManager(context, 1)
        }
        adapter = WhasupFilesAdapter(context, fileType)
        recyclerView?.adapter = adapter
        root.findViewById<View>(R.id.lblDelete).setOnClickListener { this.showDeleteDialog() }
        return root
    }

    fun showDeleteDialog() {
        // Nothing is deleted here. Confirming hands this fragment to WPFragmentDialogListener,
        // while the negative button uses the shared WPDismissListener.instance.
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.dialog_selected_delete_title)
        builder.setMessage(R.string.dialog_selected_delete_message)

        builder.setPositiveButton(R.string.btn_delete,
                WPFragmentDialogListener(this))

        builder.setNegativeButton(R.string.btn_no, WPDismissListener.instance)
        val alert = builder.create()
        alert.show()
    }


    /**
     * Rebuilds the list without the selected entries that were deleted. One whose delete failed,
     * or waits for permission, stays in the list.
     */
    fun deleteSelected() {
        // Collects the entries to keep, and these replace files at the end. An entry whose file no
        // longer exists is not kept. For example, with a selected missing file, a selected image
        // deleted with permission and an unselected video, only the video remains.
        val files = ArrayList<JunkFile>()
        for (i in this.files.indices) {
            if (this.files[i].selected) {

                val filePath = this.files[i].path
                val file = File(filePath)
                if (file.exists()) {
                    // Types 3 and 5 skip the media store and are removed with File.delete
                    // directly, and the entry is then left out.
                    if (fileType == 3 || fileType == 5) {
                        file.delete()
                    } else {
                        try {
                            // Before M write permission comes with the install. Without it,
                            // permission is requested with code 0, and that file is skipped this
                            // time.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                                    this.requireActivity().checkSelfPermission(
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                if (file.exists()) {
                                    val contentResolver = context?.contentResolver
                                    val contentUri: Uri
                                    var where: String? = null
                                    // The media store row is matched by its _data path being equal
                                    // to the file's absolute path.
                                    val whereArgs = arrayOf(file.absolutePath)
                                    if (fileType == 1) {
                                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                        where = EXTERNAL_DATA + "=?"
                                        contentResolver?.delete(contentUri, where, whereArgs)
                                    } else if (fileType == 2) {
                                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                        where = EXTERNAL_DATA + "=?"
                                        contentResolver?.delete(contentUri, where, whereArgs)
                                    } else {
                                        // Any type other than 1 or 2 that reaches here, such as 4,
                                        // is deleted from the audio table.
                                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                        where = EXTERNAL_DATA + "=?"
                                        contentResolver?.delete(contentUri, where, whereArgs)
                                    }
                                    // A scan request for the same file lets the media index notice
                                    // the change. The entry is then left out of the kept list.
                                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                    intent.data = Uri.fromFile(file)
                                    requireContext().sendBroadcast(intent)
                                }
                            } else {
                                try {
                                    ActivityCompat.requestPermissions(this.requireActivity(),
                                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // The rethrown exception is caught by the outer catch, which
                                    // keeps the entry.
                                    throw e
                                }
                                // The request is sent once for each such file, always with code 0.
                                files.add(this.files[i])
                            }
                        } catch (e:Exception) {
                            e.printStackTrace()
                            files.add(this.files[i])
                        }
                    }
                }
            } else {
                files.add(this.files[i])
            }
        }

        this.files = files
        updateList()
    }

    companion object {
        /**
         * Name of the MediaStore column that holds a row's file path.
         */
        private const val EXTERNAL_DATA = "_data"
    }

    fun updateList() {
        // The adapter gets its own mutable copy, so changes it makes do not alter files.
        adapter!!.files = files.toMutableList()
        adapter!!.notifyDataSetChanged()
        // When the list is empty, the empty view is shown and an ad is loaded into its
        // ad_container each time. The host must be an Activity for the cast.
        if (adapter!!.itemCount == 0) {
            emptyView!!.visibility = View.VISIBLE
            val templateView = emptyView!!.findViewById<FrameLayout>(R.id.ad_container)
            AdManager.loadAdView(activity as Activity, templateView)
        } else {
            emptyView!!.visibility = View.GONE
        }
    }

}
