/*
 * Lists installed user apps. Each onResume starts an AppListLoader thread that is handed the
 * AppManagerViewModel. The apps LiveData observer keeps only user apps, updates the count label
 * and the list, and shows the empty layout when no items remain.
 */
package free.phone.booster.cleaner.ui.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.AppInfo
import app.scan.AppListLoader
import free.phone.booster.cleaner.ParentActivity
import free.phone.booster.cleaner.R
import free.phone.booster.cleaner.ui.adapter.AppsAdapter
import free.phone.booster.cleaner.ui.models.AppManagerViewModel

class RemoveAppActivity : ParentActivity() {
    var recyclerView: RecyclerView? = null
    var labelText: TextView? = null
    var layoutEmpty: View? = null
    /**
     * The adapter is given this same list, which is cleared and refilled on each update; the
     * adapter shows the new contents after notifyDataSetChanged.
     */
    val finishedApps: MutableList<AppInfo> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.activity_remove_app)

        viewModel = ViewModelProviders.of(this).get(AppManagerViewModel::class.java)
        // Registered before the views are found; LiveData delivers only once the activity is
        // started, after onCreate has assigned them.
        viewModel!!.apps.observe(this, Observer { appInfos: List<AppInfo> ->
            finishedApps.clear()
            var cnt = 0
            for (i in appInfos) {
                if (i.userApp) {
                    finishedApps.add(i)
                    cnt++
                }
            }
            // cnt always equals finishedApps.size, since both grow together in the loop.
            labelText!!.text = "" + cnt
            adapter!!.items = finishedApps
            adapter!!.notifyDataSetChanged()

            layoutEmpty!!.visibility = if (adapter!!.itemCount == 0) View.VISIBLE else View.GONE
        })


        labelText = findViewById<TextView>(R.id.tv_labelNum)
        recyclerView = findViewById<RecyclerView>(R.id.apps_recycler_view)
        layoutEmpty = findViewById(R.id.layout_empty)
        recyclerView?.setLayoutManager(GridLayoutManager(this, 1))
        adapter = AppsAdapter(this)
        recyclerView?.setAdapter(adapter)
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so the list is loaded again each time the screen comes back
        // to the foreground.
        val thread = Thread(AppListLoader(viewModel!!, this))
        thread.start()
    }

    var adapter: AppsAdapter? = null
    var viewModel: AppManagerViewModel? = null
}
