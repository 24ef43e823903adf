/*
 * Refreshes the files screen whenever observed data changes, flattening file groups into the
 * activity's list and redrawing its adapter.
 */
package app.files.observer

import androidx.lifecycle.Observer
import app.model.FileGroup
import free.phone.booster.cleaner.ui.adapter.WhasupFilesAdapter
import free.phone.booster.cleaner.ui.tools.FilesActivity

class FilesObserver<T>(private val activity: FilesActivity) : Observer<T> {

   override fun onChanged(t: T) {
      @Suppress("UNCHECKED_CAST")
      val groups = t as List<FileGroup>
      activity.files!!.clear()

      // Flatten every group's files into the activity's list
      for (g in groups) {
         activity.files!!.addAll(g.files)
      }

      val adapter: WhasupFilesAdapter = activity.adapter!!
      adapter.files = activity.files!!
      adapter.notifyDataSetChanged()
      // This runs last, so the empty view reflects the newly filled list.
      activity.updateEmptyView()
   }
}
