/*
 * Splits the list handed over by WPActivity into received and sent files and shows each group in a
 * WPFragment tab. Both fragments get the same "type" argument, taken from the "file_type" extra,
 * while their lists go through the constructor.
 */
package free.phone.booster.cleaner.ui.tools

import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import free.phone.booster.cleaner.ParentActivity
import free.phone.booster.cleaner.R
import free.phone.booster.cleaner.ui.adapter.FragmentAdapter

import app.model.JunkFile

class WPFilesActivity : ParentActivity() {

    internal var tabLayout: TabLayout? = null
    internal var viewPager: ViewPager? = null
    internal var files: List<JunkFile>? = null
    internal var fileType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.activity_whatsup_files)

        // Both extras must be present: a missing extras bundle or "datas" list throws through the
        // !! uses here and below.
        files = intent.extras!!.getSerializable("datas") as List<JunkFile>?
        fileType = intent.extras!!.getInt("file_type", 0)
        tabLayout = findViewById(R.id.tabs)
        viewPager = findViewById(R.id.container)

        val sendFiles = ArrayList<JunkFile>()
        val receivedFiles = ArrayList<JunkFile>()
        // Files stored under a "Sent" folder go to the second tab
        for (file in files!!) {
            // This is a plain substring test. Any path containing "/Sent" goes to the sent tab.
            if (file.path!!.contains("/Sent")) {
                sendFiles.add(file)
            } else {
                receivedFiles.add(file)
            }
        }

        val adapter = FragmentAdapter(supportFragmentManager)
        // Received files are added first, so that tab is the one shown on opening.
        adapter.addFragment(WPFragment(receivedFiles).apply {
            arguments = Bundle().apply {
                putInt("type", fileType)
            }
        }, getString(R.string.whatsapp_receive))
        adapter.addFragment(WPFragment(sendFiles).apply {
            arguments = Bundle().apply {
                putInt("type", fileType)
            }
        }, getString(R.string.whatsapp_send))
        viewPager?.adapter = adapter
        tabLayout?.setupWithViewPager(viewPager)
        // With two pages, a limit of 1 keeps the other tab's fragment alive while one is shown.
        viewPager?.setOffscreenPageLimit(1)

    }
}
