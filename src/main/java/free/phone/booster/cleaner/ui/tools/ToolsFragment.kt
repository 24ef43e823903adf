/*
 * Shows the tools screen and opens a separate activity for each tool entry. onCreateView inflates
 * the layout, sets the toolbar title and makes this fragment the click listener of eight views.
 * onClick maps the clicked view's id to the activity to start. The fragment keeps no state of its
 * own between these calls.
 */
package free.phone.booster.cleaner.ui.tools

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import free.phone.booster.cleaner.R
import free.phone.booster.cleaner.SubActivity
import free.phone.booster.cleaner.ui.home.CpuActivity
import free.phone.booster.cleaner.ui.home.RemoveAppActivity

class ToolsFragment : Fragment(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.getSharedPreferences(CFG, Context.MODE_PRIVATE)
    }

    companion object {
        private val CFG = "app_cfg"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_tools, container, false)

        (root.findViewById(R.id.toolbar) as Toolbar).setTitle(R.string.title_tools)
        // Every id registered here needs a matching branch in onClick. An id without one falls
        // into the else branch, and nothing starts.
        root.findViewById<View>(R.id.layout_whatsapp_cleaner).setOnClickListener(this)
        root.findViewById<View>(R.id.layout_image).setOnClickListener(this)
        root.findViewById<View>(R.id.layout_video).setOnClickListener(this)
        root.findViewById<View>(R.id.tv_find_large_files).setOnClickListener(this)
        root.findViewById<View>(R.id.tv_cpu_cooler).setOnClickListener(this)
        root.findViewById<View>(R.id.tv_remove).setOnClickListener(this)
        root.findViewById<View>(R.id.tv_backup).setOnClickListener(this)
        root.findViewById<View>(R.id.tv_video_compressor).setOnClickListener(this)
        return root
    }

    override fun onClick(view: View) {
        var intent: Intent? = null
        // Only the video entry adds an extra, "type" 2, for FilesActivity. The other tools start
        // with a bare intent.
        when (view.id) {
            R.id.layout_whatsapp_cleaner -> intent = Intent(activity, WPActivity::class.java)
            R.id.layout_image -> intent = Intent(activity, ImagesFilesActivity::class.java)
            R.id.layout_video -> {
                intent = Intent(activity, FilesActivity::class.java)
                intent.putExtra("type", 2)
            }
            R.id.tv_find_large_files -> intent = Intent(activity, LimitFilesActivity::class.java)
            R.id.tv_cpu_cooler -> intent = Intent(activity, CpuActivity::class.java)
            R.id.tv_remove -> intent = Intent(activity, RemoveAppActivity::class.java)
            R.id.tv_backup -> intent = Intent(activity, ApksActivity::class.java)
            R.id.tv_video_compressor -> intent = Intent(activity, SubActivity::class.java)
            else -> return
        }
        // This line is reached only after a branch above has set intent, because the else branch
        // returns first, so intent is not null here.
        startActivity(intent)
    }
}
