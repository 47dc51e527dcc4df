/*
 * Wraps a Kotlin function as a LiveData Observer that passes each value to that function.
 */
package com.lanbenix.instagram.video.downloader.ui.collection

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class CollectionObserverAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): kotlin.Function<*> = function

    /**
     * Equality and hashCode follow the wrapped function, so a new wrapper around the same lambda
     * matches the observer already registered.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*>
                && other is FunctionAdapter
                && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
