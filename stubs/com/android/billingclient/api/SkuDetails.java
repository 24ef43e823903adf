// Stand-in for Google Play Billing Library, written for this app; not the real library.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A product built from its JSON: "productId" and "price" (the price text shown to the user). */
public final class SkuDetails {
    private final String sku;
    private final String price;

    /**
     * Throws IllegalArgumentException on bad JSON, where the real constructor throws
     * JSONException.
     */
    public SkuDetails(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.sku = object.getString("productId");
            this.price = object.getString("price");
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad product JSON: " + json, e);
        }
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
