package free.phone.booster.cleaner.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import free.phone.booster.cleaner.R

import com.facebook.drawee.view.SimpleDraweeView

import app.model.FileGroup
import app.ui.checkbox.FilesClickListener

class ImagesFilesAdapter(val mContext: Context, val fileType: Int) :
                RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Read by index on every bind and never copied, so edits to it show only after a notify
         * call.
         */
        var folders: MutableList<FileGroup> = mutableListOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view =
                        LayoutInflater.from(mContext).inflate(R.layout.item_image_folder, parent, false)
                return FolderViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val viewHolder = holder as FolderViewHolder
                val folder = folders[position]

                viewHolder.folderName.text = folder.title
                viewHolder.sizeText.text = folder.sizeText

                // A recycled row still shows its last group's thumbnails and overlay, so those that
                // not every group uses are hidden first.
                viewHolder.thumb2.visibility = View.INVISIBLE
                viewHolder.thumb3.visibility = View.INVISIBLE
                viewHolder.thumb4.visibility = View.INVISIBLE
                viewHolder.moreLayout.visibility = View.GONE

                // The file count decides how many slots are filled: one, two or three files fill
                // that many thumbnails from the front, and larger groups fill all four and show
                // the overlay.
                when (folder.files.size) {
                        1 -> {
                                viewHolder.thumb1.visibility = View.VISIBLE
                                viewHolder.thumb1.setImageURI(
                                        "file://" + folder.files[0].path
                                )
                        }
                        2 -> {
                                viewHolder.thumb1.visibility = View.VISIBLE
                                viewHolder.thumb1.setImageURI(
                                        "file://" + folder.files[0].path
                                )

                                viewHolder.thumb2.visibility = View.VISIBLE
                                viewHolder.thumb2.setImageURI(
                                        "file://" + folder.files[1].path
                                )
                        }
                        3 -> {
                                viewHolder.thumb1.visibility = View.VISIBLE
                                viewHolder.thumb1.setImageURI(
                                        "file://" + folder.files[0].path
                                )

                                viewHolder.thumb2.visibility = View.VISIBLE
                                viewHolder.thumb2.setImageURI(
                                        "file://" + folder.files[1].path
                                )

                                viewHolder.thumb3.visibility = View.VISIBLE
                                viewHolder.thumb3.setImageURI(
                                        "file://" + folder.files[2].path
                                )
                        }
                        else -> {
                                // Reached for every count not matched above; with four or more
                                // files only the first four are drawn and the overlay summarises
                                // the group.
                                viewHolder.thumb1.visibility = View.VISIBLE
                                viewHolder.thumb2.visibility = View.VISIBLE
                                viewHolder.thumb3.visibility = View.VISIBLE
                                viewHolder.thumb4.visibility = View.VISIBLE
                                viewHolder.moreLayout.visibility = View.VISIBLE

                                // The label shows the group's total file count, not the number
                                // left beyond the thumbnails: a group of 9 files shows four images
                                // and "+9".
                                viewHolder.imageCountText.text = "+${folder.files.size}"
                                viewHolder.thumb1.setImageURI(
                                        "file://" + folder.files[0].path
                                )
                                viewHolder.thumb2.setImageURI(
                                        "file://" + folder.files[1].path
                                )
                                viewHolder.thumb3.setImageURI(
                                        "file://" + folder.files[2].path
                                )
                                viewHolder.thumb4.setImageURI(
                                        "file://" + folder.files[3].path
                                )
                        }
                }

                // Replaced on every bind so a recycled row reports its current position; the
                // listener gets this adapter and the position, not the FileGroup itself.
                viewHolder.itemView.setOnClickListener(
                        FilesClickListener(
                                this,
                                position
                        )
                )
        }

        override fun getItemCount(): Int = folders.size

        /**
         * Caches the row's views once per inflated row so binding does no view lookups.
         */
        class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                val folderName: TextView = itemView.findViewById(R.id.folder_tv)
                val sizeText: TextView = itemView.findViewById(R.id.size_tv)
                val imageCountText: TextView = itemView.findViewById(R.id.image_size_tv)
                val thumb1: SimpleDraweeView = itemView.findViewById(R.id.iv1)
                val thumb2: SimpleDraweeView = itemView.findViewById(R.id.iv2)
                val thumb3: SimpleDraweeView = itemView.findViewById(R.id.iv3)
                val thumb4: SimpleDraweeView = itemView.findViewById(R.id.iv4)
                val moreLayout: View = itemView.findViewById(R.id.more_fl)
        }
}
