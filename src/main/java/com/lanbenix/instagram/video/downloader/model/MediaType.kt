/*
 * Kinds of media, each tied to an Int code that can be stored as a number, with predicates that
 * group them; both video kinds count as video.
 */
package com.lanbenix.instagram.video.downloader.model

enum class MediaType(val code: Int) {
    IMAGE_TYPE(1),
    VIDEO_TYPE(2),
    AUDIO_EXTRACT_TYPE(3),
    VIDEO_NO_SOUND_TYPE(4);

    fun isVideoWithSound(): Boolean {
        return this == VIDEO_TYPE
    }

    fun isNoSoundVideo(): Boolean {
        return this == VIDEO_NO_SOUND_TYPE
    }

    /**
     * Is true for VIDEO_TYPE and VIDEO_NO_SOUND_TYPE, whatever their sound.
     */
    fun isVideo(): Boolean {
        return (this == VIDEO_TYPE || this == VIDEO_NO_SOUND_TYPE)
    }

    fun isAudio(): Boolean {
        return this == AUDIO_EXTRACT_TYPE
    }

    companion object {
        // Unknown codes fall back to an image.
        fun getMediaTypeFromCode(code: Int): MediaType {
            // Each branch compares against the constant's own code, so codes are defined once; for
            // example 4 gives VIDEO_NO_SOUND_TYPE, while 1 needs no branch because else returns
            // IMAGE_TYPE.
            return when (code) {
                VIDEO_TYPE.code -> VIDEO_TYPE
                AUDIO_EXTRACT_TYPE.code -> AUDIO_EXTRACT_TYPE
                VIDEO_NO_SOUND_TYPE.code -> VIDEO_NO_SOUND_TYPE
                else -> IMAGE_TYPE
            }
        }
    }
}
