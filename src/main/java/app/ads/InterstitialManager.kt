package app.ads

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import free.phone.booster.cleaner.ParentActivity

/**
 * AdMob counterpart to FacebookAdManager. It keeps one process-wide interstitial and uses the same
 * show-when-ready and fallback flow.
 */
object InterstitialManager {
   var interstitialAd: InterstitialAd? = null
   var interstitialShown = false

   /**
    * Shows the cached ad immediately if it is loaded. Otherwise it starts a fresh load whose
    * listener shows the ad only if the screen is still resumed. The show time is stored under the
    * screen's simple class name plus "_4".
    */
   fun showInterstitial(context: Activity, fallback: Boolean) {
      val preferences = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE)
      interstitialShown = false

      // Show the cached interstitial if it has already loaded
      if (interstitialAd != null && interstitialAd!!.isLoaded) {
         interstitialAd!!.show()
         preferences.edit().putLong(context.javaClass.simpleName + "_" + 4, System.currentTimeMillis()).commit()
         interstitialShown = true
         return
      }

      interstitialAd = InterstitialAd(context)
      interstitialAd!!.adUnitId = AdManager.getRandomAdId(context, "giids", "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID")
      interstitialAd!!.loadAd(AdRequest.Builder().build())
      interstitialAd!!.adListener = InterstitialAdCallbacks(fallback, context, preferences)
   }

   class InterstitialAdCallbacks(
      private val allowFallback: Boolean,
      private val activity: Activity,
      private val preferences: SharedPreferences
   ) : AdListener() {

      override fun onAdClicked() {
         super.onAdClicked()
         FirebaseAnalytics.getInstance(activity).logEvent("ad_inter_click", null)
      }

      override fun onAdClosed() {
         super.onAdClosed()
         // Loads the next interstitial so the following call can show it without waiting.
         interstitialAd!!.loadAd(AdRequest.Builder().build())
      }

      override fun onAdFailedToLoad(i: Int) {
         super.onAdFailedToLoad(i)
         // Fall back to the Audience Network interstitial, unless this was the reload after a
         // shown ad was closed
         if (allowFallback && !interstitialShown) {
            // Fallback is passed as false so FacebookAdManager does not hand back here on its own
            // failure.
            val activity = this.activity
            if (activity is ParentActivity && activity.resumed && !activity.isFinishing && !activity.isDestroyed) {
               FacebookAdManager.showInterstitial(activity, false)
            }
         }
      }

      override fun onAdLoaded() {
         super.onAdLoaded()
         if (!interstitialShown && interstitialAd != null && interstitialAd!!.isLoaded) {
            val activity = this.activity
            if (activity is ParentActivity && activity.resumed && !activity.isFinishing && !activity.isDestroyed) {
               preferences.edit().putLong(activity.javaClass.simpleName + "_" + 4, System.currentTimeMillis()).commit()
               interstitialAd!!.show()
               interstitialShown = true
            }
         }
      }

      override fun onAdOpened() {
         super.onAdOpened()
         FirebaseAnalytics.getInstance(activity).logEvent("ad_inter_display", null)
      }
   }
}
