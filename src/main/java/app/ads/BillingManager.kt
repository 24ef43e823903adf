/*
 * Keeps one process-wide Google Play Billing connection and reports when billing setup succeeds.
 * The first getInstance call builds the manager, and its init block creates the BillingClient and
 * starts connecting right away. Later calls return that same object, and their context and
 * callback are ignored. Setup results arrive on a state listener, which calls the callback on
 * success or retries after a pause. Purchase updates go to a PurchasesUpdateListener that is built
 * with this manager.
 */
package app.ads

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import java.util.concurrent.TimeUnit

class BillingManager private constructor(
    private val context: Context,
    @JvmField val callback: BillingCallback
) {

    @JvmField var listener: BillingListener? = null
    @JvmField var billingClient: BillingClient? = null
    /**
     * This is the retry budget for failed setup: at most five further startConnection attempts,
     * counted by retryCount.
     */
    @JvmField val maxRetries = 5
    @JvmField var retryCount = 0

    interface BillingCallback {
        fun onComplete()
    }

    interface BillingListener {
        fun onSuccess(productId: String?)
        fun onSuccessWithData(productId: String?, rawData: String?)
        fun onFailure(errorMessage: String?)
    }

    companion object {
        private var instance: BillingManager? = null
        @JvmStatic
        fun getInstance(context: Context, callback: BillingCallback): BillingManager? {
            if (instance == null) {
                instance = BillingManager(context, callback)
            }
            return instance
        }
    }

    init {
        // Assigned here as well as in getInstance, so the companion points at this object as soon
        // as construction runs.
        instance = this
        val purchasesUpdated =
            PurchasesUpdatedListener { responseCode, purchases ->
                if (responseCode.responseCode == BillingResponseCode.OK) {
                    if (purchases == null || purchases.isEmpty()) return@PurchasesUpdatedListener
                    val purchase = purchases[0]
                    listener?.onSuccessWithData(purchase.skus[0], purchase.originalJson)
                } else {
                    listener?.onFailure("Error: ${responseCode.debugMessage} Code: ${responseCode.responseCode}")
                }
            }
        billingClient = BillingClient.newBuilder(context).setListener(PurchasesUpdateListener(this))
            .enablePendingPurchases().build()
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    // Resetting the count means a later failed setup gets a fresh budget of five
                    // retries.
                    retryCount = 0
                    if (callback != null) {
                        callback.onComplete()
                    }
                } else if (retryCount < maxRetries) {
                    try {
                        Thread.sleep(TimeUnit.SECONDS.toMillis(5L))
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    billingClient!!.startConnection(this)
                    retryCount++
                }
            }

            // A dropped connection is not reconnected here.
            override fun onBillingServiceDisconnected() {}
        })
    }

    fun interface SkuDetailsCallback {
        fun onSkuDetailsLoaded(skuDetails: List<SkuDetails>?)
    }

}
