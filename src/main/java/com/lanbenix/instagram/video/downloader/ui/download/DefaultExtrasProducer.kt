/*
 * Supplies ViewModel creation extras from the caller's producer when one is given, otherwise from
 * the activity's default creation extras.
 */
package com.lanbenix.instagram.video.downloader.ui.download

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class DefaultExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
