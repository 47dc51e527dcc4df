/*
 * Parcelable enum tying each content kind to an integer code; isStory groups both the dynamic and
 * highlight story kinds.
 */
package com.lanbenix.instagram.video.downloader.model.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class ContentType(val code: Int) : Parcelable {
    POST(1),
    DYNAMIC_STORY(2),
    HIGHLIGHT_STORY(3),
    REELS(4);

    fun isPost() = code == POST.code
    fun isDynamicStory() = code == DYNAMIC_STORY.code
    fun isHighlightStory() = code == HIGHLIGHT_STORY.code
    fun isStory() = isDynamicStory() || isHighlightStory()
    fun isReel() = code == REELS.code

    companion object {
        /**
         * Maps a stored code back to its enum by checking the three non-POST codes, so 1 and any
         * unknown value, such as 0 or 5, become POST.
         */
        fun getContentType(code: Int): ContentType = when (code) {
            DYNAMIC_STORY.code -> DYNAMIC_STORY
            HIGHLIGHT_STORY.code -> HIGHLIGHT_STORY
            REELS.code -> REELS
            else -> POST
        }
    }
}
