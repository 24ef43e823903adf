/*
 * Button handler for the usage-access dialog in which the constructor value, not the clicked id,
 * decides the action. 0 dismisses the dialog and opens the usage-access settings, 1 finishes the
 * activity, and any other value throws.
 */
package free.phone.booster.cleaner

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

class UsageAccessDialogListener(private val which: Int, private val activity: ParentActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, id: Int) {

        when (this.which) {
            0 -> {
                dialog.dismiss()
                val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                activity.startActivity(intent)
            }

            1 -> {
                activity.finish()
            }

            else -> throw NullPointerException()
        }

    }

}
