/*
 * Base ViewModel that keeps the input it was built with and an RxJava CompositeDisposable.
 * Subclasses fill the disposable via addDisposables, and it is cleared when the ViewModel is
 * cleared. setRate writes the rate flag to the stored config from getBaseConfig and to the rate
 * LiveData together, so observers and saved settings stay in step.
 */
package com.lanbenix.instagram.video.downloader.base

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanbenix.instagram.video.downloader.extension.getBaseConfig
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

open class BaseViewModel(val inputData : BaseInput) : ViewModel() {

   protected var mRated = MutableLiveData<Boolean>()
    private val mIsShowRateReady = MutableLiveData<Boolean>()

    protected fun addDisposables(vararg ds: Disposable) {
        for (disposable in ds) {
            subscription.add(disposable)
        }
    }

    fun getRated() : MutableLiveData<Boolean> {
        return mRated
    }

    val isShowRateReady: LiveData<Boolean>
        get() = mIsShowRateReady

    /**
     * This reads false until a value has been set.
     */
    val ratedValue: Boolean
        get() = mRated.value ?: false

    fun setIsShowRateReady(isShow: Boolean) {
        mIsShowRateReady.value = isShow
    }

    protected val subscription = CompositeDisposable()

    fun setRate(context: Context, isRate: Boolean) {
        val baseConfig = context.getBaseConfig()
        baseConfig.isRate = isRate
        mRated.value = isRate
    }

    override fun onCleared() {
        super.onCleared()
        // clear() disposes every added subscription but leaves the container usable.
        subscription.clear()
    }
}
