/*
 * Shows JunkFile entries either as a thumbnail grid or as a list, chosen once by the viewType
 * given to the constructor. getItemViewType returns that value for every position, so all rows
 * share one layout and binding switches on the stored field. Each row gets its formatted size and
 * an image or icon that depends on the type. It also gets two CheckClickListeners, one on the
 * checkbox and one on the whole row.
 */
package free.phone.booster.cleaner.ui.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import free.phone.booster.cleaner.R
import com.facebook.drawee.view.SimpleDraweeView

import app.ads.MemoryUtils
import app.model.JunkFile
import unnamed.CheckClickListener

class WhasupFilesAdapter(val context: Context?, val viewType: Int) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        @JvmField
        var files: MutableList<JunkFile> = mutableListOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // This parameter shadows the field but carries the same value, since
                // getItemViewType always returns the field; types 1 and 2 get the grid layout and
                // all others the list layout.
                return when (viewType) {
                    1,
                    2 -> {
                        val view = LayoutInflater.from(context)
                            .inflate(R.layout.item_file_grid, parent, false)
                        FileViewHolder(view)
                    }

                    else -> {
                        val view = LayoutInflater.from(context)
                            .inflate(R.layout.item_file_list, parent, false)
                        FileViewHolder(view)
                    }
                }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val viewHolder = holder as FileViewHolder
                val item = files[position]

                val sizeView: TextView? = viewHolder.size
                sizeView?.text = MemoryUtils.formatSize(item.sizeBytes)

                when (viewType) {

                    1,
                    2 -> {
                        // Grid types use the file itself as the thumbnail; type 2 also shows the
                        // badge, type 1 hides it, and neither sets the name.
                        val uri = Uri.parse("file://${files[position].path}")
                        viewHolder.thumbnail?.setImageURI(uri)
                        viewHolder.badge?.visibility =
                                if (viewType == 2) View.VISIBLE else View.GONE
                    }

                    // List types show a fixed audio icon for 4, the entry's own drawable for 5 and
                    // a generic file icon otherwise, each with the file name.
                    4 -> {
                        viewHolder.thumbnail?.setImageResource(R.mipmap.ic_file_audio)
                        viewHolder.name?.text = item.name
                    }

                    5 -> {
                        viewHolder.thumbnail?.setImageDrawable(item.icon)
                        viewHolder.name?.text = item.name
                    }

                    else -> {
                        viewHolder.thumbnail?.setImageResource(R.mipmap.ic_file_other)
                        viewHolder.name?.text = item.name
                    }
                }

                val checkBox = viewHolder.checkBox
                if (checkBox != null) {
                        checkBox.isChecked = item.selected

                        // The first argument, 0 here and 1 on the row listener below, is the only
                        // difference between the two listeners, which share position, adapter and
                        // item.
                        checkBox.setOnClickListener(
                                CheckClickListener(
                                        0,
                                        position, this, item
                                )
                        )
                }

                viewHolder.itemView.setOnClickListener(
                        CheckClickListener(
                                1,
                                position, this, item
                        )
                )
        }

        override fun getItemCount(): Int {
                return files.size
        }

        override fun getItemViewType(position: Int): Int {
                return viewType
        }

        class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

                val thumbnail: SimpleDraweeView? = itemView.findViewById(R.id.thumbnail_iv)
                val name: TextView? = itemView.findViewById(R.id.name_tv)
                val checkBox: CheckBox? = itemView.findViewById(R.id.checkbox)
                val size: TextView? = itemView.findViewById(R.id.size_tv)
                val badge: ImageView? = itemView.findViewById(R.id.badge_iv)
        }
}
