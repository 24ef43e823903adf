/*
 * Main screen with three fragments in a ViewPager that is kept in step with a bottom navigation
 * bar. Tab taps go through selectTab to set the pager page, and page changes set the bar's
 * selected item back. The subscription state is copied from the billing client into the "isPay"
 * preference. This happens once when BillingManager reports completion and again on each resume.
 * On creation the screen also records the start time, subscribes to the "app" messaging topic and
 * starts CleanService.
 */
package free.phone.booster.cleaner

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.ads.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import free.phone.booster.cleaner.services.CleanService
import free.phone.booster.cleaner.ui.adapter.FragmentAdapter
import free.phone.booster.cleaner.ui.home.MainFragment
import free.phone.booster.cleaner.ui.mine.MineFragment
import free.phone.booster.cleaner.ui.tools.ToolsFragment
import java.util.Date

class MainActivity : ParentActivity() {

    private var viewPager: ViewPager? = null
    private var bottomNavigation: BottomNavigationView? = null
    private var billingManager: BillingManager? = null
    private var skuType: String? = null
    private var lastBackPressTime: Long = 0L


    /**
     * Each purchase overwrites isPay: true when PURCHASED, false otherwise. With several purchases
     * the last one in the list decides. An empty list, a null result or a non-OK result leaves the
     * stored flag as it was.
     */
    private fun checkPurchases() {
        // skuType must already be set, or skuType!! throws; onCreate sets it before any caller
        // runs. While billingClient is null, the ?. call yields null and nothing is written.
        val purchasesResult = billingManager!!.billingClient?.queryPurchases(skuType!!)
        if (purchasesResult != null && purchasesResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val purchases = purchasesResult.purchasesList
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    prefs?.edit()?.putBoolean("isPay", true)?.apply()
                } else {
                    prefs?.edit()?.putBoolean("isPay", false)?.apply()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (supportActionBar != null) {
                supportActionBar!!.elevation = 0f
            }
        }

        setContentView(R.layout.activity_main)

        skuType = BillingClient.SkuType.SUBS

        // The callback re-reads purchases once BillingManager reports completion, so the flag is
        // refreshed even if the first onResume check found nothing.
        billingManager = BillingManager.getInstance(this, object : BillingManager.BillingCallback {
            override fun onComplete() {
                checkPurchases()
            }
        })

        // prefs comes from super.onCreate, so this launch timestamp is written to "app_cfg".
        prefs?.edit()?.putLong("start_app", System.currentTimeMillis())?.apply()

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        viewPager = findViewById<ViewPager>(R.id.container)
        val adapter = FragmentAdapter(supportFragmentManager)
        adapter.addFragment(MainFragment(), "")
        adapter.addFragment(ToolsFragment(), "")
        adapter.addFragment(MineFragment(), "")
        viewPager?.adapter = adapter
        // With three pages, a limit of 2 keeps every fragment alive whichever page is shown.
        viewPager?.offscreenPageLimit = 2

        bottomNavigation = findViewById<BottomNavigationView>(R.id.nav_view)
        // A null tint list shows the menu icons in their own colours instead of a tint.
        bottomNavigation?.itemIconTintList = null

        bottomNavigation?.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                selectTab(item.itemId)
                return true
            }
        })

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                bottomNavigation?.let { it.setSelectedItemId(position) }
            }

            // Positions 0, 1 and 2 map to home, tools and mine, which is the order the fragments
            // were added to the adapter.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> bottomNavigation?.let { it.setSelectedItemId(R.id.navigation_home) }
                    1 -> bottomNavigation?.let { it.setSelectedItemId(R.id.navigation_tools) }
                    2 -> bottomNavigation?.let { it.setSelectedItemId(R.id.navigation_mine) }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        selectTab(R.id.navigation_home)

        FirebaseMessaging.getInstance().subscribeToTopic("app").addOnCompleteListener(EmptyTaskListener)

        CleanService.helper.startCleanService(this)

    }


    /**
     * The page indices here must match the adapter order; an id that is not listed leaves the page
     * unchanged.
     */
    private fun selectTab(id: Int) {
        when (id) {
            R.id.navigation_home -> viewPager!!.currentItem = 0
            R.id.navigation_tools -> viewPager!!.currentItem = 1
            R.id.navigation_mine -> viewPager!!.currentItem = 2
        }
    }

    /**
     * lastBackPressTime starts at 0, so the first press always shows the toast and records the
     * time. For example, presses at 10,000 and 11,200 ms give a delta of 1,200, which is within
     * 1,500, so the second press finishes the activity. Presses 2,000 ms apart just show the toast
     * again.
     */
    override fun onBackPressed() {
        var currentTime = Date().time
        val deltaTime = currentTime - lastBackPressTime
        if (deltaTime > 1500.0) {
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }


    override fun onResume() {
        super.onResume()
        // The check runs on every return to the screen, so purchase changes made while the app was
        // away reach "isPay".
        checkPurchases()
    }

}
