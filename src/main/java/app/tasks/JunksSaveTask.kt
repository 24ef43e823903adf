package app.tasks

import android.content.Intent
import free.phone.booster.cleaner.ui.home.JunksActivity

/**
 * Keys are built from activity.keyPre, and the size stored is activity.totalSize.
 */
class JunksSaveTask(
    val activity: JunksActivity
) : Runnable {

    override fun run() {
        activity.prefs!!.edit().putLong(activity.keyPre, System.currentTimeMillis()).commit()
        activity.prefs!!.edit().putLong(activity.keyPre + "_size", activity.totalSize).commit()
        activity.prefs!!.edit().putBoolean(activity.keyPre + "_play", true).commit()
        activity.runOnUiThread {
            // Turning off the transition after finish and restart makes the relaunch look like an
            // in-place refresh.
            activity.finish()
            activity.startActivity(Intent(activity, JunksActivity::class.java))
            activity.overridePendingTransition(0, 0)
        }
    }
}
