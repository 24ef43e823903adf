/*
 * Delayed task from showGifAnimation that stops the drawee's animation, when its controller has
 * one, and hides the overlay frame; if the controller is null, controller!! throws.
 */
package free.phone.booster.cleaner

import android.graphics.drawable.Animatable
import android.view.View
import android.widget.FrameLayout
import com.facebook.drawee.view.SimpleDraweeView

class StopAnimationRunnable internal constructor(private val imageView: SimpleDraweeView, private val animView: FrameLayout) : Runnable {

    override fun run() {
        val animatable: Animatable? = imageView.controller!!.animatable
        animatable?.stop()
        animView.visibility = View.GONE
    }

}
