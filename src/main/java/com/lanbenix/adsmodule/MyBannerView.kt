package com.lanbenix.adsmodule

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Banner slot of the detail screens (size chosen in XML with my_banner_size). No banner ad is
 * served, so the slot hides itself and takes no space, as MySmallNativeView does once its last
 * request fails.
 */
class MyBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        visibility = GONE
    }
}
