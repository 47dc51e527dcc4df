/*
 * Returns the activity's default view-model factory on each call, reading it from the activity
 * every time rather than keeping a copy.
 */
package com.lanbenix.instagram.video.downloader.ui.collection

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityDefaultFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
