// Stand-in for Google Play Billing Library, written for this app; not the real library.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A billing client with no store behind it. The catalogue is empty and nothing is owned until a
 * test adds them with the static hooks below; answers arrive on the main looper.
 */
public final class BillingClient {
    private static final List<SkuDetails> CATALOGUE = new ArrayList<>();
    private static final List<Purchase> OWNED = new ArrayList<>();
    private static Purchase purchaseToReturn;

    private final PurchasesUpdatedListener purchasesListener;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored.
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Always reports OK later on the main looper without binding to any service;
        // onBillingServiceDisconnected is never called.
        post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    /** Answers with the catalogue entries whose sku is in the params' list (possibly none). */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : CATALOGUE) {
            if (params.getSkusList().contains(details.getSku())) {
                found.add(details);
            }
        }
        post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    /**
     * Delivers the purchase a test set (which from then on is owned) with OK, or USER_CANCELED
     * with no purchases when none was set.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Activity and params are ignored: no purchase screen appears, and the test's purchase is
        // delivered whatever sku was asked for.
        Purchase purchase = purchaseToReturn;
        purchaseToReturn = null;
        if (purchase != null) {
            OWNED.add(purchase);
        }
        post(() -> {
            if (purchasesListener == null) {
                return;
            }
            if (purchase != null) {
                purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                        Collections.singletonList(purchase));
            } else {
                purchasesListener.onPurchasesUpdated(
                        new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** The owned purchases (an empty list when there are none). */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // skuType is ignored; every owned purchase is returned.
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""),
                new ArrayList<>(OWNED));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener listener) {
        Purchase owned = null;
        for (Purchase purchase : OWNED) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                owned = purchase;
            }
        }
        BillingResult result;
        if (owned != null) {
            owned.setAcknowledged();
            result = new BillingResult(BillingResponseCode.OK, "");
        } else {
            // 8 is the library's "item not owned" code
            result = new BillingResult(8, "No purchase with that token");
        }
        post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    /** Test hook: adds a product to the catalogue querySkuDetailsAsync answers from. */
    public static void addProduct(SkuDetails details) {
        CATALOGUE.add(details);
    }

    /** Test hook: the purchase the next launchBillingFlow delivers (once), or null for a cancel. */
    public static void setPurchaseToReturn(Purchase purchase) {
        purchaseToReturn = purchase;
    }

    /** Test hook: empties the catalogue, forgets owned purchases and the purchase to return. */
    public static void reset() {
        CATALOGUE.clear();
        OWNED.clear();
        purchaseToReturn = null;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            // Does nothing, and build accepts a client without this call or without a listener,
            // where the real library throws.
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }
}
