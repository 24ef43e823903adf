/*
 * Passes the billing library's SKU details response to BillingManager.SkuDetailsCallback, but only
 * when the query succeeded.
 */
package app.ads;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SkuDetailsListener implements SkuDetailsResponseListener {

   public final BillingManager.SkuDetailsCallback callback;

   public SkuDetailsListener(BillingManager.SkuDetailsCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void onSkuDetailsResponse(@NotNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
      Intrinsics.checkNotNullParameter(billingResult, "billingResult");
      // For any non-OK code the callback is never called; on OK the list is passed on as given and
      // may be null.
      if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
         callback.onSkuDetailsLoaded(list);
      }
   }
}
