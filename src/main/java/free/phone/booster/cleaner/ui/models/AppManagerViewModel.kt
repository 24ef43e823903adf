/*
 * Holds one LiveData list of AppInfo for other code to fill and observe.
 */
package free.phone.booster.cleaner.ui.models

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.AppInfo

class AppManagerViewModel : ViewModel() {
    @JvmField
    var apps = MutableLiveData<List<AppInfo>>()
}
