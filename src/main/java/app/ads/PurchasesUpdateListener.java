/*
 * Routes BillingClient purchase updates for BillingManager. An OK result starts acknowledgment of
 * each completed purchase, and its success reaches the manager's listener later through
 * PurchaseAcknowledgeListener. Response code 1 reports a failure for the first SKU. Any other code
 * that comes with purchases reports success for the first SKU.
 */
package app.ads;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PurchasesUpdateListener implements PurchasesUpdatedListener {
   public final BillingManager billingManager;

   public PurchasesUpdateListener(BillingManager billingManager) {
      this.billingManager = billingManager;
   }

   @Override
   public final void onPurchasesUpdated(@NotNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
      Intrinsics.checkNotNullParameter(billingResult, "billingResult");
      // This branch never calls the listener itself. An OK result with a null list fails every
      // branch and does nothing.
      if (billingResult.getResponseCode() == 0 && purchases != null) {
         Iterator<Purchase> iterator = purchases.iterator();

         while(iterator.hasNext()) {
            Purchase purchase = iterator.next();
            BillingManager manager = billingManager;
            Intrinsics.checkNotNullExpressionValue(purchase, "purchase");
            // Acknowledge purchased items that are not acknowledged yet
            if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
               AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
               BillingClient client = manager.billingClient;
               Intrinsics.checkNotNull(client);
               client.acknowledgePurchase(acknowledgePurchaseParams, (AcknowledgePurchaseResponseListener)(new PurchaseAcknowledgeListener(manager, purchase)));
            }
         }
      } else if (billingResult.getResponseCode() == 1) {
         if (purchases == null || purchases.size() <= 0) {
            return;
         }

         BillingManager.BillingListener listener = billingManager.listener;
         if (listener != null) {
            listener = billingManager.listener;
            Intrinsics.checkNotNull(listener);
            Purchase firstPurchase = purchases.get(0);
            Intrinsics.checkNotNullExpressionValue(firstPurchase, "purchases[0]");
            listener.onFailure(firstPurchase.getSku());
         }
      } else if (purchases != null && purchases.size() > 0) {
         BillingManager.BillingListener listener = billingManager.listener;
         Intrinsics.checkNotNull(listener);
         Purchase firstPurchase = purchases.get(0);
         Intrinsics.checkNotNullExpressionValue(firstPurchase, "purchases[0]");
         listener.onSuccess(firstPurchase.getSku());
      }

   }
}
