/*
 * Runs a memory-booster screen that uses the same timestamp rule as the other home screens to pick
 * a theme and to choose between a scan view and an idle view. The scan view shows the process list
 * in a single column, plus used memory as a percentage and as used/total. The idle view shows how
 * much memory was last released and loads an ad. Clicking clean kills each listed process through
 * the view model, adds up their sizes, and passes the total to BoosterSaveTask on a new thread.
 * The finish override sends the user to MainActivity when this screen is alone in its task, and
 * restart goes through that override too.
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
import app.ads.MemoryUtils
import app.tasks.BoosterSaveTask
import free.phone.booster.cleaner.MainActivity
import free.phone.booster.cleaner.ParentActivity
import free.phone.booster.cleaner.R
import free.phone.booster.cleaner.ui.adapter.RunAppAdapter
import free.phone.booster.cleaner.ui.models.BoostViewModel

class BoosterActivity : ParentActivity(), View.OnClickListener {

    var viewModel: BoostViewModel? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: RunAppAdapter? = null
    @JvmField
    var contentView: View? = null
    var idleView : View? = null
    var percentText: TextView? = null
    var usageText: TextView? = null
    var memoryText: TextView? = null
    var animContainer: FrameLayout? = null
    val tag = BoosterActivity::class.java.simpleName
    /**
     * Ten minutes in milliseconds. A stored scan time older than this counts as stale and triggers
     * a new scan.
     */
    private val timeoutMillis = 600000

    override fun onCreate(savedInstanceState: Bundle?) {
        val scanTime = getSharedPreferences("app_cfg", MODE_PRIVATE).getLong(tag, 0L)
        setTheme(if (System.currentTimeMillis() - scanTime > timeoutMillis) R.style.Theme2_NoActionBar else R.style.Theme1_NoActionBar)
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setContentView(R.layout.activity_boost)
        viewModel = ViewModelProviders.of(this).get(BoostViewModel::class.java)
        // The adapter gets a copy made by toMutableList, so the removals in onClick change only
        // the adapter's list, not the view model's value.
        viewModel!!.processItems.observe(this, Observer { processItems ->
            adapter?.let {
                it.items = processItems!!.toMutableList()
                it.notifyDataSetChanged()
            }
        })
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = GridLayoutManager(this,1)
        adapter = RunAppAdapter(this)
        recyclerView?.adapter = adapter
        contentView = findViewById(R.id.content_view)
        idleView = findViewById(R.id.idle_view)
        percentText = findViewById(R.id.percent)
        usageText = findViewById(R.id.usage)
        memoryText = findViewById(R.id.memory)
        animContainer = findViewById(R.id.anim_container)

        findViewById<View>(R.id.btn_clean1).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        val scanTime = prefs!!.getLong(tag, 0L)
        if (System.currentTimeMillis() - scanTime > timeoutMillis) {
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

            // Used memory is total minus available. For example, a total of 4000 and 1000
            // available give 3000 used, which shows as 75. toInt truncates the percentage. If
            // total and available are both 0, the division gives NaN and toInt turns it into 0.
            val availableMemory = MemoryUtils.getAvailableMemory(this)
            val totalMemory = MemoryUtils.getTotalMemory(this)
            val usedMemory = totalMemory - availableMemory

            percentText!!.text = "" + (usedMemory.toDouble() / totalMemory.toDouble() * 100).toInt();
            usageText!!.text = MemoryUtils.formatSize(usedMemory) + "/" + MemoryUtils.formatSize(totalMemory);

            contentView!!.visibility = View.VISIBLE
            idleView!!.visibility = View.GONE

        }else {
            contentView!!.visibility = View.GONE
            idleView!!.visibility = View.VISIBLE
            // The keys here are tag + "memory" and tag + "play", with no underscore, unlike the
            // "_play" keys on the other screens. Any code that writes these values has to use this
            // exact spelling.
            val releasedMemory = prefs!!.getLong(tag + "memory", 0L)
            memoryText!!.text = MemoryUtils.formatSize(releasedMemory) + getString(R.string.memory_released)

            if (prefs!!.getBoolean(tag + "play", false) ) {
                showGifAnimation(animContainer!!)
                prefs!!.edit().putBoolean(tag + "play", false).commit()
            }
            val container: FrameLayout = findViewById(R.id.ad_container)
            AdManager.loadAdView(this, container)
        }
    }

    /**
     * Kills every listed process, empties the list and hands the summed size to a background task.
     */
    override fun onClick(v: View) {
        var memoryReleased = 0L
        if (adapter?.items?.isNotEmpty()!!) {
            // The adapter's own list is modified in place, so the items removed here are gone from
            // the adapter's list.
            val appItems = adapter!!.items
            // The loop walks from the last index down, so removeAt(i) never shifts an index that
            // is still to be visited. With three items, indices 2, 1 and 0 are summed, killed and
            // removed in that order.
            var i = appItems.size
            while (--i >= 0) {
                memoryReleased += appItems[i].sizeBytes
                viewModel!!.killProcess(this, appItems[i].packageName)
                appItems.removeAt(i)
            }
        }

        // The task is started even when the list was empty, in which case it receives 0.
        Thread(BoosterSaveTask(this, memoryReleased)).start()
    }

    override fun finish() {
        // When this is the only activity in its task, MainActivity is started before finishing so
        // the user does not leave the app. restart calls this override as well, so in that case a
        // restart also opens MainActivity.
        if (isTaskRoot) startActivity(Intent(this,MainActivity::class.java))
        super.finish()
    }

    companion object {
        /**
         * Recreates the screen with no transition animation, so the theme and the visible view are
         * recomputed from the stored timestamp.
         */
        fun restart(activity: BoosterActivity) {
            activity.finish()
            activity.startActivity(Intent(activity, BoosterActivity::class.java))
            activity.overridePendingTransition(0,0)
        }
    }
}
