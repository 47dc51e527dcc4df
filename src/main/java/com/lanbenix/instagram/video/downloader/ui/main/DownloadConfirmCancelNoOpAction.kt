/*
 * Stateless callback that does nothing when invoked; every invocation returns Unit.
 */
package com.lanbenix.instagram.video.downloader.ui.main

internal object DownloadConfirmCancelNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
