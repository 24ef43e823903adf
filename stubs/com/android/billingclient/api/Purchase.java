// Stand-in for Google Play Billing Library, written for this app; not the real library.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * A purchase built from its JSON: "productId", "purchaseToken", and optionally "purchaseState"
 * (a PurchaseState value, PURCHASED when absent) and "acknowledged" (false when absent).
 */
public final class Purchase {
    private final String originalJson;
    private final String sku;
    private final String purchaseToken;
    private final int purchaseState;
    private boolean acknowledged;

    /**
     * Takes only the JSON, without the signature the real constructor also takes, and throws
     * IllegalArgumentException instead of JSONException.
     */
    public Purchase(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.sku = object.getString("productId");
            this.purchaseToken = object.getString("purchaseToken");
            this.purchaseState = object.optInt("purchaseState", PurchaseState.PURCHASED);
            this.acknowledged = object.optBoolean("acknowledged", false);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad purchase JSON: " + json, e);
        }
        this.originalJson = json;
    }

    public String getSku() {
        return sku;
    }

    public List<String> getSkus() {
        return Collections.singletonList(sku);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * The stub client sets this in place; a real Purchase only reads it from its JSON.
     */
    void setAcknowledged() {
        acknowledged = true;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    public static final class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
