package com.lanbenix.adsmodule

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object AdsUtils {

    /**
     * Starts loading the app open ad and the interstitial chain, and the rewarded ad only when
     * isShowReward is true (see RewardAdsUtil.init). Call once, before the first screen shows ads.
     */
    @JvmStatic
    fun init(context: Context, isShowReward: Boolean) {
        AppOpenUtil.getInstance().init(context)
        InterstitialUtil.getInstance().init(context)
        RewardAdsUtil.getInstance().init(context, isShowReward)
    }

    /**
     * True when the active network has internet capability; no active network counts as offline.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
