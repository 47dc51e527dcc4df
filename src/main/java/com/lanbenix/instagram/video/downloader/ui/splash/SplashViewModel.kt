/*
 * Signals the splash screen to finish after a fixed delay, using a one-shot RxJava timer started
 * at construction that sets a StateFlow to true.
 */
package com.lanbenix.instagram.video.downloader.ui.splash

import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BaseViewModel
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.util.AppUtils
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow

class SplashViewModel : BaseViewModel(BaseInput.NoInput) {
    /**
     * One second on Android 13 and above, five seconds below.
     */
    private val timeFinish = if (AppUtils.isAndroid_TIRAMISU_AndAbove()) 1000L else 5000L
    private val isFinish = MutableStateFlow(false)

    init {
        Observable.timer(timeFinish, TimeUnit.MILLISECONDS)
            .observeOnUiThread().subscribe {
                isFinish.value = true
            }.run {
                // Handing the subscription to the base class lets it be disposed with the view
                // model.
                addDisposables(this)
            }
    }

    fun isFinish() = isFinish
}
