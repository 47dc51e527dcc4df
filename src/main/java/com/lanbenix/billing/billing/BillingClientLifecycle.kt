/*
 * One BillingClient, with this object as its purchase and connection listener, carries every call.
 * A finished setup records the support flags and, on OK, fetches purchases. Each later purchase
 * fetch also ends in onPurchases. Product details and consumption are RxJava Singles and
 * Completables that wrap the async callbacks. Results go out through postValue, which may be
 * called from any thread.
 */
package com.lanbenix.billing.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.lanbenix.billing.BillingCache
import com.lanbenix.billing.SingleLiveEvent
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Holds the BillingClient for one activity: connects in onCreate, ends the connection in
 * onDestroy, and publishes setup, purchases and product details as LiveData. Purchases and
 * product details are also written to BillingCache, which the pro check reads.
 */
class BillingClientLifecycle(private val application: Application) : DefaultLifecycleObserver,
    PurchasesUpdatedListener, BillingClientStateListener {

    /** How a purchase flow ended; purchase is empty when nothing was bought. */
    class PurchaseUpdateEvent(val billingResult: BillingResult, val purchase: List<Purchase>)

    /**
     * Holds the latest PURCHASED list and replays it to each new observer, unlike
     * validPurchaseUpdateEvent, which delivers the same list once.
     */
    val validPurchases = MutableLiveData<List<Purchase>>()
    val pendingPurchase = MutableLiveData<List<Purchase>>()
    /**
     * Keyed by productId and built from in-app and subscription details together. An id present in
     * both lists keeps the later entry, the subscription one.
     */
    val productsWithProductDetails = MutableLiveData<Map<String, ProductDetails>>()

    val onPurchaseUpdateEvent = SingleLiveEvent<PurchaseUpdateEvent>()
    val validPurchaseUpdateEvent = SingleLiveEvent<List<Purchase>>()
    val onBillingSetupFinished = SingleLiveEvent<BillingResult>()
    val onBillingServiceConnected = SingleLiveEvent<Unit>()
    val onBillingServiceDisconnect = SingleLiveEvent<Unit>()

    /** Response code of the last setup; -1 until setup finishes. */
    var billingSetupCode = -1
        private set
    /**
     * onBillingServiceDisconnected leaves these flags unchanged, so they describe the last
     * finished setup until the next one finishes.
     */
    var isBillingSupport = false
        private set
    var isBillingSetupFinish = false
        private set
    /**
     * queryPurchase reads this flag to decide whether to query subscriptions. It stays false until
     * a setup answers OK.
     */
    var isSubscriptionSupported = false
        private set

    val compositeDisposable = CompositeDisposable()

    /**
     * enablePendingPurchases lets purchases in PENDING state come back, and onPurchases routes
     * them to pendingPurchase.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    override fun onCreate(owner: LifecycleOwner) {
        connectToPlayBillingService()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        compositeDisposable.clear()
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    fun connectToPlayBillingService() {
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        billingSetupCode = billingResult.responseCode
        isBillingSupport = billingResult.responseCode == BillingClient.BillingResponseCode.OK
        isBillingSetupFinish = true
        // On a code other than OK, no connected event is posted and no purchases are queried.
        // isBillingSupport becomes false, while isSubscriptionSupported keeps its earlier value.
        if (isBillingSupport) {
            isSubscriptionSupported = billingClient.isFeatureSupported(
                BillingClient.FeatureType.SUBSCRIPTIONS
            ).responseCode == BillingClient.BillingResponseCode.OK
            onBillingServiceConnected.postValue(Unit)
            queryPurchase()
        }
        onBillingSetupFinished.postValue(billingResult)
    }

    override fun onBillingServiceDisconnected() {
        onBillingServiceDisconnect.postValue(Unit)
    }

    /** A finished flow is reported as is; after a successful one the purchases are queried again. */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // A null list is passed on as empty, so the event never holds null.
        onPurchaseUpdateEvent.postValue(PurchaseUpdateEvent(billingResult, purchases ?: emptyList()))
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            queryPurchase()
        }
    }

    /**
     * Queries in-app purchases, and subscriptions where supported, then splits them by state into
     * BillingCache and the purchase LiveData.
     */
    fun queryPurchase() {
        // The subscription query starts inside the in-app callback, so both lists reach
        // onPurchases merged, once. If either query fails, no update is made at all.
        queryPurchases(BillingClient.ProductType.INAPP) { inApps ->
            if (isSubscriptionSupported) {
                queryPurchases(BillingClient.ProductType.SUBS) { subs -> onPurchases(inApps + subs) }
            } else {
                onPurchases(inApps)
            }
        }
    }

    private fun queryPurchases(productType: String, onResult: (List<Purchase>) -> Unit) {
        val params = QueryPurchasesParams.newBuilder().setProductType(productType).build()
        billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // A code other than OK drops the result: nothing is posted, and the cache keeps
                // its previous purchases.
                onResult(purchases)
            }
        }
    }

    /**
     * Example: one PURCHASED in-app purchase and one PENDING subscription give valid = [in-app]
     * and pending = [subscription].
     */
    private fun onPurchases(purchases: List<Purchase>) {
        val valid = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        val pending = purchases.filter { it.purchaseState == Purchase.PurchaseState.PENDING }
        BillingCache.instance.setPurchases(valid)
        BillingCache.instance.setPendingPurchase(pending)
        BillingCache.instance.setUnspecifiedPurchase(
            purchases.filter { it.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE }
        )
        validPurchases.postValue(valid)
        pendingPurchase.postValue(pending)
        // Posted after the cache is written, so an observer of this event reads a cache that
        // already holds the new lists.
        validPurchaseUpdateEvent.postValue(valid)
    }

    /** Queries both lists and completes once their details are cached and published. */
    fun queryProductDetails(inAppProductIds: List<String>, subsProductIds: List<String>): Completable =
        Single.zip(
            queryProductDetails(inAppProductIds, BillingClient.ProductType.INAPP),
            queryProductDetails(subsProductIds, BillingClient.ProductType.SUBS)
        ) { inApps, subs -> inApps + subs }
            .doOnSuccess { details -> productsWithProductDetails.postValue(details.associateBy { it.productId }) }
            .ignoreElement()

    /** Fails when Play doesn't know the product. */
    fun queryProductDetails(productId: String, productType: String): Single<ProductDetails> =
        queryProductDetails(listOf(productId), productType)
            .map { details -> details.first { it.productId == productId } }

    /** Details of the products Play knows among productIds; each is added to BillingCache. */
    fun queryProductDetails(productIds: List<String>, productType: String): Single<List<ProductDetails>> {
        // An empty list answers at once without calling Play, which lets the two-list query zip an
        // empty in-app or subscription list.
        if (productIds.isEmpty()) return Single.just(emptyList())
        val products = productIds.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        // The query runs on subscription, so each subscriber sends its own request. A code other
        // than OK becomes a BillingException and, through zip, also fails the two-list query.
        return Single.create { emitter ->
            billingClient.queryProductDetailsAsync(params) { billingResult, productDetails ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    BillingCache.instance.addProductDetails(productDetails)
                    emitter.onSuccess(productDetails)
                } else {
                    emitter.onError(BillingException(billingResult))
                }
            }
        }
    }

    /** The flow's end arrives in onPurchasesUpdated; a flow that can't start is reported the same way. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams) {
        val billingResult = billingClient.launchBillingFlow(activity, params)
        // Example: a refused start such as ITEM_ALREADY_OWNED arrives as a PurchaseUpdateEvent
        // with an empty purchase list, the same shape a failed flow gets.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            onPurchaseUpdateEvent.postValue(PurchaseUpdateEvent(billingResult, emptyList()))
        }
    }

    /** Consumes every cached valid purchase, then queries the purchases again. */
    fun consumeAllPurchaseProduct(): Completable =
        Completable.merge(BillingCache.instance.getPurchase().toList().map { consume(it) })
            .doOnComplete { queryPurchase() }

    /**
     * Completes only on OK. Merge fails on the first error, so queryPurchase then does not run.
     * With no cached purchases, merge completes at once and only the requery happens.
     */
    private fun consume(purchase: Purchase): Completable = Completable.create { emitter ->
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.consumeAsync(params) { billingResult, _ ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                emitter.onComplete()
            } else {
                emitter.onError(BillingException(billingResult))
            }
        }
    }

    /** A billing call that answered with a code other than OK. */
    class BillingException(billingResult: BillingResult) :
        Exception("Billing response ${billingResult.responseCode}: ${billingResult.debugMessage}")
}
