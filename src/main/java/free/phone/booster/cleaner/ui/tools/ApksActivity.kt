/*
 * Lists APK files found on external storage in two tabs, one over installFiles and one over
 * uninstallFiles. onCreate records every installed package name in packageNames, attaches
 * ApksObserver to the view model's fileItemsData and looks up the tab and pager views. Each
 * onResume that finds no scan thread alive empties the view model and both lists, then runs a
 * PathScanner from the storage root on a new thread, or asks for storage permission instead.
 * setupViewPager reads tabLayout and viewPager, so it must run after onCreate.
 */
package free.phone.booster.cleaner.ui.tools

import android.os.Bundle
import android.os.Environment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import free.phone.booster.cleaner.ParentActivity
import free.phone.booster.cleaner.R
import free.phone.booster.cleaner.ui.adapter.FragmentAdapter
import free.phone.booster.cleaner.ui.models.FilesViewModel
import app.model.JunkFile
import app.scan.PathScanner
import app.files.observer.ApksObserver

class ApksActivity : ParentActivity() {

    companion object {

        @JvmStatic
        fun setupViewPager(activity: ApksActivity) {
            // Each page gets its own Bundle, both carrying type 5, and the tabs are added in the
            // order apk_install then apk_uninstall.
            val adapter = FragmentAdapter(activity.supportFragmentManager)

            val installFragment = WPFragment(activity.installFiles)
            var bundle = Bundle()
            bundle.putInt("type", 5)
            installFragment.arguments = bundle
            var title = activity.getString(R.string.apk_install)
            adapter.addFragment(installFragment, title)

            val uninstallFragment = WPFragment(activity.uninstallFiles)
            bundle = Bundle()
            bundle.putInt("type", 5)
            uninstallFragment.arguments = bundle
            title = activity.getString(R.string.apk_uninstall)
            adapter.addFragment(uninstallFragment, title)

            activity.viewPager.adapter = adapter
            activity.tabLayout.setupWithViewPager(activity.viewPager)
            // With two pages, a limit of 1 keeps both fragments alive while the user switches
            // tabs.
            activity.viewPager.offscreenPageLimit = 1
        }
    }

    lateinit var filesViewModel: FilesViewModel
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager

    @JvmField
    val installFiles: MutableList<JunkFile> = mutableListOf()
    @JvmField
    val uninstallFiles: MutableList<JunkFile> = mutableListOf()
    @JvmField
    val packageNames: MutableList<String> = mutableListOf()
    private var scanThread: Thread? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setContentView(R.layout.activity_whatsapp)

        // 已安装
        for (pkgInfo in packageManager.getInstalledPackages(0)) {
            val name = pkgInfo.packageName
            packageNames.add(name)
        }

        filesViewModel = ViewModelProviders.of(this).get(FilesViewModel::class.java)
        filesViewModel.fileItemsData.observe(this, ApksObserver(this))

        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)
    }

    override fun onResume() {
        super.onResume()

        // A scan from an earlier resume that still runs fills the lists; a second one would repeat
        // its entries.
        if (scanThread?.isAlive == true) return
        filesViewModel.clear()
        installFiles.clear()
        uninstallFiles.clear()

        if (hasStoragePermission()) {
            val startPath = Environment.getExternalStorageDirectory().absolutePath
            val scanner = PathScanner(filesViewModel, startPath, 5, 0)
            scanThread = Thread(scanner)
            scanThread!!.start()
        } else {
            requestStoragePermission()
        }
    }
}
