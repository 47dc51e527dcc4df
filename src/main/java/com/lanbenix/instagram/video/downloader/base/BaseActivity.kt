package com.lanbenix.instagram.video.downloader.base

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBinding
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.extension.baseConfig
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.util.NetworkUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Base of every screen: the subclass supplies its binding and view model as Lazy values, this
 * class shows the binding's root and then calls setupInit. The subclass getters may build a new
 * Lazy on each read, so each is read once and kept.
 */
abstract class BaseActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {

    abstract val lazyBinding: Lazy<VB>
    abstract val lazyViewModel: Lazy<VM>

    val binding: VB by lazy { lazyBinding.value }
    val viewModel: VM by lazy { lazyViewModel.value }

    /**
     * Rx work bound to the screen; cleared in onDestroy.
     */
    protected val subscription = CompositeDisposable()

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private val connectivityManager: ConnectivityManager
        get() = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Runs once from onCreate, after setContentView(binding.root).
     */
    abstract fun setupInit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupInit()
    }

    override fun onDestroy() {
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        networkCallback = null
        subscription.clear()
        super.onDestroy()
    }

    fun isNetworkAvailable(): Boolean =
        NetworkUtils.isNetworkAvailable(connectivityManager)

    /**
     * A download may start only with a connection, and only over Wi-Fi when the download-only-by-
     * Wi-Fi setting is on. Otherwise says why with a toast and returns false.
     */
    fun checkNetworkReadyToDownload(): Boolean {
        if (!NetworkUtils.isNetworkAvailable(connectivityManager)) {
            showToast(R.string.network_not_connected_toast, Toast.LENGTH_LONG)
            return false
        }
        if (baseConfig.isDownloadOnlyByWifi && !NetworkUtils.isWifiAvailable(connectivityManager)) {
            showToast(R.string.wifi_not_connected, Toast.LENGTH_LONG)
            return false
        }
        return true
    }

    /**
     * Runs action when isConnected, else shows the not-connected toast.
     */
    fun onInternetConnected(isConnected: Boolean, action: () -> Unit) {
        if (isConnected) action() else showToast(R.string.network_not_connected_toast)
    }

    /**
     * Follows the default network until onDestroy. The callbacks come on a system thread, so
     * callers post UI work to the main thread. onAvailable also fires at once when connected.
     */
    fun listenNetworkChange(onAvailable: () -> Unit, onLost: () -> Unit) {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = onAvailable.invoke()
            override fun onLost(network: Network) = onLost.invoke()
        }
        connectivityManager.registerDefaultNetworkCallback(callback)
        networkCallback = callback
    }

    /**
     * Dark status bar icons, for light backgrounds.
     */
    fun makeStatusBarLight() {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    /**
     * Draws the content behind a transparent status bar and shows the system bars again if they
     * were hidden.
     */
    fun makeStatusBarTransparent() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Hidden until the user swipes from the edge, then it hides again by itself.
     */
    fun hideSystemStatusBar() = hideSystemBars(WindowInsetsCompat.Type.statusBars())

    fun hideNavigationBar() = hideSystemBars(WindowInsetsCompat.Type.navigationBars())

    private fun hideSystemBars(types: Int) {
        WindowCompat.getInsetsController(window, window.decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(types)
        }
    }

    /**
     * In pixels; 0 when the system defines no status bar height.
     */
    fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    fun isScreenInPortraitMode(): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * Switches between portrait and landscape; the chosen orientation then stays fixed.
     */
    fun rotateScreen() {
        requestedOrientation = if (isScreenInPortraitMode()) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
