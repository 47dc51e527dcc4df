/*
 * Extracts hashtags from a caption and Representation ids from markup with regular expressions.
 */
package com.lanbenix.instagram.video.downloader.util

object StringUtils {

    /**
     * Matches #word plus one following word when that word is itself followed by another hashtag:
     * "#a b #c" gives "#a b" and "#c".
     */
    private const val HASHTAG_PATTERN = "#\\w+\\b(?:\\s\\w+\\b(?=\\s#\\w+))?"
    private const val VIDEO_ID_PATTERN = "Representation id=\"([^\"]*)\\\""

    fun getHashtagsFrom(caption: String): String {
        val regex = HASHTAG_PATTERN.toRegex()
        val list = regex.findAll(caption)
        val listHashtags = list.map { "${it.groups[0]?.value} " }.toList()
        var outputString = ""
        // Matches are joined with single spaces; no match gives an empty string.
        if (listHashtags.isNotEmpty()) {
            listHashtags.forEach {
                outputString += it
            }
            outputString = outputString.trim()
        }
        return outputString
    }

    fun getVideoIdFrom(text: String): List<String> {
        val regex = VIDEO_ID_PATTERN.toRegex()
        // Returns each quoted Representation id in document order.
        return regex.findAll(text).map { it.groups[1]?.value.toString() }.toList()
    }
}
