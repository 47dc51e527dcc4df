/*
 * A stateless singleton callback; invoking it has no effect.
 */
package com.lanbenix.instagram.video.downloader.ui.collection

internal object CollectionNoopAction : () -> Unit {
    override fun invoke() = Unit
}
