/*
 * Runs a CPU-cooling screen that switches between scan and idle views on the same ten-minute
 * timestamp rule as the other home screens. It also shows a temperature taken from battery
 * broadcasts. The receiver registered in onCreate turns each ACTION_BATTERY_CHANGED intent into a
 * Message carrying temperature and health, which it posts to updateHandler with a five-second
 * delay. The handler calls updateTemperature, which formats the reading according to the
 * "default_unit" preference and sets the status text. onDestroy unregisters the receiver and
 * clears any queued messages, which pairs with the registration in onCreate.
 */
package free.phone.booster.cleaner.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.tasks.CpuClickListener
import free.phone.booster.cleaner.ParentActivity
import free.phone.booster.cleaner.R
import free.phone.booster.cleaner.ui.adapter.RunAppAdapter
import free.phone.booster.cleaner.ui.models.BoostViewModel

class CpuActivity : ParentActivity() {

    @JvmField
    var viewModel: BoostViewModel? = null
    private var recyclerView: RecyclerView? = null
    @JvmField
    var adapter: RunAppAdapter? = null
    @JvmField
    var contentView: View? = null
    var idleView : View? = null
    var animContainer: FrameLayout? = null
    var temperatureText: TextView? = null
    var statusText: TextView? = null
    var unitText: TextView? = null
    val tag = CpuActivity::class.java.simpleName
    /**
     * A Handler created without a Looper binds to the current thread's looper. This field is
     * initialised while the activity is built on the main thread, so updateTemperature touches
     * views on the UI thread.
     */
    private val updateHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            updateTemperature(this@CpuActivity, msg.arg1, msg.arg2)
        }
    }

    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                // EXTRA_TEMPERATURE is reported in tenths of a degree Celsius. -1 is used for
                // either value when the extra is absent.
                val temperature: Int = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
                val health: Int = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)

                var msg = Message()
                msg.arg1 = temperature
                msg.arg2 = health
                msg.what = 0
                // Each broadcast queues its own message, so the display lags five seconds behind
                // every reading and shows them in the order they arrived.
                updateHandler.sendMessageDelayed(msg, 5 * 1000L)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val scanTime = getSharedPreferences("app_cfg", MODE_PRIVATE).getLong(tag, 0L)
        setTheme(if (System.currentTimeMillis() - scanTime > 600000) R.style.Theme2_NoActionBar else R.style.Theme1_NoActionBar)
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.activity_cpu)
        // The "default_unit" index selects the label from temp_units. The same index decides the
        // number format in updateTemperature, where 0 shows whole degrees Celsius, so the order of
        // the array entries has to match.
        val units = resources.getStringArray(R.array.temp_units)
        unitText = findViewById(R.id.unit)
        unitText?.let {
            it.text = units[prefs!!.getInt("default_unit", 0)]
        }
        temperatureText = findViewById(R.id.temperature)
        statusText = findViewById(R.id.status)

        viewModel = ViewModelProviders.of(this).get(BoostViewModel::class.java)
        viewModel!!.processItems.observe(this, Observer { processItems ->
            adapter?.let {
                it.items = processItems!!.toMutableList()
                it.notifyDataSetChanged()
            }
        })

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = GridLayoutManager(this, 1)
        adapter = RunAppAdapter(this)
        recyclerView?.adapter = adapter
        contentView = findViewById(R.id.content_view)
        idleView = findViewById(R.id.idle_view)
        animContainer = findViewById(R.id.anim_container)
        findViewById<View>(R.id.btn_clean1).setOnClickListener(CpuClickListener(this))

        var filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the latest battery
        // state at once. The first temperature therefore appears about five seconds after the
        // screen opens.
        registerReceiver(batteryReceiver, filter)
    }

    override fun onResume() {
        super.onResume()
        val scanTime = prefs!!.getLong(tag, 0L)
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
            // The flag is cleared right after the animation starts, so it plays only once for each
            // time it is set elsewhere.
            if (prefs!!.getBoolean(tag + "_play", false) ) {
                showGifAnimation(animContainer!!)
                prefs!!.edit().putBoolean(tag + "_play", false).commit()
            }
            var container: FrameLayout = findViewById(R.id.ad_container)
            AdManager.loadAdView(this, container)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(batteryReceiver)
        // Updates still waiting would hold this screen and touch its views after it is gone.
        updateHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        fun restart(activity: CpuActivity) {
            activity.finish()
            activity.startActivity(Intent(activity, CpuActivity::class.java))
            activity.overridePendingTransition(0,0)
        }

        /**
         * With unit 0, integer division truncates: a reading of 372 shows "37". Any other unit
         * converts to Fahrenheit as a double: 372 becomes 37.2 °C and then about 98.96. A missing
         * reading of -1 shows "0" with unit 0, or about 31.82 with any other unit.
         */
        fun updateTemperature(activity: CpuActivity, temperature:Int, health: Int) {
            val preferences : SharedPreferences = activity.prefs!!
            val unit: Int = preferences.getInt("default_unit", 0)
            if (unit == 0) {
                activity.temperatureText?.setText((temperature / 10).toString())
            } else {
                val tenthsCelsius = temperature.toDouble()

                activity.temperatureText?.setText((9.0 * (tenthsCelsius / 10.0) / 5.0 + 32.0).toString())
            }

            // Only BATTERY_HEALTH_OVERHEAT selects the too-hot text. Every other health value,
            // including -1 when the extra is missing, shows the a-little-hot text.
            if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                activity.statusText!!.setText(R.string.text_too_hot)
            } else {
                activity.statusText!!.setText(R.string.text_a_little_hot)
            }
        }
    }
}
