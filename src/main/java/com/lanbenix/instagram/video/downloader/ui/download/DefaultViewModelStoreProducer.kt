/*
 * Returns the activity's ViewModelStore on each invocation, so ViewModels resolved through it are
 * scoped to that activity.
 */
package com.lanbenix.instagram.video.downloader.ui.download

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class DefaultViewModelStoreProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {

    override fun invoke() = activity.viewModelStore
}
