/*
 * Launches work that runs only while a lifecycle owner is at least STARTED or at least RESUMED.
 * The block runs on Dispatchers.Default unless another dispatcher is given. The returned Job
 * cancels the whole repeat loop.
 */
package com.lanbenix.instagram.video.downloader.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun LifecycleCoroutineScope.launchRepeatOnStarted(
    lifecycleOwner: LifecycleOwner,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    block: suspend CoroutineScope.() -> Unit
): Job = launch(dispatcher) {
    // Each time the owner drops below STARTED, the block is cancelled, and it starts again from
    // the top when STARTED returns.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        block()
    }
}

fun LifecycleCoroutineScope.launchRepeatOnResume(
    lifecycleOwner: LifecycleOwner,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    block: suspend CoroutineScope.() -> Unit
): Job = launch(dispatcher) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        block()
    }
}
