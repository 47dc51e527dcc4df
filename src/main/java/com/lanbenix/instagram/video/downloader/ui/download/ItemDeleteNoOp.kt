/*
 * A no-argument item deletion callback whose invocation has no effect.
 */
package com.lanbenix.instagram.video.downloader.ui.download

private object ItemDeleteNoOp : () -> Unit {
    override fun invoke() {}
}
