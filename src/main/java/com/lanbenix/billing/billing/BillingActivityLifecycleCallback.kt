package com.lanbenix.billing.billing

import com.android.billingclient.api.Purchase

/**
 * What BillingActivityLifeCycle reports to its activity, and the product ids it asks the activity
 * for once billing is set up.
 */
interface BillingActivityLifecycleCallback {
    /** In-app (one-time) product ids whose details are queried after setup. */
    val inAppProductList: List<String>

    /** Subscription product ids whose details are queried after setup. */
    val subscriptionProductList: List<String>

    /** Attaches the billing lifecycle to the activity, which starts the connection. */
    fun initPurchase()

    fun onBillingServiceConnected()

    fun onBillingServiceDisconnected()

    /** Setup finished OK and the product details of both lists are cached. */
    fun onBillingSetupSuccess()

    fun onBillingSetupFailed(error: Int, errorMsg: String)

    /** The purchases in state PURCHASED, after each purchases query. */
    fun onValidPurchaseUpdate(validPurchases: List<Purchase>)
}
