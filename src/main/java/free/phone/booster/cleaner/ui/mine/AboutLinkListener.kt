/*
 * Opens a policy document in WebViewActivity when an about-screen row is tapped: index 0 shows the
 * privacy policy and 1 the terms of service, each titled from a string resource.
 */
package free.phone.booster.cleaner.ui.mine

import android.view.View
import free.phone.booster.cleaner.R
import free.phone.booster.cleaner.WebViewActivity

class AboutLinkListener(val index: Int, val obj: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        // obj must be the AboutUsActivity that owns the rows, or this cast throws.
        val activity: AboutUsActivity = obj as AboutUsActivity

        when (index) {
            0 -> {
                WebViewActivity.start(activity, "https://docs.example/privacy.txt", activity.getResources().getString(R.string.privacy_policy_et))
            }
            1 -> {
                WebViewActivity.start(activity, "https://docs.example/terms.txt", activity.getResources().getString(R.string.terms_of_service__et))
            }
            else -> throw NullPointerException()
        }
    }
}
