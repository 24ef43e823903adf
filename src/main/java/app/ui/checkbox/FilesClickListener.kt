package app.ui.checkbox

import android.content.Intent
import android.os.Bundle
import android.view.View
import free.phone.booster.cleaner.ui.adapter.ImagesFilesAdapter
import free.phone.booster.cleaner.ui.tools.FilesActivity
import java.io.Serializable

/**
 * Opens FilesActivity for the folder at position. It passes adapter.fileType as "type" and that
 * folder's files as "files".
 */
class FilesClickListener(val adapter: ImagesFilesAdapter, val position: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val intent = Intent(adapter.mContext, FilesActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("type", adapter.fileType)
        // The cast throws if the list is not Serializable.
        bundle.putSerializable("files", adapter.folders[position].files as Serializable)
        intent.putExtras(bundle)
        adapter.mContext.startActivity(intent)
    }
}
