package com.lanbenix.instagram.video.downloader.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Passes a value on only after duration ms without a newer one; values in a quick burst collapse
 * into the last. The wait runs in coroutineScope, so it stops with that scope.
 */
fun <T> LiveData<T>.debounce(duration: Long, coroutineScope: CoroutineScope): LiveData<T> =
    MediatorLiveData<T>().also { mediator ->
        var job: Job? = null
        mediator.addSource(this) { value ->
            job?.cancel()
            job = coroutineScope.launch {
                delay(duration)
                mediator.value = value
            }
        }
    }
