/*
 * Subscription purchase screen. On every resume it asks the billing client for the three
 * subscription products, writes their prices into the labels, and re-reads owned purchases into
 * the "isPay" preference. Tapping a plan finds the matching cached SkuDetails and launches the
 * billing flow. The listener set on each tap shows a toast for the result and, on success with
 * data, stores "isPay" and the purchase token. onCreate must run before onResume because it sets
 * skuIds and skuType, and loadSkuDetails and onResume dereference both with !!.
 */
package free.phone.booster.cleaner

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.ads.BillingManager
import app.ads.SkuDetailsListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

class SubActivity : ParentActivity(), BillingManager.BillingCallback,View.OnClickListener{

    /**
     * Last product list from the query. It stays null until the async callback runs, and onClick
     * returns early while it is null or empty.
     */
    private var skuDetails : List<SkuDetails>? = null
    private var billingManager: BillingManager? = null
    private var monthlyPrice1Text : TextView? = null
    private var monthlyPrice3Text : TextView? = null
    private var yearlyPriceText : TextView? = null
    private var skuType : String? = null
    private var skuIds : ArrayList<String>? = null
    private var manageSubsLink : TextView? = null


    /**
     * Works asynchronously. The callback replaces skuDetails and writes each product's price into
     * the label picked by its id, and skips ids it does not know.
     */
    private fun loadSkuDetails() {
        val skuDetailsListener = BillingManager.SkuDetailsCallback { list ->

            skuDetails = list
            if (list!!.isNotEmpty()) {
                for (i in list.indices) {
                    val skuDetail = list[i]
                    when (skuDetail.sku) {
                        "sub_monthly_1" -> monthlyPrice1Text!!.text =
                            skuDetail.price
                        "sub_monthly_3" -> monthlyPrice3Text!!.text =
                            skuDetail.price
                        "sub_yearly" -> yearlyPriceText!!.text =
                            skuDetail.price
                    }
                }
            }

        }
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuIds!!).setType(skuType!!)
        // Wraps the callback in the listener type that querySkuDetailsAsync expects. billingClient
        // must already be set or the !! throws.
        val listener = SkuDetailsListener(skuDetailsListener)
        billingManager!!.billingClient!!.querySkuDetailsAsync(params.build(), listener)
    }

    override fun onClick(v: View) {
        // Maps the tapped view to a position in skuIds, whose order is sub_monthly_1,
        // sub_monthly_3, sub_yearly. For example, year_text gives 2, so sku is "sub_yearly". Any
        // other view falls back to the first plan.
        val index = when(v.id){
            R.id.month_text_1 -> 0
            R.id.month_text_3 -> 1
            R.id.year_text -> 2
            else -> 0
        }
        val sku = skuIds?.get(index)
        if (skuDetails.isNullOrEmpty()) {
            return
        }
        var skuDetail : SkuDetails? = null
        for (skuD in skuDetails!!) {
            if (sku == skuD.sku) {
                skuDetail = skuD
                break
            }
        }
        // Assigned again on every tap, replacing any listener set by an earlier tap.
        billingManager!!.listener = object : BillingManager.BillingListener {
            override fun onSuccess(sku: String?) {
                Toast.makeText(this@SubActivity,R.string.purchase_success,Toast.LENGTH_SHORT).show()
            }

            override fun onSuccessWithData(sku: String?, purchaseToken: String?) {
                Toast.makeText(this@SubActivity,R.string.purchase_vip_success,Toast.LENGTH_SHORT).show()
                // isPay and the token are written in two separate edits, each applied on its own.
                prefs!!.edit().putBoolean("isPay",true).apply()
                prefs!!.edit().putString("payToken",purchaseToken).apply()
            }

            override fun onFailure(sku: String?) {
                Toast.makeText(this@SubActivity,R.string.purchase_vip_failed,Toast.LENGTH_SHORT).show()
            }
        }

        if (billingManager!!.billingClient == null) {
            return
        }
        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetail!!)
            .build()
        billingManager!!.billingClient!!.launchBillingFlow(this, flowParams)

    }

    override fun onResume() {
        super.onResume()
        loadSkuDetails()
        // The safe call gives null when billingClient is null, and the null check below then skips
        // the purchase loop.
        val purchasesResult = billingManager!!.billingClient?.queryPurchases(skuType!!)

        if (purchasesResult != null && purchasesResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Each purchase overwrites isPay, so the last purchase listed decides the stored
            // value. An empty list leaves isPay unchanged.
            for (purchase in purchasesResult.purchasesList!!) {

                // Check purchase state
                when (purchase.purchaseState) {
                    Purchase.PurchaseState.PURCHASED -> prefs!!.edit().putBoolean("isPay",true).apply()
                    else -> prefs!!.edit().putBoolean("isPay",false).apply()
                }
            }
        }
    }

    /**
     * BillingCallback hook from BillingManager. It runs the product query again.
     */
    override fun onComplete() {
        loadSkuDetails()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub)
        // Registers this activity as the BillingCallback, so onComplete is routed back here.
        billingManager = BillingManager.getInstance(this,this)
        findViewById<View>(R.id.close).setOnClickListener(SubActivityClickHandler(0 , this))
        findViewById<View>(R.id.month_text_1).setOnClickListener(this)
        findViewById<View>(R.id.month_text_3).setOnClickListener(this)
        findViewById<View>(R.id.year_text).setOnClickListener(this)
        monthlyPrice1Text = findViewById(R.id.month_price_1)
        monthlyPrice3Text = findViewById(R.id.month_price_3)
        yearlyPriceText = findViewById(R.id.year_price)
        manageSubsLink = findViewById(R.id.manage_subs_link)
        manageSubsLink?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        manageSubsLink?.paint?.isAntiAlias = true
        manageSubsLink?.setOnClickListener(SubActivityClickHandler(1 , this))
        // The order of these ids fixes the indices that onClick maps views to.
        skuIds = ArrayList()
        skuType = BillingClient.SkuType.SUBS
        skuIds?.add("sub_monthly_1")
        skuIds?.add("sub_monthly_3")
        skuIds?.add("sub_yearly")
    }


}
