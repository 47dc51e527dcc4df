/*
 * Coroutine exception handler that, on an uncaught failure in its coroutine, reloads the
 * fragment's adapter and logs the exception.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.base

import android.util.Log

import androidx.recyclerview.widget.RecyclerView

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class PostsExceptionHandler(
    private val fragment: BaseUserDetailsFragment,
    private val rvItem: RecyclerView
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Posting to the view's queue runs the reload on the main thread, whatever thread failed.
        rvItem.post {
            fragment.userDetailsAdapter.reloadData()
        }
        Log.d("PAGING_FAILED", "caught $exception")
    }
}
