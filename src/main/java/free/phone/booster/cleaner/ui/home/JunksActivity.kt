/*
 * Shows app cache junk: it either scans for junk or, within ten minutes of the timestamp stored
 * under keyPre, shows the last cleaned result. onCreate picks a theme from that timestamp and
 * looks up the hidden getPackageSizeInfo method by reflection. It also ties the RubbishViewModel
 * LiveData to the list adapter and the size labels. onResume checks usage access and storage
 * permission, then starts a CacheSizeScanner thread that is handed the view model. The companion's
 * checkStoragePermission starts a JunksSaveTask thread once storage permission is granted.
 */
package free.phone.booster.cleaner.ui.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.IPackageStatsObserver
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.ads.MemoryUtils
import app.scan.CacheSizeScanner
import app.tasks.JunksClickListener
import app.tasks.JunksSaveTask
import free.phone.booster.cleaner.MainActivity
import free.phone.booster.cleaner.ParentActivity
import free.phone.booster.cleaner.R
import free.phone.booster.cleaner.ui.adapter.JunksAdapter
import free.phone.booster.cleaner.ui.models.RubbishViewModel
import java.lang.reflect.Method

class JunksActivity : ParentActivity() {
    var recyclerView: RecyclerView? = null
    var adapter: JunksAdapter? = null
    var scanningView: View? = null
    var doneView: View? = null
    var sizeText: TextView? = null
    var sizeValue: TextView? = null
    var sizeUnit: TextView? = null
    var adContainer: FrameLayout? = null
    var viewModel: RubbishViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val sharedPreferences = getSharedPreferences("app_cfg", Context.MODE_PRIVATE)
        val lastTime = sharedPreferences.getLong(keyPre, 0)

        // This is the same ten-minute window (600000 ms) that onResume uses, read here from the
        // app_cfg preferences. A stored 0 gives a huge difference and so the light theme; a
        // timestamp from 4 minutes ago gives 240000 ms, which is not over the limit, so AppTheme.
        val time = System.currentTimeMillis() - lastTime
        if (time > 10 * 60 * 1000){
            setTheme(R.style.AppThemeLight)
        }
        else{
            setTheme(R.style.AppTheme)
        }

        // setTheme above has to run before super.onCreate and setContentView so that the inflated
        // views use the chosen theme.
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.junks_activity)

        try {
            // This looks up a hidden PackageManager method by reflection. On NoSuchMethodException
            // the field stays null, and that null is what CacheSizeScanner receives.
            this.packageSizeMethod = packageManager.javaClass.getMethod(
                "getPackageSizeInfo",
                String::class.java,
                IPackageStatsObserver::class.java
            )
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        viewModel = ViewModelProviders.of(this).get(RubbishViewModel::class.java)
        // The observers are registered before the views are looked up. LiveData only delivers
        // while the activity is started, and by then the adapter and labels below are assigned.
        viewModel!!.cacheItems.observe(this, Observer { appProcessInfos ->
            adapter!!.items = appProcessInfos.toMutableList()
            adapter!!.notifyDataSetChanged()
        })

        this.viewModel!!.totalSizeData.observe(this, Observer { size ->
            this.totalSize = size
            val formatted = MemoryUtils.formatSize(this.totalSize)
            // This expects the formatted size as a number and a unit separated by a space, so
            // "12.5 MB" gives "12.5" and "MB". Text without a space makes index 1 throw.
            sizeValue!!.text = formatted.split(" ".toRegex()).toTypedArray()[0]
            sizeUnit!!.text = formatted.split(" ".toRegex()).toTypedArray()[1]
        })

        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.setLayoutManager(GridLayoutManager(this, 1))
        adapter = JunksAdapter(this)
        recyclerView?.setAdapter(adapter)

        scanningView = findViewById<View>(R.id.layout_scanning)
        doneView = findViewById<View>(R.id.layout_done)
        sizeValue = findViewById<TextView>(R.id.rubbish_textview_size)
        sizeText = findViewById<TextView>(R.id.rubbish_textview_size_text)
        sizeUnit = findViewById<TextView>(R.id.rubbish_textview_size_unit)
        adContainer = findViewById<FrameLayout>(R.id.ad_container)


        // Clean APP cache
        val cleanButton = findViewById<View>(R.id.button_app_cache_clean)
        cleanButton.setOnClickListener(JunksClickListener(this))
    }

    var totalSize: Long = 0

    /**
     * When this activity is the only one in its task, MainActivity is started before finishing, so
     * leaving lands on the main screen instead of an empty task.
     */
    override fun finish() {
        if (this.isTaskRoot) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        }
        super.finish()
    }

    /**
     * Preference key prefix: the bare name holds the timestamp, the name plus _size holds the
     * cleaned byte count, and the name plus _play holds the animation flag.
     */
    val keyPre: String = JunksActivity::class.java.getSimpleName()

    var packageSizeMethod: Method? = null

    override fun onResume() {
        super.onResume()

        val lastTime = prefs!!.getLong(keyPre, 0)
        val time = System.currentTimeMillis() - lastTime
        // Outside the window the scanning layout is shown, even when the usage-access dialog or
        // the permission request appears instead of a scan starting.
        if (time > 10 * 60 * 1000) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !hasUsageAccess(this)) {
                showAccessDialog()
            } else {

                if (hasStoragePermission()) {
                    // The scanner runs off the main thread and is handed the view model whose
                    // LiveData the onCreate observers watch.
                    val scanner = CacheSizeScanner(this.viewModel!!, this, this.packageSizeMethod)
                    val thread: Thread  = Thread(scanner)
                    thread.start()
                } else {
                    requestStoragePermission()
                }

            }
            scanningView!!.visibility = View.VISIBLE
            doneView!!.visibility = View.GONE
        } else {

            scanningView!!.visibility = View.GONE
            doneView!!.visibility = View.VISIBLE

            // Inside the window the last cleaned size is shown instead of scanning again.
            val cleanedSize = prefs!!.getLong("${keyPre}_size", 0)

            sizeText!!.setText(MemoryUtils.formatSize(cleanedSize) + getString(R.string.cleaned_junks))

            val showAnimation = prefs!!.getBoolean(keyPre + "_play", false)
            // The _play flag is cleared with a synchronous commit, so the animation plays once per
            // set flag and not on every resume.
            if (showAnimation) {
                showGifAnimation(adContainer!!)
                prefs!!.edit().putBoolean(keyPre + "_play", false).commit()
            }

            val templateView = findViewById<FrameLayout>(R.id.layout_ad)
            AdManager.loadAdView(this, templateView)
        }
    }


    companion object {
        @JvmStatic
        fun checkStoragePermission(activity: JunksActivity) {
            // Without the permission it is requested with request code 1 and no save task starts
            // here. With the permission, a JunksSaveTask runs on a new background thread.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !== PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    ActivityCompat.requestPermissions(activity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)

                } else {

                    ActivityCompat.requestPermissions(activity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                }
            } else {
                // Permission has already been granted
                val thread = Thread(JunksSaveTask(activity));
                thread.start();
            }
        }
    }

}
