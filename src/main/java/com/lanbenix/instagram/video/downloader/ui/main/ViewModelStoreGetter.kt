/*
 * Supplies the activity's ViewModelStore, reading the store from the activity on each invocation.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
