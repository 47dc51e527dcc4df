/*
 * Wraps a function as a lifecycle Observer whose identity is that function.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.base

import androidx.lifecycle.Observer

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) = function(value)

    // Observers wrapping the same function are considered equal
    override fun equals(other: Any?): Boolean =
        other is FunctionObserver && function == other.function

    /**
     * Hashes the function so that equal wrappers agree.
     */
    override fun hashCode(): Int = function.hashCode()
}
