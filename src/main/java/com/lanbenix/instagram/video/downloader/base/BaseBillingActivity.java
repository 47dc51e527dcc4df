/*
 * Gives billing-enabled activities one BillingActivityLifeCycle helper, forwards purchase queries,
 * product-detail lookups and purchase flows to it, and answers ownership checks from BillingCache.
 * setupInit builds the helper and registers this activity as its callback, and initPurchase then
 * adds it as a lifecycle observer. Every delegating method needs setupInit to have run first,
 * because until then the field is null and each call throws NullPointerException. The activity
 * also declares which product IDs the helper loads: two subscriptions and one one-time in-app
 * product.
 */
package com.lanbenix.instagram.video.downloader.base;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.viewbinding.ViewBinding;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lanbenix.billing.BillingCache;
import com.lanbenix.billing.billing.BillingActivityLifeCycle;
import com.lanbenix.billing.billing.BillingActivityLifecycleCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.time.Period;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class BaseBillingActivity<T extends ViewBinding, V extends BaseViewModel> extends BasePermissionActivity<T, V> implements BillingActivityLifecycleCallback {
    /**
     * Product IDs used by the list methods at the end of the class: monthly and yearly are listed
     * as subscriptions, premium as an in-app product.
     */
    public static final String PURCHASE_MONTHLY_ID = "pro_monthly";
    public static final String PURCHASE_PREMIUM_ID = "product_one_time";
    public static final String PURCHASE_YEARLY_ID = "pro_yearly";
    private BillingActivityLifeCycle billingActivityLifeCycle;

    /**
     * The callbacks are empty by default so subclasses override only the ones they need;
     * onBillingSetupSuccess is the one they must implement.
     */
    @Override
    public void onBillingServiceConnected() {
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFailed(int error, String errorMsg) {
    }

    @Override
    public abstract void onBillingSetupSuccess();

    @Override
    public void onValidPurchaseUpdate(List<? extends Purchase> validPurchases) {
    }

    @Override
    public void setupInit() {
        // The activity is registered as the callback before initPurchase adds the helper as an
        // observer.
        BillingActivityLifeCycle billingActivityLifeCycle = new BillingActivityLifeCycle(this, getApplication());
        this.billingActivityLifeCycle = billingActivityLifeCycle;
        billingActivityLifeCycle.setBillingActivityLifecycleCallback(this);
    }

    @Override
    public void initPurchase() {
        // Must follow setupInit, because the field is assigned there.
        getLifecycle().addObserver(this.billingActivityLifeCycle);
    }

    protected void reConnectToBillingService() {
        this.billingActivityLifeCycle.reConnectToBillingService();
    }

    protected boolean isIabServiceAvailable() {
        return this.billingActivityLifeCycle.isIabServiceAvailable();
    }

    protected boolean isSubscriptionUpdateSupported() {
        return this.billingActivityLifeCycle.isSubscriptionUpdateSupported();
    }

    protected LiveData<List<Purchase>> getPurchases() {
        return this.billingActivityLifeCycle.getPurchases();
    }

    protected LiveData<List<Purchase>> getPendingPurchase() {
        return this.billingActivityLifeCycle.getPendingPurchase();
    }

    protected boolean wasBought(final String productId) {
        return BillingCache.getInstance().isPurchase(productId);
    }

    public boolean isPro() {
        // True when any one of the three IDs is cached as purchased, so a single owned
        // subscription or the one-time product is enough.
        return BillingCache.getInstance().isPurchase(PURCHASE_MONTHLY_ID) || BillingCache.getInstance().isPurchase(PURCHASE_YEARLY_ID) || BillingCache.getInstance().isPurchase(PURCHASE_PREMIUM_ID);
    }

    protected LiveData<Map<String, ProductDetails>> getProductsWithProductDetails() {
        return this.billingActivityLifeCycle.getProductsWithProductDetails();
    }

    /**
     * Returns 0 when no details are cached for the ID or no free-trial period is reported. Only
     * the days field of the ISO-8601 period is read: "P7D" gives 7 and "P1W" also gives 7, because
     * weeks are converted to days, but "P1M" gives 0, because months are kept separately. A string
     * that Period.parse cannot read throws out of this method.
     */
    protected int getFreeTrialDays(final String productId) {
        int days = 0;
        ProductDetails productDetails = BillingCache.getInstance().getProductDetails(productId);
        if (productDetails != null) {
            String freeTrialPeriod = this.billingActivityLifeCycle.getFreeTrialPeriod(productDetails);
            Log.d("xxx", "getFreeTrialDays: " + freeTrialPeriod);
            if (!TextUtils.isEmpty(freeTrialPeriod)) {
                // java.time is only available from API 26, older devices use the ThreeTen backport
                if (Build.VERSION.SDK_INT >= 26) {
                    days = Period.parse(freeTrialPeriod).getDays();
                } else {
                    days = org.threeten.bp.Period.parse(freeTrialPeriod).getDays();
                }
            }
        }
        return days;
    }

    protected Single<ProductDetails> getProductDetails(final String productId, String productType) {
        return this.billingActivityLifeCycle.getProductDetails(productId, productType);
    }

    protected Single<List<ProductDetails>> getProductDetails(final List<String> productIds, String productType) {
        return this.billingActivityLifeCycle.getProductDetails(productIds, productType);
    }

    protected String getPriceText(final ProductDetails productDetails) {
        if (productDetails != null) {
            // "inapp" marks a one-time product, which shows its single offer's formatted price.
            // Any other type is priced by the helper's getLowestNonTrialProductPrice.
            if (productDetails.getProductType().equals("inapp")) {
                ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
                if (oneTimePurchaseOfferDetails != null) {
                    return oneTimePurchaseOfferDetails.getFormattedPrice();
                }
                // Uses the same fallback text as null details when an in-app product has no
                // one-time offer.
                return "Unavailable";
            }
            return this.billingActivityLifeCycle.getLowestNonTrialProductPrice(productDetails);
        }
        return "Unavailable";
    }

    protected void purchase(final ProductDetails productDetails, final BillingActivityLifeCycle.PurchaseResultCallback purchaseResultCallback) {
        this.billingActivityLifeCycle.purchase(productDetails, purchaseResultCallback);
    }

    protected void consumeAllPurchaseProduct() {
        // Consumption runs on the IO scheduler, and completion and errors are observed on the main
        // thread, where the Toasts are shown. A duration of 0 is Toast.LENGTH_SHORT.
        this.billingActivityLifeCycle.consumeAllPurchaseProduct().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                Toast.makeText(BaseBillingActivity.this, "Consuming...", 0).show();
            }

            @Override
            public void onComplete() {
                Toast.makeText(BaseBillingActivity.this, "Consume all product Complete.", 0).show();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(BaseBillingActivity.this, "Consume Error Occur", 0).show();
            }
        });
    }

    @Override
    public List<String> getSubscriptionProductList() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove IDs.
        return Arrays.asList(PURCHASE_MONTHLY_ID, PURCHASE_YEARLY_ID);
    }

    @Override
    public List<String> getInAppProductList() {
        // The one-time product ID, in an immutable single-element list.
        return Collections.singletonList(PURCHASE_PREMIUM_ID);
    }
}
