package app.tasks

import android.content.Intent
import free.phone.booster.cleaner.ui.home.JunksActivity

/**
 * Keys are built from activity.junkActivity, and the size stored is activity.maxMemory.
 */
class JunksSaveTask(
    val activity: JunksActivity
) : Runnable {

    override fun run() {
        activity.prefs!!.edit().putLong(activity.junkActivity, System.currentTimeMillis()).commit()
        activity.prefs!!.edit().putLong(activity.junkActivity + "_size", activity.maxMemory).commit()
        activity.prefs!!.edit().putBoolean(activity.junkActivity + "_play", true).commit()
        activity.runOnUiThread {
            // Turning off the transition before finish and restart makes the relaunch look like an
            // in-place refresh.
            activity.overridePendingTransition(0, 0)
            activity.finish()
            activity.startActivity(Intent(activity, JunksActivity::class.java))
        }
    }
}
