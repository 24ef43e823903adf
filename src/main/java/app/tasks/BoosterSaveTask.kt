/*
 * Stores the time, the RAM total and a play flag under keys built from activity.tag, then restarts
 * BoosterActivity on the UI thread.
 */
package app.tasks

import free.phone.booster.cleaner.ui.home.BoosterActivity

class BoosterSaveTask(
    val activity: BoosterActivity,
    val totalRAM: Long
) : Runnable {

    override fun run() {
        val editor = activity.prefs!!.edit()
        editor.putLong(activity.tag, System.currentTimeMillis())
        editor.putLong(activity.tag + "memory", totalRAM)
        // This single commit() writes all three puts that were made on the shared editor.
        editor.putBoolean(activity.tag + "play", true).commit()
        activity.runOnUiThread { BoosterActivity.restart(activity) }
    }
}
