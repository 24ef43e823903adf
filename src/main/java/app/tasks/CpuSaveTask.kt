/*
 * Commits the current time and a "_play" flag under keys built from activity.tag, then restarts
 * CpuActivity on the UI thread.
 */
package app.tasks

import free.phone.booster.cleaner.ui.home.CpuActivity

class CpuSaveTask(
    val activity: CpuActivity
) : Runnable {

    override fun run() {
        activity.prefs!!.edit().putLong(activity.tag, System.currentTimeMillis()).commit()
        activity.prefs!!.edit().putBoolean(activity.tag + "_play", true).commit()
        activity.runOnUiThread { CpuActivity.restart(activity) }
    }
}
