/*
 * Shows billing purchases as numbered rows, each paired with its product details so that a name,
 * price and type can be displayed. The fragment assigns purchaseList and productDetails and then
 * calls notifyDataSetChanged. onBindViewHolder finds the matching ProductDetails for a purchase
 * and passes both to the holder, along with a one-based index. The holder fills the text views,
 * colours the status by purchase state and alternates row backgrounds by index.
 */
package com.lanbenix.billing.purchaseManager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.billing.R
import kotlinx.android.synthetic.main.item_purchase.view.*

class PurchaseManagerAdapter : RecyclerView.Adapter<PurchaseManagerAdapter.PurchaseViewHolder>() {
    // The row count follows this list. Because the property is replaced without any notification,
    // the caller must call notifyDataSetChanged afterwards.
    var purchaseList: List<Purchase> = ArrayList()
    // This is a lookup pool that may lack entries for some purchases; those rows bind with null
    // details.
    var productDetails: List<ProductDetails> = ArrayList()

    override fun getItemCount(): Int {
        return purchaseList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseViewHolder {
        return PurchaseViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_purchase, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: PurchaseViewHolder, position: Int) {
        val purchase = purchaseList[position]
        // find product details based on product id
        val findProductDetails = productDetails.firstOrNull {
            purchaseList[position].products.contains(
                it.productId
            )
        }
        // One is added so that the first row shows "1"; the same value drives the background
        // striping.
        holder.bind(purchase, findProductDetails, position + 1)
    }

    class PurchaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(purchase: Purchase, productDetails: ProductDetails?, position: Int) {
            itemView.apply {
                tvIndex.text = position.toString()
                tvName.text = productDetails?.title
                tvPrice.text = getPrice(productDetails)
                tvType.text = productDetails?.productType

                // Any state other than the three listed falls through to the purchased label, and
                // the colour block below does the same.
                val res = when (purchase.purchaseState) {
                    Purchase.PurchaseState.PENDING -> R.string.pending
                    Purchase.PurchaseState.PURCHASED -> R.string.purchased
                    Purchase.PurchaseState.UNSPECIFIED_STATE -> R.string.unspecified_state
                    else -> R.string.purchased
                }
                tvStatus.text = resources.getString(res)
                val color = when (purchase.purchaseState) {
                    Purchase.PurchaseState.PENDING -> R.color.amber_500
                    Purchase.PurchaseState.PURCHASED -> R.color.green_success
                    Purchase.PurchaseState.UNSPECIFIED_STATE -> R.color.red_error
                    else -> R.color.green_success
                }
                tvStatus.setTextColor(
                    ContextCompat.getColor(
                        context,
                        color
                    )
                )

                // Parity is taken on the one-based index, so row 1 is white, row 2 is gray200, row
                // 3 is white, and so on.
                val backgroundColor = when (position % 2 == 0) {
                    true -> R.color.gray200
                    false -> R.color.white
                }
                itemView.setBackgroundResource(backgroundColor)
            }
        }

        private fun getPrice(productDetails: ProductDetails?): String {
            var price = ""
            // Only "inapp" products use the one-time offer price. Everything else, including null
            // details, takes the first subscription offer's first pricing phase. A missing value
            // anywhere along the safe-call chain yields "".
            if (productDetails?.productType == "inapp") {
                price = productDetails.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
            } else {
                price = productDetails?.subscriptionOfferDetails?.get(0)
                    ?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice ?: ""
            }
            return price
        }
    }
}
