/*
 * Handles taps on the three settings rows. Index 0 opens LanguageActivity, 1 opens
 * SetTempunitActivity and 2 shows the limit dialog. Each is launched from obj, which must be a
 * SettingsActivity. Any other index throws.
 */
package free.phone.booster.cleaner.ui.mine

import android.content.Intent
import android.view.View

class SettingsItemListener(val index: Int, val obj: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                val activity: SettingsActivity = obj as SettingsActivity
                activity.startActivity(Intent(activity, LanguageActivity::class.java))
            }
            1 -> {
                val activity: SettingsActivity = obj as SettingsActivity
                activity.startActivity(Intent(activity, SetTempunitActivity::class.java))
            }
            2 -> {
                SettingsActivity.Companion.showLimitDialog(obj as SettingsActivity)
            }
            else -> throw NullPointerException()
        }
    }
}
