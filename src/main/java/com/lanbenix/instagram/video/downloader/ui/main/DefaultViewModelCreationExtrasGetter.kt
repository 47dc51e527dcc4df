/*
 * Supplies the CreationExtras for building a ViewModel, preferring a caller-given producer over
 * the activity's defaults.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultViewModelCreationExtrasGetter(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * The fallback applies only when no producer was passed, because the producer's own result is
     * non-nullable.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
