/*
 * Lets the user pick the app language from a single-choice list. Names, language codes and country
 * codes come from three resource arrays read at the same position, so the arrays must keep the
 * same length and order. A tap stores the position under "default_language", applies the locale
 * through LocaleHelper and restarts MainActivity in a fresh task.
 */
package free.phone.booster.cleaner.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import free.phone.booster.cleaner.MainActivity
import free.phone.booster.cleaner.ParentActivity
import free.phone.booster.cleaner.R
import app.ui.checkbox.ChoiceListAdapter
import app.ads.LocaleHelper

class LanguageActivity() : ParentActivity() {


    var listView: ListView? = null

    var languageNames: Array<String>? = null
    var languageCodes: Array<String>? = null
    var countryCodes: Array<String>? = null

    /**
     * Position shared by the three arrays. It is 0, the first entry, when nothing is stored.
     */
    var selectedLanguage: Int = 0

    var adapter: ChoiceListAdapter? = null

    public override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        setContentView(R.layout.language_activity)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        languageNames = this.getResources().getStringArray(R.array.language_lists)
        languageCodes = this.getResources().getStringArray(R.array.language_codes)
        countryCodes = this.getResources().getStringArray(R.array.country_codes)

        listView = this.findViewById(R.id.list_view) as ListView
        selectedLanguage = prefs!!.getInt("default_language", 0)

        adapter = ChoiceListAdapter(this@LanguageActivity, languageNames!!, selectedLanguage)
        listView?.setAdapter(adapter)
        listView?.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedLanguage = position

                adapter!!.notifyDataSetChanged()

                // commit() writes synchronously, so the value is saved before the restart below.
                prefs!!.edit().putInt("default_language", selectedLanguage).commit()

                //change locale
                val languageCode: String = languageCodes!!.get(position)
                LocaleHelper.setAppLocale(this@LanguageActivity, languageCode, countryCodes!!.get(position))

                val intent: Intent = Intent(this@LanguageActivity, MainActivity::class.java)
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, including
                // this one and the settings screen. MainActivity then becomes the new root, built
                // under the new locale.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        })
    }
}
