/*
 * Holds one reel item and a show/hide flag for view info as LiveData, and reads saved posts by
 * short code from the app database. The reel is set only once, at construction.
 */
package com.lanbenix.instagram.video.downloader.ui.reel_detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BaseViewModel
import com.lanbenix.instagram.video.downloader.db.AppDatabase
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem

class ReelDetailViewModel(
    private val input: BaseInput.ReelDetailInput
) : BaseViewModel(input) {
    private val dbHelper = AppDatabase.getDatabase(input.application)

    private val _reel: MutableLiveData<MediaPagingItem> = MutableLiveData()
    private val _isShowViewInfo = MutableLiveData(true)

    init {
        // A null reel leaves the LiveData with no value, so its observers receive nothing.
        input.reel?.let { _reel.value = it }
    }

    /**
     * Each call returns the DAO's LiveData query for that short code.
     */
    fun getPostDownloaded(shortCode: String): LiveData<PostAndUserWithMedia> {
        return dbHelper.postDao.getPostWithMediaByPostShortCode(shortCode)
    }

    fun getIsShowViewInfo() = _isShowViewInfo

    fun setShowViewInfo(isShow: Boolean) {
        _isShowViewInfo.value = isShow
    }

    fun isShowViewInfo(): Boolean {
        // A missing value counts as false, though the flag starts as true.
        return _isShowViewInfo.value ?: false
    }

    fun getReel() = _reel

}
