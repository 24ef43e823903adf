/*
 * Runs a battery-saving screen that shows either a fresh scan of running processes or an idle
 * summary, depending on how old the timestamp stored under this class's simple-name key is.
 * onCreate reads that timestamp to pick the theme, and onResume reads it again to decide whether
 * contentView or idleView is visible. Scan results arrive through the view model's processItems
 * and are copied into a four-column grid adapter. The clean button is handled by a separate
 * listener that is given this activity. restart recreates the screen so both timestamp checks run
 * again.
 */
package free.phone.booster.cleaner.ui.home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.tasks.BatterySaveClickListener
import free.phone.booster.cleaner.ParentActivity
import free.phone.booster.cleaner.R
import free.phone.booster.cleaner.ui.adapter.BatteryAdapter
import free.phone.booster.cleaner.ui.models.BoostViewModel

class BatterySaveActivity : ParentActivity() {

    @JvmField
    var viewModel: BoostViewModel? = null
    private var recyclerView: RecyclerView? = null
    @JvmField
    var adapter: BatteryAdapter? = null
    @JvmField
    var contentView: View? = null
    var idleView : View? = null
    var countText: TextView? = null
    var sizeText: TextView? = null
    var animContainer: FrameLayout? = null
    val tag = BatterySaveActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate and setContentView inflate the views. A
        // missing key reads as 0, so on a first visit the difference is far above 600000 ms (ten
        // minutes) and Theme2 is chosen.
        var scanTime = getSharedPreferences("app_cfg", MODE_PRIVATE).getLong(tag, 0L)
        setTheme(if (System.currentTimeMillis() - scanTime > 600000) R.style.Theme2_NoActionBar else R.style.Theme1_NoActionBar)
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.activity_battery)
        viewModel = ViewModelProviders.of(this).get(BoostViewModel::class.java)
        // LiveData delivers values only once the activity is started, so countText and adapter,
        // which are assigned further down, are already set when this runs. toMutableList hands the
        // adapter its own list rather than the view model's value.
        viewModel!!.processItems.observe(this, Observer { processItems ->
            countText!!.text = "" + processItems!!.size
            adapter?.let {
                it.items = processItems.toMutableList()
                it.notifyDataSetChanged()
            }
        })
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = GridLayoutManager(this, 4)
        adapter = BatteryAdapter(this)
        recyclerView?.adapter = adapter
        contentView = findViewById(R.id.content_view)
        idleView = findViewById(R.id.idle_view)
        countText = findViewById(R.id.count)
        sizeText = findViewById(R.id.size)
        animContainer = findViewById(R.id.anim_container)
        findViewById<View>(R.id.btn_clean1).setOnClickListener(BatterySaveClickListener(this))
    }

    override fun onResume() {
        super.onResume()
        // Applies the same ten-minute rule as onCreate. When the timestamp is stale, a scan is
        // requested and the result view is shown. Otherwise the idle view shows what was saved
        // earlier, and an ad is loaded into ad_container.
        var scanTime = prefs!!.getLong(tag, 0L)
        if (System.currentTimeMillis() - scanTime > 600000) {
            // Android 8.0 and later need usage access before scanning
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // check permissions
                if (!hasUsageAccess(this)) {
                    showAccessDialog()
                } else {
                    viewModel!!.loadProcesses(this)
                }
            } else {
                viewModel!!.loadProcesses(this)
            }

            contentView!!.visibility = View.VISIBLE
            idleView!!.visibility = View.GONE

        }else {
            contentView!!.visibility = View.GONE
            idleView!!.visibility = View.VISIBLE
            // Shows the number saved under tag + "_size" followed by the mb string. For example,
            // 120 is shown as "120" plus that suffix, and 0 is shown when nothing was saved.
            var sizeBytes = prefs!!.getInt(tag + "_size", 0)
            sizeText!!.text = "" + sizeBytes + getString(R.string.mb)

            // The flag is cleared right after the animation starts, so it plays once each time
            // some other code sets it. commit writes the change synchronously.
            if (prefs!!.getBoolean(tag + "_play", false) ) {
                showGifAnimation(animContainer!!)
                prefs!!.edit().putBoolean(tag + "_play", false).commit()
            }
            var container: FrameLayout = findViewById(R.id.ad_container)
            AdManager.loadAdView(this, container)
        }
    }

    companion object {
        /**
         * Finishing and starting a new instance with no transition animation makes onCreate and
         * onResume run again. The theme and the visible view then follow the current timestamp.
         */
        fun restart(activity: BatterySaveActivity) {
            activity.finish()
            activity.startActivity(Intent(activity, BatterySaveActivity::class.java))
            activity.overridePendingTransition(0,0)
        }
    }
}
