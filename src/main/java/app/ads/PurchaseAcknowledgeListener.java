/*
 * Receives the outcome of acknowledging one purchase. When it succeeded (code 0), it passes the
 * purchase's SKU and token to BillingManager's listener.
 */
package app.ads;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PurchaseAcknowledgeListener implements AcknowledgePurchaseResponseListener {
   public final BillingManager billingManager;
   public final Purchase purchase;

   public PurchaseAcknowledgeListener(BillingManager manager, Purchase acknowledgedPurchase) {
      billingManager = manager;
      purchase = acknowledgedPurchase;
   }

   @Override
   public final void onAcknowledgePurchaseResponse(@NotNull BillingResult billingResult) {
      Intrinsics.checkNotNullParameter(billingResult, "billingResult");
      // A failed acknowledgment, or a missing listener, is dropped without notice; the listener is
      // read from the manager when the response arrives, not at construction.
      if (billingResult.getResponseCode() == 0 && billingManager.listener != null) {
         BillingManager.BillingListener listener = billingManager.listener;
         Intrinsics.checkNotNull(listener);
         listener.onSuccessWithData(purchase.getSku(), purchase.getPurchaseToken());
      }

   }
}
