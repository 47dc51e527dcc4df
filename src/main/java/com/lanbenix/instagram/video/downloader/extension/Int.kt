package com.lanbenix.instagram.video.downloader.extension

import android.content.Context
import java.text.DecimalFormat

/**
 * Short count for labels: 999 stays "999", 1500 gives "1.5K", 2000000 gives "2M".
 */
fun Int.formatToString(): String {
    val format = DecimalFormat("#.#")
    return when {
        this >= 999_950 -> format.format(this / 1_000_000.0) + "M"
        this >= 1_000 -> format.format(this / 1_000.0) + "K"
        else -> toString()
    }
}

/**
 * Same as Float.dpToPx: 24dp at density 1.5 gives 36px.
 */
fun Int.dpToPx(context: Context): Int = toFloat().dpToPx(context)
