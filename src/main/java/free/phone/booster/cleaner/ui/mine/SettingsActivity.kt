/*
 * Shows the settings rows for language, temperature unit and the big-files size limit, wired
 * through SettingsItemListener with indices 0, 1 and 2. The limit label is set once in onCreate
 * from "big_files_limit". The language and unit labels are refreshed in onResume, so they pick up
 * choices made on the child screens. showLimitDialog asks for a new limit in a number-only field
 * and hands it to BigFilesLimitListener.
 */
package free.phone.booster.cleaner.ui.mine

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import free.phone.booster.cleaner.ParentActivity
import free.phone.booster.cleaner.R
import app.ads.AdManager
import app.ui.settings.BigFilesLimitListener
import app.ui.settings.DismissClickListener

class SettingsActivity() : ParentActivity() {
    @JvmField
    var limitView: TextView? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.settings_activity)

        var rl: View
        rl = this.findViewById(R.id.rl_language)
        rl.setOnClickListener(SettingsItemListener(0, this))
        rl = this.findViewById(R.id.rl_tempunit)
        rl.setOnClickListener(SettingsItemListener(1, this))
        rl = this.findViewById(R.id.rl_biglimit)
        rl.setOnClickListener(SettingsItemListener(2, this))

        limitView = this.findViewById(R.id.big_limit) as TextView
        val limit: Int = prefs!!.getInt("big_files_limit", 10)
        // A stored limit of 25 shows as "25 MB". With nothing stored, the label shows "10 MB".
        limitView?.setText(limit.toString() + " MB")


        val templateView = this.findViewById(R.id.ad_layout) as FrameLayout
        AdManager.loadAdView(this@SettingsActivity, templateView)
    }

    public override fun onResume() {
        super.onResume()
        val languageNames: Array<String> = this.getResources().getStringArray(R.array.language_lists)
        val lang: Int = prefs!!.getInt("default_language", 0)
        val languageView: TextView = this.findViewById(R.id.language) as TextView
        // lang is used directly as an index, so it must fall inside language_lists. It does when
        // LanguageActivity saved it from the same array.
        languageView.setText(languageNames[lang])

        val unitNames: Array<String> = this.getResources().getStringArray(R.array.temp_units)
        val unit: Int = prefs!!.getInt("default_unit", 0)
        val unitView: TextView = this.findViewById(R.id.temp_unit) as TextView
        unitView.setText(unitNames[unit])
    }

    companion object {
        fun showLimitDialog(activity: SettingsActivity) {
            val et: EditText = EditText(activity)
            // TYPE_CLASS_NUMBER with no variation flags accepts digits only, with no sign or
            // decimal point.
            et.setInputType(InputType.TYPE_CLASS_NUMBER)
            val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.big_files_limit)
            builder.setView(et)
            builder.setCancelable(true)

            builder.setPositiveButton(R.string.ok, BigFilesLimitListener(activity, et))
            builder.setNegativeButton(R.string.cancel, DismissClickListener.INSTANCE)
            builder.show()
        }
    }
}
