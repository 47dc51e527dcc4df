/*
 * Reports connectivity from the active network's capabilities; no active network or no
 * capabilities gives false.
 */
package com.lanbenix.instagram.video.downloader.util

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {
    fun isNetworkAvailable(connectivityManager: ConnectivityManager): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun isWifiAvailable(connectivityManager: ConnectivityManager): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // Wi-Fi counts only when it also advertises the internet capability, which does not mean
        // the connection has been validated.
        return if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) false
        else capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
