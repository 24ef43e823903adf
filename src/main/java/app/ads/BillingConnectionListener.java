/*
 * Handles the result of a BillingClient connection attempt for BillingManager. An OK result
 * (response code 0) tells the manager's callback the client is ready, and a disconnect starts a
 * limited number of reconnects.
 */
package app.ads;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BillingConnectionListener implements BillingClientStateListener {
   public final BillingManager billingManager;

   public BillingConnectionListener(BillingManager manager) {
      this.billingManager = manager;
   }

   @Override
   public void onBillingSetupFinished(@NotNull BillingResult billingResult) {
      Intrinsics.checkNotNullParameter(billingResult, "billingResult");
      // Any other setup result is ignored, so the callback is never told of a failure.
      if (billingResult.getResponseCode() == 0) {
         billingManager.callback.onComplete();
      }

   }

   @Override
   public void onBillingServiceDisconnected() {
      BillingManager manager = billingManager;
      // Reconnect until the retry limit is reached
      if (manager.retryCount < manager.maxRetries) {
         BillingClient client = manager.billingClient;
         Intrinsics.checkNotNull(client);
         // Each retry gets a fresh listener that shares the same manager, so retryCount adds up
         // across attempts and reconnecting stops once it reaches maxRetries.
         client.startConnection((BillingClientStateListener)(new BillingConnectionListener(manager)));
         ++billingManager.retryCount;
      }

   }
}
