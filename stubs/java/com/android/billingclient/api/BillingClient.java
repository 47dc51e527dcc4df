// Stand-in for Play Billing (com.android.billingclient.api): a client that connects at once
// (setup OK), answers product details from billing-products.json on the class path, holds no
// purchase (purchase queries answer an empty list, consuming answers ITEM_NOT_OWNED) and ends every
// purchase flow unpaid (USER_CANCELED through the PurchasesUpdatedListener). Answers arrive on the
// main thread, as from Play.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {
    private static final String PRODUCTS_FILE = "billing-products.json";

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, while Play Billing's client needs it to bind to the Play Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * A fixed answer with no call to Play: only the subscriptions feature counts as supported, and
     * every other name gets FEATURE_NOT_SUPPORTED.
     */
    public BillingResult isFeatureSupported(String feature) {
        return FeatureType.SUBSCRIPTIONS.equals(feature)
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    /** Answers the asked products found in the product file with the asked type. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params,
            ProductDetailsResponseListener responseListener) {
        if (!ready) {
            mainHandler.post(() -> responseListener.onProductDetailsResponse(disconnected(), Collections.emptyList()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        BillingResult answer = result(BillingResponseCode.OK, "");
        try {
            for (ProductDetails details : readProducts()) {
                for (QueryProductDetailsParams.Product product : params.productList) {
                    if (product.productId.equals(details.getProductId())
                            && product.productType.equals(details.getProductType())) {
                        found.add(details);
                    }
                }
            }
        } catch (IOException | JSONException e) {
            answer = result(BillingResponseCode.ERROR, "Can't read " + PRODUCTS_FILE + ": " + e);
        }
        BillingResult billingResult = answer;
        mainHandler.post(() -> responseListener.onProductDetailsResponse(billingResult, found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        BillingResult billingResult = ready ? result(BillingResponseCode.OK, "") : disconnected();
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(billingResult, Collections.emptyList()));
    }

    /** Starts the flow, which then ends unpaid: USER_CANCELED with no purchases. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        // The activity and params go unused and no purchase screen opens, unlike in Play Billing.
        mainHandler.post(() -> listener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "The purchase flow ended unpaid."), null));
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult billingResult = ready
                ? result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase is held.") : disconnected();
        mainHandler.post(() -> responseListener.onConsumeResponse(billingResult, params.purchaseToken));
    }

    private static List<ProductDetails> readProducts() throws IOException, JSONException {
        InputStream in = BillingClient.class.getClassLoader().getResourceAsStream(PRODUCTS_FILE);
        if (in == null) {
            throw new IOException("not on the class path");
        }
        JSONArray json;
        try (InputStream stream = in) {
            json = new JSONArray(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
        }
        List<ProductDetails> products = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            products.add(new ProductDetails(json.getJSONObject(i)));
        }
        return products;
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected.");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This build checks nothing, and enablePendingPurchases does nothing; Play Billing's build
         * throws when no listener was set or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";

        private FeatureType() {
        }
    }
}
