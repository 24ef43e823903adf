/*
 * Records the current time, the size and a play flag under keys built from activity.tag,
 * committing each key separately, then restarts the activity on the UI thread.
 */
package app.tasks

import free.phone.booster.cleaner.ui.home.BatterySaveActivity

class BatterySaveTask(
    val activity: BatterySaveActivity,
    val size: Int
) : Runnable {

    override fun run() {
        activity.prefs!!.edit().putLong(activity.tag, System.currentTimeMillis()).commit()
        activity.prefs!!.edit().putInt(activity.tag + "_size", size).commit()
        activity.prefs!!.edit().putBoolean(activity.tag + "_play", true).commit()
        activity.runOnUiThread { BatterySaveActivity.restart(activity) }
    }
}
