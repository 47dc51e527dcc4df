/*
 * Subscribe callback for dynamic story downloads that ignores the Disposable, so nothing happens
 * on start.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import io.reactivex.rxjava3.disposables.Disposable

private object DynamicStoryDownloadStart : (Disposable) -> Unit {
    override fun invoke(p1: Disposable) {
        // no-op
    }
}
