/*
 * Lists AppSummary entries as RecyclerView rows showing each app's icon and name. Binding fills
 * only those two views. The checkbox and subtitle that the holder finds are never set, and no
 * click listener is attached, so the rows only display data. Views are nullable, and any that the
 * layout lacks are skipped.
 */
package free.phone.booster.cleaner.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import free.phone.booster.cleaner.R

import app.model.AppSummary

class JunksAdapter(val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Read by index on each bind and not copied, so callers change it and then notify the
         * adapter.
         */
        var items: MutableList<AppSummary> = mutableListOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view =
                        LayoutInflater.from(mContext).inflate(R.layout.item_app_check, parent, false)
                return AppViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val viewHolder = holder as AppViewHolder
                val icon = viewHolder.icon
                if (icon != null) {
                        icon.setImageDrawable(items[position].applicationIcon)
                }

                val name = viewHolder.name
                if (name != null) {
                        name.text = items[position].applicationName
                }
        }

        override fun getItemCount(): Int {
                return items.size
        }

        class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

                val icon: ImageView? = itemView.findViewById(R.id.icon_iv)
                val name: TextView? = itemView.findViewById(R.id.name_tv)
                /**
                 * Found here but unused by this adapter's binding.
                 */
                val checkBox: CheckBox? = itemView.findViewById(R.id.checkbox)
                val subtitle: TextView? = itemView.findViewById(R.id.subtitle_tv)
        }
}
