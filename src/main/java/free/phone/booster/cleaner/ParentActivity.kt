/*
 * Base activity for the app's screens. It opens the "app_cfg" preferences, may show an
 * interstitial on creation and places a banner in any layout that has a banner_container.
 * Subclasses must call super.onCreate before using prefs, and must set their layout through
 * setContentView(Int) to get the banner. It also wraps the base context with LocaleHelper and
 * tracks whether the screen is resumed. It offers helpers for the storage permission, the
 * usage-access check and dialog, and a timed Fresco animation overlay.
 */
package free.phone.booster.cleaner

import android.Manifest
import android.app.AlertDialog
import android.app.AppOpsManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import app.ads.AdManager
import app.ads.AdmobBannerListener
import app.ads.FacebookAdManager
import app.ads.FacebookBannerListener
import app.ads.InterstitialManager
import app.ads.LocaleHelper
import com.facebook.ads.AdSize
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.ads.AdRequest

abstract class ParentActivity : AppCompatActivity() {

    /**
     * Stays null until onCreate runs; subclasses and MainActivity read it only after
     * super.onCreate.
     */
    @JvmField
    var prefs: SharedPreferences? = null
    /**
     * Set to true in onResume and to false in onPause, so it is true only while the screen is in
     * the foreground.
     */
    @JvmField
    var resumed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        prefs = getSharedPreferences("app_cfg", Context.MODE_PRIVATE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (supportActionBar != null) {
                supportActionBar!!.elevation = 0f
            }
        }

        // The interstitial check runs on every screen creation. The "ib" chance picks FacebookAdManager,
        // otherwise InterstitialManager.
        if (AdManager.shouldShowInterstitial(this, 4)) {
            if (AdManager.shouldShowByChance(this, "ib")) {
                FacebookAdManager.showInterstitial(this, true)
            } else {
                InterstitialManager.showInterstitial(this, true)
            }
        }
    }

    /**
     * Only the layout-id overload is overridden, so layouts set as a View get no banner. The
     * lookup runs after inflation because banner_container must already exist, and a layout
     * without that container gets no banner.
     */
    override fun setContentView(layoutId: Int) {
        super.setContentView(layoutId)
        // banner ad, from Facebook or AdMob, in the layout's ad container
        val content = findViewById<View>(R.id.banner_container)
        if (content != null) {
            val viewGroup = content as ViewGroup
            // This is the same AdManager gate that onCreate uses, here with 0 instead of 4; the
            // "sb" chance then chooses the Facebook banner over the AdMob one.
            if (AdManager.shouldShowInterstitial(this, 0)) {
                if (AdManager.shouldShowByChance(this, "sb")) {
                    val myAdId = AdManager.getRandomAdId(this, "fbids", "YOUR_FACEBOOK_PLACEMENT_ID")
                    var facebookAdView = com.facebook.ads.AdView(this@ParentActivity, myAdId, AdSize.BANNER_HEIGHT_50)
                    facebookAdView.setAdListener(FacebookBannerListener(true, this@ParentActivity, viewGroup))
                    viewGroup.addView(facebookAdView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                    facebookAdView.loadAd()
                } else {
                    val request = AdRequest.Builder().build()
                    // The AdMob view is built on the application context, while its listener
                    // receives this activity and the container.
                    val mAdView = com.google.android.gms.ads.AdView(applicationContext)
                    val myGId = AdManager.getRandomAdId(this, "gbids", "YOUR_ADMOB_AD_UNIT_ID")
                    mAdView.setAdUnitId(myGId)
                    mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER)
                    mAdView.setAdListener(AdmobBannerListener(true, this@ParentActivity, viewGroup))
                    mAdView.loadAd(request)
                    viewGroup.addView(mAdView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                }
            }
        }
    }

    /**
     * Makes animView visible and plays the R.drawable.activity resource through a "res" URI, with
     * the resource id as the path, as an auto-playing animation. After 3.5 s,
     * StopAnimationRunnable stops it and hides the frame. animView must contain a SimpleDraweeView
     * with id gif_view, otherwise the cast throws.
     */
    protected fun showGifAnimation(animView: FrameLayout) {

        val imageView = animView.findViewById<View>(R.id.gif_view) as SimpleDraweeView
        animView.visibility = View.VISIBLE
        val uri = Uri.Builder()
                .scheme("res")
                .path(R.drawable.activity.toString())
                .build()

        val controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build()
        imageView.setController(controller)

        val handler = Handler()
        handler.postDelayed(StopAnimationRunnable(imageView, animView), 3500L)
    }

    /**
     * On versions above API 19, the result is checkOpNoThrow's mode for usage stats. On API 19 and
     * below, mode is 0, which equals MODE_ALLOWED, so the method returns true. If this package's
     * info cannot be found, it returns false.
     */
    fun hasUsageAccess(context: Context): Boolean {
        try {
            val packageManager = context.packageManager
            val applicationInfo = packageManager.getApplicationInfo(context.packageName, 0)
            var appOpsManager: AppOpsManager? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            }
            val mode: Int
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                mode = appOpsManager!!.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid!!,
                        applicationInfo.packageName)
            } else {
                mode = 0
            }
            return mode == AppOpsManager.MODE_ALLOWED
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

    }

    /**
     * Runs before onCreate, so every screen's resources come from the context LocaleHelper
     * returns.
     */
    protected override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.getLocalizedContext(newBase))
    }

    /**
     * Below API 23, permissions are granted at install, so the method reports true without asking.
     */
    protected fun hasStoragePermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val res = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            if (res != PackageManager.PERMISSION_GRANTED) {
                return false
            } else {
                return true
            }
        } else {
            return true
        }
    }

    /**
     * The answer arrives in onRequestPermissionsResult with request code 100. Any exception is
     * printed and then rethrown to the caller.
     */
    protected fun requestStoragePermission() {
        try {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 100)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }

    }

    /**
     * The dialog cannot be cancelled, so the user must choose a button. Continue opens the
     * usage-access settings through listener 0, and Don't allow finishes this activity through
     * listener 1. The app name fills the format slot in both the title and the message.
     */
    protected fun showAccessDialog() {

        val builder = AlertDialog.Builder(this)
        val appName = getString(R.string.app_name)
        builder.setTitle(String.format(getString(R.string.dialog_access_title), appName))
        builder.setMessage(String.format(getString(R.string.dialog_access_msg), appName))
        builder.setNegativeButton(getString(R.string.dont_allow), UsageAccessDialogListener(1, this))

        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.continue_btn), UsageAccessDialogListener(0, this))
        val alert = builder.create()
        alert.show()
    }

    /**
     * The toolbar's Up button closes the screen instead of navigating to a parent.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

}
