/*
 * A no-argument callback for deleting selected posts that does nothing.
 */
package com.lanbenix.instagram.video.downloader.ui.download

private object DeletePostSelectedNoOp : () -> Unit {

    override fun invoke() {}
}
