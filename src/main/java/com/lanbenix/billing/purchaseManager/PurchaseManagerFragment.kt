/*
 * Lists the user's purchases taken from BillingCache once the host activity reports that billing
 * setup succeeded. The host must implement PurchaseManagerFragmentListener, which supplies the
 * setup event, the subscription product IDs and an Rx Single for product details. On success the
 * purchased, pending and unspecified purchases are merged and sorted newest first. They are then
 * split into subscription and in-app product IDs, and two chained detail queries fill one list
 * before the adapter is refreshed. Until then the list stays hidden behind a progress bar, and a
 * button opens the Play Store subscription page.
 */
package com.lanbenix.billing.purchaseManager

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.billing.BillingCache
import com.lanbenix.billing.R
import com.lanbenix.billing.SingleLiveEvent
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable

class PurchaseManagerFragment : Fragment() {

    /**
     * This is set only when the attached context implements the interface. Otherwise onViewCreated
     * skips all loading and the spinner stays visible.
     */
    private var listener: PurchaseManagerFragmentListener? = null
    private lateinit var rvPurchase: RecyclerView
    private lateinit var purchaseAdapter: PurchaseManagerAdapter
    private lateinit var progressBar: ProgressBar
    /**
     * The button in initView opens this address with ACTION_VIEW.
     */
    val PLAY_STORE_SUBSCRIPTION_URL =
        "https://play.google.com/store/account/subscriptions"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PurchaseManagerFragmentListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_purchase_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // With no listener the view keeps the loading state that initView set.
        listener?.let {
            val isBillingSetupSuccess = it.isBillingSetupSuccess()

            // The observer is bound to the view lifecycle. Every true emission rebuilds the list
            // from the cache and repeats both queries.
            isBillingSetupSuccess.observe(viewLifecycleOwner) { success ->
                if (success) {
                    val purchaseList = mutableListOf<Purchase>()
                    purchaseList.addAll(BillingCache.instance.getPurchase())
                    purchaseList.addAll(BillingCache.instance.getPendingPurchase())
                    purchaseList.addAll(BillingCache.instance.getUnspecifiedPurchase())

                    // Purchases are sorted by purchaseTime with the newest first, so times 300,
                    // 100 and 200 come out as 300, 200, 100.
                    if (purchaseList.size > 1) {
                        purchaseList.sortByDescending { p ->
                            p.purchaseTime
                        }
                    }

                    // get a list of subscription and pass it to get product details for subscription
                    val subscriptionProducts = it.getSubscriptionProducts()
                    // Only the first product ID of each purchase is used to classify it and to
                    // query details.
                    val subsPurchaseList =
                        purchaseList.filter { p -> subscriptionProducts.contains(p.products[0]) }
                    // If two purchases share a product, its ID appears twice in this list.
                    val subsProducts = subsPurchaseList.map { p -> p.products[0] }

                    // filter the leftover data to get a list of in app purchase and pass it to get product details for in app
                    val inAppProducts = purchaseList.filter { p ->
                        subsProducts.contains(p.products[0]).not()
                    }.map { p -> p.products[0] }

                    // This single accumulator is shared by the flatMap and the observer.
                    // Subscription details go in first and in-app details are appended afterwards.
                    val purchaseAndProductDetails = mutableListOf<ProductDetails>()
                    // The in-app query starts only after the subscription query succeeds. If the
                    // first query fails, the second never runs and onError fires.
                    it.getProductDetails(subsProducts, BillingClient.ProductType.SUBS)
                        .flatMap { subsProductList ->
                            purchaseAndProductDetails.addAll(subsProductList)
                            it.getProductDetails(inAppProducts, BillingClient.ProductType.INAPP)
                        }.subscribe(object : SingleObserver<List<ProductDetails>> {
                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onSuccess(t: List<ProductDetails>) {
                                // At this point the list holds subscription details followed by
                                // in-app details.
                                purchaseAndProductDetails.addAll(t)

                                purchaseAdapter.purchaseList = purchaseList
                                purchaseAdapter.productDetails = purchaseAndProductDetails
                                purchaseAdapter.notifyDataSetChanged()
                                rvPurchase.visibility = View.VISIBLE
                                progressBar.visibility = View.INVISIBLE
                            }

                            // The rows are still shown with whatever details were gathered. If the
                            // subscription query failed the list is empty and rows show only index
                            // and status; if only the in-app query failed the subscription details
                            // remain.
                            override fun onError(e: Throwable) {
                                purchaseAdapter.purchaseList = purchaseList
                                purchaseAdapter.productDetails = purchaseAndProductDetails
                                purchaseAdapter.notifyDataSetChanged()
                                rvPurchase.visibility = View.VISIBLE
                                progressBar.visibility = View.INVISIBLE
                            }
                        })
                } else {
                    // show loading
                    rvPurchase.visibility = View.INVISIBLE
                    // A false emission hides the list again, even if it was shown before.
                    progressBar.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun init() {
    }

    private fun initView(view: View) {
        rvPurchase = view.findViewById(R.id.rvPurchase)
        // Rows are laid out vertically, top to bottom, with no reversal.
        rvPurchase.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        purchaseAdapter = PurchaseManagerAdapter()
        rvPurchase.adapter = purchaseAdapter

        progressBar = view.findViewById(R.id.progress_bar)

        // The initial state is loading: the list is hidden and the progress bar is shown until the
        // setup event reports true.
        rvPurchase.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE

        val btnOpenGooglePlay = view.findViewById<Button>(R.id.btnOpenGooglePlay)
        btnOpenGooglePlay.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(PLAY_STORE_SUBSCRIPTION_URL)
            }
            startActivity(intent)
        }
    }

    companion object {
        fun newInstance() = PurchaseManagerFragment()
    }

    /**
     * The host activity implements this contract; it is picked up in onAttach.
     */
    interface PurchaseManagerFragmentListener {
        fun getSubscriptionProducts(): List<String>
        /**
         * Observed in onViewCreated, where true triggers the load and false shows the spinner.
         */
        fun isBillingSetupSuccess(): SingleLiveEvent<Boolean>

        /**
         * Returns a Single that emits the details for the given IDs of one product type, either
         * SUBS or INAPP.
         */
        fun getProductDetails(
            productIds: List<String>,
            productType: String
        ): Single<List<ProductDetails>>
    }
}
