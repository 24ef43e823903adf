/*
 * Backs a single-choice list: each row shows one string from items, and only the row whose
 * position equals selected shows its icon. getView reuses recycled rows through a ViewHolder kept
 * in the view's tag, so findViewById runs only when a row is first inflated. A change to selected
 * appears only as rows are bound again, because nothing here calls notifyDataSetChanged.
 */
package app.ui.checkbox

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import free.phone.booster.cleaner.R

class ChoiceListAdapter(context: Context, var items: Array<String>, var selected: Int) :
    BaseAdapter() {
    var mInflater: LayoutInflater

    init {
        mInflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView: View? = convertView

        val holder: ViewHolder
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_simple_list, parent, false)
            holder = ViewHolder()
            holder.label = convertView.findViewById(R.id.textView)
            holder.icon = convertView.findViewById<ImageView>(R.id.imageView)
            convertView.setTag(holder)
        } else {
            holder = convertView.getTag() as ViewHolder
        }

        holder.label!!.setText(items[position])
        // If selected is outside 0 until items.size, for example -1, every icon is hidden.
        if (selected == position) {
            holder.icon!!.setVisibility(View.VISIBLE)
        } else {
            holder.icon!!.setVisibility(View.GONE)
        }

        return convertView
    }

    inner class ViewHolder {
        var label: TextView? = null
        var icon: ImageView? = null
    }
}
