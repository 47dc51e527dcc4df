/*
 * Thin view model over a BaseConfig built from the settings input's application. getMaxTask,
 * setMaxTask and isDownloadOnlyWifi read and write that config directly on each call and keep no
 * cached copy.
 */
package com.lanbenix.instagram.video.downloader.ui.download_settings

import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BaseViewModel
import com.lanbenix.instagram.video.downloader.helper.BaseConfig

class DownloadSettingsViewModel(private val input: BaseInput.SettingsInput) :
    BaseViewModel(input) {

    private val config = BaseConfig(input.application)

    fun getMaxTask() = config.maxDownloadTasks
    fun setMaxTask(value: Int) {
        config.maxDownloadTasks = value
    }

    var isDownloadOnlyWifi: Boolean
        get() = config.isDownloadOnlyByWifi
        set(value) {
            config.isDownloadOnlyByWifi = value
        }


}
