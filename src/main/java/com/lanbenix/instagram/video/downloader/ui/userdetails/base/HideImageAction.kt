/*
 * Callable action that hides its ImageView by setting it GONE, so it takes no layout space.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.base

import android.view.View
import android.widget.ImageView

internal class HideImageAction(private val view: ImageView) : () -> Unit {
    override fun invoke() {
        view.visibility = View.GONE
    }
}
