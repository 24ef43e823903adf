/*
 * Lists AppEntry rows with an icon, a label and a checkbox that mirrors each entry's selected
 * flag. Views are looked up as nullable, so the row layout may omit any of them, and a missing
 * view is skipped while binding. On each bind a BatteryCheckListener is attached with this adapter
 * and the row position, so the handler can only reach the entry through items by index.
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

import app.model.AppEntry
import app.ui.checkbox.BatteryCheckListener

class BatteryAdapter(var mContext: Context) :
                RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        @JvmField
        var items: MutableList<AppEntry> = mutableListOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view =
                        LayoutInflater.from(mContext).inflate(R.layout.item_battery_app, parent, false)
                return AppViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val viewHolder = holder as AppViewHolder

                val icon = viewHolder.icon
                if (icon != null) {
                        icon.setImageDrawable(items[position].icon)
                }

                val name = viewHolder.name
                if (name != null) {
                        name.text = items[position].label
                }

                val checkBox = viewHolder.checkBox
                if (checkBox != null) {
                        checkBox.isChecked = items[position].selected

                        // The listener is given the position, not the entry, so it matches the
                        // right entry only while items keeps the order the rows were bound with.
                        checkBox.setOnCheckedChangeListener(
                                BatteryCheckListener(
                                        this,
                                        position
                                )
                        )
                }
        }

        override fun getItemCount(): Int {
                return items.size
        }

        class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

                val icon: ImageView? = itemView.findViewById(R.id.icon_iv)
                val name: TextView? = itemView.findViewById(R.id.name_tv)
                val checkBox: CheckBox? = itemView.findViewById(R.id.checkbox)
                /**
                 * Looked up but never written in onBindViewHolder, so it keeps whatever the layout
                 * defines.
                 */
                val subtitle: TextView? = itemView.findViewById(R.id.subtitle_tv)
        }
}
