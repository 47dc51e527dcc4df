/*
 * Enum tying integer post codes to post kinds; the codes are not sequential, since CAROUSEL uses 8
 * while AUDIO_EXTRACT_TYPE uses 3.
 */
package com.lanbenix.instagram.video.downloader.model.dto

enum class PostType(val code: Int) {
    SINGLE_IMAGE(1),
    SINGLE_VIDEO(2),
    CAROUSEL(8),
    AUDIO_EXTRACT_TYPE(3);

    fun isSingleVideo() = code == SINGLE_VIDEO.code
    fun isSingleImage() = code == SINGLE_IMAGE.code
    fun isAudio() = code == AUDIO_EXTRACT_TYPE.code
    fun isCarousel() = code == CAROUSEL.code

    /**
     * Only the non-default types are checked, so code 1 reaches SINGLE_IMAGE through the else
     * branch.
     */
    companion object {
        // Unknown codes fall back to SINGLE_IMAGE
        fun getPostTypeFromCode(code: Int): PostType =
            when (code) {
                SINGLE_VIDEO.code -> SINGLE_VIDEO
                CAROUSEL.code -> CAROUSEL
                AUDIO_EXTRACT_TYPE.code -> AUDIO_EXTRACT_TYPE
                else -> SINGLE_IMAGE
            }
    }
}
