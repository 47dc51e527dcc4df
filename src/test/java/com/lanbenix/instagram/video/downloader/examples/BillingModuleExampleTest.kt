/*
 * Hosts the billing module's purchase list inside an app billing screen and checks three things:
 * product details, the empty purchase list and the store button. Host adapts BaseBillingActivity
 * to the fragment's listener interface. Its setupInit starts the purchase flow with initPurchase
 * and then adds PurchaseManagerFragment. When billing setup succeeds, onBillingSetupSuccess pushes
 * true into billingReady, which the fragment gets through isBillingSetupSuccess. The test then
 * queries subscription details, reads the list and loader visibility, and clicks the store button
 * to capture the intent it starts.
 */
package com.lanbenix.instagram.video.downloader.examples

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.lanbenix.billing.R
import com.lanbenix.billing.SingleLiveEvent
import com.lanbenix.billing.purchaseManager.PurchaseManagerFragment
import com.lanbenix.instagram.video.downloader.base.BaseBillingActivity
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BaseViewModel
import com.lanbenix.instagram.video.downloader.testing.AppHost
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The billing module's purchase list, hosted as a caller would: a billing screen of the app, whose
 * base class gives the subscription ids and product details and sets up the module's billing
 * lifecycle, hands them to PurchaseManagerFragment.
 */
@RunWith(RobolectricTestRunner::class)
class BillingModuleExampleTest {
    /**
     * Serves both as the billing activity and as the listener the fragment reports to.
     */
    class Host : BaseBillingActivity<ViewBinding, BaseViewModel>(), PurchaseManagerFragment.PurchaseManagerFragmentListener {
        /**
         * Holds the setup result that the fragment receives.
         */
        private val billingReady = SingleLiveEvent<Boolean>()
        /**
         * A bare FrameLayout is the screen's binding, because the fragment's own layout supplies
         * every view the test reads.
         */
        override val lazyBinding: Lazy<ViewBinding> get() = lazy { ViewBinding { FrameLayout(this) } }
        /**
         * A plain BaseViewModel built with the pro-screen input, enough for the base class.
         */
        override val lazyViewModel: Lazy<BaseViewModel> get() = lazy { BaseViewModel(BaseInput.GetProInput(application)) }

        override fun permissionGranted() {}
        /**
         * The base setup runs first, then initPurchase, and only then is the fragment added to the
         * content view.
         */
        override fun setupInit() {
            super.setupInit()
            initPurchase()
            supportFragmentManager.beginTransaction().add(android.R.id.content, PurchaseManagerFragment.newInstance()).commit()
        }
        override fun onBillingSetupSuccess() = billingReady.setValue(true)

        /**
         * Returns the base class's subscription id list unchanged.
         */
        override fun getSubscriptionProducts(): List<String> = subscriptionProductList
        override fun isBillingSetupSuccess() = billingReady
        /**
         * Made public only so the test can call the base class's product query directly.
         */
        public override fun getProductDetails(productIds: List<String>, productType: String) =
            super.getProductDetails(productIds, productType)
    }

    @Before
    fun setUp() = AppHost.setUp()

    @Test
    fun purchaseManagerListsThePurchasesAndOpensTheStoreSubscriptions() {
        val host = AppHost.launch(Host::class.java).get()
        var details = emptyList<ProductDetails>()
        // The query delivers asynchronously; details stays empty until the 300 ms idle lets the
        // result arrive.
        host.getProductDetails(host.getSubscriptionProducts(), BillingClient.ProductType.SUBS).subscribe { d -> details = d }
        AppHost.idle(300)
        println("Billing: the host's subscriptions: ${details.map { "${it.productId} ${it.title}" }}")
        // Both subscriptions must come back, in this order.
        assertEquals(listOf("Pro Monthly", "Pro Yearly"), details.map { it.title })

        // Billing set up: the loader gives way to the list, empty as Play (the stand-in) holds no purchase.
        val list = host.findViewById<RecyclerView>(R.id.rvPurchase)
        println("Billing: purchase list shown=${list.visibility == View.VISIBLE}, rows=${list.adapter!!.itemCount}")
        assertEquals(View.VISIBLE, list.visibility)
        // The loader is made INVISIBLE rather than GONE once billing is ready.
        assertEquals(View.INVISIBLE, host.findViewById<View>(R.id.progress_bar).visibility)
        assertEquals(0, list.adapter!!.itemCount)

        host.findViewById<View>(R.id.btnOpenGooglePlay).performClick()
        // nextStartedActivity removes and returns the intent the click started, so the intent can
        // be read without any real store opening.
        val store = shadowOf(host).nextStartedActivity
        println("Billing: the store button opens ${store.dataString}")
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The button opens the web page for managing store subscriptions, not a single product
        // page.
        assertEquals("https://play.google.com/store/account/subscriptions", store.dataString)
    }
}
