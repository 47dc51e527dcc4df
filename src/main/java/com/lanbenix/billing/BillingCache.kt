/*
 * Holds process-wide, in-memory billing state: confirmed, pending and unspecified purchases in
 * three separate lists, plus product details keyed by product ID. One shared instance is reached
 * through instance. Callers fill it with the set and add methods and query it with isPurchase,
 * isPending and getProductDetails. The collections are plain mutable lists and a map with no
 * locking of their own.
 */
package com.lanbenix.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

class BillingCache {
    companion object {
        @Volatile
        private var INSTANCE: BillingCache? = null

        /**
         * Double-checked locking: the volatile read skips the lock once INSTANCE is set. The
         * second null check inside synchronized stops two threads that both saw null from creating
         * two instances.
         */
        @JvmStatic
        val instance: BillingCache
            get() {
                return INSTANCE ?: synchronized(BillingCache::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = BillingCache()
                    }
                    INSTANCE!!
                }
            }
    }

    private val purchases: MutableList<Purchase> = mutableListOf()
    private var productDetails: MutableMap<String, ProductDetails> = mutableMapOf()
    private val pendingPurchase: MutableList<Purchase> = mutableListOf()
    private val unspecifiedPurchase: MutableList<Purchase> = mutableListOf()

    fun setPurchases(data: List<Purchase>) {
        this.purchases.clear()
        this.purchases.addAll(data)
    }

    /**
     * Returns the internal list itself, not a copy, so a caller's changes to it change the cache.
     */
    fun getPurchase() = this.purchases

    fun addPurchase(purchase: Purchase) = this.purchases.add(purchase)

    fun addPurchase(data: List<Purchase>) = this.purchases.addAll(data)

    fun setPendingPurchase(data: List<Purchase>) {
        this.pendingPurchase.clear()
        this.pendingPurchase.addAll(data)
    }

    fun getPendingPurchase() = this.pendingPurchase

    fun addPendingPurchase(purchase: Purchase) = this.pendingPurchase.add(purchase)

    fun setUnspecifiedPurchase(data: List<Purchase>) {
        this.unspecifiedPurchase.clear()
        this.unspecifiedPurchase.addAll(data)
    }

    fun addUnspecifiedPurchase(vararg data: Purchase) {
        this.unspecifiedPurchase.addAll(data)
    }

    fun getUnspecifiedPurchase() = this.unspecifiedPurchase

    fun clearUnspecifiedPurchase() = this.unspecifiedPurchase.clear()

    /**
     * Keeps the given map object itself rather than a copy, so later addProductDetails calls write
     * into the caller's map. The same map is returned.
     */
    fun setProductDetails(productDetails: Map<String, ProductDetails>) =
        (productDetails as MutableMap<String, ProductDetails>).also {
            this.productDetails = it
        }

    fun addProductDetails(key: String, productDetail: ProductDetails) {
        this.productDetails[key] = productDetail
    }

    /**
     * Keys by productId, so a detail with an existing ID replaces the earlier one.
     */
    fun addProductDetails(productDetail: ProductDetails) {
        this.productDetails[productDetail.productId] = productDetail
    }

    fun addProductDetails(data: List<ProductDetails>) {
        data.forEach {
            this.productDetails[it.productId] = it
        }
    }

    /**
     * True if any cached purchase lists productId among its products, since one purchase can cover
     * several products. Returns false when the list is empty.
     */
    fun isPurchase(productId: String): Boolean {
        return this.purchases.any { it.products.contains(productId) }
    }

    fun isPending(productId: String): Boolean {
        return this.pendingPurchase.any { it.products.contains(productId) }
    }


    fun getProductDetails(productId: String): ProductDetails? = this.productDetails[productId]

    fun clearPendingPurchase() = this.pendingPurchase.clear()
}
