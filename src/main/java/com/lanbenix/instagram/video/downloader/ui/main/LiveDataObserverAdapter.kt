package com.lanbenix.instagram.video.downloader.ui.main

import androidx.lifecycle.Observer

internal class LiveDataObserverAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        other is LiveDataObserverAdapter && function == other.function

    /**
     * Built from function alone to stay consistent with equals; adapters sharing one function hash
     * alike.
     */
    override fun hashCode(): Int = function.hashCode()
}
