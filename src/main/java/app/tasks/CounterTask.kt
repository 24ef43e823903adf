package app.tasks

import free.phone.booster.cleaner.ui.home.MainFragment
import java.util.TimerTask

/**
 * Each tick shows fragment.counter in percentText and then increments it. Once maxCount has
 * been shown, the timer is cancelled and cleared.
 */
class CounterTask(
    val fragment: MainFragment,
    val maxCount: Double
) : TimerTask() {

    override fun run() {
        // A fragment without an activity skips the tick.
        if (fragment.getActivity() != null) {
            fragment.getActivity()!!.runOnUiThread(Runnable {
                // maxCount is truncated. For example, 100.9 stops at 100, so the last value shown
                // is 100.
                if (fragment.counter > maxCount.toInt()) {
                    val timer = fragment.timer

                    if (timer != null) {

                        timer.cancel()
                        // Ticks already queued then find null and do not cancel again.
                        fragment.timer = null
                    }
                    return@Runnable
                }
                fragment.percentText!!.text = "" + fragment.counter
                fragment.counter = fragment.counter + 1
            })
        }
    }
}
