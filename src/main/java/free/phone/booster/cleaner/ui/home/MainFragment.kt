/*
 * Home-screen fragment that shows used over total memory, animates a ring, runs a timed counter
 * task, and opens the booster, junk, app removal, battery and settings screens from its tiles.
 * onCreateView computes the used-memory percentage once. That one value sets both the animation
 * length and the value passed to the CounterTask that a Timer runs.
 */
package free.phone.booster.cleaner.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ads.MemoryUtils
import app.tasks.CounterTask
import free.phone.booster.cleaner.R
import free.phone.booster.cleaner.SubActivity
import java.util.Timer

class MainFragment : Fragment(), View.OnClickListener {
    var percentText: TextView? = null
    var sizeText: TextView? = null
    var rotateImage: ImageView? = null
    var timer: Timer? = null
    var counter = 0

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.main_fragment, container, false)

        percentText = view.findViewById<TextView>(R.id.sumurize_percent)
        sizeText = view.findViewById<TextView>(R.id.sumurize_size)
        rotateImage = view.findViewById<ImageView>(R.id.circle_inner)
        view.findViewById<View>(R.id.layout_booster).setOnClickListener(this)
        view.findViewById<View>(R.id.layout_junks).setOnClickListener(this)
        view.findViewById<View>(R.id.layout_battery).setOnClickListener(this)
        view.findViewById<View>(R.id.layout_apps).setOnClickListener(this)
        view.findViewById<View>(R.id.im_set_btn).setOnClickListener(this)



        val availableMemory = MemoryUtils.getAvailableMemory(context)
        val totalMemory = MemoryUtils.getTotalMemory(context)
        // Percentage of memory in use: a total of 4 GB with 1 GB available gives 3/4 * 100 = 75.0.
        var memoryPer: Double = (totalMemory - availableMemory) / totalMemory.toDouble() * 100

        sizeText!!.text = MemoryUtils.formatSize(totalMemory - availableMemory) + "/" + MemoryUtils.formatSize(totalMemory)

        // 1800 degrees is five full turns about the view's centre.
        val rotateAnimation = RotateAnimation(0f, 1800f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.interpolator = DecelerateInterpolator()
        // The length scales with usage at 30 ms per percent, so 75.0 gives 2250 ms. fillAfter
        // keeps the final angle once the animation ends.
        rotateAnimation.duration = (30 * memoryPer.toDouble()).toLong()
        rotateAnimation.repeatCount = 0
        rotateAnimation.fillAfter = true
        rotateAnimation.startOffset = 50
        rotateImage!!.animation = rotateAnimation


        timer = Timer()
        // The task starts after 50 ms and repeats every 30 ms, matching the animation's start
        // offset and its 30 ms per-percent scale.
        timer!!.schedule(CounterTask(this, memoryPer), 50, 30)


        return view
    }



    override fun onClick(view: View) {
        var intent : Intent? = null
        // Any other id returns without starting an activity, so intent is always non-null when
        // startActivity runs.
        when (view.id) {
            R.id.layout_booster -> {
                intent = Intent(activity, BoosterActivity::class.java)
            }
            R.id.layout_junks -> {
                intent = Intent(activity, JunksActivity::class.java)
            }
            R.id.layout_apps -> {
                intent = Intent(activity, RemoveAppActivity::class.java)
            }
            R.id.layout_battery -> {
                intent = Intent(activity, BatterySaveActivity::class.java)
            }
            R.id.im_set_btn -> {

                intent = Intent(activity, SubActivity::class.java)
            }
            else -> return
        }
        startActivity(intent)

    }
}
