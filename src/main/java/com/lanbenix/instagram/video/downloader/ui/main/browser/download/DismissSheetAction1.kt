package com.lanbenix.instagram.video.downloader.ui.main.browser.download

/**
 * Dismisses the given [MediaDownloadBottomSheet] when invoked.
 */
internal class DismissSheetAction1(private val sheet: MediaDownloadBottomSheet) : () -> Unit {
    /**
     * Lets the sheet be passed wherever a () -> Unit callback is expected.
     */
    override fun invoke() = sheet.dismiss()
}
