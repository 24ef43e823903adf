/*
 * Shows installed apps as RecyclerView rows, each with the app's icon, its label and an uninstall
 * button. The list is read straight from the public items field. Callers replace or change that
 * list and then notify the adapter. Button clicks go to an UninstallClickListener that holds this
 * adapter and the row's AppInfo.
 */
package free.phone.booster.cleaner.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import free.phone.booster.cleaner.R

import app.model.AppInfo
import app.ui.checkbox.UninstallClickListener

class AppsAdapter(var mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Backing list, indexed directly by getItemCount and onBindViewHolder, so a change shows
         * only after a notify call.
         */
        var items: MutableList<AppInfo> = mutableListOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view =
                        LayoutInflater.from(mContext).inflate(R.layout.item_app_uninstall, parent, false)
                return AppViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val viewHolder = holder as AppViewHolder
                val appInfo = items[position]
                viewHolder.icon.setImageDrawable(appInfo.icon)
                viewHolder.name.text = appInfo.label
                // A new listener is built on every bind, so a recycled row's button always refers
                // to the AppInfo it now shows.
                viewHolder.uninstallButton.setOnClickListener(
                        UninstallClickListener(
                                this,
                                appInfo
                        )
                )
        }

        override fun getItemCount(): Int {
                return items.size
        }

        class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

                val icon: ImageView = itemView.findViewById(R.id.icon_iv)
                val name: TextView = itemView.findViewById(R.id.name_tv)

                val uninstallButton: TextView = itemView.findViewById(R.id.uninstall_btn)
        }
}
