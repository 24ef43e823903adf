/*
 * Displays a loaded AdMob native ad by inflating the native template layout, applying a default
 * NativeTemplateStyle and binding the ad. The result is appended to a container that is made
 * visible.
 */
package app.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import free.phone.booster.cleaner.R

class TemplateNativeAdListener(
   private val container: FrameLayout,
   private val context: Context
) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

   override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
      val styles = NativeTemplateStyle()
      container.visibility = View.VISIBLE
      val template = LayoutInflater.from(context).inflate(R.layout.native_ad_template, null, false) as TemplateView
      template.setStyles(styles)
      template.setNativeAd(ad)
      // Existing children are kept, so each loaded ad adds one more template view to the
      // container.
      container.addView(template)
   }
}
