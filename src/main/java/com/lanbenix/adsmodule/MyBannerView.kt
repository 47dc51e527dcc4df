/*
 * Builds one banner view at a time and keeps its destroy call in destroyAd. A failed AdMob request
 * starts the next request from its own listener, and the Facebook banner ends the chain. Leaving
 * the window releases the current banner, and coming back restarts the chain.
 */
package com.lanbenix.adsmodule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.facebook.ads.Ad
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * Banner slot of the detail screens, its height chosen in XML with my_banner_size (banner_50dp
 * when unset). It requests a banner in the order of AdsConstant.BannerId and hides once the last
 * request fails. With ads off or no network it requests none and stays hidden, as
 * MySmallNativeView does.
 */
class MyBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the loaded banner. It is null when the slot was hidden at construction, so showBanner
     * then does nothing.
     */
    private var adsContent: FrameLayout? = null
    private var bannerHeight = 0
    /**
     * Destroys the most recently built banner. Each load replaces it, and onDetachedFromWindow
     * clears it.
     */
    private var destroyAd: (() -> Unit)? = null
    private var adReleased = false

    init {
        if (!AdsConstant.isNeverShow && AdsUtils.isNetworkAvailable(context)) {
            adsContent = inflate(context, R.layout.amd_layout_my_banner, this).findViewById(R.id.adsContent)
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyBannerView)
            bannerHeight = typedArray.getDimensionPixelSize(
                R.styleable.MyBannerView_my_banner_size,
                resources.getDimensionPixelSize(R.dimen.banner_50dp)
            )
            typedArray.recycle()
            loadAdmobBanner(AdsConstant.BannerId.BANNER_ADMOB_1)
        } else {
            visibility = GONE
        }
    }

    private fun loadAdmobBanner(bannerId: AdsConstant.BannerId) {
        val adView = AdView(context)
        destroyAd = { adView.destroy() }
        // AdSize takes dp, so the pixel height is divided by density and truncated. For example,
        // 150 px at density 3.0 gives 50 dp, and 131 px at 2.625 gives 49.
        adView.setAdSize(AdSize(AdSize.FULL_WIDTH, (bannerHeight / resources.displayMetrics.density).toInt()))
        adView.setAdUnitId(AdsConstant.getBannerId(context, bannerId))
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                showBanner(adView)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // ADMOB_1 falls back to ADMOB_2 and ADMOB_2 to ADMOB_3. Any other id, ADMOB_3
                // included, falls back to the Facebook banner.
                when (bannerId) {
                    AdsConstant.BannerId.BANNER_ADMOB_1 -> loadAdmobBanner(AdsConstant.BannerId.BANNER_ADMOB_2)
                    AdsConstant.BannerId.BANNER_ADMOB_2 -> loadAdmobBanner(AdsConstant.BannerId.BANNER_ADMOB_3)
                    else -> loadFacebookBanner()
                }
            }
        })
        adView.loadAd(AdRequest.Builder().build())
    }

    private fun loadFacebookBanner() {
        // There are only two heights here: a slot at least banner_90dp tall gets 90, and any
        // shorter slot, for example 60 dp, gets 50.
        val adSize = if (bannerHeight >= resources.getDimensionPixelSize(R.dimen.banner_90dp)) {
            com.facebook.ads.AdSize.BANNER_HEIGHT_90
        } else {
            com.facebook.ads.AdSize.BANNER_HEIGHT_50
        }
        val adView = com.facebook.ads.AdView(context, AdsConstant.getBannerId(context, AdsConstant.BannerId.BANNER_FAN_1), adSize)
        destroyAd = { adView.destroy() }
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(object : com.facebook.ads.AdListener {
            override fun onError(ad: Ad, adError: com.facebook.ads.AdError) {
                // The last request failed, so the slot takes no space.
                visibility = GONE
            }

            override fun onAdLoaded(ad: Ad) {
                showBanner(adView)
            }

            override fun onAdClicked(ad: Ad) {}

            override fun onLoggingImpression(ad: Ad) {}
        }).build())
    }

    private fun showBanner(adView: View) {
        // Removes any banner already shown before adding the new one, so the slot holds at most
        // one child.
        adsContent?.removeAllViews()
        adsContent?.addView(adView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only a slot that released a banner reloads, since a slot hidden at construction never
        // sets adReleased. The chain restarts at ADMOB_1, and the slot is shown even if the
        // Facebook error had hidden it.
        if (adReleased) {
            adReleased = false
            visibility = VISIBLE
            loadAdmobBanner(AdsConstant.BannerId.BANNER_ADMOB_1)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroyAd?.let {
            // Cleared first, so a second detach releases nothing. The view leaves the slot before
            // it is destroyed.
            destroyAd = null
            adsContent?.removeAllViews()
            it()
            adReleased = true
        }
    }
}
