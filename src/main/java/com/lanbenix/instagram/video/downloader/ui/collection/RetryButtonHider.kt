/*
 * Hides the given retry image view by setting it to GONE, which also removes it from layout.
 */
package com.lanbenix.instagram.video.downloader.ui.collection

import android.view.View
import android.widget.ImageView

internal class RetryButtonHider(
    private val view: ImageView
) : () -> Unit {
    override fun invoke() {
        view.visibility = View.GONE
    }
}
