/*
 * Returns the activity's view-model store on each call, so callers get the store the activity
 * holds at that moment.
 */
package com.lanbenix.instagram.video.downloader.ui.collection

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
