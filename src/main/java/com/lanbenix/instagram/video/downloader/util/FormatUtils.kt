/*
 * Turns sizes and progress into short display strings using 1024-based units.
 */
package com.lanbenix.instagram.video.downloader.util

object FormatUtils {

    fun formatBytesToString(bytes: Int): String {
        val thresh = 1024 * 1024
        return if (bytes < thresh) {
            "${(bytes / 1024)} KB"
        } else {
            // Below 1 MiB the KB figure is truncated, e.g. 1536 gives "1 KB". Above it, 1572864
            // gives "1.5 MB" with the default locale's separator.
            val result2: String = String.format("%.1f", bytes / (thresh.toFloat()))
            "$result2 MB"
        }
    }

    fun formatKiloBytesToString(kb: Int): String {
        val thresh = 1024
        return if (kb < thresh) {
            "$kb KB"
        } else {
            val result2: String = String.format("%.1f", kb / (thresh.toFloat()))
            "$result2 MB"
        }
    }

    fun progressPercent(progress: Int, max: Int): String {
        // For example, 1 of 3 gives "33 %".
        var value = ((progress.toFloat()) / max.toFloat()) * 100
        return String.format("%.0f %%", value)
    }
}
