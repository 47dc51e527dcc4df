/*
 * Gathers per-post failure flags in memory, then passes them as a single batch to a
 * caller-supplied update and empties the store.
 */
package com.lanbenix.instagram.video.downloader.util.cache

object UpdatePostHasMediaDownloadFailedCache {
    private val cachedPost: MutableSet<PostHasMediaFail> = mutableSetOf()

    fun cache(postHasMediaFail: PostHasMediaFail) {

        // The old entry is removed first because add ignores an equal element, so otherwise the
        // newer flag would be lost.
        cachedPost.removeIf {
            it.shortCode == postHasMediaFail.shortCode
        }
        cachedPost.add(postHasMediaFail)
    }

    private fun clearCache() {
        cachedPost.clear()
    }

    fun updateToDatabase(updateAction: (List<PostHasMediaFail>) -> Unit) {
        // The action receives a copy, so clearing the set afterwards does not empty the list it
        // was given.
        updateAction(cachedPost.toList())
        clearCache()
    }
}
