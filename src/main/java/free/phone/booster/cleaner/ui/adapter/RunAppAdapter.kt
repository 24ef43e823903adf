/*
 * Shows a list of AppEntry rows under a single header row whose subtitle shows how many entries
 * there are. Position 0 is the header, with view type 3 and the item_app_header layout. Every
 * later position has type 4 and the item_app_check layout, and is bound from items shifted back by
 * one. An empty list gives no rows at all, so the header never appears alone.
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

class RunAppAdapter(val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        @JvmField
        var items: MutableList<AppEntry> = mutableListOf()

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val viewHolder: AppViewHolder
                // Only type 3 selects the header layout; any other type gets the checkbox row.
                if (viewType == 3) {

                        val view =
                                LayoutInflater.from(mContext).inflate(
                                        R.layout.item_app_header,
                                        viewGroup,
                                        false
                                )
                        viewHolder = AppViewHolder(view)
                } else {

                        val view =
                                LayoutInflater.from(mContext).inflate(
                                        R.layout.item_app_check,
                                        viewGroup,
                                        false
                                )
                        viewHolder = AppViewHolder(view)
                }
                return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val viewHolder = holder as AppViewHolder
                if (getItemViewType(position) == 3) {

                        // Prefixing "" turns the Int count into text, so with 5 items the header
                        // reads "5"; the header layout must contain subtitle_tv or the !! throws.
                        viewHolder.subtitle!!.text = "" + items.size
                } else {

                        // The header occupies position 0, so items are shifted by one
                        viewHolder.icon!!.setImageDrawable(items[position - 1].icon)
                        // The checkbox on these rows is neither bound nor wired here.
                        viewHolder.name!!.text = items[position - 1].label
                }
        }

        override fun getItemCount(): Int {
                // One extra position for the header: 5 items give positions 0 to 5, and position 5
                // binds items[4].
                return if (items.isNotEmpty()) items.size + 1 else 0
        }

        override fun getItemViewType(position: Int): Int {
                return if (position == 0) {
                        3
                } else
                        4
        }

        class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

                val icon: ImageView? = itemView.findViewById(R.id.icon_iv)
                val name: TextView? = itemView.findViewById(R.id.name_tv)
                val checkBox: CheckBox? = itemView.findViewById(R.id.checkbox)
                val subtitle: TextView? = itemView.findViewById(R.id.subtitle_tv)
        }
}
