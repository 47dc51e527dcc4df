/*
 * Records whether the post with a given short code has a failed media download.
 */
package com.lanbenix.instagram.video.downloader.util.cache

class PostHasMediaFail(val shortCode: String, var hasMediaFailed: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PostHasMediaFail

        // Equality and the hash use only shortCode, so a set treats two records for one post as
        // duplicates.
        return shortCode == other.shortCode
    }

    override fun hashCode(): Int {
        return shortCode.hashCode()
    }
}
