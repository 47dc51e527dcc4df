/*
 * Holds the launch screen until the splash view model's timer ends, then tries an app-open ad and
 * moves on to MainActivity. setupInit sets up ads, sets the ad-suppression flag from the stored
 * pro state, starts purchase setup and subscribes to the finish signal. When billing connects,
 * onBillingSetupSuccess refreshes both the stored pro state and that flag.
 */
package com.lanbenix.instagram.video.downloader.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.asLiveData
import com.lanbenix.adsmodule.AdsConstant
import com.lanbenix.adsmodule.AdsUtils
import com.lanbenix.adsmodule.AppOpenUtil
import com.lanbenix.billing.billing.BillingActivityLifecycleCallback
import com.lanbenix.billing.sharepref.BillingPreferenceUtil
import com.lanbenix.instagram.video.downloader.base.BaseBillingActivity
import com.lanbenix.instagram.video.downloader.databinding.ActivitySplashBinding
import com.lanbenix.instagram.video.downloader.ui.main.MainActivity
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.versioncontrol.AppVersionUtil

class SplashActivity :
    BaseBillingActivity<ActivitySplashBinding, SplashViewModel>(),
    BillingActivityLifecycleCallback {

    private var isFirstTime = true

    override val lazyBinding: Lazy<ActivitySplashBinding>
        get() = lazy {
            ActivitySplashBinding.inflate(layoutInflater)
        }
    override val lazyViewModel: Lazy<SplashViewModel>
        get() = viewModels()

    override fun permissionGranted() {}

    /**
     * Registered as a property initializer so it exists before the activity starts; whatever
     * result comes back, the user continues to MainActivity.
     */
    private val getProLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            showMain()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        // The condition never turns false, so on Android 13 and above the system splash stays up
        // until showMain finishes this activity.
        if (AppUtils.isAndroid_TIRAMISU_AndAbove()) splashScreen.setKeepOnScreenCondition { true }
    }

    override fun setupInit() {
        super.setupInit()
        AdsUtils.init(applicationContext, false)
        // Set before the observer is attached so users already stored as pro skip the open ad.
        AdsConstant.isNeverShow = BillingPreferenceUtil.isPro(this)
        initView()
        observers()
        AppVersionUtil.debounceCheckForDeletedMediaFiles(application)
    }

    private fun initView() {
        initPurchase()
    }

    private fun observers() {
        // The flow starts out false, so only the later true emission leads on.
        viewModel.isFinish().asLiveData().observe(this) {
            if (it) {
                AppOpenUtil.getInstance().showOpenAds(this) {
                    // Guards against opening MainActivity twice if the ad callback runs more than
                    // once.
                    if (isFirstTime) {
                        isFirstTime = false
                        showMain()
                    }
                }
            }
        }
    }

    private fun showMain() {
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        finish()
    }

    override fun onBillingSetupSuccess() {
        // Persists the billing result so the next launch starts with the right ad-suppression
        // flag.
        BillingPreferenceUtil.setPro(this, isPro())
        AdsConstant.isNeverShow = isPro()
    }

    /**
     * Left empty, so the back button does nothing during the splash.
     */
    override fun onBackPressed() {}
}
