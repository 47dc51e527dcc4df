/*
 * Wraps a BillingClientLifecycle for one activity and relays its events to an optional
 * BillingActivityLifecycleCallback. On lifecycle onCreate it builds the client, registers it on
 * the same owner, exposes the client's LiveData and observes its events. When setup reports OK, it
 * loads in-app and subscription product details from lists the callback supplies, then reports
 * setup success or failure. purchase() stores a one-shot PurchaseResultCallback that the next
 * purchase update event consumes and clears. onCreate must run before any other member because
 * billingClientLifecycle is lateinit, and onResume refreshes purchases once setup has finished.
 */
package com.lanbenix.billing.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class BillingActivityLifeCycle(private val activity: Activity, private val application: Application) :
    DefaultLifecycleObserver {

    /**
     * Receives the result of a single purchase flow; onPurchaseUpdate calls onPurchaseComplete
     * once and then drops the reference.
     */
    interface PurchaseResultCallback {
        fun onPurchaseComplete(billingResult: BillingResult, purchases: List<Purchase>)
        fun onTrial()
    }

    /**
     * Assigned only in onInit, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClientLifecycle: BillingClientLifecycle
    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Every relay below uses a safe call, so events that arrive while this is null are dropped
     * rather than queued.
     */
    var billingActivityLifecycleCallback: BillingActivityLifecycleCallback? = null

    /**
     * Valid purchase.
     */
    var purchases: MutableLiveData<List<Purchase>>? = null

    /**
     * Pending purchase.
     */
    var pendingPurchase: LiveData<List<Purchase>>? = null

    /**
     * Product details.
     */
    var productsWithProductDetails: MutableLiveData<Map<String, ProductDetails>>? = null

    /**
     * The owner must be stored before onInitObserver runs, because every observer there is bound
     * to it.
     */
    override fun onCreate(owner: LifecycleOwner) {
        lifecycleOwner = owner
        onInit(owner)
        onInitObserver()
    }

    private fun onInit(lifecycleOwner: LifecycleOwner) {
        // A new client is created for each onCreate; registering it on the same owner gives it the
        // owner's lifecycle events.
        billingClientLifecycle = BillingClientLifecycle(application)
        lifecycleOwner.lifecycle.addObserver(billingClientLifecycle)

        // These fields point at the client's own LiveData holders rather than copies, and they
        // stay null until onCreate.
        purchases = billingClientLifecycle.validPurchases
        pendingPurchase = billingClientLifecycle.pendingPurchase
        productsWithProductDetails = billingClientLifecycle.productsWithProductDetails
    }

    private fun onInitObserver() {
        // Observers bound to lifecycleOwner deliver only while the owner is at least STARTED and
        // are removed when it is destroyed.
        billingClientLifecycle.onPurchaseUpdateEvent.observe(
            lifecycleOwner
        ) {
            onPurchaseUpdate(it.billingResult, it.purchase)
        }
        billingClientLifecycle.validPurchaseUpdateEvent.observe(
            lifecycleOwner
        ) {
            // A null list from the client is passed to the callback as an empty list.
            billingActivityLifecycleCallback?.onValidPurchaseUpdate(it ?: arrayListOf())
        }
        billingClientLifecycle.onBillingSetupFinished.observe(lifecycleOwner) {
            onBillingInitialized(it.responseCode, it.debugMessage)
        }
        billingClientLifecycle.onBillingServiceConnected.observe(lifecycleOwner) {
            billingActivityLifecycleCallback?.onBillingServiceConnected()
        }
        billingClientLifecycle.onBillingServiceDisconnect.observe(
            lifecycleOwner
        ) {
            billingActivityLifecycleCallback?.onBillingServiceDisconnected()
        }
    }

    /**
     * Only an OK setup code triggers the product query. The in-app and subscription id lists are
     * read from the callback at that moment, and both are empty if no callback is set.
     */
    private fun onBillingInitialized(code: Int, message: String) {
        if (code == BillingClient.BillingResponseCode.OK) {
            val inApps = billingActivityLifecycleCallback?.inAppProductList ?: arrayListOf()
            val subs = billingActivityLifecycleCallback?.subscriptionProductList ?: arrayListOf()
            billingClientLifecycle.queryProductDetails(inApps, subs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {}
                    // Setup success is reported only after product details have loaded, not when
                    // the connection is first made.
                    override fun onComplete() {
                        billingActivityLifecycleCallback?.onBillingSetupSuccess()
                    }

                    // A query error is reported through onBillingSetupFailed with the original
                    // setup values, so the callback sees the OK code (0) together with the setup
                    // debug message.
                    override fun onError(e: Throwable) {
                        billingActivityLifecycleCallback?.onBillingSetupFailed(code,
                            message
                        )
                    }
                })
        } else {
            billingActivityLifecycleCallback?.onBillingSetupFailed(code,
                message
            )
        }
    }

    /**
     * Check the billing api available.
     */
    val isIabServiceAvailable: Boolean
        get() {
            // Throws until the client marks setup as finished; after that, the result is true only
            // when the stored setup code equals OK.
            if (!billingClientLifecycle.isBillingSetupFinish) {
                throw RuntimeException("Cannot call isIabServiceAvailable while Billing Client Initializer not finish!")
            }
            return billingClientLifecycle.billingSetupCode == BillingClient.BillingResponseCode.OK
        }

    /**
     * Check the subscription update supported
     */
    val isSubscriptionUpdateSupported: Boolean
        get() = billingClientLifecycle.isSubscriptionSupported

    /**
     * Get product detail.
     */
    fun getProductDetails(productId: String, productType: String): Single<ProductDetails> {
        // The subscription disposable goes into the client's composite, so the client can dispose
        // it. The query runs on the io scheduler and the result is delivered on the main thread,
        // but nothing runs until the caller subscribes.
        return billingClientLifecycle.queryProductDetails(productId, productType)
            .doOnSubscribe { disposable ->
                billingClientLifecycle.compositeDisposable.add(
                    disposable
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * Delegates directly to the client's connection routine.
     */
    fun reConnectToBillingService(){
        billingClientLifecycle.connectToPlayBillingService()
    }
    /**
     * Get list product details.
     */
    fun getProductDetails(productIds: List<String>, productType: String): Single<List<ProductDetails>> {
        // List variant of the single-product query, with the same disposal, thread and
        // subscription behaviour.
        return billingClientLifecycle.queryProductDetails(productIds, productType)
            .doOnSubscribe { disposable ->
                billingClientLifecycle.compositeDisposable.add(
                    disposable
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Holds at most one pending callback; a second purchase() call replaces the first callback
     * before it has fired.
     */
    private var mPurchaseResultCallback: PurchaseResultCallback? = null

    /**
     * Listener when purchase complete.
     */
    private fun onPurchaseUpdate(billingResult: BillingResult, purchases: List<Purchase>) {
        // Clearing the callback right after delivery means later purchase update events do not
        // reach a callback that has already been answered.
        mPurchaseResultCallback?.onPurchaseComplete(billingResult, purchases)
        mPurchaseResultCallback = null
    }

    /**
     * Consume all purchase
     */
    fun consumeAllPurchaseProduct(): Completable {
        return billingClientLifecycle.consumeAllPurchaseProduct()
    }

    /**
     * get subscription trial period
     */
    fun getFreeTrialPeriod(productDetails: ProductDetails): String {
        if (productDetails.productType == BillingClient.ProductType.SUBS) {
            productDetails.subscriptionOfferDetails?.let { subscriptionOfferDetailsList ->
                if (subscriptionOfferDetailsList.isNotEmpty()) {
                    for (subscriptionOfferDetails in subscriptionOfferDetailsList) {
                        for (pricingPhase in subscriptionOfferDetails.pricingPhases.pricingPhaseList) {
                            if (pricingPhase.priceAmountMicros.compareTo(0) == 0) {
                                return pricingPhase.billingPeriod
                            }
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * Launch purchase flow.
     */
    fun purchase(
        productDetails: ProductDetails, callback: PurchaseResultCallback?
    ) {
        mPurchaseResultCallback = callback
        // Only INAPP products launch without an offer token; every other product type goes down
        // the subscription path.
        if (productDetails.productType == BillingClient.ProductType.INAPP) {
            val flowParamsBuilder = billingFlowParamsBuilder(productDetails)
            val flowParams = flowParamsBuilder.build()
            billingClientLifecycle.launchBillingFlow(activity, flowParams)
        } else {
            val offerToken: String?
            val subscriptionOfferDetails = productDetails.subscriptionOfferDetails
            // No billing flow is launched when the product has no subscription offer details,
            // because the token and then the builder are null.
            offerToken = if (subscriptionOfferDetails!=null){
                leastPricedOfferToken(
                    subscriptionOfferDetails
                )
            }else{
                null
            }
            val flowParamsBuilder =offerToken?.let {
                billingFlowParamsBuilder(
                    productDetails,
                    offerToken = it
                )
            }
            if (flowParamsBuilder != null) {
                val flowParams = flowParamsBuilder.build()
                billingClientLifecycle.launchBillingFlow(activity, flowParams)
            }
        }
    }

    private fun billingFlowParamsBuilder(
        productDetails: ProductDetails
    ): BillingFlowParams.Builder {
        return BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(
                ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
            )
        )
    }

    private fun billingFlowParamsBuilder(
        productDetails: ProductDetails, offerToken: String
    ): BillingFlowParams.Builder {
        return BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(
                ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()
            )
        )
    }


    private fun retrieveEligibleOffers(
        offerDetails: List<SubscriptionOfferDetails>, tag: String
    ): List<SubscriptionOfferDetails> {
        val eligibleOffers: MutableList<SubscriptionOfferDetails> = emptyList<SubscriptionOfferDetails>().toMutableList()
        for (offerDetail in offerDetails) {
            if (offerDetail.offerTags.contains(tag)) {
                eligibleOffers.add(offerDetail)
            }
        }
        return eligibleOffers
    }

    /**
     * Offer token of the offer holding the cheapest pricing phase, or empty if none.
     */
    private fun leastPricedOfferToken(offerDetails: List<SubscriptionOfferDetails>): String {
        // Every pricing phase of every offer is compared. Because the comparison is strict, the
        // first offer wins on a tie, and a free phase at 0 micros beats any paid phase. For
        // example, offer A with phases [0, 9990000] is chosen over offer B with [4990000].
        var offerToken = ""
        var leastPricedOffer: SubscriptionOfferDetails
        var lowestPrice = Long.MAX_VALUE

        if (offerDetails.isNotEmpty()) {
            for (offer in offerDetails) {
                for (price in offer.pricingPhases.pricingPhaseList) {
                    if (price.priceAmountMicros < lowestPrice) {
                        lowestPrice = price.priceAmountMicros
                        leastPricedOffer = offer
                        offerToken = leastPricedOffer.offerToken
                    }
                }
            }
        }
        return offerToken
    }

    /**
     * Returns the formatted price of the cheapest phase costing at least 1 micro, so free trial
     * phases are skipped. For example, phases [0, 9990000 "$9.99"] and [4990000 "$4.99"] give
     * "$4.99". The result is "Unavailable" when the offers are null or empty, or when no offer has
     * a paid phase.
     */
    fun getLowestNonTrialProductPrice(productDetails: ProductDetails): String {
        val subscriptionOfferDetailsList: List<SubscriptionOfferDetails>? =
        productDetails.subscriptionOfferDetails
        var lowestNonTrialFormattedPrice = "Unavailable"
        if (subscriptionOfferDetailsList != null && !subscriptionOfferDetailsList.isEmpty()) {
                var lowestNonTrialPrice = Long.MAX_VALUE
                for (subscriptionOfferDetails in subscriptionOfferDetailsList) {
                    for (pricingPhase in subscriptionOfferDetails.pricingPhases.pricingPhaseList) {
                        if (pricingPhase.priceAmountMicros >= 1 && pricingPhase.priceAmountMicros < lowestNonTrialPrice) {
                            lowestNonTrialPrice = pricingPhase.priceAmountMicros
                            lowestNonTrialFormattedPrice = pricingPhase.formattedPrice
                        }
                    }
                }
        }
        return lowestNonTrialFormattedPrice
    }

    override fun onResume(owner: LifecycleOwner) {
        // Purchases are refreshed on resume only when billing is supported and setup has finished,
        // so a resume that comes before setup completes skips the query.
        if (billingClientLifecycle.isBillingSupport) {
            if (billingClientLifecycle.isBillingSetupFinish) {
                billingClientLifecycle.queryPurchase()
            }
        }
    }


    override fun onDestroy(owner: LifecycleOwner) {
        // Forwards the owner's destroy event to the client.
        billingClientLifecycle.onDestroy(owner)
    }


}
