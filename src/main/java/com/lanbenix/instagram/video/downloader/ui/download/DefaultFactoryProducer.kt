/*
 * Returns the activity's default ViewModel factory on each invocation, usable wherever a
 * factory-producing function is expected.
 */
package com.lanbenix.instagram.video.downloader.ui.download

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class DefaultFactoryProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
