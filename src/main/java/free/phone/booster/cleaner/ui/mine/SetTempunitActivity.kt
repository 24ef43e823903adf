/*
 * Lets the user choose a temperature unit from the temp_units array. The index stored under
 * "default_unit" marks the starting choice. A tap saves the new position and closes the screen,
 * and SettingsActivity.onResume reads the same key to show the unit name. An ad is loaded into
 * ad_layout.
 */
package free.phone.booster.cleaner.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ListView
import free.phone.booster.cleaner.ParentActivity
import free.phone.booster.cleaner.R
import app.ui.checkbox.ChoiceListAdapter
import app.ads.AdManager

class SetTempunitActivity() : ParentActivity() {
    var listView: ListView? = null

    /**
     * lateinit: reading this before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var unitSupports: Array<String>

    var selectedUnit: Int = 0

    var adapter: ChoiceListAdapter? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.set_tempunit_activity)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        unitSupports = this.getResources().getStringArray(R.array.temp_units)

        listView = this.findViewById(R.id.list_view) as ListView
        selectedUnit = prefs!!.getInt("default_unit", 0)

        adapter = ChoiceListAdapter(this@SetTempunitActivity, unitSupports, selectedUnit)
        listView?.setAdapter(adapter)
        listView?.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedUnit = position

                adapter!!.notifyDataSetChanged()

                // commit() finishes the write before finish(), so the settings screen resumed
                // underneath reads the new value.
                prefs!!.edit().putInt("default_unit", selectedUnit).commit()
                finish()
            }
        })

        val templateView = this.findViewById(R.id.ad_layout) as FrameLayout
        AdManager.loadAdView(this@SetTempunitActivity, templateView)
    }
}
