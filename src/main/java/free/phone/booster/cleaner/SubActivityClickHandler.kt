/*
 * Click listener whose action is fixed by the id given in SubActivity.onCreate. context is cast to
 * SubActivity on every click, so any other context type fails with a cast exception.
 */
package free.phone.booster.cleaner

import android.content.Intent
import android.net.Uri
import android.view.View

// id 0 closes the screen, id 1 opens the Play Store subscription page
class SubActivityClickHandler(private val id: Int, private val context: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(id){
            0 -> {
                (context as SubActivity).finish()
            }
            1 -> {
                (context as SubActivity).startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/account/subscriptions")
                        )
                    )
            }
            else -> throw NullPointerException()
        }
    }

}
