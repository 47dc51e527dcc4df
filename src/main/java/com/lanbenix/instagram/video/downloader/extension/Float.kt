/*
 * Converts dp to whole pixels. At density 3.0, 1.5f dp gives 4.5, which truncates to 4.
 */
package com.lanbenix.instagram.video.downloader.extension

import android.content.Context
import android.util.TypedValue

fun Float.dpToPx(context: Context): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this, context.resources.displayMetrics
).toInt()
