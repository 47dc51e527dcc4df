package com.lanbenix.instagram.video.downloader.ui.purchase

import androidx.activity.viewModels
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.adsmodule.AdsConstant
import com.lanbenix.billing.billing.BillingActivityLifeCycle
import com.lanbenix.billing.sharepref.BillingPreferenceUtil
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseBillingActivity
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.databinding.ActivityProSubscribeBinding
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.extension.showToast

/**
 * Shows the monthly and yearly plans with their Play prices. The checked plan is bought with the
 * subscribe button; a purchase that goes through shows the success page, and the pro state is
 * stored again from the purchases Play reports.
 */
class GetProActivity : BaseBillingActivity<ActivityProSubscribeBinding, GetProViewModel>() {

    override val lazyBinding: Lazy<ActivityProSubscribeBinding>
        get() = lazy { ActivityProSubscribeBinding.inflate(layoutInflater) }
    override val lazyViewModel: Lazy<GetProViewModel>
        get() = viewModels { ViewModelProviderFactory(BaseInput.GetProInput(application)) }

    /**
     * Plan details by product id, once Play has answered.
     */
    private val plans = mutableMapOf<String, ProductDetails>()

    override fun permissionGranted() {}

    override fun setupInit() {
        super.setupInit()
        initListener()
        viewModel.itemChecked.observe(this) { showChecked(it) }
        // Prices load once billing is set up; until then the loading layer is shown.
        binding.progress.root.setVisible(true)
        initPurchase()
    }

    private fun initListener() {
        binding.apply {
            btnClose.setOnClickListener { finish() }
            ctMonthly.setOnClickListener { viewModel.setItemChecked(PURCHASE_MONTHLY_ID) }
            rbMonthly.setOnClickListener { viewModel.setItemChecked(PURCHASE_MONTHLY_ID) }
            ctYearly.setOnClickListener { viewModel.setItemChecked(PURCHASE_YEARLY_ID) }
            rbYearly.setOnClickListener { viewModel.setItemChecked(PURCHASE_YEARLY_ID) }
            btnSubscribe.setOnClickListener { buy() }
            btnOk.setOnClickListener { finish() }
        }
    }

    private fun showChecked(productId: String) {
        binding.apply {
            rbMonthly.isChecked = productId == PURCHASE_MONTHLY_ID
            rbYearly.isChecked = productId == PURCHASE_YEARLY_ID
            ctMonthly.setBackgroundResource(
                if (rbMonthly.isChecked) R.drawable.bg_item_price_selected else R.drawable.bg_item_price_unselected
            )
            ctYearly.setBackgroundResource(
                if (rbYearly.isChecked) R.drawable.bg_item_price_selected else R.drawable.bg_item_price_unselected
            )
            // A plan with a free trial starts with it.
            btnSubscribe.setText(if (getFreeTrialDays(productId) > 0) R.string.try_for_free else R.string.subscribe)
        }
    }

    override fun onBillingSetupSuccess() {
        subscription.add(
            getProductDetails(subscriptionProductList, BillingClient.ProductType.SUBS)
                .doFinally { binding.progress.root.setVisible(false) }
                .subscribe({ details ->
                    details.forEach { plans[it.productId] = it }
                    binding.tvPriceMonthly.text = getPriceText(plans[PURCHASE_MONTHLY_ID])
                    binding.tvPriceYearly.text = getPriceText(plans[PURCHASE_YEARLY_ID])
                    viewModel.itemChecked.value?.let { showChecked(it) }
                }, {
                    showToast(R.string.purchase_error)
                })
        )
    }

    override fun onBillingSetupFailed(error: Int, errorMsg: String) {
        binding.progress.root.setVisible(false)
        showToast(R.string.purchase_error)
    }

    /**
     * The purchases are queried again after a flow ends, so the pro state follows what Play holds.
     */
    override fun onValidPurchaseUpdate(validPurchases: List<Purchase>) {
        BillingPreferenceUtil.setPro(this, isPro())
        AdsConstant.isNeverShow = isPro()
    }

    private fun buy() {
        // Nothing to buy until Play has answered with the plan's details.
        val productDetails = plans[viewModel.itemChecked.value] ?: return
        purchase(productDetails, object : BillingActivityLifeCycle.PurchaseResultCallback {
            override fun onPurchaseComplete(billingResult: BillingResult, purchases: List<Purchase>) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                    purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                ) {
                    binding.layoutGetPremium.setVisible(false)
                    binding.layoutGetPremiumSuccess.setVisible(true)
                } else if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                    showToast(R.string.purchase_error_note)
                }
            }

            override fun onTrial() {}
        })
    }
}
