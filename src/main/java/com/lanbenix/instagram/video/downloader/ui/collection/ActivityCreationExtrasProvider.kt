/*
 * Supplies view-model creation extras for an activity: the optional producer's result wins, and a
 * missing producer or a null result falls back to the activity's own default extras.
 */
package com.lanbenix.instagram.video.downloader.ui.collection

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
