/*
 * Holds two LiveData flags for detail screens: whether the device is online and whether the
 * content is downloaded. Observers get read-only views, and the boolean getters give synchronous
 * answers for checks such as the playback gate in BaseContentDetailsActivity. It also builds a
 * database helper from the application for subclasses.
 */
package com.lanbenix.instagram.video.downloader.ui.details.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BaseViewModel
import com.lanbenix.instagram.video.downloader.db.AppDBHelper

abstract class BaseContentDetailsViewModel(
    private val baseInput: BaseInput.BaseDetailsInput,
) : BaseViewModel(baseInput) {

    protected val dbHelper = AppDBHelper(baseInput.baseApplication)

    /**
     * The defaults are "not downloaded" and "connected", so playback is allowed until a network
     * callback reports a loss.
     */
    private val _isContentDownloaded = MutableLiveData(false)
    private val _isInternetConnected = MutableLiveData(true)

    val isInternetConnected: LiveData<Boolean> = _isInternetConnected

    val isContentDownloaded: LiveData<Boolean> = _isContentDownloaded

    fun setInternetConnected(isConnected: Boolean) {
        _isInternetConnected.value = isConnected
    }

    fun setContentDownloaded(isDownloaded: Boolean) {
        _isContentDownloaded.value = isDownloaded
    }

    /**
     * Comparing with == true treats a null value as false.
     */
    fun isInternetConnectedValue() = _isInternetConnected.value == true

    fun isContentDownloadedValue() = _isContentDownloaded.value == true
}
