/*
 * Shows Audience Network interstitial and native ads, and falls back to the AdMob ones when a load
 * fails. showInterstitial and loadNativeAd each reuse the ad kept in this object's fields when it
 * is already loaded. Otherwise they start a load whose listener shows or renders the result when
 * it arrives. interstitialShown is shared between a call and its listener callbacks: it stops one
 * load from showing twice, and it tells a reload after a dismissed ad from a first load, so only a
 * first load gets the fallback. Each fallback is started with its own fallback turned off.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeAdView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.firebase.analytics.FirebaseAnalytics
import free.phone.booster.cleaner.ParentActivity
import free.phone.booster.cleaner.R

/**
 * Holds one Audience Network interstitial and one native ad for the whole process, so every screen
 * shares the same cached ads and flags.
 */
object FacebookAdManager {
   /**
    * Replaced on every call that finds no loaded ad; a loaded one stays here until a later call
    * shows it.
    */
   var interstitialAd: InterstitialAd? = null
   var interstitialShown = false
   /**
    * Swapped for a new, not yet loaded ad on every loadNativeAd call and cleared when a load
    * fails, so a call renders from the cache only after the most recent load has succeeded.
    */
   var nativeAd: NativeAd? = null

   /**
    * Shows the cached interstitial at once if it is loaded. Otherwise it loads a new one that
    * shows itself when ready. On a load error with fallback set, it hands over to
    * InterstitialManager with fallback off, so the two managers never hand back and forth.
    */
   fun showInterstitial(activity: Activity, fallback: Boolean) {
      val preferences = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE)
      // Reset so the new ad's onAdLoaded may show it; set true after a show so one load never
      // shows twice.
      interstitialShown = false

      // Show the cached interstitial if it has already loaded
      if (interstitialAd != null && interstitialAd!!.isAdLoaded) {
         // Remember when an interstitial was last shown on this screen
         preferences.edit().putLong(activity.javaClass.simpleName + "_" + 4, System.currentTimeMillis()).commit()
         interstitialAd!!.show()
         interstitialShown = true
         return
      }

      val placementId = AdManager.getRandomAdId(activity, "fiids", "YOUR_FB_INTERSTITIAL_PLACEMENT_ID")
      // The replaced ad, bound to an earlier screen, is released first
      interstitialAd?.destroy()
      interstitialAd = InterstitialAd(activity, placementId)
      interstitialAd!!.setAdListener(object : FallbackInterstitialListener(
         activity.applicationContext,
         activity.javaClass.name,
         4,
         "YOUR_FB_INTERSTITIAL_PLACEMENT_ID"
      ) {
         override fun onAdClicked(ad: Ad) {
            FirebaseAnalytics.getInstance(activity).logEvent("fd_inter_click", null)
         }

         override fun onAdLoaded(ad: Ad) {
            // After a dismissal, the preload started in onInterstitialDismissed finds
            // interstitialShown still true, so that ad is not shown here; it waits in
            // interstitialAd for the next showInterstitial call.
            if (!interstitialShown && interstitialAd != null && interstitialAd!!.isAdLoaded) {
               // Show only while the screen is resumed and alive; otherwise the loaded ad stays
               // cached for the next call.
               if (activity is ParentActivity && activity.resumed && !activity.isFinishing && !activity.isDestroyed) {
                  preferences.edit().putLong(activity.javaClass.simpleName + "_" + 4, System.currentTimeMillis()).commit()
                  interstitialAd!!.show()
                  interstitialShown = true
               }
            }
         }

         override fun onError(ad: Ad, adError: AdError) {
            // Fall back to the AdMob interstitial, unless this was the reload after a shown ad was
            // dismissed
            if (fallback && !interstitialShown) {
               if (activity is ParentActivity && activity.resumed && !activity.isFinishing && !activity.isDestroyed) {
                  InterstitialManager.showInterstitial(activity, false)
               }
            }
         }

         override fun onInterstitialDismissed(ad: Ad) {
            // Preloads the next interstitial so a later call can show it straight from the cache.
            interstitialAd!!.loadAd()
         }

         override fun onInterstitialDisplayed(ad: Ad) {
            FirebaseAnalytics.getInstance(activity).logEvent("fd_inter_display", null)
         }
      })
      // The result arrives later through the listener above; this call returns without showing
      // anything itself.
      interstitialAd!!.loadAd()
   }

   /**
    * Renders the cached native ad into adView if it is still valid, then always starts a new load
    * that replaces nativeAd.
    */
   fun loadNativeAd(context: Context, adView: FrameLayout, fallback: Boolean) {
      // Render the cached native ad while a new one loads
      if (nativeAd != null && nativeAd!!.isAdLoaded && !nativeAd!!.isAdInvalidated) {
         val view = NativeAdView.render(context, nativeAd)
         // This render does not clear adView first, so it is added after whatever the container
         // already holds; NativeAdLoadListener.onAdLoaded clears it when the fresh ad arrives.
         val layout = LayoutInflater.from(context).inflate(R.layout.native_ad_facebook, null, false) as NativeAdLayout
         // The ad fills the container's width and wraps its height.
         layout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
         adView.addView(layout)
         adView.visibility = View.VISIBLE
      }

      // The new ad is not loaded yet, so until its load completes another call finds no cached ad
      // to render.
      nativeAd = NativeAd(context, AdManager.getRandomAdId(context, "fnIds", "YOUR_FB_NATIVE_PLACEMENT_ID"))
      // The listener keeps this call's container and fallback flag, so the result goes to the
      // screen that asked for it.
      nativeAd!!.setAdListener(NativeAdLoadListener(fallback, context, adView))
      nativeAd!!.loadAd()
   }

   // Base interstitial listener; subclasses handle the remaining callbacks
   abstract class FallbackInterstitialListener(
      mContext: Context,
      mPath: String,
      adType: Int,
      mUnitId: String
   ) : InterstitialAdListener {
      /**
       * Impressions are not recorded, and the constructor arguments are not stored.
       */
      override fun onLoggingImpression(ad: Ad) {
      }
   }

   /**
    * Handles one native load for one container: on success it renders the ad there, and on failure
    * it may try AdMob once.
    */
   class NativeAdLoadListener(
      private val fallback: Boolean,
      private val context: Context,
      private val container: FrameLayout
   ) : NativeAdListener {

      override fun onAdLoaded(ad: Ad) {
         // Clear first so the cached ad rendered earlier is replaced rather than stacked under the
         // new one.
         container.removeAllViews()
         val view = NativeAdView.render(context, ad as NativeAd)
         val bubbleView = LayoutInflater.from(context).inflate(R.layout.native_ad_facebook, null, false) as NativeAdLayout
         bubbleView.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
         container.addView(bubbleView)
         container.visibility = View.VISIBLE
      }

      override fun onAdClicked(ad: Ad) {
         FirebaseAnalytics.getInstance(context).logEvent("fd_native_click", null)
      }

      override fun onError(ad: Ad, adError: AdError) {
         // Fall back to an AdMob native ad; the failed ad is dropped from the cache
         nativeAd = null
         if (fallback && nativeAd == null) {
            // The AdMob listener is built with allowFallback false, so if this load fails too the
            // chain stops instead of coming back here; a successful AdMob ad goes to
            // TemplateNativeAdListener with the same container.
            AdLoader.Builder(context, AdManager.getRandomAdId(context, "gnIds", "YOUR_ADMOB_NATIVE_AD_UNIT_ID"))
               .forUnifiedNativeAd(TemplateNativeAdListener(container, context))
               .withAdListener(AdmobNativeAdListener(false, context, container))
               .build().loadAd(AdRequest.Builder().build())
         }
      }

      override fun onLoggingImpression(ad: Ad) {
      }

      override fun onMediaDownloaded(ad: Ad) {
      }
   }
}
