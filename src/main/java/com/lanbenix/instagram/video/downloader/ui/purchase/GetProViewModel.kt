/*
 * Keeps the selected plan identifier as observable LiveData, starting at "pro_monthly" until
 * setItemChecked replaces it.
 */
package com.lanbenix.instagram.video.downloader.ui.purchase

import androidx.lifecycle.MutableLiveData
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BaseViewModel

class GetProViewModel(input: BaseInput) : BaseViewModel(input) {
    private val _checked = MutableLiveData<String>("pro_monthly")

    val itemChecked: MutableLiveData<String>
        get() = _checked

    /**
     * Setting value must happen on the main thread; background callers need postValue.
     */
    fun setItemChecked(item: String) {
        _checked.value = item
    }

}
